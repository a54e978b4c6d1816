/*
 * Hosts a two-page ViewPager of course and topic pages under a scrolling tab bar. The pages are
 * built by a fragment pager adapter on the parent fragment manager. The selected page is kept in
 * pageIndex and in UserStatusManager. Selecting a page while logged in checks the user's
 * subscriptions. If there are none while the topic page is shown, a "msg_switch_all" message is
 * posted. Other code can switch pages through the "msg_switch_course_tab" message.
 * refreshCurrentTab reaches into the child fragments to refresh whichever page is showing.
 * tabLayout is not looked up here, so setTabLayout must be called before initData.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.DepartmentUserApi;
import cn.symevia.android.talkmed.http.api.MySubscribeApi;
import cn.symevia.android.talkmed.http.api.SubscribeApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.StringUtils;
import com.cy.tablayoutniubility.FragPageAdapterVp;
import com.cy.tablayoutniubility.TabAdapter;
import com.cy.tablayoutniubility.TabLayoutScroll;
import com.cy.tablayoutniubility.TabMediatorVp;
import com.cy.tablayoutniubility.TabViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *    desc   : 课程模块，里面包含了两个页面
 *             1.课程模块
 *             2.专题模块
 */
public class CourseFragment extends TitleBarFragment<HomeActivity> implements StatusAction, ViewPager.OnPageChangeListener {

    public StatusLayout statusLayout;
    /**
     * Only assigned through setTabLayout; initData passes it to the tab mediator.
     */
    public TabLayoutScroll tabLayout;
    public ViewPager viewPager;
    public Toolbar toolbar;
    public CourseFragment setTabLayout(TabLayoutScroll tabLayout)
    {
        this.tabLayout = tabLayout;
        return this;
    }
    public static CourseFragment newInstance() {
        return new CourseFragment();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_fragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    /**
     * 0 for the course page, 1 for the topic page. Set by onPageSelected and by tab clicks.
     */
    public int pageIndex = 0;

    public final void refreshCourseTab()
    {
      refreshSpecialTab();
    }
    public final void refreshSpecialTab(){

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 注销事件订阅
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void onPageSelected(int position) {
        // Recorded in UserStatusManager as well. The subscription check runs only for a logged-in
        // user.
        pageIndex = position;
        UserStatusManager.INSTANCE.setCourse_page_index(pageIndex);
        if (UserStatusManager.INSTANCE.isLogged())
            this.loadSubscribeStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent event) {
        String tag = event.getMessage();
        if (StringUtils.equals(tag, "msg_refresh_course_UI")) {
        }else if(StringUtils.equals(tag, "msg_switch_course_tab")){
            int id = event.getId();
            // The event id is used directly as the page position; only 0 and 1 exist.
            viewPager.setCurrentItem(id);
        }
    }


    public FragPageAdapterVp<String> pagerAdapter;
    public TabAdapter<String> tabMediator;

    @Override
    public void initData() {
        viewPager.addOnPageChangeListener(this);

         // Built on the parent fragment manager, which is why refreshCurrentTab searches that
         // manager. Only the visible page is resumed. Position 0 creates a CourseFragmentChild,
         // and any other position creates a SpecialFragment.
         pagerAdapter = new FragPageAdapterVp<String>(getParentFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment createFragment(String text, int position) {
                if (position == 0) {
                    return CourseFragmentChild.newInstance();
                } else {
                    return SpecialFragment.newInstance();
                }
            }

            @Override
            public int getTabLayoutID(int position, String text) {
                return R.layout.item_tab;
            }

            @Override
            public void bindDataToTab(TabViewHolder holder, int position, String title, boolean isChecked) {
                TextView textView = holder.getView(R.id.tv_tab);
                textView.setText(title);
                // The checked tab is drawn 16sp in white, the others 14sp in the half-transparent
                // white.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isChecked ? 16 : 14);
                textView.setTextColor(CourseFragment.this.getColor(isChecked ? R.color.white : R.color.white50));
            }

            @Override
            public void onTabClick(TabViewHolder holder, int position, String title) {
                super.onTabClick(holder, position, title);
                // Updates pageIndex at the moment of the click, ahead of onPageSelected.
                pageIndex = position;

            }

        };

        tabMediator = new TabMediatorVp<>(tabLayout, viewPager).setAdapter(pagerAdapter);
        if(tabMediator == null ) return;
        List<String> datas = new ArrayList<>();
        datas.add("课程");
        datas.add("专题");

        // The same titles go to the pager and the tab mediator, so tab count and page count match.
        // The first title maps to position 0, the course page.
        pagerAdapter.add(datas);
        tabMediator.add(datas);

        postDelayed(() -> {
            showComplete();
        }, 0);

    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        viewPager = findViewById(R.id.viewPager);
        toolbar = findViewById(R.id.tb_home_title);
        // Pads the toolbar so it sits below the status bar; loading shows until initData posts
        // showComplete.
        ImmersionBar.setTitleBar(getAttachActivity(), toolbar);
        showLoading();
        // Registration is guarded against repeats, and onDetach removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public void refreshCurrentTab() {

        // On the course page, each CourseFragmentChild is inspected. Once its titles are loaded,
        // the FollowFragment whose category id equals the id of the department user at the child's
        // current page stops refreshing; for example, current page 2 with user id 7 selects the
        // FollowFragment with category 7. Titles and department users must therefore line up by
        // index. If the titles are not loaded yet, the child reloads instead and the method
        // returns.
        if (pageIndex == 0) {

            List<Fragment> list = getParentFragmentManager().getFragments();
            for (Fragment f : list) {
                if (f instanceof CourseFragmentChild) {
                    CourseFragmentChild cf = (CourseFragmentChild) f;
                    int index = cf.getCurrentPage();

                    List<String> list1 = cf.getTitles();
                    if(list1!=null&&list1.size()>0){
                        final List<DepartmentUserApi.Bean> beanList = cf.getDepartmentUsers();
                        List<Fragment> fragmentList = getParentFragmentManager().getFragments();
                        for (Fragment fd : fragmentList) {
                            if (fd instanceof FollowFragment) {
                                FollowFragment ff = ((FollowFragment) fd);
                                if (ff.getCategoryId() == beanList.get(index).getId()) {
                                    ff.finishRefreshing();
                                    break;
                                }
                            }
                        }
                    }else{
                        cf.initData();
                        return;
                    }

                }
            }
        } else if (pageIndex == 1) {
            // On the topic page, only the first SpecialFragment found is refreshed.
            List<Fragment> list = getParentFragmentManager().getFragments();
            for (Fragment f : list) {
                if (f instanceof SpecialFragment) {
                    ((SpecialFragment) f).refreshCurrentChild();
                    break;
                }
            }
        }
    }

    /**
     * Fetches the first 10 of the user's subscriptions. Only an empty or missing result matters,
     * and only while the topic page is selected; a non-empty result changes nothing.
     */
    public final void loadSubscribeStatus() {
        EasyHttp.get(this)
                .api(new MySubscribeApi()
                        .setPage(1)
                        .setPageSize(10))
                .request(new HttpCallback<HttpListData<SubscribeApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpListData<SubscribeApi.Bean> data) {


                        List<SubscribeApi.Bean> beanList = data.getData().getItems();

                        if (beanList == null||beanList.size()<=0) {
                            if (pageIndex == 1) {
                                EventBus.getDefault().post(new MessageEvent("msg_switch_all"));

                            }

                        }

                    }


                });
    }



}
