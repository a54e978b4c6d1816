/*
 * Builds, in code inside the legacy container, a tab strip over a ViewPager holding two
 * FragmentLiveCoupon pages. Each page gets a status argument (0 for unused tickets, 1 for used
 * ones), and showbuy is set only for status 0.
 */
package cn.symevia.android.talkmed.old.views.activity.wallet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.BaseFragmentPagerAdapter;
import cn.symevia.android.talkmed.old.views.activity.BaseActivity;
import cn.symevia.android.talkmed.old.views.fragment.FragmentLiveCoupon;

/** The user's live tickets (card coupons) in two tabs: usable (with the buy button) and used. */
public class MyCardCouPonActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legacy_container);
        setSupportActionBar((Toolbar) findViewById(R.id.base_toolbar));
        setTitle("我的卡券");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(this);
        ViewPager pager = new ViewPager(this);
        // A ViewPager created in code has no id, so generateViewId gives it a unique one that the
        // fragment manager can use to place the pages inside it.
        pager.setId(View.generateViewId());
        content.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the pager take all the height left below the tabs.
        content.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ((ViewGroup) findViewById(R.id.fl_legacy_container)).addView(content);
        List<Fragment> fragments = new ArrayList<>();
        // The loop index doubles as the status argument, so the page order matches the title
        // array: status 0 is "未使用" (unused) and 1 is "已使用" (used).
        for (int status = 0; status < 2; status++) {
            Fragment fragment = new FragmentLiveCoupon();
            Bundle args = new Bundle();
            args.putInt("status", status);
            args.putBoolean("showbuy", status == 0);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        pager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"未使用", "已使用"}));
        // The tabs take their count and labels from the pager's adapter, so the adapter must be
        // set before this call.
        tabs.setupWithViewPager(pager);
    }
}
