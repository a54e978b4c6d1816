// Stand-in for Pager2Banner (com.to.aboomy.pager2banner, not served here): a ViewPager2 carousel that turns pages by itself, with an optional Indicator.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends RelativeLayout {

    private final ViewPager2 viewPager2;
    private Indicator indicator;
    private long autoTurningTime = 3000;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = getRealCount();
            if (count > 1) {
                int next = viewPager2.getCurrentItem() + 1;
                // After the last page the banner jumps back to page 0 without animation, since it
                // has no extra looping pages as Pager2Banner's infinite mode has.
                viewPager2.setCurrentItem(next >= count ? 0 : next, next < count);
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager2 = new ViewPager2(context);
        viewPager2.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(viewPager2);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
            }
        });
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        startTurning();
        return this;
    }

    public Banner setAdapter(RecyclerView.Adapter adapter) {
        viewPager2.setAdapter(adapter);
        if (indicator != null) indicator.initIndicatorCount(getRealCount());
        startTurning();
        return this;
    }

    public Banner setIndicator(Indicator indicator, boolean attachToRoot) {
        if (this.indicator != null && this.indicator.getView().getParent() == this) removeView(this.indicator.getView());
        this.indicator = indicator;
        if (attachToRoot) addView(indicator.getView(), indicator.getParams());
        indicator.initIndicatorCount(getRealCount());
        return this;
    }

    /** multiWidth: how much of the neighbouring pages shows (negative hides the margin too); pageMargin: gap between pages. */
    public Banner setPageMargin(int multiWidth, int pageMargin) {
        viewPager2.setPageTransformer(new MarginPageTransformer(Math.max(0, pageMargin)));
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        int padding = Math.max(0, multiWidth + Math.abs(pageMargin));
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setClipToPadding(false);
        return this;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager2.registerOnPageChangeCallback(callback);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager2.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentPager() {
        return viewPager2.getCurrentItem();
    }

    private int getRealCount() {
        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void startTurning() {
        stopTurning();
        if (isAttachedToWindow() && autoTurningTime > 0 && getRealCount() > 1) {
            postDelayed(task, autoTurningTime);
        }
    }

    private void stopTurning() {
        removeCallbacks(task);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopTurning();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }
}
