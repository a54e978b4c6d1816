/*
 * Builds a titled, tabbed pager from a JSON string carried in the launching intent. start stores
 * the string under PARAMS_KEY; onCreate binds the views, and initViewPager parses the string,
 * reads the title and builds one tab per topmenu entry, each backed by a FragmentMyCreatedLive
 * made from that entry's id. The tab strip is then attached to the pager.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.BaseFragmentPagerAdapter;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.views.fragment.FragmentMyCreatedLive;
import cn.symevia.android.talkmed.old.widget.PagerSlidingTabStrip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我创建的直播
 */
public class MyCreatedLiveActivity extends BaseActivity {

    public static final String TAG29 = "MyCreatedLiveActivity";
    /**
     * Intent extra key shared by start and initViewPager.
     */
    public static final String PARAMS_KEY = "key_params";
    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.pagerStrip)
    public PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.viewpager)
    public ViewPager mViewPager;
    public BaseFragmentPagerAdapter pagerAdapter;
    public String params;

    /**
     * Puts the raw JSON text into the intent under PARAMS_KEY and launches this screen.
     */
    public static void start(Context context, String params) {
        Intent it = new Intent(context, MyCreatedLiveActivity.class);
        it.putExtra(PARAMS_KEY, params);
        context.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_created_live);
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        initViewPager();
    }

    public final void initViewPager() {
        // 参数来自 start
        params = getIntent().getStringExtra(PARAMS_KEY);
        XLog.e(TAG29, "mParams:" + params);
        // 检察 params 是否为空
        if (TextUtils.isEmpty(params)) {
            ToastUtils.showShort(getString(R.string.mycreatedliveactivity_data_error));
            return;
        }
        // 获取 params 数据
        JSONObject paramsJson = JSON.parseObject(params);
        JSONObject jsonData = paramsJson.getJSONObject("data");
        // If a data object exists it replaces the root, so both {"data":{"title":…,"topmenu":[…]}}
        // and {"title":…,"topmenu":[…]} are read the same way.
        if (jsonData != null) paramsJson = jsonData;
        // 设置标题
        setTitle(paramsJson.getString("title"));
        // 获取menu数量
        List<Fragment> fragments = new ArrayList<>();
        List<String> strings = new ArrayList<>();
        JSONArray jsonArray = paramsJson.getJSONArray("topmenu");
        // Fragments and titles are filled in step, so index i of both lists matches. For example,
        // topmenu [{id:3,title:A},{id:5,title:B}] gives tabs A and B with fragments for "3" and
        // "5". An entry without an id reads as 0 through getIntValue.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonMenu = jsonArray.getJSONObject(i);
            fragments.add(FragmentMyCreatedLive.newInstance("" + jsonMenu.getIntValue("id")));
            strings.add(jsonMenu.getString("title"));
        }
        String[] tiles = strings.toArray(new String[strings.size()]);
        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, tiles);
        mViewPager.setAdapter(pagerAdapter);
        // 13sp converted to pixels for this screen, used as the tab text size.
        final int pageMargin = DensityUtil.sp2px(this, 13.0F);
        mPagerSlidingTabStrip.setTextSize(pageMargin);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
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
}
