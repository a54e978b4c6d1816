/*
 * Paging view for banners that reports finger down and up to an OnDownUpListener and disables an
 * optional refresh view while a finger is on it. It can also lengthen its paging animation by a
 * factor. The constructor uses reflection to replace ViewPager's private scroller with one that
 * multiplies every scroll duration by scrollFactor. The factor is read on each scroll, so later
 * calls to setScrollDurationFactor take effect.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Banner pager: tells its listener when a finger goes down/up (to pause auto-scroll), keeps a
 * pull-to-refresh parent from taking a swipe, and can slow its paging animation.
 */
public class MainViewPager extends ViewPager {

    public interface OnDownUpListener {
        void onDownEvent();

        void onUpEvent();
    }

    private OnDownUpListener downUpListener;
    private View refreshWidget;
    private double scrollFactor = 1;

    public MainViewPager(Context context) {
        this(context, null);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If the private fields are missing, the exception is swallowed and paging keeps its
        // normal speed, so the factor has no effect.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            // Reuses ViewPager's own interpolator, so only the timing changes and the easing curve
            // stays the same.
            scroller.set(this, new Scroller(context, (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // A 600 ms page change with factor 2.5 runs for 1500 ms; the int cast
                    // truncates any fraction.
                    super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
                }
            });
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public void setDownUpListener(OnDownUpListener listener) {
        this.downUpListener = listener;
    }

    /** The refresh view disabled while a finger is on the pager. */
    public void setRefreshWidget(View refreshWidget) {
        this.refreshWidget = refreshWidget;
    }

    /** Multiplies the paging animation's duration. */
    public void setScrollDurationFactor(double factor) {
        this.scrollFactor = factor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled in dispatch rather than onTouchEvent, so the listener and the refresh view see
        // the gesture even when a child consumes it.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (refreshWidget != null) {
                    refreshWidget.setEnabled(false);
                }
                if (downUpListener != null) {
                    downUpListener.onDownEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel counts as a release, so the refresh view is re-enabled even when a parent
            // takes over the gesture.
            case MotionEvent.ACTION_CANCEL:
                if (refreshWidget != null) {
                    refreshWidget.setEnabled(true);
                }
                if (downUpListener != null) {
                    downUpListener.onUpEvent();
                }
                break;
            default:
                break;
        }
        // Only watches the event; it reaches the pager unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
