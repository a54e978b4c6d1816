// Stand-in for MarqueeView (com.gongwen.marqueen), not served here: a marquee of texts.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SimpleMarqueeView<E extends CharSequence> extends MarqueeView<TextView, E> {
    public SimpleMarqueeView(Context context, AttributeSet attrs) { super(context, attrs); }
}
