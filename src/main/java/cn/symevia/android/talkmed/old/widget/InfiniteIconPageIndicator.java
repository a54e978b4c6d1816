/*
 * Builds one dot per real page of a looping pager and marks the dot for the current page as
 * selected. setViewPager registers this view as the pager's page listener and builds the dots,
 * which requires the adapter to implement InfinitePagerAdapter. Each page event is passed on to an
 * optional outside listener, and onPageSelected maps the pager's position onto a dot with a
 * modulo. notifyDataSetChanged reads the pager's adapter, so it needs setViewPager to have been
 * called first.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dot icons under a looping pager: one per real page, the current one selected.
 */
public class InfiniteIconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Index of the highlighted dot, or -1 when none is highlighted.
     */
    private int selected = -1;

    public InfiniteIconPageIndicator(Context context) {
        this(context, null);
    }

    public InfiniteIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from an earlier pager so that pager no longer moves these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // If the adapter is not an InfinitePagerAdapter, the row stays empty and no dot is
        // selected.
        if (!(adapter instanceof InfinitePagerAdapter)) {
            return;
        }
        InfinitePagerAdapter icons = (InfinitePagerAdapter) adapter;
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < icons.getIndicatorCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(icons.getIconResId(i));
            dot.setPadding(padding, padding, padding, padding);
            addView(dot);
        }
        // Clears the old index before highlighting the dot for the pager's current item.
        selected = -1;
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        int count = getChildCount();
        // Returning here avoids a modulo by zero when there are no dots.
        if (count == 0) {
            return;
        }
        // Folds the looping adapter's large positions onto the real pages: with 4 dots, position
        // 10 selects dot 2.
        selected = position % count;
        for (int i = 0; i < count; i++) {
            getChildAt(i).setSelected(i == selected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
