/*
 * Hosts a two-level tab pager of SpecialFragmentChild pages: "关注" always, plus "全部" and a visible
 * tab strip only when the user is logged in. initData calls loadTabs, which rebuilds the titles,
 * and setupPager then builds a fresh pager adapter and binds the tab strip to it. EventBus
 * messages for login, logout or a topic refresh rerun initData, and "msg_switch_all" moves to the
 * last tab. Tab clicks and page changes both update the position field, and page changes also make
 * the chosen title 15sp and the others 14sp. The fragment registers with EventBus in initView and
 * unregisters in onDetach.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.StringUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialFragment extends TitleBarFragment<HomeActivity> implements StatusAction,ViewPager.OnPageChangeListener{

    public static SpecialFragment newInstance() {
        SpecialFragment fragment = new SpecialFragment();
        return fragment;
    }

    /**
     * Index of the selected tab, written by both tab clicks and page swipes and read through
     * getPosition.
     */
    private int  position = 0;
    private List<String> titles = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private StatusLayout statusLayout;
    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private RelativeLayout tabContainer;

    @Override
    public int getLayoutId() {
        return R.layout.special_fragment;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        viewPager = findViewById(R.id.vp_follow);
        tabContainer = findViewById(R.id.rl_Tab);
        tabLayout = findViewById(R.id.mSlidingTabLayout);

        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(1);
        //注册订阅消息
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setPosition(position);
            }

            @Override
            public void onTabReselect(int position) {
                refreshCurrentChild();
            }
        });
    }

    @Override
    public void initData() {
        showLoading();
        loadTabs();
        postDelayed(this::showComplete,0L);
    }


    private void loadTabs() {
        titles.clear();
        titles.add("关注");
        //登录后显示“全部”
        if (UserStatusManager.INSTANCE.isLogged()) {
            titles.add("全部");
        }
        // The tab strip appears only when logged in, which is also the only case with two tabs.
        tabContainer.setVisibility(UserStatusManager.INSTANCE.isLogged()?View.VISIBLE:View.GONE);
        setupPager();
    }

    private void setupPager() {
        // A new adapter each time means a rerun after login or logout replaces every old page
        // instead of adding to them.
        pagerAdapter = new FragmentStatePagerAdapter(this);

        for (int i = 0; i < titles.size(); i++) {
            // With two tabs the type equals the index (0 for "关注", 1 for "全部"); with only "关注" the
            // single page gets type 1.
            pagerAdapter.addFragment(new SpecialFragmentChild().setPosition(i).setType(titles.size()>1?i:1));
        }
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        //绑定ViewPager和标题
        tabLayout.setViewPager(viewPager, toTitleArray());
        //更改当前模块选中
        int pos = tabLayout.getCurrentTab();
        tabLayout.getTitleView(pos).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
    }

    private String [] toTitleArray() {
        String[] arr = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            arr[i] = titles.get(i);
        }
        return arr;
    }

    /**
     * On reselecting the current tab, only the shown page gets a stopRefresh call, and only when
     * it is a SpecialFragmentChild; before setupPager has run nothing happens.
     */
    public void refreshCurrentChild () {
        if (pagerAdapter == null) {
            return;
        }
        Fragment fragment = pagerAdapter.getShowFragment();
        if (fragment instanceof SpecialFragmentChild) {
            ((SpecialFragmentChild) fragment).stopRefresh();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //注销订阅消息
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent event) {
        //登录状态变化或需要刷新时重新加载
        String message = event.getMessage();
        if (StringUtils.equals(message, "msg_logout") || StringUtils.equals(message, "msg_login") ||
                StringUtils.equals(message, "msg_refresh_data_specialTopic")) {
            // Login, logout and refresh messages all rebuild the tabs and pages from scratch
            // through initData.
            initData();
        }else if (StringUtils.equals(message, "msg_switch_all")) {
            //通知切换到全部页面
            if (tabLayout != null) {
                // The last tab index is 1 ("全部") when logged in and 0 when only "关注" exists.
                int tabCount = tabLayout.getTabCount() - 1;
                viewPager.setCurrentItem(tabCount);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setPosition(position);
        //选中的标题字号放大
        int tabCount = tabLayout.getTabCount();
        // Every title is resized on each change, so the previously chosen tab drops back to 14sp.
        for (int i = 0; i < tabCount; i++) {
            if (position == i) {
                tabLayout.getTitleView(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            } else {
                tabLayout.getTitleView(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public int getPosition() {
        return position;
    }

    private void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the same list that loadTabs clears and refills, not a copy.
     */
    public List<String> getTitles() { return titles; }
}
