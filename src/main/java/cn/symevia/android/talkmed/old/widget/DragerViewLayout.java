/*
 * Frame layout whose topmost child can be dragged by a touch that starts on it, provided there are
 * at least two children and dragging is on. All handling is in dispatchTouchEvent. DOWN records
 * the start point and picks the dragged view; MOVE marks a drag once past the touch slop and
 * shifts the view by each step; UP reports a tap if the finger never left the slop. The start and
 * last coordinates are shared across these steps, so they rely on each gesture starting with DOWN.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Player frame: the main view fills it and a small second view floats on top; with dragging on,
 * the small view follows the finger. A tap (no drag) is reported to the listener.
 */
public class DragerViewLayout extends FrameLayout {

    public interface OnChildClickListener {
        void onChildClick(boolean isDown);
    }

    private OnChildClickListener childClickListener;
    private boolean drager;
    /**
     * With slide on, half of the floating view may pass any edge; with it off, the view stays
     * fully inside the layout.
     */
    private boolean slide;
    private View dragging;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;
    /**
     * The system touch slop in pixels; a gesture that stays within it still counts as a tap.
     */
    private final int touchSlop;

    public DragerViewLayout(Context context) {
        this(context, null);
    }

    public DragerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether the floating view may be dragged. */
    public void isDrager(boolean drager) {
        this.drager = drager;
    }

    /** Whether it may be dragged, and whether it may slide half out past the edges. */
    public void isDrager(boolean drager, boolean slide) {
        this.drager = drager;
        this.slide = slide;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                moved = false;
                // Only the last-added child floats, so with a single child there is nothing to
                // drag.
                View top = getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
                // The hit test uses getX/getY, which include the offset left by earlier drags.
                dragging = drager && top != null && ev.getX() >= top.getX() && ev.getX() <= top.getX() + top.getWidth()
                        && ev.getY() >= top.getY() && ev.getY() <= top.getY() + top.getHeight() ? top : null;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, moved stays true for the rest of the gesture, even if the
                // finger comes back.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    moved = true;
                }
                if (dragging != null && moved) {
                    int outX = slide ? dragging.getWidth() / 2 : 0;
                    int outY = slide ? dragging.getHeight() / 2 : 0;
                    // Clamp example: in a 1080-wide layout with a 360-wide view, x stays in
                    // 0..720, or in -180..900 with slide on.
                    dragging.setX(Math.max(-outX, Math.min(getWidth() - dragging.getWidth() + outX, dragging.getX() + ev.getX() - lastX)));
                    dragging.setY(Math.max(-outY, Math.min(getHeight() - dragging.getHeight() + outY, dragging.getY() + ev.getY() - lastY)));
                }
                lastX = ev.getX();
                lastY = ev.getY();
                // While a drag is active, the children do not receive the move events.
                if (dragging != null) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Fires for any gesture that stayed within the slop, wherever it landed, and
                // always passes true.
                if (!moved && childClickListener != null) {
                    childClickListener.onChildClick(true);
                }
                dragging = null;
                break;
            default:
                break;
        }
        // The expression is always true, so this layout keeps receiving the whole gesture even
        // when no child handles it.
        return super.dispatchTouchEvent(ev) || true;
    }
}
