/*
 * A ScrollView that takes over a touch gesture as soon as the finger has moved vertically by more
 * than the system touch slop from where it went down. Children then stop receiving the rest of
 * that gesture. Horizontal movement is recorded but plays no part in the decision.
 */
package cn.symevia.android.talkmed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollview extends ScrollView {
    //在被判定为滚动之前用户手指可以移动的最大值。
    public int touchSlop;
    //按下时的坐标
    public int downX;
    public int downY;

    public MyScrollview(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        //在被判定为滚动之前用户手指可以移动的最大值。
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //在被判定为滚动之前用户手指可以移动的最大值。
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    /**
     * Without this check, the view would keep the default interception rules. DOWN stores the
     * starting point, and each later MOVE compares only the vertical travel against touchSlop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the distance stays correct even if the view
                // itself moves during the gesture.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                int deltaY = Math.abs(moveY - downY);
                // Returning true intercepts the gesture, so the child gets a cancel and this
                // ScrollView handles the rest. At or under the slop, the event falls through to
                // the default logic.
                if (deltaY > touchSlop) {
                    return true;
                }

        }
        return super.onInterceptTouchEvent(ev);
    }
}
