/*
 * Lists live sessions in pager tabs, built one of two ways. If the intent carries a params JSON,
 * the tabs come from that JSON's topmenu array and the company id stored in the saved user info.
 * Otherwise a disease list is requested over HTTP and each disease becomes a tab. A disease id
 * passed in the intent selects its tab. That selection is tried from a 200 ms delayed runnable in
 * onResume and again right after the disease tabs are built, whichever finds the data first.
 * diseaseId is cleared after a match so the jump happens once.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.BaseFragmentPagerAdapter;
import cn.symevia.android.talkmed.old.model.bean.DiseaseBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.fragment.FragmentLive;
import cn.symevia.android.talkmed.old.widget.PagerSlidingTabStrip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LiveListActivity extends BaseActivity {
    public static final String TAG = "LiveListActivity";
    /**
     * Holds the top-menu JSON. If present, it replaces the disease request entirely.
     */
    public static final String KEY_PARAMS = "key_params";
    /**
     * Disease id whose tab should be selected when the list is shown.
     */
    public static final String KEY_DISEASE_ID = "key_disease_id";

    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;

    @BindView(R.id.pagerStrip)
    public PagerSlidingTabStrip mPagerSlidingTabStrip;

    @BindView(R.id.viewpager)
    public ViewPager mViewPager;

    public BaseFragmentPagerAdapter pagerAdapter;

    //对应的topmenu json
    public String paramsJson;
    /**
     * A field that setupDiseaseTabs appends to. setupTopMenuTabs uses its own local list of the
     * same name.
     */
    public List<String> titles = new ArrayList<>();
    public String diseaseId;
    /**
     * Null until onResume runs with a non-empty diseaseId. The null checks in onBackPressed rely
     * on this.
     */
    public Handler handler;

    //请求疾病类型数据
    public DiseaseBean diseaseBean;

    /**
     * Only the params extra is put into the intent; the boolean argument is not read here.
     */
    public static void startWithParams(Context context, String jsonparams,boolean isY){
        Intent intent=new Intent(context,LiveListActivity.class);
        intent.putExtra(KEY_PARAMS,jsonparams);
        context.startActivity(intent);
    }

    public static void startWithDiseaseId(Context context, String diseaseId) {
        Intent intent = new Intent(context, LiveListActivity.class);
        // Starting an activity from a non-activity context requires a new task, so that flag is
        // added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_DISEASE_ID, diseaseId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels a pending tab-selection runnable after super has started finishing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        ButterKnife.bind(this);

        setSupportActionBar(mToolBar);
        setTitle(getString(R.string.livelist_activity_title));

        diseaseId = getIntent().getStringExtra(KEY_DISEASE_ID);

        //请求疾病数据列表
        paramsJson=getIntent().getStringExtra(KEY_PARAMS);
        // An empty or missing params extra makes the disease request path run.
        if(TextUtils.isEmpty(paramsJson))
            requestDiseases();
        else
            setupTopMenuTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        //跳转到指定疾病的标签页
        if (TextUtils.isEmpty(diseaseId)) {
            return;
        }
        // A new handler is made on each resume that still has a diseaseId, so earlier handlers'
        // runnables are not cancelled by the later removal.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms later; if the disease list has not arrived yet, nothing happens here and
                // the jump is made once the disease tabs are built.
                if (diseaseBean == null || mViewPager == null) {
                    return;
                }
                selectDiseaseTab();
            }
        }, 200);
    }

    public final void selectDiseaseTab() {
        // Checks every disease. A match selects that index and blanks diseaseId. For example,
        // diseaseId "12" at index 3 selects page 3, and later matches are skipped because the id
        // is now empty. With no match, diseaseId stays set.
        for (int i = 0; i < diseaseBean.getData().size(); i++) {
            DiseaseBean.DataBean dataBean = diseaseBean.getData().get(i);
            // Ids are compared as strings, so the numeric id is concatenated with "" first.
            if (!TextUtils.isEmpty(diseaseId) && TextUtils.equals(diseaseId, dataBean.getId() + "")) {
                mViewPager.setCurrentItem(i);
                diseaseId = "";
            }
        }
    }

    public final void setupTopMenuTabs()
    {
        // The stored user JSON must hold user_detail.company. Otherwise the method returns and no
        // tabs are built.
        String userStr = PreferencesFactory.getsUserPreferences().getUserInfo();
        JSONObject userObj=JSON.parseObject(userStr);
        if(userObj==null||userObj.getJSONObject("user_detail")==null) {
            return;
        }
        JSONObject companyObj=userObj.getJSONObject("user_detail").getJSONObject("company");
        if(companyObj==null) {
            return;
        }
        // Missing or non-numeric uas_company_id reads as 0 with fastjson's getIntValue.
        int companyId=companyObj.getIntValue("uas_company_id");

        // paramsJson must have the shape
        // {"data":{"title":...,"topmenu":[{"id":...,"title":...}]}}. Each topmenu entry becomes
        // one tab holding its id and the company id.
        JSONObject jsonData=JSON.parseObject(paramsJson).getJSONObject("data");
        setTitle(jsonData.getString("title"));
        List<Fragment> fragments = new ArrayList<>();
        List<String>titles=new ArrayList<>();
        JSONArray dataListArray = jsonData.getJSONArray("topmenu");
        for (int i=0;i<dataListArray.size();++i){
            JSONObject obj=dataListArray.getJSONObject(i);
            fragments.add(FragmentLive.newInstance(""+obj.getIntValue("id"),""+companyId));
            titles.add(obj.getString("title"));
        }
        String[] tabTitles=new String[titles.size()];
        // Copies the titles into an array sized to match, one title per fragment by index.
        tabTitles = titles.toArray(tabTitles);
        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments,
                tabTitles);
        mViewPager.setAdapter(pagerAdapter);

        int textSize = DensityUtil.sp2px(this, 13);
        mPagerSlidingTabStrip.setTextSize(textSize);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setOnPageChangeListener(pageChangeListener);
    }

    public final void requestDiseases() {
        HttpParams params = new HttpParams();
        // The access token is sent only when one is stored, and the platform is always "android".
        if (!TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getAccessToken())) {
            params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken(), new boolean[0]);
        }
        params.put("platform", "android", new boolean[0]);
        // Tagged with the activity, so requests can be looked up or cancelled by this tag.
        OkGo.post(ApiUrl.DISEASE)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The response is handed to the token checker before parsing.
                        AccessTokenUtil.checkCode(LiveListActivity.this, s);
                        XLog.e(TAG, "DISEASE onSuccess:" + response + "|" + s);
                        diseaseBean = JSON.parseObject(s, DiseaseBean.class);
                        // Only code 200 builds tabs. Other codes leave diseaseBean set but the
                        // pager empty, and the delayed selector may still run against it.
                        if (diseaseBean.getCode() == 200) {
                            onDiseaseLoaded(LiveListActivity.this);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "DISEASE onError:" + e);
                    }
                });
    }

    public static void onDiseaseLoaded(LiveListActivity activity) {
        activity.setupDiseaseTabs();
    }

    public final void setupDiseaseTabs() {
        // A null or empty disease list leaves the pager without an adapter.
        if (diseaseBean.getData() == null || diseaseBean.getData().size() == 0) {
            return;
        }
        List<Fragment> fragments = new ArrayList<>();
        for (DiseaseBean.DataBean dataBean : diseaseBean.getData()) {
            // One tab per disease, titled by the disease and built from its id.
            titles.add(dataBean.getTitle());
            fragments.add(FragmentLive.newInstance(dataBean.getId() + ""));
        }
        String[] tabTitles=new String[titles.size()];
        tabTitles = titles.toArray(tabTitles);
        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments,
                tabTitles);
        mViewPager.setAdapter(pagerAdapter);

        int textSize = DensityUtil.sp2px(this, 13);
        mPagerSlidingTabStrip.setTextSize(textSize);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setOnPageChangeListener(pageChangeListener);
        //跳转到指定疾病的标签页
        selectDiseaseTab();
    }

    /**
     * Shared by both tab setups. All callbacks are empty.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
