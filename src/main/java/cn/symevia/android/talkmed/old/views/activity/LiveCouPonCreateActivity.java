/*
 * Shows two pager tabs for live coupons: a coupon list and an unfinished-talks list, with a tab
 * strip above them. onCreate builds both fragments with their arguments and wires the adapter,
 * pager and strip. When the activity receives a new intent flagged as a successful coupon-live
 * creation, it posts an event bus message and, one second later, switches to the second tab. The
 * delayed switch goes through the shared handler, which onDestroy empties.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.BaseFragmentPagerAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.views.fragment.FragmentLiveCoupon;
import cn.symevia.android.talkmed.old.views.fragment.FragmentMySpeakLive;
import cn.symevia.android.talkmed.old.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveCouPonCreateActivity extends BaseActivity {

    public static final String TAG = "LiveCouPonCreateActivity";

    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;

    @BindView(R.id.pagerStrip)
    public PagerSlidingTabStrip mPagerSlidingTabStrip;

    @BindView(R.id.viewpager)
    public ViewPager mViewPager;

    public BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Carries the delayed tab switch from onNewIntent. Created with the activity, so the runnable
     * runs on the main thread.
     */
    public Handler handler = new Handler();

    public FragmentMySpeakLive mySpeakFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_live_coupon);
        // Must run after setContentView so the bound fields exist before the toolbar and pager are
        // used below.
        ButterKnife.bind(this);

        setSupportActionBar(mToolBar);
        setTitle(getString(R.string.createlive_activity_tilte));

        List<Fragment> fragments = new ArrayList<>();
        Fragment liveCoupon = new FragmentLiveCoupon();
        Bundle livecoupon1 = new Bundle();
        // Arguments for the first tab: status 0 with buying shown. The fragment reads their
        // meaning itself.
        livecoupon1.putInt("status", 0);
        livecoupon1.putBoolean("showbuy", true);
        liveCoupon.setArguments(livecoupon1);
        fragments.add(liveCoupon);
        // Kept in a field as well as in the list, so the activity still holds this fragment after
        // onCreate.
        mySpeakFragment = new FragmentMySpeakLive();
        Bundle livefinish = new Bundle();
        livefinish.putInt("unfinished", 1);
        mySpeakFragment.setArguments(livefinish);
        fragments.add(mySpeakFragment);

        // Tab titles come from a resource array and line up with the fragments list by index. The
        // array is expected to have two entries, one for each fragment added above.
        String[] titles = getResources().getStringArray(R.array.coupon_tab_titles);
        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);

        // Converts 13 sp to pixels for the current screen density before handing it to the strip.
        int textSize = DensityUtil.sp2px(this, 13);
        mPagerSlidingTabStrip.setTextSize(textSize);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // All three callbacks are empty, so page changes only move the strip's indicator.
        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // onNewIntent runs only when an existing instance is reused. An intent without the extra,
        // or with it false, does nothing.
        if (intent.getBooleanExtra("isCreateCouponLive", false)) {
            EventBus.getDefault().post(new EventBusEvent("msg_create_live_coupon_suc"));
            // Waits 1000 ms before jumping to index 1, the unfinished-talks fragment. The jump
            // uses no animation.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(1, false);
                }
            }, 1000);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending tab switch so it cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
