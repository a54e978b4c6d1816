/*
 * Scroll view holding one vertical column: a header frame that stacks the zoom view under the
 * header view, followed by one content view. Pulling down while scrolled to the top grows the
 * header by half the pull distance and consumes the move. On release or cancel, the header snaps
 * back to the height given to setHeaderLayoutParams. Stretching works only once that method has
 * supplied a positive height, because headerHeight stays 0 until then.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Scroll view with a header picture (zoom view) under a header view, followed by the content;
 * pulling down at the top stretches the picture, which springs back on release.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    private final LinearLayout root;
    private final FrameLayout header;
    private View zoomView;
    private View headerView;
    private View contentView;
    private int headerHeight;
    /**
     * Y of the first move seen at the top during the current gesture, or -1 when no pull is in
     * progress.
     */
    private float startY = -1;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new FrameLayout(context);
        // The header is always the first child, so content added later sits below it.
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View view) {
        zoomView = view;
        updateHeader();
    }

    public void setHeaderView(View view) {
        headerView = view;
        updateHeader();
    }

    public void setScrollContentView(View view) {
        // Replaces the previous content view rather than stacking a second one.
        if (contentView != null) {
            root.removeView(contentView);
        }
        contentView = view;
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The header holds the picture under the header view, each replacing the one set before. */
    private void updateHeader() {
        header.removeAllViews();
        // The zoom view is added first, so the header view is drawn over it.
        for (View v : new View[]{zoomView, headerView}) {
            if (v != null) {
                header.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /** The header's size (the picture and the header view fill it). */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        // Resting height for the snap-back; a MATCH_PARENT or WRAP_CONTENT height is negative and
        // turns the stretch off.
        headerHeight = params.height;
        header.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() == 0 && headerHeight > 0) {
                    // The anchor is taken at the first move seen at the top, so a scroll that
                    // reaches the top partway through a gesture stretches only from that point.
                    if (startY < 0) {
                        startY = ev.getY();
                    }
                    float pull = ev.getY() - startY;
                    if (pull > 0) {
                        // Stretches at half rate: a 120 px pull on a 300 px header makes it 360
                        // px.
                        params.height = headerHeight + (int) (pull / 2);
                        header.setLayoutParams(params);
                        // Consuming the move keeps the scroll view from scrolling while the header
                        // stretches.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the pull so the next gesture takes a new anchor.
                startY = -1;
                // Skips a layout request when the header is already at its resting height.
                if (headerHeight > 0 && params.height != headerHeight) {
                    params.height = headerHeight;
                    header.setLayoutParams(params);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
