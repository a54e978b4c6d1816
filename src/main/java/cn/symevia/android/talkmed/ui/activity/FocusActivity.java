/*
 * Shows a followed-items screen with four tabs, each backed by a FocusFragment that is given a
 * type string and a layout type from 0 to 3. initView looks up the ViewPager and the
 * SlidingTabLayout and wires tab reselection; initData then builds the pages and registers this
 * activity as the page listener. The title of the selected tab is drawn at 14sp and every other
 * title at 13sp. Reselecting a tab passes its index to notifyFragment as a layout type, which
 * works because setupPages gives each fragment a layout type equal to its tab position.
 */
package cn.symevia.android.talkmed.ui.activity;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.os.Build;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.ui.fragment.FocusFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 关注列表
 */
@Route(path = "/talkmed/follow")
public final class FocusActivity extends AppActivity
        implements ViewPager.OnPageChangeListener {

    public volatile SlidingTabLayout tabLayout;
    public ViewPager pager;

    public volatile FragmentStatePagerAdapter pagerAdapter;
    /**
     * Tab titles, in the same order as the fragments added to the adapter, so title i labels the
     * page at position i.
     */
    public List<String> titles = new ArrayList<>();
    public int selectedTab = 0;


    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.coupons_activity;
    }

    /**
     * Copies the titles into an array in list order, because setViewPager takes an array; an empty
     * list gives a zero-length array.
     */
    public final String[] getTitleArray(){
        String[] titleArray = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            titleArray[i] = titles.get(i);
        }
       return titleArray;
    }

    /**
     * setup pages
     */
    public final void setupPages() {
        // Cleared first so that calling this method again replaces the four titles instead of
        // appending a second set.
        titles.clear();
        titles.add(getString(R.string.focus_big_shot));
        titles.add(getString(R.string.focus_hospital));
        titles.add(getString(R.string.focus_organizer));
        titles.add(getString(R.string.focus_topics));

        // Layout types 0 to 3 match the adapter positions the fragments are added at below;
        // notifyFragment depends on that match.
        FocusFragment fragmentSpeaker = new FocusFragment().setType("speaker")
                .setLayoutType(0);
        FocusFragment fragmentHospital = new FocusFragment().setType("hospital")
                .setLayoutType(1);
        FocusFragment fragmentOrganizer = new FocusFragment().setType("organizer")
                .setLayoutType(2);
        FocusFragment fragmentSpecial = new FocusFragment().setType("special")
                .setLayoutType(3);

        pagerAdapter = new FragmentStatePagerAdapter((FragmentActivity) getActivity());
        pagerAdapter.addFragment(fragmentSpeaker);
        pagerAdapter.addFragment(fragmentHospital);
        pagerAdapter.addFragment(fragmentOrganizer);
        pagerAdapter.addFragment(fragmentSpecial);
        pager.setAdapter(pagerAdapter);
        // With four titles the limit is 3, so all four pages stay alive and every FocusFragment
        // remains findable through the fragment manager.
        pager.setOffscreenPageLimit(titles.size() - 1);

        // The initial page gets no onPageSelected call, so the current tab's title is enlarged
        // here; the bounds check skips this when there are no tabs.
        tabLayout.setViewPager(pager, getTitleArray());
        int offset = tabLayout.getCurrentTab();
        if (offset < tabLayout.getTabCount()) {
            TextView titleView = tabLayout.getTitleView(offset);
            titleView.setTextSize(COMPLEX_UNIT_SP, 14);
        }
    }

    /**
     * Scans every fragment attached to the support fragment manager and ends refreshing on each
     * FocusFragment whose layout type number equals the argument; if none matches, nothing
     * happens.
     */
    public void notifyFragment(int layoutType){
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f :  fragments) {
            if (f instanceof FocusFragment){
                FocusFragment fragment= (FocusFragment) f;
                if (layoutType == fragment.getLayoutTypeNumber()){
                    fragment.finishRefreshing();
                }
            }
        }
    }

    @Override
    public void initData() {
        setupPages();
        // Registered after setupPages, so the adapter and tab views already exist when the first
        // callback arrives.
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
       // For example, when position is 2, tab 2 is set to 14sp and tabs 0, 1 and 3 are set to
       // 13sp.
       int offset = tabLayout.getTabCount();
        for (int i = 0; i < offset; i++) {
            TextView titleView =tabLayout.getTitleView(i);
            titleView.setTextSize(COMPLEX_UNIT_SP, position == i ? 14 : 13);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * pager and tabLayout must be assigned here before setupPages uses them.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initView() {
        pager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.mSlidingTabLayout);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                // The tab position doubles as the layout type, so only the reselected page's
                // fragment stops refreshing.
                notifyFragment(position);
            }
            @Override
            public void onTabSelect(int position) {
            }
        });
        getTitleBar().setTitle(getString(R.string.focus_title));
    }


}
