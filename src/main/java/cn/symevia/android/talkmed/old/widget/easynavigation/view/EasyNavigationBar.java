/*
 * Holds a ViewPager that fills the layout and a tab row pinned to the bottom. The fluent setters
 * only store values; build then creates one tab per title, gives the pager an adapter over the
 * fragment list, and keeps the tab highlight in step with the selected page. In mode 1 the middle
 * tab has no page, so tab and page numbers differ past it, and two helpers convert between them. A
 * tab tap goes to the listener first and moves the pager only if the listener returns false.
 */
package cn.symevia.android.talkmed.old.widget.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import cn.symevia.android.talkmed.old.widget.easynavigation.constant.Anim;

/**
 * Bottom tab bar over a ViewPager of fragments. In mode 1 the middle tab is a plain button with no
 * page (the pages skip it); a tab click goes to the listener first, which may consume it.
 */
public class EasyNavigationBar extends RelativeLayout {

    /**
     * Return true to consume the tap, so the pager does not move.
     */
    public interface OnTabClickListener {
        boolean onTabClickEvent(View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout tabBar;
    private String[] titles = new String[0];
    private int[] normalIcons = new int[0];
    private int[] selectIcons = new int[0];
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private OnTabClickListener tabClickListener;
    private Anim anim = Anim.None;
    /**
     * Icon size and bar height in dp; a page tab's icon is capped at half the bar height, but the
     * middle button's icon is not.
     */
    private int iconSize = 24;
    private int layoutHeight = 55;
    private int textTopMargin;
    private int mode;
    /**
     * When false the pager ignores swipes, but tab taps still change the page through
     * setCurrentItem.
     */
    private boolean canScroll = true;
    private boolean smoothScroll;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both overrides refuse touches while canScroll is false, so no swipe starts or continues.
        viewPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return canScroll && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return canScroll && super.onTouchEvent(ev);
            }
        };
        // The pager needs an id for the fragment pager adapter to tag the fragments it adds.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
    }

    public EasyNavigationBar titleItems(String[] titles) { this.titles = titles; return this; }
    public EasyNavigationBar normalIconItems(int[] icons) { this.normalIcons = icons; return this; }
    public EasyNavigationBar selectIconItems(int[] icons) { this.selectIcons = icons; return this; }
    public EasyNavigationBar fragmentList(List<Fragment> fragments) { this.fragments = fragments; return this; }
    public EasyNavigationBar addIconSize(int dp) { this.iconSize = dp; return this; }
    public EasyNavigationBar anim(Anim anim) { this.anim = anim; return this; }
    public EasyNavigationBar addLayoutHeight(int dp) { this.layoutHeight = dp; return this; }
    public EasyNavigationBar addTextTopMargin(int dp) { this.textTopMargin = dp; return this; }
    public EasyNavigationBar onTabClickListener(OnTabClickListener listener) { this.tabClickListener = listener; return this; }
    public EasyNavigationBar addLayoutBottom(int dp) { return this; }
    public EasyNavigationBar addAlignBottom(boolean alignBottom) { return this; }
    public EasyNavigationBar addLayoutRule(int rule) { return this; }
    public EasyNavigationBar mode(int mode) { this.mode = mode; return this; }
    public EasyNavigationBar fragmentManager(FragmentManager manager) { this.fragmentManager = manager; return this; }
    public EasyNavigationBar canScroll(boolean canScroll) { this.canScroll = canScroll; return this; }
    public EasyNavigationBar smoothScroll(boolean smoothScroll) { this.smoothScroll = smoothScroll; return this; }

    public ViewPager getmViewPager() {
        return viewPager;
    }

    /** Builds the tabs and the pages. */
    public void build() {
        // Removing the bar and its tabs first lets build run again without duplicate tabs.
        removeView(tabBar);
        tabBar.removeAllViews();
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(tabBar, barParams);
        for (int i = 0; i < titles.length; i++) {
            final int tab = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            // With the defaults of 24 dp and 55 dp, the cap is 27 dp, so page icons stay at 24 dp.
            int size = dp(isButton(i) ? iconSize : Math.min(iconSize, layoutHeight / 2));
            item.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView text = new TextView(getContext());
            text.setText(titles[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.topMargin = dp(textTopMargin);
            item.addView(text, textParams);
            // The listener sees the tab index, not the page index; the middle button moves nothing
            // unless the listener handles it.
            item.setOnClickListener(v -> {
                if (tabClickListener != null && tabClickListener.onTabClickEvent(v, tab)) {
                    return;
                }
                if (!isButton(tab)) {
                    viewPager.setCurrentItem(pageOf(tab), smoothScroll);
                }
            });
            tabBar.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Pages are the fragments in list order, and only the current one is resumed. In mode 1
        // the list holds one entry fewer than the titles.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Keeps every page alive instead of rebuilding pages on swipes, with a floor of 1.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Colours the tabs for the page already showing, since no page-change event fires for it.
        select(viewPager.getCurrentItem());
    }

    /** The pages end above the tab bar: the pager's bottom margin (set by the caller or not) grows to the bar's height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
        // The bar's height is known only after the first pass. When it needs more room, the margin
        // is raised and the children are measured again; once the margin matches, the second pass
        // no longer runs.
        if (tabBar.getParent() == this && params.bottomMargin < tabBar.getMeasuredHeight()) {
            params.bottomMargin = tabBar.getMeasuredHeight();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * In mode 1 the button is the middle tab: of 5 titles it is tab 2, and of 4 titles also tab 2.
     */
    private boolean isButton(int tab) {
        return mode == 1 && tab == titles.length / 2;
    }

    /**
     * Tabs after the button shift down one page: of 5 titles, tab 3 shows page 2 and tab 4 shows
     * page 3.
     */
    private int pageOf(int tab) {
        return mode == 1 && tab > titles.length / 2 ? tab - 1 : tab;
    }

    /**
     * Icons are picked by tab index, so the icon arrays line up with the titles, button included;
     * a tab past an array's end keeps its old icon.
     */
    private void select(int page) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) tabBar.getChildAt(i);
            boolean selected = !isButton(i) && pageOf(i) == page;
            int[] icons = selected ? selectIcons : normalIcons;
            ImageView icon = (ImageView) item.getChildAt(0);
            if (i < icons.length) {
                icon.setImageResource(icons[i]);
            }
            ((TextView) item.getChildAt(1)).setTextColor(selected ? Color.parseColor("#1E88E5") : Color.GRAY);
            // The selected tab's icon grows from 80% to full size over 200 ms.
            if (selected && anim == Anim.ZoomIn) {
                icon.setScaleX(0.8f);
                icon.setScaleY(0.8f);
                icon.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 24 dp at density 2.75 is 66 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
