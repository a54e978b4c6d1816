/*
 * Lists the user's favorites as one tabbed page per menu entry fetched from FavoriteMenuApi.
 * initView binds the ViewPager and SlidingTabLayout, and it makes a tab reselect refresh the
 * matching fragment. initData then calls requestMenus, which on success calls setupPages to build
 * the fragments and tab titles, and only after that registers the activity as the page-change
 * listener. setupPages and onPageSelected both depend on the views that initView binds.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.os.Build;
import android.util.TypedValue;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.FavoriteMenuApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.ui.fragment.FavoriteFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.FragmentStatePagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@Route(path = "/talkmed/favorites")
public final class FavoritesActivity extends AppActivity implements ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public volatile SlidingTabLayout tabLayout;
    public volatile
    FragmentStatePagerAdapter pagerAdapter;
    public List<String> titles = new ArrayList<>();
    public int currentPosition = 0;

    /**
     * Copies titles into an array in the same order, because setViewPager takes a String[] of tab
     * labels.
     */
    public final String[] getTitles() {
        String[] titleArray = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            titleArray[i] = titles.get(i);
        }
        return titleArray;
    }

    /**
     * Clears titles and creates a new adapter on every call, so calling it again replaces the old
     * pages instead of appending to them. The loop index becomes each fragment's layout mode; for
     * example, three menus give modes 0, 1 and 2, which refreshFragment later matches against tab
     * positions.
     */
    public final void setupPages(List<FavoriteMenuApi.Bean> menus) {
        titles.clear();
        pagerAdapter = new FragmentStatePagerAdapter<>((FragmentActivity) getActivity());
        for (int i = 0; i < menus.size(); i += 1) {
            titles.add(menus.get(i).getModule_title());
            pagerAdapter.addFragment(new FavoriteFragment().setLayoutMode(i).setCategory(menus.get(i).getModule_title()).setKeyword(menus.get(i).getModule_name()).setTitle(menus.get(i).getLayout()));
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit of size minus one keeps every page alive; for example, four menus give a limit
        // of 3. With a single menu the limit is 0, and ViewPager raises any value below 1 to 1.
        viewPager.setOffscreenPageLimit(titles.size() - 1);
        tabLayout.setViewPager(viewPager, getTitles());
        // Only the initial tab is enlarged here; onPageSelected restyles the tabs on later page
        // changes. The bounds check prevents asking for a title view that does not exist.
        int current = tabLayout.getCurrentTab();
        if (current < tabLayout.getTabCount()) {
            tabLayout.getTitleView(current).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    /**
     * Scans every fragment in the activity's fragment manager and stops refreshing only on the
     * FavoriteFragment whose layout mode equals the tab position. This match works because
     * setupPages assigns each fragment its index as its mode.
     */
    public void refreshFragment(int currentPosition) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof FavoriteFragment) {
                FavoriteFragment ff = ((FavoriteFragment) f);
                if (currentPosition == ff.getLayoutMode()) {
                    ff.finishRefreshing();
                }
            }
        }
    }

    public final void requestMenus() {
        EasyHttp.get(this).api(new FavoriteMenuApi())
                .request(new HttpCallback<HttpData<List<FavoriteMenuApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<FavoriteMenuApi.Bean>> data) {
                        List<FavoriteMenuApi.Bean> menus = data.getData();
                        // A null or empty menu list leaves the pager without an adapter and
                        // without the page listener.
                        if (menus != null && menus.size() > 0) {
                            menus.toString();
                            setupPages(menus);
                            viewPager.addOnPageChangeListener(FavoritesActivity.this);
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

    @Override
    public int getLayoutId() {
        return R.layout.coupons_activity;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.mSlidingTabLayout);
        // Reselecting a tab refreshes its page; ordinary selection needs no handling here because
        // onPageSelected covers it.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                refreshFragment(position);
            }

            @Override
            public void onTabSelect(int position) {

            }
        });
        getTitleBar().setTitle(getString(R.string.favorites_title));
    }

    @Override
    public void initData() {
        requestMenus();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    /**
     * Sets the selected tab to 14sp and all others to 13sp; for example, selecting page 2 of 4
     * enlarges tab 2 and shrinks tabs 0, 1 and 3.
     */
    @Override
    public void onPageSelected(int i) {
        int count = tabLayout.getTabCount();
        for (int j = 0; j < count; j += 1) {
            tabLayout.getTitleView(j).setTextSize(TypedValue.COMPLEX_UNIT_SP, i == j ? 14 : 13);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
