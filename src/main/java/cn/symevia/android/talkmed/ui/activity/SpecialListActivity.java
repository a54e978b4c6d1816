/*
 * Shows special-topic lists in a tab strip whose tabs depend on login state: "关注" is always
 * present, and "全部" is added only when the user is logged in. refreshTabs rebuilds the title list
 * and shows or hides the tab container. setupPagerAdapter then builds a fresh adapter with one
 * SpecialFragmentChild per title and binds the strip to it. Login and logout messages arriving
 * through EventBus rerun initData, so the whole pager is rebuilt whenever the login state changes.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.fragment.FollowFragment;
import cn.symevia.android.talkmed.ui.fragment.SpecialFragmentChild;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.StringUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/talkmed/specialTopic")
public class SpecialListActivity extends AppActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private RelativeLayout container;
    private SlidingTabLayout tabLayout;
    /**
     * Index of the selected tab, updated by both tab taps and page swipes.
     */
    private int selectedIndex = 0;

    private List<String> titles = new ArrayList<>();

    private String[] toTitleArray() {
        String[] strings = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            strings[i] = titles.get(i);
        }
        return strings;
    }

    /**
     * Builds a new adapter on every call, so the pages always match the current titles. A page's
     * type is its index when there are several tabs, and 1 when there is only one. Example: logged
     * in gives types 0 and 1, while logged out gives a single page of type 1.
     */
    private void setupPagerAdapter() {
        pagerAdapter = new FragmentStatePagerAdapter<>(this);
        for (int i = 0; i < titles.size(); i++) {
            pagerAdapter.addFragment(
                    new SpecialFragmentChild().setPosition(i).setType(titles.size() > 1 ? i : 1));
        }
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        // The initial tab is set to 15sp by hand to match onPageSelected, because no page-change
        // event fires for it.
        tabLayout.setViewPager(viewPager, toTitleArray());
        int selectedIndex = tabLayout.getCurrentTab();
        TextView tv = tabLayout.getTitleView(selectedIndex);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    private void refreshTabs() {
        titles.clear();
        titles.add("关注");
        if (UserStatusManager.INSTANCE.isLogged()) {
            titles.add("全部");
        }
        // Logged out leaves a single tab, and its strip container is hidden.
        container.setVisibility(UserStatusManager.INSTANCE.isLogged() ? View.VISIBLE : View.GONE);
        setupPagerAdapter();
    }

    void refreshCurrentFragment() {
        Fragment currentFragment = pagerAdapter.getShowFragment();
        if (currentFragment instanceof FollowFragment) {
            SpecialFragmentChild fragment = (SpecialFragmentChild) currentFragment;
            fragment.stopRefresh();
        }
    }

    private void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public int getLayoutId() {
        return R.layout.special_list_activity;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_follow);
        container = findViewById(R.id.rl_Tab);
        tabLayout = findViewById(R.id.mSlidingTabLayout);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(1);
        // Registered here and unregistered in onDestroy, so login messages reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        tabLayout.setOnTabSelectListener(
                new OnTabSelectListener() {
                    @Override
                    public void onTabReselect(int position) {
                        refreshCurrentFragment();
                    }

                    @Override
                    public void onTabSelect(int position) {
                        setSelectedIndex(position);
                    }
                });
    }

    @Override
    public void initData() {
        refreshTabs();
    }

    /**
     * Delivered on the main thread because initData rebuilds views. Messages other than the login
     * and logout strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent event) {
        String message = event.getMessage();
        if (StringUtils.equals(message, "msg_logout") || StringUtils.equals(message, "msg_login")) {
            initData();
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {}

    @Override
    public void onPageSelected(int i) {
        this.selectedIndex = i;
        int tabCount = tabLayout.getTabCount();
        for (int j = 0; j < tabCount; j++) {
            TextView tv = tabLayout.getTitleView(j);
            // The selected tab gets 15sp and the others 14sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == j ? 15 : 14);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
