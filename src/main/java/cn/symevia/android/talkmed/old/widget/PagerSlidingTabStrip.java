/*
 * Horizontally scrolling row of title tabs bound to a ViewPager, with an underline below the
 * current tab that slides toward the next tab as the pager scrolls. setViewPager registers this
 * view as the pager's page listener and builds one TextView per adapter page. onPageScrolled
 * stores the position and offset for onDraw and scrolls the row to centre the tab; onPageSelected
 * recolours the titles. Every page event is then passed to the optional delegate. Tabs are built
 * only in setViewPager, so it must run after the pager has its adapter and again whenever the
 * pages change.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Scrollable row of page titles over a ViewPager, with an underline that follows the pages; a tap
 * on a title opens its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds the tab views and is the scroll view's only child.
     */
    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private int textSize;
    /**
     * Page the underline starts from and the fraction, from 0 to 1, of the way to the next page,
     * as last reported by the pager.
     */
    private int position;
    private float offset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this call the underline would never be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 13 sp converted to pixels, because textSize is kept in px.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        indicatorPaint.setColor(0xFF1E88E5);
    }

    /** Title size in pixels. */
    public void setTextSize(int px) {
        textSize = px;
        // Updates existing tabs as well; tabs built later read the field.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            // Stops an earlier pager from driving this strip.
            pager.removeOnPageChangeListener(this);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(this);
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // Copied into a final local so the click lambda can capture it.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Places the underline on the pager's current page before any scroll events arrive.
        position = pager.getCurrentItem();
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // Selected state and text colour follow the pager's current item, not the stored
            // position; the current title takes the underline colour and the others are dark grey.
            tab.setSelected(i == pager.getCurrentItem());
            tab.setTextColor(i == pager.getCurrentItem() ? indicatorPaint.getColor() : Color.DKGRAY);
        }
    }

    /** Each tab takes an equal share of the width, or its title's width where the share is too narrow. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a width of 360 and 4 tabs, each tab is at least 90 px wide, and a title wider than
        // that keeps its own width while the row scrolls. The minimum width is set only when it
        // changes, to avoid an extra layout request on every measure.
        int share = tabs.getChildCount() == 0 ? 0 : MeasureSpec.getSize(widthMeasureSpec) / tabs.getChildCount();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getMinimumWidth() != share) {
                tabs.getChildAt(i).setMinimumWidth(share);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before tabs exist, or when the pager reports a page past the last built
        // tab.
        if (tabs.getChildCount() == 0 || position >= tabs.getChildCount()) {
            return;
        }
        View current = tabs.getChildAt(position);
        float left = current.getLeft();
        float right = current.getRight();
        // Moves both edges toward the next tab: at offset 0.25, going from a tab spanning 0–100 to
        // one spanning 100–180 gives 25–120.
        if (offset > 0 && position < tabs.getChildCount() - 1) {
            View next = tabs.getChildAt(position + 1);
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // The underline is 2 dp thick and runs along the bottom edge.
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab in the visible width: a 100 px tab whose left edge is at 400, in a
            // 360 px view, scrolls the row to 270.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // Clears the partial offset so the underline snaps onto the selected tab.
        offset = 0;
        updateSelection();
        invalidate();
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
    }
}
