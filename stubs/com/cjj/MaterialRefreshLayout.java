// Stand-in for MaterialRefreshLayout (com.cjj), not served here: pull the content down past the header height to
// refresh (a spinner shows above it); drag up at the end of the content to load more (a spinner shows below it).
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {
    private MaterialRefreshListener refreshListener;
    private boolean isLoadMore, isRefreshing, isLoadMoreing;
    private final ProgressBar header, footer;
    private final float headHeight = 70 * getResources().getDisplayMetrics().density;
    private float mTouchY;

    public MaterialRefreshLayout(Context context) { this(context, null); }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        // No custom attributes are read here, so wave, color or overlay settings in the layout
        // have no effect, unlike the library, which styles its header from them.
        super(context, attrs);
        // The header and footer are plain platform spinners, whereas the library draws its own
        // wave and circular progress views.
        header = new ProgressBar(context, null, 0, android.R.style.Widget_ProgressBar_Inverse);
        footer = new ProgressBar(context, null, 0, android.R.style.Widget_ProgressBar_Inverse);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(footer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != header && getChildAt(i) != footer) return getChildAt(i);
        return null;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) { this.refreshListener = refreshListener; }

    public void setLoadMore(boolean isLoadMore) { this.isLoadMore = isLoadMore; }

    public void autoRefresh() {
        postDelayed(() -> {
            if (isRefreshing) return;
            if (content() != null) content().setTranslationY(headHeight);
            updateListener();
        }, 50);
    }

    public void updateListener() {
        isRefreshing = true;
        header.setVisibility(VISIBLE);
        header.bringToFront();
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    public void finishRefresh() {
        post(() -> {
            isRefreshing = false;
            header.setVisibility(GONE);
            if (content() != null) content().animate().translationY(0).setDuration(200).start();
            if (refreshListener != null) refreshListener.onfinish();
        });
    }

    public void finishRefreshLoadMore() {
        post(() -> {
            isLoadMoreing = false;
            footer.setVisibility(GONE);
            if (refreshListener != null) refreshListener.onfinish();
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = content();
        if (isRefreshing) return true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) mTouchY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_MOVE && child != null) {
            float dy = ev.getY() - mTouchY, slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && !child.canScrollVertically(-1)) return true;
            if (dy < -slop && !child.canScrollVertically(1) && isLoadMore && !isLoadMoreing) {
                isLoadMoreing = true;
                footer.setVisibility(VISIBLE);
                footer.bringToFront();
                if (refreshListener != null) refreshListener.onRefreshLoadMore(this);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View child = content();
        if (isRefreshing || child == null) return super.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                child.setTranslationY(Math.max(0, Math.min(headHeight * 2, (e.getY() - mTouchY) / 2)));
                header.setVisibility(child.getTranslationY() > 0 ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (child.getTranslationY() >= headHeight) {
                    child.animate().translationY(headHeight).setDuration(200).start();
                    updateListener();
                } else {
                    header.setVisibility(GONE);
                    child.animate().translationY(0).setDuration(200).start();
                }
                return true;
        }
        return super.onTouchEvent(e);
    }
}
