/*
 * Shows two live-session lists as pages in a ViewPager driven by a sliding tab strip, with a
 * toolbar button that opens a web page for creating a session. onCreate must set the layout before
 * ButterKnife.bind, because binding looks up views from that layout. The pager gets its adapter
 * before the strip is attached to it.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.BaseFragmentPagerAdapter;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.fragment.FragmentMySpeakLive;
import cn.symevia.android.talkmed.old.views.fragment.FragmentMyattentionLive;
import cn.symevia.android.talkmed.old.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的/我发言的
 */
public class MyLiveActivity extends BaseActivity {
    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;

    @BindView(R.id.pagerStrip)
    public PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.viewpager)
    public ViewPager mViewPager;
    @BindView(R.id.base_btn)
    public TextView base_btn;
    /**
     * Holds the two fragment pages together with the tab titles read from the mylive_tab_titles
     * string array.
     */
    public BaseFragmentPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live);
        // Fills the @BindView fields, and every later use of mToolBar, base_btn, the pager and the
        // strip depends on this having run.
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        setTitle(getString(R.string.myliveactivity_title));
        base_btn.setVisibility(View.VISIBLE);
        base_btn.setText("创建");
        base_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The access token is read from preferences at click time and appended with the
                // platform as query parameters, so the page always gets the current token.
                WebViewActivity.startWithUrlAndTitle(MyLiveActivity.this, ApiUrl.LIVETICKET_STORE+"?accesstoken="+PreferencesFactory.getsUserPreferences().getAccessToken()+"&platform=android", "选择直播类型");
            }
        });

        // Fragments are added in a fixed order, which gives the page order: the speak list first,
        // then the attention list.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FragmentMySpeakLive());
        fragments.add(new FragmentMyattentionLive());
        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, getResources().getStringArray(R.array.mylive_tab_titles));
        mViewPager.setAdapter(pagerAdapter);
        // The 13sp tab text size is converted to pixels for the current screen density before it
        // is given to the strip.
        int size = DensityUtil.sp2px(this, 13);
        mPagerSlidingTabStrip.setTextSize(size);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // The listener is set on the strip rather than the pager, and all three callbacks are
        // empty, so switching tabs starts no extra work here.
        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

}
