/*
 * Builds a tabbed news screen with one page per news category returned by the server. initView()
 * registers the tab-reselect handler. initData() reads the Intent extras, sets the title and
 * search label, and requests the category list. On a non-empty response, setupPager() creates one
 * InfomationFragment per category, fills the titles list for the tab strip, and opens the tab
 * whose id matches the Intent's category. After that the activity listens for page changes to
 * enlarge the selected tab's title. Tapping an already selected tab makes that page's fragment
 * stop refreshing.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.TitleBarAction;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.UserNewsCategoryApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.ui.fragment.FavoriteFragment;
import cn.symevia.android.talkmed.ui.fragment.InfomationFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.FragmentStatePagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@Route(path = "/talkmed/news")
public class InformationListActivityNew extends AppActivity
        implements TitleBarAction, ViewPager.OnPageChangeListener {



    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_TITLE = "category_title";

    private int categoryId;
    private String categoryTitle;

    private ViewPager viewPager;
    private volatile SlidingTabLayout tabLayout;
    private volatile FragmentStatePagerAdapter pagerAdapter;
    /**
     * Tab titles in the same order as the fragments added to pagerAdapter; each setupPager call
     * clears the list before refilling it.
     */
    private List<String> titles=new ArrayList<>();
    private int tabIndex = 0;


    @Log
    public static void start(Context context, int categoryId, String categoryTitle) {
        Intent intent = new Intent(context, InformationListActivityNew.class);
        intent.putExtra(CATEGORY_ID, categoryId);
        intent.putExtra(CATEGORY_TITLE, categoryTitle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * Copies titles into the array form setViewPager takes; an empty list gives an empty array.
     */
    private String[] getTabTitles() {
        String[] list=new String[titles.size()];

        for (int i = 0; i < titles.size(); i++) {
            list[i]=titles.get(i);
        }

        return list;
    }



    private void readIntentData() {
        // A missing id yields -1, and setupPager then falls back to the first tab unless a
        // category id matches -1.
        categoryId = getIntent().getIntExtra(CATEGORY_ID, -1);
        categoryTitle = getIntent().getStringExtra(CATEGORY_TITLE);
        getTitleBar().setTitle(categoryTitle);
        getTitleBar().setRightTitle(getString(R.string.label_search));

    }





    private void setupPager(List<UserNewsCategoryApi.Bean> beans) {
        titles.clear();
        pagerAdapter = new FragmentStatePagerAdapter<>((FragmentActivity) getActivity());

        // Ends as the last position whose category id equals categoryId, else 0. Example: ids [3,
        // 7, 9] with categoryId 7 give index 1.
        int index = 0;
        for (int i = 0; i < beans.size(); i++) {
            titles.add(beans.get(i).getTitle());
            if(categoryId==beans.get(i).getId()){
                index=i;
            }
            // Each fragment stores its tab position so refreshCategoryFragments can find it by the
            // index the tab layout reports.
            pagerAdapter.addFragment(new InfomationFragment().setColumnId(beans.get(i).getId()).setTabIndex(i));
        }
        new StringBuilder().append("index:").append(index);
        viewPager.setAdapter(pagerAdapter);
        // A limit of one less than the page count keeps every category page alive. Five categories
        // give a limit of 4; with one category the value 0 is below ViewPager's minimum and it
        // uses its default.
        viewPager.setOffscreenPageLimit(titles.size() - 1);
        tabLayout.setViewPager(viewPager,  getTabTitles());
        // Enlarges the tab that is current right after binding; the bounds check keeps
        // getTitleView within the tab count.
        int currentTab = tabLayout.getCurrentTab();
        if (currentTab < tabLayout.getTabCount()) {
            tabLayout.getTitleView(currentTab).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        // The page listener is registered only after setupPager returns, so this jump to the
        // matching tab does not pass through onPageSelected.
        viewPager.setCurrentItem(index);
    }



    private void requestCategories() {

        EasyHttp.get(this)
                .api(new UserNewsCategoryApi())
                .request(new HttpCallback<HttpData<List<UserNewsCategoryApi.Bean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<UserNewsCategoryApi.Bean>> result) {


                        List<UserNewsCategoryApi.Bean> beans = result.getData();
                        // A null or empty list leaves the pager without an adapter and never
                        // registers the page listener.
                        if(beans!=null&&beans.size()>0){
                            beans.toString();
                            setupPager(beans);
                            viewPager.addOnPageChangeListener(InformationListActivityNew.this);
                            }
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                });
    }


    /**
     * Searches every fragment the activity's FragmentManager holds and calls stopRefresh on the
     * InfomationFragment whose stored tab index matches. Pages that were never created are absent
     * from the list and are skipped.
     */
    private void refreshCategoryFragments(int tabIndex) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment:fragments){
            if(fragment instanceof InfomationFragment){
                InfomationFragment favoriteFragment=(InfomationFragment)fragment;
                if(tabIndex==favoriteFragment.getTabIndex()){
                    favoriteFragment.stopRefresh();
                }
            }
        }
    }


    @Override
    public void initData() {
        readIntentData();
        requestCategories();
    }

    @Override
    public int getLayoutId() {
        // The layout must provide the viewPager and mSlidingTabLayout ids that initView looks up.
        return R.layout.coupons_activity;
    }

    @Override
    public void initView() {

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.mSlidingTabLayout);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int tabIndex) {
                refreshCategoryFragments(tabIndex);

            }

            @Override
            public void onTabSelect(int position) {

            }
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // The selected tab's title gets 14sp and all others 13sp. Example: selecting position 2 of
        // 4 tabs leaves tabs 0, 1 and 3 at 13sp.
        int currentTabCount = tabLayout.getTabCount();
        for (int i = 0; i < currentTabCount; i++) {
            tabLayout.getTitleView(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, position == i ? 14 : 13);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }
    
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Opens the search screen for the "news" type, the same as the single-list screen.
        SearchActivity.start(this,"news",null);

    }
}
