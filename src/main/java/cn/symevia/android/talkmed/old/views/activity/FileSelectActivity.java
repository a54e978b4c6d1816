/*
 * Shows a tabbed screen for picking files to attach to a live session, identified by the live id
 * from the launching intent. On creation it asks the server for the department list, and when the
 * code is 200 it builds one FragmentFileSelect tab per entry. The toolbar's right button submits
 * whatever ids sit in the static selectedFileIds set. That set is process-wide state reached
 * through the static add, remove and get methods. It is emptied after a successful submit and
 * again in onDestroy, so a choice does not carry over to the next visit.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.BaseFragmentPagerAdapter;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.fragment.FragmentFileSelect;
import cn.symevia.android.talkmed.old.widget.PagerSlidingTabStrip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 资料选择界面
 */
public class FileSelectActivity extends BaseActivity {
    public static final String TAG = "FileSelectActivity";

    public static final String EXTRA_LIVE_ID = "key_live_id"; // 直播id

    /**
     * Read from EXTRA_LIVE_ID in onCreate and null if the intent lacks it; forwarded to every tab
     * fragment and to the submit request.
     */
    public String liveId; //直播id

    public List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.pagerStrip)
    public PagerSlidingTabStrip pagerStrip;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;

    /**
     * Static and public, so every instance shares it and other classes can reach it without a
     * reference to the activity; as a set, adding the same id twice keeps one copy.
     */
    public static Set<String> selectedFileIds = new HashSet<>();

    public static void addSelectedFileId(String fileSystemId) {
        XLog.e(TAG, "addSelectedFileId:" + fileSystemId);
        selectedFileIds.add(fileSystemId);
    }

    public static void removeSelectedFileId(String fileSystemId) {
        XLog.e(TAG, "delSelectedFileId:" + fileSystemId);
        selectedFileIds.remove(fileSystemId);
    }

    /**
     * Packs the live id under EXTRA_LIVE_ID, which onCreate reads back.
     */
    public static void start(Context context, String liveId) {
        Intent intent = new Intent(context, FileSelectActivity.class);
        intent.putExtra(EXTRA_LIVE_ID, liveId);
        context.startActivity(intent);
    }

    /**
     * 获取已经被选中的fileSystemId set
     *
     * @return set
     */
    public static Set<String> getSelectedFileIds() {
        return selectedFileIds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_select);
        // Binding has to come after setContentView so that the toolbar, tab strip and pager
        // already exist when their fields are filled.
        ButterKnife.bind(this);
        // The live id must be read before loadDiseaseList, because setupPager hands it to each tab
        // fragment it creates.
        liveId = getIntent().getStringExtra(EXTRA_LIVE_ID);
        setSupportActionBar(mToolBar);
        setTitle("资料选择");
        setRightBtn(getString(R.string.sure), confirmClickListener);
        loadDiseaseList();
    }

    /**
     * 获取科室列表
     */
    public final void loadDiseaseList() {
        HttpParams params = new HttpParams();
        params.put("accesstoken",
                PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");
        OkGo.post(ApiUrl.DISEASELIST)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String responseData,
                                          Call call, Response response) {
                        XLog.e(TAG, "DISEASELIST onSuccess:" + response + "|" + responseData);
                        // The body is parsed as a JSON object whose integer code decides success;
                        // a missing code reads as 0 and falls to the error-message branch.
                        JSONObject responseJson = JSON.parseObject(responseData);
                        int code = responseJson.getIntValue("code");
                        if (code == 200) {
                            setupPager(responseJson);
                        } else {
                            ToastUtils.showShort(responseJson.getString("error_msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "DISEASELIST onError:" + e);
                        ToastUtils.showShort("获取科室列表失败，请稍后重试");
                    }
                });
    }

    /**
     * 处理科室列表
     *
     * @param responseJson 服务器返回的JSON对象
     */
    public final void setupPager(JSONObject responseJson) {
        // Each data element yields a tab title from title and a fragment built from liveId and
        // disease_id, in the same order, so tabTitles[i] labels fragments.get(i); for example, two
        // entries give two tabs.
        JSONArray dataArray = responseJson.getJSONArray("data");
        List<String> dataStrings = new ArrayList<>();
        for (int i = 0; i < dataArray.size(); i++) {
            dataStrings.add(dataArray.getJSONObject(i).getString("title"));
            fragments.add(FragmentFileSelect.newInstance(
                    liveId, dataArray.getJSONObject(i).getString("disease_id")));
        }
        String[] tabTitles = dataStrings.toArray(new String[dataStrings.size()]);
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(
                getSupportFragmentManager(), fragments, tabTitles);
        viewpager.setAdapter(adapter);

        // Converts 13 sp to pixels for the current screen before passing it to the tab strip as
        // the text size.
        int pageMargin = DensityUtil.sp2px(this, 13.0F);
        pagerStrip.setTextSize(pageMargin);
        //将ViewPager与PagerSlidingTabStrip绑定
        pagerStrip.setViewPager(viewpager);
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


    /**
     * 提交已经选择的文件
     */
    public final void submitSelectedFiles() {
        //遍历已选中的文件id，逐个拼接
        StringBuffer fileIdBuffer = new StringBuffer();
        // Joins the ids with a trailing comma, so {"12","7"} becomes "12,7," in HashSet order,
        // meaning either id may come first. An empty set leaves an empty string, which takes the
        // toast branch and sends no request.
        for (String fileId : selectedFileIds) {
            fileIdBuffer.append(fileId + ",");
        }
        String folderIds = fileIdBuffer.toString();
        if (TextUtils.isEmpty(folderIds)) {
            ToastUtils.showShort("至少选择一套幻灯片");
        } else {
            HttpParams params = new HttpParams();
            params.put("live_id", liveId);
            params.put("filesystem_id", folderIds);
            params.put("accesstoken", PreferencesFactory
                    .getsUserPreferences().getAccessToken());
            params.put("platform", "android");
            params.put("type", "v3");
            XLog.e(TAG, "selectFile params: live_id=" + liveId + "|filesystem_id=" + folderIds);
            OkGo.post(ApiUrl.SELECT_FILE)
                    .tag(this)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            XLog.e(TAG, "SELECT_FILE onSuccess:" + response + "|" + responseData);
                            JSONObject responseJson = JSON.parseObject(responseData);
                            int code = responseJson.getIntValue("code");
                            // Only on success is the shared selection emptied and a file_moved
                            // MessageEvent posted on the default EventBus. With any other code the
                            // selection stays, so the user can try again.
                            if (code == 200) {
                                ToastUtils.showShort("选择资料成功，请在直播中查看");
                                FileSelectActivity.getSelectedFileIds().clear();
                                EventBus.getDefault().post(new MessageEvent("file_moved"));
                            } else {
                                ToastUtils.showShort(responseJson.getString("error_msg"));
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            XLog.e(TAG, "SELECT_FILE onError:" + e);
                            ToastUtils.showShort("操作失败");
                        }
                    });
        }
    }

    /**
     * Passed to setRightBtn in onCreate, so the toolbar's confirm button runs submitSelectedFiles.
     */
    public View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitSelectedFiles();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static set here keeps ids chosen in this visit from showing up as already
        // selected the next time the activity starts.
        if (FileSelectActivity.selectedFileIds != null) {
            FileSelectActivity.selectedFileIds.clear();
        }
    }
}
