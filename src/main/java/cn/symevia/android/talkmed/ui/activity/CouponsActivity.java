/*
 * Shows the user's coupons in three swipeable tabs: unused, used and expired. Each tab is backed
 * by a CouponsFragment built with a matching type string. initData fills the titles first, then
 * creates the page adapter and links it to the tab strip through TabMediatorVp before adding the
 * same titles to both. Tapping the tab that is already current calls refreshFragment, which finds
 * the fragment of that type and calls its stopRefreshing.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.ui.fragment.CouponsFragment;

import com.blankj.utilcode.util.StringUtils;
import com.cy.tablayoutniubility.FragPageAdapterVp;
import com.cy.tablayoutniubility.TabAdapter;
import com.cy.tablayoutniubility.TabLayoutScroll;
import com.cy.tablayoutniubility.TabMediatorVp;
import com.cy.tablayoutniubility.TabViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class CouponsActivity extends AppActivity implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public TabLayoutScroll tabLayout;
    /**
     * TAB适配器部分
     */
    public TabAdapter<String> tabAdapter;
    public FragPageAdapterVp<String> pageAdapter;
    public List<String> titles = new ArrayList<>();
    public int currentPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.coupons_activity;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tablayout);
        // The shared layout's SlidingTabLayout is for the other screens; here it would be an empty band.
        findViewById(R.id.mSlidingTabLayout).setVisibility(View.GONE);
    }


    public final void addTitles() {

        // Title order fixes each page's type: 0 unused, 1 used, 2 expired, matching createFragment
        // and refreshFragment.
        titles.add(getString(R.string.coupons_unused));
        titles.add(getString(R.string.coupons_used));
        titles.add(getString(R.string.coupons_expired));

        // A limit of size minus one, here 2, keeps all three pages alive beside the visible one,
        // so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(titles.size() - 1);
    }

    @Override
    public void initData() {

        addTitles();
        viewPager.addOnPageChangeListener(this);
        pageAdapter = new FragPageAdapterVp<String>(getSupportFragmentManager(), 1) {
            /**
             * 自定义的TAB ITEM  根据自己项目 的需求定义
             */
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void bindDataToTab(TabViewHolder holder, int position, String title, boolean isSelect) {
                TextView tv_title = holder.getView(R.id.tv_title);
                tv_title.setText(title);
                // The selected tab grows from 14sp to 15sp and takes the highlight colour.
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelect ? 15 : 14);
                tv_title.setTextColor(getColor(isSelect ? R.color.home_live : R.color.font_main_gray));
            }

            @Override
            public Fragment createFragment(String s, int position) {
                if (position == 0) {
                    return new CouponsFragment("type_unused");
                } else if (position == 1) {
                    return new CouponsFragment("type_used");
                } else if (position == 2) {
                    return new CouponsFragment("type_expired");
                }
                // Any position past 2 falls back to the unused type; with three titles this is not
                // reached.
                return new CouponsFragment("type_unused");
            }



            @Override
            public void onTabClick(TabViewHolder tabViewHolder, int position, String titles) {
                super.onTabClick(tabViewHolder, position, titles);

               // currentPage changes only on tab taps because onPageSelected is empty, so after a
               // swipe the comparison is against the last tapped tab, which starts at 0.
               if ( currentPage == position){
                    refreshFragment(position);
                }
                currentPage = position;

            }

            @Override
            public int getTabLayoutID(int position, String flag) {
                return R.layout.item_follow_tab;
            }
        };
        tabAdapter = new TabMediatorVp<>(tabLayout, viewPager).setAdapter(pageAdapter);
        pageAdapter.add(titles);
        tabAdapter.add(titles);

    }

    public void refreshFragment(int position) {
        // Stops at the first fragment whose type matches the position; fragments of other classes
        // or other types are passed over, and if none matches nothing happens.
        for (Fragment fragment : getSupportFragmentManager().getFragments()){
            if (fragment instanceof CouponsFragment) {
                CouponsFragment couponsFragment = (CouponsFragment) fragment;
                String type = couponsFragment.getType();
                if (position == 0 && StringUtils.equals(type,"type_unused")){
                    couponsFragment.stopRefreshing();
                    break;
                }else if (position == 1 && StringUtils.equals(type,"type_used")){
                    couponsFragment.stopRefreshing();
                    break;
                }
                else if (position == 2 && StringUtils.equals(type,"type_expired")){
                    couponsFragment.stopRefreshing();
                    break;
                }
            }
        }
    }

    @Override   //当页面滚动状态改变时调用
    public void onPageScrollStateChanged(int state) {
    }

    @Override  //当页面滚动时调用
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override  //当所选页面改变时调用
    public void onPageSelected(int position) {
    }


}
