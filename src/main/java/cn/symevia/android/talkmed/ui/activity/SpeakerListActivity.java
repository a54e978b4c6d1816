/*
 * Shows speakers grouped by department as swipeable tabs, with one FollowSpeakerFragment per
 * department. initView wires the ViewPager, the adapter and the tab strip. initData then shows the
 * loading state and calls clearAndReload, which empties the title and department lists and
 * requests the departments. On success, each department adds one title and one fragment in the
 * same order, so a tab index is also a page index, and the strip is bound to the pager. The
 * selected tab's text is 14sp and the others are 13sp.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.app.AppFragment;
import cn.symevia.android.talkmed.http.api.DepartmentUserApi;
import cn.symevia.android.talkmed.http.api.V2DepartmentListApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.ui.fragment.FollowSpeakerFragment;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so the screen can be opened by path as well as through
 * start.
 */
@Route(path = "/talkmed/starUser")
public class SpeakerListActivity extends AppActivity
        implements StatusAction, ViewPager.OnPageChangeListener {
    /**
     * Holds one fragment per department, appended in the same order as titles. It is created in
     * initView and is null before that.
     */
    private FragmentPagerAdapter<AppFragment<?>> pagerAdapter;
    private StatusLayout statusLayout;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    /**
     * Replaced by the response list on success, so it becomes null if the server sends no data.
     */
    private List<DepartmentUserApi.Bean> speakers = new ArrayList<>();

    /**
     * Tab captions, filled in step with the adapter's fragments, so the index of a title is the
     * index of its page.
     */
    private List<String> titles = new ArrayList<>();

    @Log
    public static void start(Context context) {
        Intent intent = new Intent(context, SpeakerListActivity.class);
        // A non-Activity context has no task to join, so startActivity needs the new-task flag
        // when called from one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private String[] toTitleArray() {
        String[] strings = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            strings[i] = titles.get(i);
        }
        return strings;
    }

    /**
     * Both lists are emptied before the request so that a reload does not append new departments
     * after the old ones. The adapter's fragments are not cleared here.
     */
    private void clearAndReload() {
        titles.clear();
        speakers.clear();
        loadDepartments();
    }

    /**
     * Runs when the already selected tab is tapped again. Only a FollowSpeakerFragment page gets
     * stopRefresh; any other page is left alone.
     */
    private void refreshCurrentFragment() {
        AppFragment<?> currentFragment = pagerAdapter.getShowFragment();
        if (currentFragment instanceof FollowSpeakerFragment) {
            FollowSpeakerFragment fragment = (FollowSpeakerFragment) currentFragment;
            fragment.stopRefresh();
        }
    }

    /**
     * Requests departments with used location 2. A null or empty result adds nothing and binds no
     * tabs.
     */
    private void loadDepartments() {
        EasyHttp.get(this)
                .api(new V2DepartmentListApi().setUsedLocation(2))
                .request(
                        new HttpCallback<HttpData<List<DepartmentUserApi.Bean>>>(this) {
                            @Override
                            public void onSucceed(HttpData<List<DepartmentUserApi.Bean>> data) {
                                speakers = data.getData();
                                if (speakers != null && speakers.size() > 0) {
                                    for (int i = 0; i < speakers.size(); i++) {
                                        titles.add(speakers.get(i).getTitle());
                                        pagerAdapter.addFragment(
                                                new FollowSpeakerFragment().setSpeakerId(speakers.get(i).getId()));
                                    }
                                    // Binding comes after all fragments are added, so the strip
                                    // sees the final page count. The current tab is then set to
                                    // 14sp by hand, because no page-change event fires for the
                                    // first tab.
                                    tabLayout.setViewPager(viewPager, toTitleArray());
                                    int selectedIndex = tabLayout.getCurrentTab();
                                    TextView tv = tabLayout.getTitleView(selectedIndex);
                                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                }
                            }
                        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.speaker_list_activity;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        viewPager = findViewById(R.id.vp_follow);
        tabLayout = findViewById(R.id.mSlidingTabLayout);
        pagerAdapter = new FragmentPagerAdapter<>(this);
        viewPager.addOnPageChangeListener(this);
        // Keeps up to three pages on each side of the current one alive, so nearby department
        // lists are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setOnTabSelectListener(
                new OnTabSelectListener() {
                    @Override
                    public void onTabReselect(int position) {
                        refreshCurrentFragment();
                    }

                    @Override
                    public void onTabSelect(int position) {}
                });
    }

    @Override
    public void initData() {
        showLoading();
        clearAndReload();
        // Passes the launching intent through onNewIntent, so the first start gets the same
        // handling as a later intent.
        onNewIntent(getIntent());

        // With zero delay, showComplete runs on a later pass of the main thread's message queue,
        // after initData returns. It does not wait for the department request.
        postDelayed(
                this::showComplete, 0);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {}

    @Override
    public void onPageSelected(int i) {
        // Example with three tabs and i = 1: tab 1 becomes 14sp while tabs 0 and 2 become 13sp.
        int tabCount = tabLayout.getTabCount();
        for (int j = 0; j < tabCount; j++) {
            TextView tv = tabLayout.getTitleView(j);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, j == i ? 14 : 13);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {}
}
