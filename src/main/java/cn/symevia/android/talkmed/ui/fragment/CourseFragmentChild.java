/*
 * Shows the course categories from the server as sliding tabs over a ViewPager, with one
 * FollowFragment page for each category. A lazy load clears the titles and category list, fetches
 * the categories again, builds a new pager adapter and binds the tabs when the title count equals
 * the page count. Login, logout and refresh messages on EventBus also trigger a lazy load.
 * Selecting a page or reselecting a tab starts that category's action, if it has one, and a
 * delayed tab refresh then returns the tab strip to a category without an action. The default tab
 * waits for the home activity to exist, and otherwise runs when a "msg_delay_check_tab" event
 * arrives.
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
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.DepartmentUserApi;
import cn.symevia.android.talkmed.http.api.V2DepartmentListApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.ActivityManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.activity.PersonalizedSectionActivity2;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.FragmentStatePagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseFragmentChild extends TitleBarFragment<HomeActivity> implements StatusAction, ViewPager.OnPageChangeListener  {
    public StatusLayout statusLayout;

    public RelativeLayout moreLayout;
    public volatile ViewPager viewPager;
    public volatile SlidingTabLayout tabLayout;
    public volatile FragmentStatePagerAdapter pagerAdapter;
    /**
     * Replaced as a whole on each successful load; its indexes line up with the pager pages and
     * with titles.
     */
    public volatile List<DepartmentUserApi.Bean> departmentUsers = new ArrayList<>();
    /**
     * Filled from departmentUsers in the same order, and emptied only by reloadData.
     */
    public volatile List<String> titles = new ArrayList<>();
    /**
     * -1 means no tab is remembered, and refreshTabs then picks the first category without an
     * action; openTabAction sets it and onLazyLoad resets it.
     */
    public int selectedIndex = -1;

    public int currentPage = 0;

    public boolean isPrepared = false;
    // Set while the home activity is not open yet; the default tab is then chosen later
    public boolean pendingTabSelect = false;

    public static CourseFragmentChild newInstance() {
        return new CourseFragmentChild();
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_fragment_child;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        viewPager = findViewById(R.id.vp_follow);
        moreLayout = findViewById(R.id.rl_more);
        tabLayout = findViewById(R.id.mSlidingTabLayout);
        setOnClickListener(moreLayout);
        viewPager.addOnPageChangeListener(this);
        // Keeps up to three pages on each side of the current one alive in the adapter.
        viewPager.setOffscreenPageLimit(3);

        // Paired with the unregister in onDetach; a repeated initView without a detach finds the
        // subscriber already registered and skips it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // Reselecting a tab stops the current page's refresh and runs that tab's action again,
        // while a first selection only records the page.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                new StringBuilder().append(selectedIndex).append("onTabReselect");
                refreshCurrentPage();
                openTabAction(position);
            }

            @Override
            public void onTabSelect(int position) {
                setCurrentPage(position);
            }

        });


    }

    /**
     * Picks the category whose selected flag is 1; with none flagged and more than one category,
     * it starts the first category's action instead. For flags 0, 1, 0 the tab moves to index 1,
     * and a list with a single entry leaves the tabs alone.
     */
    public final void selectDefaultTab() {
        ActivityUtils.getActivityList().toString();
        // Before the home activity exists, the choice is only marked pending and made later by the
        // "msg_delay_check_tab" event.
        if (!ActivityManager.getInstance().isActivityExist(HomeActivity.class.getName())) {

            pendingTabSelect = true;
            return;
        }
        for (int i = 0; i < departmentUsers.size(); i++) {
            if (departmentUsers.get(i).getSelected() == 1) {
                this.tabLayout.setCurrentTab(i);
                return;
            }
        }
        if(departmentUsers.size() > 1){
            BaseAction action = departmentUsers.get(0).getAction();

            if (action != null) {
                ActionUtil.startAction(getContext(), action);
                this.refreshTabs();
            }
        }
    }

    public List<DepartmentUserApi.Bean> getDepartmentUsers(){
        return departmentUsers;
    }

    public int getCurrentPage(){
        return currentPage;
    }


    public List<String> getTitles(){
        return titles;
    }

    /**
     * Both lists are cleared before the request, because onSucceed appends titles rather than
     * replacing them.
     */
    public final void reloadData(){
        titles.clear();
        departmentUsers.clear();
        loadDepartments();
    }

    /**
     * A category with an action starts it and lets refreshTabs move the tab back; a category
     * without one becomes the remembered tab.
     */
    public final void openTabAction(int position) {
        // Ignored while position is past departmentUsers, such as before a load has filled the
        // list.
        if (position < 0 || position >= departmentUsers.size()) {
            return;
        }
        BaseAction action = departmentUsers.get(position).getAction();

        if (action != null) {
            ActionUtil.startAction(getContext(), action);
            this.refreshTabs();
        } else {
            selectedIndex = position;
        }


    }

    /**
     * Only a FollowFragment page is told to finish refreshing; other page types and a missing
     * adapter are ignored.
     */
    public void refreshCurrentPage() {
        if (pagerAdapter == null) return;

        Fragment fragment = pagerAdapter.getShowFragment();
        if (fragment == null) return;

        if (fragment instanceof FollowFragment) {
            ((FollowFragment) fragment).finishRefreshing();
        }
    }

    public final void setCurrentPage(int i){
        currentPage = i;
    }

    /**
     * Runs on the UI thread after 1000 ms. For actions on entries A, null, null with selectedIndex
     * at -1, the tab goes to index 1 without smooth scrolling.
     */
    public final void refreshTabs() {
        com.blankj.utilcode.util.ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectedIndex == -1) {
                    for (int i = 0; i < departmentUsers.size(); i++) {
                        if (departmentUsers.get(i).getAction() == null) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
                if (selectedIndex >= 0) {
                    tabLayout.setCurrentTab(selectedIndex,false);
                }
                tabLayout.notifyDataSetChanged();
            }
        },1000);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        new StringBuilder().append(selectedIndex).append("onPageSelected");
        // The page index is kept in sync here as well as from the tab listener, so swipes update
        // it too.
        currentPage = i;

        openTabAction(i);

        int v = tabLayout.getTabCount();

        int cur = i;
        // The selected title is drawn at 14 sp and every other title at 13 sp.
        for (int j = 0; j < v; j++) {

            if (cur == j) {
                tabLayout.getTitleView(j).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                tabLayout.getTitleView(j).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
        }


    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Fetches the category list for used location 1 and rebuilds the pager, adapter and tabs from
     * the result.
     */
    public final void loadDepartments() {
        EasyHttp.get(this)
                .api(new V2DepartmentListApi().setUsedLocation(1))
                .request(new HttpCallback<HttpData<List<DepartmentUserApi.Bean>>>(this) {


                    @Override
                    public void onSucceed(HttpData<List<DepartmentUserApi.Bean>> data) {


                        // Replaces the list with the server's; a null payload is taken as an empty
                        // list.
                        departmentUsers = data.getData();
                        if (departmentUsers == null) {
                            departmentUsers = new ArrayList<>();
                        }
                        // The same list object is shared with UserStatusManager.
                        UserStatusManager.INSTANCE.setDepartmentUserlist(departmentUsers);

                        if (departmentUsers != null) {
                            int size = departmentUsers.size();
                        }


                        for (int i = 0; i < departmentUsers.size(); i++) {
                            titles.add(departmentUsers.get(i).getTitle());
                        }



                        // When the fragment is detached the titles stay filled, but no adapter or
                        // tabs are built.
                        if (getAttachActivity() == null) {
                            return;
                        }
                        // A new adapter replaces the previous one on every successful load.
                        pagerAdapter = new FragmentStatePagerAdapter(getAttachActivity());

                        for (int i = 0; i < titles.size(); i++) {
                            if (i < departmentUsers.size()) {
                                pagerAdapter.addFragment(new FollowFragment().setCategoryId(departmentUsers.get(i).getId()));
                            }
                        }

                        viewPager.setAdapter(pagerAdapter);
                        pagerAdapter.notifyDataSetChanged();

                        String[] titleArray = getTitleArray();
                        // Tabs are bound only when the title count matches the page count and is
                        // non-zero; a count mismatch repeats the whole load, while an empty list
                        // is left as it is.
                        if (titleArray.length == viewPager.getAdapter().getCount() && titleArray.length > 0) {

                            tabLayout.setViewPager(viewPager, titleArray);
                            // The initial tab gets the 14 sp selected size here, since no page
                            // change has yet run onPageSelected.
                            int curPageBackTab = tabLayout.getCurrentTab();
                            if (curPageBackTab < tabLayout.getTabCount()) {
                                tabLayout.getTitleView(curPageBackTab).setTextSize
                                        (TypedValue.COMPLEX_UNIT_SP, 14);
                            }
                            // Runs only after the tabs are bound, because it moves the tab strip
                            // by index.
                            selectDefaultTab();
                        } else if (titleArray.length > 0) {
                            reloadData();
                        }


                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // A logged-in user opens the personalized section page; otherwise the login screen opens.
        if (v == moreLayout) {
            if(UserStatusManager.INSTANCE.isLogged()){

                startActivity(PersonalizedSectionActivity2.class);
            }
            else{
                startActivity(TLoginActivity.class);
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Copies titles in order into the array form that the tab layout takes.
     */
    public final String[] getTitleArray() {
        String[] res = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            res[i] = titles.get(i);
        }
        return res;
    }


    /**
     * 接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent messageEvent) {
        String msg = messageEvent.getMessage();
        // Refresh, login and logout messages all lead to a full reload through onLazyLoad.
        if (StringUtils.equals(msg, "msg_refresh_course_tab") || StringUtils.equals(msg, "msg_refresh_data_course")) {
            onLazyLoad();

        } else if (StringUtils.equals(msg, "msg_logout") || StringUtils.equals(msg, "msg_login")) {
            onLazyLoad();
        } else if(StringUtils.equals(msg, "msg_delay_check_tab")){
            // The deferred default tab is chosen at most once for each time it was marked pending.
            if(pendingTabSelect){
                selectDefaultTab();
                pendingTabSelect = false;
            }

        }

    }

    @Override
    public void onLazyLoad() {
        showLoading();
        // Clearing the remembered tab lets refreshTabs pick the first category without an action
        // after the reload.
        selectedIndex = -1;
        reloadData();
        // Posted with zero delay, so the loading state ends without waiting for the request.
        postDelayed(this::showComplete,0);


    }


}
