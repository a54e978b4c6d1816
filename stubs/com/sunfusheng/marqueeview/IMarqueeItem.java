// Stand-in for MarqueeView (com.sunfusheng.marqueeview), not served here: an item that gives the text to scroll.
package com.sunfusheng.marqueeview;

public interface IMarqueeItem {
    CharSequence marqueeMessage();
}
