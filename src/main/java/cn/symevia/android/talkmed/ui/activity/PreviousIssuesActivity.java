/*
 * Shows meeting lists by month for one year at a time, with one MeetingListFragment per month page
 * in a ViewPager that is bound to a SlidingTabLayout. initData reads today's year and month,
 * builds tabs for the current year up to the current month and selects the last one. The arrow
 * clicks move selectedYear between minYear and currentYear, and each move rebuilds the adapter and
 * tabs through setupTabs. Scrolling pages updates selectedMonth, and reselecting a tab stops the
 * refresh of the fragment being shown.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.ui.fragment.MeetingListFragment;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.TimeUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 往期会议列表
 */
@Route(path = "/talkmed/meetingHistory")
public class PreviousIssuesActivity extends AppActivity implements StatusAction, ViewPager.OnPageChangeListener {

    /**
     * Modes passed to setupTabs that choose which tab is selected after a rebuild; MODE_NONE
     * leaves the selection as the tab layout sets it.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_LAST = 2;

    public StatusLayout statusLayout;
    public TextView yearView;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentStatePagerAdapter pagerAdapter;
    public List<String> titles = new ArrayList<>();

    /**
     * Today's year and month, set once in initCurrentDate; they cap forward navigation and the
     * number of tabs in the current year.
     */
    public int currentYear;
    public int currentMonth;

    /**
     * selectedYear is the year on screen; selectedMonth is the 1-based month of the page being
     * scrolled.
     */
    public int selectedYear;
    public int selectedMonth;

    /**
     * Lowest year the left arrow can reach, inclusive.
     */
    public int minYear = 2020;


    @Override
    public int getLayoutId() {
        return R.layout.previous_issues_activity;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        yearView = findViewById(R.id.tv_year);
        leftArrow = findViewById(R.id.leftView);
        rightArrow = findViewById(R.id.rightView);
        tabLayout = findViewById(R.id.mSlidingTabLayout);
        viewPager = findViewById(R.id.mViewPager);
        setOnClickListener(leftArrow, rightArrow);
        viewPager.addOnPageChangeListener(this);
        // Reselecting the tab that is already current stops the shown fragment's refresh; a plain
        // selection needs no work here because the ViewPager binding switches pages.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                refreshCurrentFragment(PreviousIssuesActivity.this);
            }

            @Override
            public void onTabSelect(int position) {

            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initData() {
        showLoading();
        initCurrentDate();
        setupTabs(MODE_LAST);
        // Posting with zero delay runs showComplete on a later pass of the main loop, after
        // setupTabs has finished building the pages.
        postDelayed(this::showComplete, 0);
    }

    public final String[] toTitleArray() {
        String[] tabs = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            tabs[i] = titles.get(i);
        }
        return tabs;
    }

    public final void initCurrentDate() {
        // The "yyyy-MM" text is split on the dash and parsed, so a month written as "03" becomes
        // 3.
        String date = TimeUtils.date2String(new Date(System.currentTimeMillis()), "yyyy-MM");
        String[] times = date.split("-");
        selectedYear = Integer.parseInt(times[0]);
        selectedMonth = Integer.parseInt(times[1]);
        currentYear = selectedYear;
        currentMonth = selectedMonth;
        yearView.setText(String.valueOf(currentYear));
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void setupTabs(int mode) {
        // In the current year only months up to today get tabs (month 5 gives 5 tabs), and past
        // years get all 12.
        int counts = selectedYear == currentYear ? currentMonth : 12;
        titles.clear();
        for (int i = 1; i <= counts; i++) {
            titles.add(i + getString(R.string.wallet_mouth));
        }

        // A new adapter is made on every call, so the previous year's fragments are dropped; each
        // fragment gets its year and zero-padded month, for example month 3 gives selectedYear +
        // "-03".
        pagerAdapter = new FragmentStatePagerAdapter<>(this);
        for (int i = 0; i < titles.size(); i++) {
            pagerAdapter.addFragment(new MeetingListFragment().setUserId(selectedYear + "-" + String.format("%02d", (i + 1))));
        }

        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager, toTitleArray());

        switch (mode){
            case MODE_NONE:
                break;
            case MODE_FIRST:
                tabLayout.setCurrentTab(0);
                break;
            case MODE_LAST:
                // Selects the latest month, for example December when going back to a past year.
                tabLayout.setCurrentTab(tabLayout.getTabCount() - 1);
                break;
        }

        // The selected title is colored white and the others gray, using the selection left by the
        // mode switch.
        int currentTab = tabLayout.getCurrentTab();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView textView = tabLayout.getTitleView(i);
            textView.setTextColor(getColor(currentTab == i ? R.color.white : R.color.font_main_gray));
        }
    }


    /**
     * The left arrow goes back one year and lands on its last month; the right arrow goes forward
     * one year and lands on January; past either bound a toast is shown and nothing is rebuilt.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == leftArrow) {
            if (selectedYear > minYear) {
                selectedYear--;
                yearView.setText(String.valueOf(selectedYear));
                setupTabs(MODE_LAST);
            } else {
                toast("暂无更多");
            }
        } else if (v == rightArrow) {
            // Stops at currentYear, where setupTabs trims the tabs down to currentMonth.
            if (selectedYear < currentYear) {
                selectedYear++;
                yearView.setText(String.valueOf(selectedYear));
                setupTabs(MODE_FIRST);
            } else {
                toast("暂无更多");
            }
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Called many times during a drag with the index of the leftmost visible page, so page index 0
     * gives month 1.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 记录当前滑动到的月份
        selectedMonth = position + 1;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Static entry used by the anonymous tab listener to reach refreshFragment on this activity.
     */
    public static void refreshCurrentFragment(PreviousIssuesActivity context) {
        context.refreshFragment();
    }

    /**
     * Only acts when the page being shown is a MeetingListFragment; any other fragment or null is
     * ignored.
     */
    public final void refreshFragment() {
        Fragment fragment = pagerAdapter.getShowFragment();
        if (fragment instanceof MeetingListFragment) {
            ((MeetingListFragment) fragment).stopRefresh();
        }
    }

}
