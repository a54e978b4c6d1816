/*
 * Lets a view attached directly to the WindowManager be dragged around the screen. Touches go to a
 * GestureDetector that calls back into this class: onDown records the finger's raw screen
 * position, and each onScroll moves the window by the distance since that recorded position and
 * then records the new one. A single tap calls onPlayerError on the host when the context is a
 * TRTCInteractionActivity.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.symevia.android.talkmed.old.ane.qcloud.TRTCInteractionActivity;

/**
 * 浮窗的基类，用于封装通用的代码
 */

public class BaseFloatingView extends LinearLayout implements GestureDetector.OnGestureListener {

        public final Context context;
        public GestureDetector gestureDetector;
        public WindowManager.LayoutParams layoutParams;
        public final WindowManager windowManager;
        public float lastRawX;
        public float lastRawY;

        public BaseFloatingView(Context context) {
                this(context, null);
        }

        public BaseFloatingView(Context context, AttributeSet attrs) {
                this(context, attrs, 0);
        }

        public BaseFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
                this.context = context;
                gestureDetector = new GestureDetector(context, this);
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, which returns true for the down event because onDown
        // does, so the rest of the gesture keeps coming to this view.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastRawX = e.getRawX();
        lastRawY = e.getRawY();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
	    if (context instanceof TRTCInteractionActivity) {
		    ((TRTCInteractionActivity) context).onPlayerError();
	    }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (null == layoutParams) {
            // Cached on the first drag; the view must have been added with
            // WindowManager.LayoutParams or this cast fails.
            layoutParams = (WindowManager.LayoutParams) getLayoutParams();
        }
        float rawX = e2.getRawX();
        float rawY = e2.getRawY();
        float dx = rawX - lastRawX;
        float dy = rawY - lastRawY;
        // Moves by the delta since the previous event, e.g. last raw x 300 and new 312 adds 12;
        // the compound assignment narrows to int, dropping any fraction.
        layoutParams.x += dx;
        layoutParams.y += dy;
        windowManager.updateViewLayout(this, layoutParams);
        lastRawX = rawX;
        lastRawY = rawY;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
