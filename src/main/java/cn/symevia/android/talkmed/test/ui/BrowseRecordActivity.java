/*
 * Shows browsing history as tabs: a request fetches the history menu, and each entry becomes a tab
 * title and a HistoryFragment typed by its module name in a ViewPager linked to a
 * SlidingTabLayout. The success callback uses viewPager and tabLayout, which initView assigns, so
 * the request must complete after initView. The title bar's right button toggles edit mode on the
 * shown fragment, and moving to another page ends it. Login or logout messages reload the menu,
 * and a cancel-edit message leaves edit mode.
 */
package cn.symevia.android.talkmed.test.ui;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.HistoryMenuApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.fragment.HistoryFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.StringUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.FragmentStatePagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/talkmed/browsingHistory")
public class BrowseRecordActivity extends AppActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private volatile SlidingTabLayout tabLayout;
    private volatile FragmentStatePagerAdapter pagerAdapter;

    /**
     * Mirrors the edit state last pushed to a HistoryFragment and decides the right button's
     * label.
     */
    private boolean editMode = false;
    private String selectedTitle;
    public int page = 1;
    public int pageSize = 10;
    private String currentTitle;
    /**
     * Replaced wholesale by the response list in onSucceed, so it may become null when the
     * response has no data.
     */
    private volatile List<HistoryMenuApi.Bean> menuBeans = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Index of the last selected page; onPageSelected reads it before updating, so there it still
     * names the page being left.
     */
    private int currentPosition = 0;

    private final String[] buildTitleArray() {
        String[] titles = new String[this.titles.size()];
        for (int i = 0; i < this.titles.size(); i++) {
            titles[i] = this.titles.get(i);
        }
        return titles;
    }

    /**
     * Both lists are cleared first because onSucceed appends titles; without this a second load of
     * three entries would leave six titles.
     */
    private void reload() {
        titles.clear();
        menuBeans.clear();
        loadMenu();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    private void loadMenu() {
        EasyHttp.get(this)
                .api(new HistoryMenuApi())
                .request(new HttpCallback<HttpData<List<HistoryMenuApi.Bean>>>(this) {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onSucceed(HttpData<List<HistoryMenuApi.Bean>> data) {
                        // A null or empty list skips everything below, leaving any earlier adapter
                        // on the pager.
                        menuBeans = data.getData();
                        if (menuBeans != null && menuBeans.size() > 0) {
                            for (int i = 0; i < menuBeans.size(); i++) {
                                titles.add(menuBeans.get(i).getModule_title());
                            }
                            // A fresh adapter on each successful load replaces the previous one.
                            pagerAdapter = new FragmentStatePagerAdapter<>((FragmentActivity) getActivity());
                            for (int i = 0; i < titles.size(); i++) {
                                // Fragments are added in menu order, so page i matches tab title
                                // i.
                                if (i < menuBeans.size())
                                    pagerAdapter.addFragment(HistoryFragment.newInstance().setType(menuBeans.get(i).getModule_name()));
                            }

                            viewPager.setAdapter(pagerAdapter);
                            String[] titleArray = buildTitleArray();

                            // Keeps every page alive; e.g. four tabs give a limit of three. With
                            // one tab the value is zero, which ViewPager raises to its minimum of
                            // one.
                            viewPager.setOffscreenPageLimit(titles.size() - 1);
                            tabLayout.setViewPager(viewPager, titleArray);

                            // Gives the initially selected tab the same 14sp selected size that
                            // onPageSelected applies later.
                            int current = tabLayout.getCurrentTab();
                            if (current < tabLayout.getTabCount()) {
                                TextView mTitleTextView = tabLayout.getTitleView(current);
                                mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            }
                        }
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.browse_record_activity;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void initData() {
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Ends edit mode on the fragment at currentPosition, still the page being left, and restores
     * the title bar before resizing tabs: 14sp for the new page, 13sp for the rest.
     */
    @Override
    public void onPageSelected(int position) {

        if (editMode) {
            HistoryFragment f = (HistoryFragment) pagerAdapter.getItem(currentPosition);
            if (f != null)
                f.setEditMode(false);
            editMode = false;
            getTitleBar().setRightTitle(getString(R.string.common_edit)).getLeftView().setVisibility(View.VISIBLE);
        }

        for (int i = 0, len = tabLayout.getTabCount(); i < len; i++) {
            TextView mTitleTextView = tabLayout.getTitleView(i);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (position == i) ? 14 : 13);
        }
        setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_history);
        tabLayout = (SlidingTabLayout) findViewById(R.id.mSlidingTabLayout);
        viewPager.addOnPageChangeListener(this);
        EventBus.getDefault().register(this);
        // Reselecting a tab stops that page's refresh; selecting one records its position.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                ((HistoryFragment) pagerAdapter.getItem(position)).stopRefreshing();
            }

            @Override
            public void onTabSelect(int position) {
                setCurrentPosition(position);
            }
        });
    }

    @Override
    public void onRightClick(View view) {

        super.onRightClick(view);
        // Before the menu loads pagerAdapter is null, fragment is null, and the instanceof check
        // makes the click do nothing.
        Fragment fragment = pagerAdapter == null ? null : pagerAdapter.getShowFragment();
        if (fragment instanceof HistoryFragment) {
            HistoryFragment fragment1 = ((HistoryFragment) fragment);
            AppAdapter historyFragment = fragment1.getRecordAdapter();
            // Entering edit mode needs the adapter to hold at least one record; leaving it has no
            // such check.
            if (!editMode && (historyFragment.getData() == null || historyFragment.getData().size() <= 0)) {
                toast("没有可编辑的历史记录！");
                return;
            }
            editMode = !editMode;
            fragment1.setEditMode(editMode);
            // While editing the right button reads as complete and the left view is hidden;
            // leaving restores the edit label and the left view.
            getTitleBar().setRightTitle(getString(editMode ? R.string.common_step_complete : R.string.common_edit)).getLeftView().setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Runs on the main thread. Login or logout reloads the menu through initData;
     * "msg_cancal_edit" simulates a right click only while editing, so it can turn edit mode off
     * but never on.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent event) {
        String msg = event.getMessage();
        if (StringUtils.equals(msg, "msg_logout") || StringUtils.equals(msg, "msg_login")) {
            initData();
        } else if (StringUtils.equals(msg, "msg_cancal_edit")) {
            if (editMode) {
                onRightClick(getTitleBar().getRightView());
            }
        }
    }
}
