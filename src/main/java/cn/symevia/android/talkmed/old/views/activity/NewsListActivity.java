/*
 * Builds a news screen whose tabs come from the server. onCreate requests the news types, and only
 * a reply with code 200 builds one tab and one FragmentNewsList page per type. Until that reply
 * arrives, or if it fails or holds no types, the pager has no adapter and no tabs appear. The
 * static start method opens the screen from any Context.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.BaseFragmentPagerAdapter;
import cn.symevia.android.talkmed.old.model.bean.NewsTypeBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.fragment.FragmentNewsList;
import cn.symevia.android.talkmed.old.widget.PagerSlidingTabStrip;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NewsListActivity extends BaseActivity {

    public static final String TAG31 = "NewsListActivity";

    @BindView(R.id.base_toolbar)
    public Toolbar baseToolbar;
    @BindView(R.id.pagerStrip)
    public PagerSlidingTabStrip pagerStrip;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;

    public BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Filled by buildTabs in the same order as the fragments, so the title at index i names page
     * i.
     */
    public List<String> titles = new ArrayList<>();
    /**
     * Holds the last parsed reply. buildTabs reads its data list, so this field must be set before
     * buildTabs runs.
     */
    public NewsTypeBean newsType;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewsListActivity.class);
        // A context that is not an Activity has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //设置启动模式
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        ButterKnife.bind(this);
        setSupportActionBar(baseToolbar);
        setTitle(getString(R.string.newslistactivity_title));
        loadNewsTypes();
    }


    public final void loadNewsTypes(){
        // Tagged with this activity so OkGo can cancel it by tag. Only the token and the platform
        // are sent.
        OkGo.post(ApiUrl.NEWSTYPE)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform","android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        AccessTokenUtil.checkCode(NewsListActivity.this,data);

                        XLog.e(TAG31, "DISEASE onSuccess:" + response + "|" + data);

                        // Stored in the field rather than passed as an argument, because buildTabs
                        // reads newsType directly.
                        newsType = JSON.parseObject(data, NewsTypeBean.class);
                        // Other codes, or an unparsable body, are only logged above and leave the
                        // screen without tabs.
                        if (newsType != null && newsType.getCode() == 200) { //操作成功
                            buildTabs();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG31, "DISEASE onError:" + e);
                    }
                });
    }

    public final void buildTabs() {
        // With no types there are no pages, so returning here leaves the pager without an adapter.
        if(newsType.getData() == null || newsType.getData().size() == 0){
            return;
        }

        List<Fragment> fragments = new ArrayList<>();
        // Each type adds its title and a page keyed by its id as text. For example, a type with id
        // 3 adds a page built with newInstance("3").
        for(NewsTypeBean.DataBean data : newsType.getData()){
            titles.add(data.getTitle());
            fragments.add(FragmentNewsList.newInstance(""+data.getId()));
        }
        // The array is sized exactly to titles, so toArray fills it in place and it matches the
        // fragment count.
        String[] titleArray = new String[titles.size()];
        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles.toArray(titleArray));
        viewpager.setAdapter(pagerAdapter);
        // The 13sp tab text size is converted to pixels for this screen's density.
        int size = DensityUtil.sp2px(this, 13);
        pagerStrip.setTextSize(size);
        pagerStrip.setViewPager(viewpager);
        // All three callbacks are empty, so switching tabs starts no extra loading here.
        pagerStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
