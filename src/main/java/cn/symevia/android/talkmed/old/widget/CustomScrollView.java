/*
 * ScrollView that reports each scroll change to one listener as reaching the top, reaching the
 * bottom, or plain scrolling, and reports nothing while no listener is set.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports scrolling, reaching the top and reaching the bottom.
 */
public class CustomScrollView extends ScrollView {

    public interface IScrollChangedListener {
        void onScrolled();

        void onScrolledToBottom();

        void onScrolledToTop();
    }

    private IScrollChangedListener listener;

    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangedListener(IScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        // At the top, onScrolledToTop fires on every change that lands there. At the bottom
        // (scroll offset plus view height reaching the child's height), onScrolledToBottom fires
        // only on the change that crosses into it; for example, with a 2000 child and an 800 view,
        // a move from 1150 to 1200 fires, but a later change that stays at or past 1200 does not.
        // onScrolled fires only between the two.
        if (t <= 0) {
            listener.onScrolledToTop();
        } else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight()) {
            if (oldt + getHeight() < getChildAt(0).getHeight()) {
                listener.onScrolledToBottom();
            }
        } else {
            listener.onScrolled();
        }
    }
}
