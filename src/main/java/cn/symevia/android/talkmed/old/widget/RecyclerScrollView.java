/*
 * Vertical scroll container that gives up a drag once the finger has moved further sideways than
 * up or down since the touch began, so a horizontal child list keeps that gesture; any other drag
 * is left to the normal scroll view logic.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * Scroll view holding lists: it takes only mostly vertical drags, so horizontal lists inside still swipe.
 */
public class RecyclerScrollView extends NestedScrollView {

    private float downX;
    private float downY;

    public RecyclerScrollView(Context context) {
        this(context, null);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
