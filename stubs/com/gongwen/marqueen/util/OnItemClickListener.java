// Stand-in for MarqueeView (com.gongwen.marqueen), not served here: a tap on one item of a marquee.
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
