/*
 * Edits an existing live broadcast whose id arrives in the launching intent, and starts it from
 * the same screen. onCreate reads the company id from cached user info and then fires four
 * independent requests: company settings, disease list, push detail and nothing else waits on them
 * except initUI, which runs only when the detail returns 200. initUI fills the form and applies
 * visibility rules from the detail's jsdata, ticket data, push type and access type. Each edit,
 * whether title, introduction, diseases, speakers, times, access type, password or price, cover
 * image or slide switch, is sent at once as a partial update through putUpdate. The post button
 * routes by push type to a file-list check, a meeting activity or LiveOpenUtil.enterLive. Shared
 * state such as pushDetail, sortType, selectedSpeak and myDiseaseIds is read and written by both
 * the network callbacks and the click handlers on the main thread.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.old.ane.qcloud.TKVideoPublishLiveMeetingActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.ane.qcloud.model.DirFilesArrayBean;
import cn.symevia.android.talkmed.old.model.Video;
import cn.symevia.android.talkmed.old.model.bean.DiseaseBean;
import cn.symevia.android.talkmed.old.model.bean.PushDetailBean;
import cn.symevia.android.talkmed.old.model.bean.UploadImgBean;
import cn.symevia.android.talkmed.old.model.bean.UserrelationsBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.ClickUtil;
import cn.symevia.android.talkmed.old.utils.LiveOpenUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.popuplayout.AccessTypePopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.LivePPTPopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.SharePopupWindow;
import cn.symevia.android.talkmed.old.widget.PopupWindowHelper;
import cn.symevia.android.talkmed.old.widget.datetimepicker.SelectData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.pizidea.imagepicker.AndroidImagePicker;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks for the camera and storage request, and the access-type
 * popup's listener, whose onItemClick receives the chosen access type code as a string.
 */
public class UpdateLiveActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, AccessTypePopupWindow.OnItemClickListener {
    public static final String TAG = "UpdateLiveActivity";
    /**
     * Extra key used both to hand the current speakers to SpeakSelectActivity and to read the
     * chosen list back in onActivityResult.
     */
    public static final String KEY_SELECTED_SPEAK = "key_selected_speak";

    /**
     * Extra key that show() writes and onCreate reads into video_id.
     */
    public static final String KEY_LIVE_ID = "key_live_id";
    public static final int RC_CAMERA_EXTERNAL_STORAGE_PERM = 100;
    /**
     * Result code for the image picker; it and the four codes below are dispatched in
     * onActivityResult, so every value must stay distinct.
     */
    public static final int RC_IMAGE = 101;
    /**
     * Each of these four codes marks an edit screen whose OK result is shown in the form and then
     * pushed to the server through putUpdate.
     */
    public static final int REQUEST_CODE_LIVE_TITLE = 1;
    public static final int REQUEST_CODE_LIVE_INTRODUCE = 2;
    public static final int REQUEST_CODE_LIVE_DISEASE = 3;
    public static final int REQUEST_CODE_LIVE_SPEAKER = 4;
    @BindView(R.id.base_toolbar)
    public Toolbar baseToolbar;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_introduce)
    public TextView tvIntroduce;
    @BindView(R.id.tv_access_type)
    public TextView tvAccessType;
    @BindView(R.id.tv_speaker)
    public TextView tvSpeaker;
    @BindView(R.id.tv_disease)
    public TextView tvDisease;
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;
    @BindView(R.id.tv_post)
    public TextView tvPost;
    @BindView(R.id.ll_title)
    public LinearLayout llTitle;
    @BindView(R.id.ll_introduce)
    public LinearLayout llIntroduce;
    @BindView(R.id.ll_access_type)
    public LinearLayout llAccessType;
    @BindView(R.id.ll_speaker)
    public LinearLayout llSpeaker;
    @BindView(R.id.ll_disease)
    public LinearLayout llDisease;
    @BindView(R.id.ll_start_time)
    public LinearLayout llStartTime;
    @BindView(R.id.ll_end_time)
    public LinearLayout llEndTime;
    @BindView(R.id.ll_loading)
    public LinearLayout llLoading;
    @BindView(R.id.pb_loading)
    public ProgressBar pbLoading;
    @BindView(R.id.iv_img)
    public ImageView ivImg;
    @BindView(R.id.et_pwd)
    public EditText etPwd;
    @BindView(R.id.tv_dialog)
    public TextView tvDialog;
    @BindView(R.id.switch_upload)
    public Switch switchUpload;

    @BindView(R.id.ll_upload)
    public LinearLayout llUpload;
    @BindView(R.id.rl_upload)
    public RelativeLayout rlUpload;
    @BindView(R.id.tv_upload)
    public TextView tvUpload;
    /**
     * Live id from the intent; sent as video_id for the detail, appended to the file-list URL, and
     * sent as id in every update.
     */
    public String video_id;
    /**
     * These three hold the thumbnail paths returned by the last successful cover upload, read from
     * the thumb map by their size keys.
     */
    public String img_thumb;
    public String img_big;
    public String img_small;
    /**
     * Singleton picker; pickImage configures it before launching the picker screen and the
     * RC_IMAGE result reads its first selected image.
     */
    public AndroidImagePicker imagePicker;
    /**
     * String form of uas_company_id; stays null when the cached user has no company, which makes
     * getDisease use the general endpoint.
     */
    public String companyId;
    /**
     * Full disease list from getDisease, used to map chosen titles back to ids; null until that
     * request returns.
     */
    public DiseaseBean diseaseBean;
    /**
     * Current access type code as a string; "5" until initUI copies access_type, and "4" makes the
     * password field carry a price instead.
     */
    public String sortType = "5";
    public String img_file;
    /**
     * Rebuilt by initUI from the detail's speakers and replaced by the speaker picker's result; it
     * is cast to ArrayList when passed on, so it must stay one.
     */
    public List<UserrelationsBean.DataBean> selectedSpeak = new ArrayList<>();
    /**
     * Holds comma-joined disease titles from initUI or the raw string returned by the disease
     * picker, and is handed back to that picker as its current selection.
     */
    public String myDiseaseIds;
    /**
     * These two flags are set by initUI from the speak and disease visible entries of jsdata.
     */
    public boolean isSpeakVisible = true;
    public boolean isDiseaseVisible = true;
    /**
     * Copy of the detail's pushlivetype; values 0, 1 and 2 each change which rows initUI shows.
     */
    public int mPushlivetype;
    public int mCurrentType = 1;
    /**
     * Raw body of the company settings response, kept only when its code is "200"; forwarded to
     * the speaker picker and parsed for the disease select value.
     */
    public String companyDetail;
    /**
     * Null until getPushDetail succeeds; several handlers return early or show a toast while it is
     * null.
     */
    public PushDetailBean.DataBean pushDetail;
    /**
     * Set by onEvent when speakers change elsewhere and consumed by onResume to re-fetch the
     * detail once.
     */
    public boolean mRefreshData;
    public JSONArray mAllowAccestypes;
    /**
     * Non-empty entries of the detail's comma-separated allow_accesstype, handed to
     * AccessTypePopupWindow; initUI appends to it on each call.
     */
    public JSONArray mAllowAccesstypesNamed = new JSONArray();
    /**
     * Listener for the toolbar's right icon, installed in onCreate.
     */
    public View.OnClickListener mBaseShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSharePopup();
        }
    };
    /**
     * Parsed jsdata; initUI reads its speak, disease, accesstype, ppt, start_time and end_time
     * objects, each with a visible flag where 1 shows the row.
     */
    public JSONObject mUpgradeUISetting;

    /**
     * Static launcher; a non-activity context has no task to start into, so NEW_TASK is added in
     * that case.
     */
    public static void show(Context context, String videoId) {
        Intent intent = new Intent(context, UpdateLiveActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_LIVE_ID, videoId);
        context.startActivity(intent);
    }

    /**
     * Reached from the image click and again by EasyPermissions after a grant, so the picker opens
     * in both paths; when permissions are missing the rationale string is shown with the request.
     */
    @AfterPermissionGranted(RC_CAMERA_EXTERNAL_STORAGE_PERM)
    private void requestPermissions() {
        // 同时请求多个权限
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            pickImage();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.updateliveactivity_need_permission), RC_CAMERA_EXTERNAL_STORAGE_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The picker is opened by requestPermissions once all permissions have been granted.
    }

    /**
     * Reads the cached user info JSON and follows user_detail.company; with no company it returns
     * leaving companyId untouched, and a company without uas_company_id yields "0" because
     * getIntValue returns 0 for a missing key.
     */
    public void getTokenPayLoadData() {
        String userInfo = PreferencesFactory.getsUserPreferences().getUserInfo();
        JSONObject jsonObject = JSON.parseObject(userInfo);
        JSONObject object = jsonObject.getJSONObject("user_detail").getJSONObject("company");
        if (object == null) {
            return;
        }
        companyId = object.getIntValue("uas_company_id") + "";
    }

    /**
     * Posts for the company settings tagged with this activity; the code is compared as a string,
     * so only a body whose code reads "200" is kept in companyDetail.
     */
    public final void getInfo() {
        PostRequest postRequest = OkGo.<String>post(ApiUrl.COMPANY_SEETING)
                .tag(UpdateLiveActivity.this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("company_id", companyId);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Like getPushDetail, putUpdate and the image upload, the body goes to
                // AccessTokenUtil.checkCode before it is parsed here.
                AccessTokenUtil.checkCode(UpdateLiveActivity.this, s);
                XLog.e(TAG, "COMPANY_SEETING onSuccess:" + response + "|" + s);
                String code = JSON.parseObject(s).getString("code");
                if (TextUtils.equals("200", code)) {
                    companyDetail = s;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "COMPANY_SEETING onError:" + e);
            }
        });
    }

    /**
     * Picks the endpoint by companyId: COMPANY_DISEASE with company_id when it is non-empty,
     * DISEASE otherwise; both send the token and platform.
     */
    public final void getDisease() {
        String url = ApiUrl.DISEASE;
        final HttpParams params = new HttpParams();
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");

        if (!TextUtils.isEmpty(companyId)) {//有companyId
            url = ApiUrl.COMPANY_DISEASE;
            params.put("company_id", companyId);
            XLog.e(TAG, "有 company_id");
        }
        PostRequest postRequest = OkGo.<String>post(url)
                .tag(UpdateLiveActivity.this)
                .params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "DISEASE onSuccess:" + response + "|" + s);
                // Stored without a code check; onActivityResult only uses it when its data list is
                // non-empty.
                diseaseBean = JSON.parseObject(s, DiseaseBean.class);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Called from onCreate and from onResume after a speaker-change event; on 200 it stores the
     * data and rebuilds the form through initUI, on any other code it closes the screen and shows
     * the server's message.
     */
    public final void getPushDetail() {
        PostRequest postRequest = OkGo.<String>post(ApiUrl.PUSHDETAIL)
                .tag(UpdateLiveActivity.this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("video_id", video_id);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                AccessTokenUtil.checkCode(UpdateLiveActivity.this, s);
                XLog.e(TAG, "PUSHDETAIL onSuccess:" + response + "|" + s);
                PushDetailBean pushDetailBean = JSON.parseObject(s, PushDetailBean.class);

                if (pushDetailBean.getCode() == 200) {
                    pushDetail = pushDetailBean.getData();
                    initUI();
                } else {
                    finish();
                    ToastUtils.showLong(pushDetailBean.getError_msg());
                    return;
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network failure only logs, so pushDetail keeps its previous value, null on the
                // first load.
                super.onError(call, response, e);
                XLog.e(TAG, "PUSHDETAIL onError:" + e);
            }
        });
    }

    /**
     * Used by the post button for push type 0 to check that published files exist before entering;
     * the loading overlay is shown here and hidden in both callbacks.
     */
    public final void requestFileList() {
        if (llLoading != null)
            llLoading.setVisibility(View.VISIBLE);

        // The live id goes in the URL path; hasdir 0 and release 1 are fixed request filters.
        PostRequest postRequest = OkGo.<String>post(ApiUrl.FILEDIRLIST + "/" + video_id)
                .tag(UpdateLiveActivity.this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("hasdir", 0)
                .params("release", 1);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (llLoading != null)
                    llLoading.setVisibility(View.GONE);
                XLog.e(TAG, "FILE_LIST onSuccess:" + response + "|" + s);
                JSONObject obj = JSON.parseObject(s);
                // Only a 200 body reaches parseFileList; any other code just hides the overlay.
                if (obj.getIntValue("code") == 200) {
                    String jsonStr = obj.getString("data");
                    parseFileList(jsonStr, video_id);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "FILE_LIST onError:" + response + "|" + e);
                ToastUtils.showShort("网络连接失败");
                if (llLoading != null)
                    llLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the form from pushDetail in a fixed order: forbid-edit, jsdata visibility, field
     * values, ticket rule, push type layout, then access type. Later steps override earlier ones,
     * so a row shown by jsdata can still be hidden by a ticket or by push type 1.
     */
    public final void initUI() {
        // Runs before the null return, hence its own null check on pushDetail.
        if (null != pushDetail && pushDetail.getSetupview() != null && pushDetail.getSetupview().isForbid_edit_info()) {
            switchUpload.setEnabled(false);
        }

        if (pushDetail == null) {
            return;
        }
        // Both are reset so that a refresh after onResume does not add to the previous speakers or
        // titles.
        selectedSpeak = new ArrayList<>();
        myDiseaseIds = "";
        String jsData = pushDetail.getJsdata();
        // With empty jsdata, mUpgradeUISetting keeps its previous value, null on the first load,
        // and the ppt and time rules under push type 2 are then skipped.
        if (!TextUtils.isEmpty(jsData)) {
            XLog.e(TAG, "jsData:" + jsData);
            mUpgradeUISetting = JSON.parseObject(jsData);
            JSONObject speak = mUpgradeUISetting.getJSONObject("speak");
            if (speak != null) {
                // getIntValue gives 0 for a missing key, so a speak object without visible hides
                // the row.
                int visible = speak.getIntValue("visible");
                if (visible == 1) {
                    isSpeakVisible = true;
                    llSpeaker.setVisibility(View.VISIBLE);
                } else {
                    isSpeakVisible = false;
                    llSpeaker.setVisibility(View.GONE);
                }
            }
            JSONObject disease = mUpgradeUISetting.getJSONObject("disease");
            if (disease != null) {
                int visible = disease.getIntValue("visible");
                if (visible == 1) {
                    isDiseaseVisible = true;
                    llDisease.setVisibility(View.VISIBLE);
                } else {
                    isDiseaseVisible = false;
                    llDisease.setVisibility(View.GONE);
                }
            }

            JSONObject accesstype = mUpgradeUISetting.getJSONObject("accesstype");
            if (accesstype != null) {
                int visible = accesstype.getIntValue("visible");
                // The access type row is only ever hidden here, never shown.
                if (visible != 1) {
                    llAccessType.setVisibility(View.GONE);
                }
            }

        }

        String allow_accesstype = pushDetail.getAllow_accesstype();
        // For example "1,,2" splits into "1", "", "2" and adds only "1" and "2".
        if (!TextUtils.isEmpty(allow_accesstype)) {
            String[] split = allow_accesstype.split(",");
            for (int i = 0; i < split.length; i++) {
                if (!TextUtils.isEmpty(split[i]))
                    mAllowAccesstypesNamed.add(split[i]);
            }
        }

        // The thumbnail path is turned into a CDN URL and loaded with the application context.
        String imgStr = CDNUtil.getCdnPath(pushDetail.getImg_thumb());
        Glide.with(AppApplication.context).load(imgStr).into(ivImg);
        tvTitle.setText(pushDetail.getTitle());

        List<PushDetailBean.DataBean.SpeakBean> speak = pushDetail.getSpeak();
        if (speak != null && speak.size() > 0) {
            // Each speaker is copied into the same bean type the speaker picker returns, marked
            // checked, so both sources can share selectedSpeak.
            for (PushDetailBean.DataBean.SpeakBean speakBean : speak) {
                UserrelationsBean.DataBean dataBean = new UserrelationsBean.DataBean();
                dataBean.setUasid(speakBean.getUasid());
                dataBean.setNickname(speakBean.getNickname());
                dataBean.setAvatar(speakBean.getHeader_img_thum());
                dataBean.setChecked(true);
                selectedSpeak.add(dataBean);
            }

            // Joins nicknames with a trailing comma and drops the last character: "A" and "B" give
            // "A,B," and then "A,B"; a lone empty nickname gives "," of length 1, so the label
            // stays empty.
            StringBuffer stringBuffer = new StringBuffer();
            for (UserrelationsBean.DataBean f : selectedSpeak) {
                stringBuffer.append(f.getNickname() + ",");
            }
            String text = "";
            if (stringBuffer.length() > 1) {
                text = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
            }
            tvSpeaker.setText(text);
        }

        // A ticket or a coin entry with a non-zero id hides the speaker, disease and end time
        // rows, whatever jsdata said.
        if ((pushDetail.getCustomer_ticket() != null && pushDetail.getCustomer_ticket().getId() != 0) || (pushDetail.getCustomer_tcoin() != null && pushDetail.getCustomer_tcoin().getId() != 0)) {
            llSpeaker.setVisibility(View.GONE);
            llDisease.setVisibility(View.GONE);
            llEndTime.setVisibility(View.GONE);
        }

        List<PushDetailBean.DataBean.DiseaseBean> disease = pushDetail.getDisease();
        if (disease != null && disease.size() > 0) {
            // Titles are joined with commas, for example "A" then "B" gives "A,B", which is what
            // the disease picker later receives as myDiseaseIds.
            for (PushDetailBean.DataBean.DiseaseBean diseaseBean : disease) {
                if (TextUtils.isEmpty(myDiseaseIds)) {
                    myDiseaseIds = diseaseBean.getTitle();
                } else {
                    myDiseaseIds = myDiseaseIds + "," + diseaseBean.getTitle();
                }
            }
            tvDisease.setText(myDiseaseIds);
        }
        tvStartTime.setText(pushDetail.getStart_time());
        tvEndTime.setText(pushDetail.getEnd_time());
        // Slide flag 1 turns the switch on; any other value turns it off.
        if (pushDetail.getSlide() == 1) {
            switchUpload.setChecked(true);
        } else {
            switchUpload.setChecked(false);
        }
        mPushlivetype = pushDetail.getPushlivetype();
        XLog.e(TAG, "mPushlivetype:" + mPushlivetype);
        // Type 1 hides the speaker and both upload rows; type 2 applies the ppt and time rules and
        // then the slide flag; type 0 makes the switch unclickable and hides the upload bar. Other
        // types keep the layout as it is.
        if (mPushlivetype == 1) {
            llSpeaker.setVisibility(View.GONE);
            rlUpload.setVisibility(View.GONE);
            llUpload.setVisibility(View.GONE);
        } else if (mPushlivetype == 2) {
            if (mUpgradeUISetting != null) {
                JSONObject ppt = mUpgradeUISetting.getJSONObject("ppt");
                if (ppt != null) {
                    int visible = ppt.getIntValue("visible");
                    if (visible == 1) {
                        rlUpload.setVisibility(View.VISIBLE);
                        llUpload.setVisibility(View.VISIBLE);
                    } else {
                        rlUpload.setVisibility(View.GONE);
                        llUpload.setVisibility(View.GONE);
                    }

                }

                JSONObject start_time = mUpgradeUISetting.getJSONObject("start_time");
                if (start_time != null) {
                    int visible = start_time.getIntValue("visible");
                    if (visible == 1) {
                        llStartTime.setVisibility(View.VISIBLE);
                    } else {
                        llStartTime.setVisibility(View.GONE);
                    }
                }


                JSONObject end_time = mUpgradeUISetting.getJSONObject("end_time");
                if (end_time != null) {
                    int visible = end_time.getIntValue("visible");
                    if (visible == 1) {
                        llEndTime.setVisibility(View.VISIBLE);
                    } else {
                        llEndTime.setVisibility(View.GONE);
                    }
                }

            }

            // With slides off the upload list is hidden even when ppt visible is 1.
            if (pushDetail.getSlide() == 1) {
                switchUpload.setChecked(true);
            } else {
                switchUpload.setChecked(false);
                llUpload.setVisibility(View.GONE);
            }

        } else if (mPushlivetype == 0) {
            switchUpload.setClickable(false);
            rlUpload.setVisibility(View.GONE);
        }

        // sortType mirrors the server's access_type; codes other than 5, 2, 1 and 4 keep the label
        // and field as they are.
        sortType = pushDetail.getAccess_type() + "";
        if (pushDetail.getAccess_type() == 5) {
            tvAccessType.setText(R.string.updateliveactivity_accesstype_inneropen);
        } else if (pushDetail.getAccess_type() == 2) {
            tvAccessType.setText(R.string.updateliveactivity_accesstype_pwd);
            etPwd.setVisibility(View.VISIBLE);
            etPwd.setHint("请输入密码");
            etPwd.setText(pushDetail.getZs_watch_password());

            if (null != pushDetail && pushDetail.getSetupview() != null && pushDetail.getSetupview().isForbid_edit_info()) {
                etPwd.setEnabled(false);
            }
        } else if (pushDetail.getAccess_type() == 1) {
            tvAccessType.setText(R.string.updateliveactivity_accesstype_open);
        } else if (pushDetail.getAccess_type() == 4) {
            tvAccessType.setText("付费访问");
            etPwd.setVisibility(View.VISIBLE);
            int pay;

            // The price comes from the ticket first, then the coin entry, then live_price.
            if (pushDetail.getCustomer_ticket() != null) {
                pay = pushDetail.getCustomer_ticket().getPrice();
            } else if (pushDetail.getCustomer_tcoin() != null) {
                pay = pushDetail.getCustomer_tcoin().getPrice();
            } else {
                pay = pushDetail.getLive_price();
            }

            // The stored price is divided by 100 and shown with two decimals: 1990 becomes 19.9
            // and then "19.90".
            double yuan = ((double) pay) / 100;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String p = decimalFormat.format(yuan);//format 返回的是字符串
            etPwd.setHint("请输入定价");
            etPwd.setText(p);
            if (null != pushDetail && pushDetail.getSetupview() != null && pushDetail.getSetupview().isForbid_edit_info()) {
                etPwd.setEnabled(false);
            }
        }

        // Pressing the keyboard action sends the field text with access_type: as live_price when
        // sortType is "4", otherwise as the watch password; returning true consumes the action.
        etPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                HttpParams params = new HttpParams();
                params.put("access_type", sortType);
                if (sortType.equals("4")) {//付费访问
                    params.put("live_price", etPwd.getText().toString());
                } else {
                    params.put("zs_watch_password", etPwd.getText().toString());
                }
                putUpdate(params);
                return true;
            }
        });

        tvIntroduce.setText(pushDetail.getIntroduction());

    }

    /**
     * Sends a partial update: the caller fills only the changed fields and this method adds token,
     * platform and id to the same object, so params must be non-null. The overlay shows until
     * either callback, and the outcome is shown as a toast.
     */
    public final void putUpdate(HttpParams params) {
        llLoading.setVisibility(View.VISIBLE);
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");
        params.put("id", video_id);
        PostRequest postRequest = OkGo.<String>post(ApiUrl.LIVE_UPDATE)
                .tag(UpdateLiveActivity.this)
                .params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                AccessTokenUtil.checkCode(UpdateLiveActivity.this, s);
                XLog.e(TAG, "LIVE_UPDATE onSuccess：" + s);
                llLoading.setVisibility(View.GONE);
                JSONObject jsonObject = JSON.parseObject(s);
                // Only code 200 counts as saved; any other code shows the server's error_msg.
                if (jsonObject.getIntValue("code") == 200) {
                    ToastUtils.showShort(getString(R.string.updateliveactivity_live_update_ok));
                } else {
                    ToastUtils.showShort(jsonObject.getString("error_msg"));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "LIVE_UPDATE onError：" + e);
                llLoading.setVisibility(View.GONE);
                ToastUtils.showShort(getString(R.string.updateliveactivity_live_update_fail));
            }
        });
    }

    /**
     * Debounced through ClickUtil; isReceiveUp is 1 when the live is currently paid, which is
     * passed to the popup. The window is dimmed to 0.7 alpha while it shows and restored on
     * dismiss, and the choice returns through onItemClick.
     */
    public final void onAccessClicked() {
        if (!ClickUtil.isValidClick()) {
            return;
        }

        int isReceiveUp = 0;

        if (pushDetail != null && pushDetail.getAccess_type() == 4) {//付费直播
            isReceiveUp = 1;
        }
        AccessTypePopupWindow accessTypePopupWindow = new AccessTypePopupWindow(this, mAllowAccesstypesNamed, isReceiveUp);
        accessTypePopupWindow.setOnItemClickListener(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        accessTypePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper helper = new PopupWindowHelper(tvAccessType, accessTypePopupWindow);
        helper.setCancelAndOutSideOnClick(true, false);
        helper.showFromBottom(getWindow().getDecorView(), 7);

        accessTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Does nothing before the detail loads; a missing setupview allows sharing, while a present
     * one with is_allow_app other than 1 shows a toast and stops. Six detail fields are copied
     * into a Video for the share popup.
     */
    public final void showSharePopup() {
        if (null == pushDetail) {
            return;
        }

        if (pushDetail.getSetupview() != null && pushDetail.getSetupview().getIs_allow_app() != 1) {
            ToastUtils.showLong("该直播暂时不支持分享！");
            return;
        }

        Video video = new Video();
        video.setId(pushDetail.getId());
        video.setTitle(pushDetail.getTitle());
        video.setShare_url(pushDetail.getShare_url());
        video.setQrcode(pushDetail.getQrcode());
        video.setImg_thumb(pushDetail.getImg_thumb());
        video.setIntroduction(pushDetail.getIntroduction());



        PopupWindow popupWindow = new SharePopupWindow(this, video,true);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper helper = new PopupWindowHelper(baseToolbar, popupWindow);
        helper.setCancelAndOutSideOnClick(true, true);
        helper.showInCenter(getWindow().getDecorView(), 1);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Opens the slide upload popup for the current detail, dimming the window while it shows and
     * restoring full alpha on dismiss; it is also reached from the confirm button of showAlert.
     */
    public final void onUpLoadClicked() {
        if (!ClickUtil.isValidClick()) {
            return;
        }

        PopupWindow popupWindow = new LivePPTPopupWindow(this, pushDetail);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper helper = new PopupWindowHelper(tvUpload, popupWindow);
        helper.setCancelAndOutSideOnClick(true, true);
        helper.showInCenter(getWindow().getDecorView(), 1);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Preloads the picker with the field's date parsed as yyyy-MM-dd HH:mm:ss, or null when empty
     * or unparseable. A pick writes the time with seconds 00; when both fields then have text,
     * checkTime validates and sends both, otherwise only the edited field is sent, without checks.
     */
    public final void onTimeClicked(final TextView textView) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        if (!TextUtils.isEmpty(textView.getText().toString())) {
            try {
                date = sdf.parse(textView.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        SelectData popupWindow = new SelectData(this, true, date);
        popupWindow.setDateClickListener(new SelectData.OnDateClickListener() {
            @Override
            public void onClick(String year, String month, String day, String hour, String minute) {
                textView.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00");
                String s = tvStartTime.getText().toString();
                String s1 = tvEndTime.getText().toString();
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
                    checkTime(textView);
                } else {
                    // For example, with the start empty, picking an end sends only end_time here.
                    HttpParams params = null;
                    if (textView.getId() == R.id.tv_start_time) {
                        params = new HttpParams();
                        params.put("start_time", textView.getText().toString());
                    } else if (textView.getId() == R.id.tv_end_time) {
                        params = new HttpParams();
                        params.put("end_time", textView.getText().toString());
                    }
                    putUpdate(params);
                }
            }
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Anchored to the start row for both fields; the popup opens from the bottom of the decor
        // view.
        PopupWindowHelper helper = new PopupWindowHelper(llStartTime, popupWindow);
        helper.setCancelAndOutSideOnClick(true, false);
        helper.showFromBottom(getWindow().getDecorView(), 7);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Validates only the field just edited, then sends start and end together; a rejected value
     * clears that field and nothing is sent.
     */
    public final void checkTime(TextView textView) {
        String start_time = tvStartTime.getText().toString();
        String end_time = tvEndTime.getText().toString();
        // This pattern has no seconds; parse reads from the start and ignores the trailing ":00",
        // and "now" is rounded the same way through format and parse, so all comparisons are to
        // the minute.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        Calendar change = Calendar.getInstance();

        //先判断开始时间
        Date dateStart = null;
        Date dateEnd = null;
        Date now = null;
        if (textView.getId() == R.id.tv_start_time) {
            try {
                dateStart = df.parse(start_time);
                now = df.parse(df.format(new Date()));
                start.setTime(dateStart);
                change.setTime(now);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            XLog.e(TAG, "compareTo:" + start.compareTo(change));
            // With the current minute 10:00, a start of 10:00 is accepted and 09:59 is rejected.
            if (start.compareTo(change) < 0) {
                ToastUtils.showShort("开始时间不能早于当前时间");
                textView.setText("");
                return;
            }
        }
        //判断结束时间
        if (textView.getId() == R.id.tv_end_time) {
            try {
                dateEnd = df.parse(end_time);
                now = df.parse(df.format(new Date()));
                change.setTime(now);
                end.setTime(dateEnd);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Unlike the start, an end equal to the current minute is rejected too.
            if (end.compareTo(change) <= 0) {
                ToastUtils.showShort("结束时间不能早于等于当前时间");
                textView.setText("");
                return;
            }

            long endTime = dateEnd.getTime();
            long startTime;
            try {
                // If the start text does not parse, the current minute stands in as the start for
                // the five-minute rule.
                startTime = df.parse(start_time).getTime();
            } catch (ParseException e) {
                startTime = now.getTime();
            }
            // Whole minutes from the start until the chosen end. For example, a 10:03 end with a
            // 10:00 start gives 3, which is rejected as less than 5.
            int minutes5 = (int) ((endTime - startTime) / 1000 / 60);
            if (minutes5 < 5) {
                ToastUtils.showShort("结束时间至少晚于开始时间5分钟");
                textView.setText("");
                return;
            }

        }

        /**
         * 将时间放入 params 中，上传到后台
         */
        if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
            // Both values are resent even when only one changed, so the server always receives a
            // consistent pair.
            HttpParams params = new HttpParams();
            params.put("start_time", start_time);
            params.put("end_time", end_time);

            putUpdate(params);
        }
    }

    /**
     * Shown by parseFileList when no published files exist; the positive button opens the upload
     * popup.
     */
    public final void showAlert() {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("温馨提示")
                .setMessage("教学直播需要上传资料才能开始直播，现在上传？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUpLoadClicked();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Collects a watch password or, when sortType is "4", a decimal price; title null means the
     * password hint is used.
     */
    public final void requestPassword(String title) {

        android.app.AlertDialog mAlertDialog = new android.app.AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.sure), null)
                .create();

        View alertView = LayoutInflater.from(this).inflate(R.layout.layout_pwd_dialog, null);
        final EditText inputEdit = (EditText) alertView.findViewById(R.id.et_pwd);
        if ("4".equals(sortType)) {
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        TextView tv_title = (TextView) alertView.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            // The hint is set on the page's field as well as on the dialog.
            etPwd.setHint(title);
        } else {
            etPwd.setHint("请输入密码");
        }

        mAlertDialog.setView(alertView);
        mAlertDialog.show();
        // The positive button is fetched only after show(), because AlertDialog creates its
        // buttons then; replacing its listener stops the default dismiss, so empty or invalid
        // input keeps the dialog open.
        mAlertDialog.setCancelable(false);
        Button positiveButton = mAlertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.parseColor("#089587"));

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and leaves the dialog up.
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    ToastUtils.showShort(getString(R.string.updateliveactivity_pwd_empty));
                    return;
                } else {
                    etPwd.setVisibility(View.VISIBLE);
                    HttpParams params = new HttpParams();

                    if (sortType.equals("4")) {//付费访问
                        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        // Only the displayed text is rounded to two decimals. The raw input is
                        // sent as live_price. Input that is not a number keeps the dialog open.
                        String p;
                        try {
                            p = decimalFormat.format(Double.parseDouble(inputEdit.getText().toString()));//format 返回的是字符串
                        } catch (NumberFormatException e) {
                            ToastUtils.showShort("请输入定价");
                            return;
                        }
                        etPwd.setText(p);
                        params.put("live_price", inputEdit.getText().toString());
                    } else {
                        // Password case: the text is mirrored onto the page field and sent as
                        // zs_watch_password.
                        inputEdit.setInputType(InputType.TYPE_NULL);
                        etPwd.setText(inputEdit.getText().toString());
                        params.put("zs_watch_password", inputEdit.getText().toString());
                    }

                    // access_type is sent with the value in the same request, so the type and its
                    // password or price change together.
                    params.put("access_type", sortType);
                    putUpdate(params);
                    mAlertDialog.dismiss();
                }
            }
        });

    }

    /**
     * Opens PickerImgActivity without cropping, after setting the shared picker to select mode 0
     * with the camera shown; the result returns as RC_IMAGE.
     */
    public final void pickImage() {
        Intent intent = new Intent(this, PickerImgActivity.class);
        intent.putExtra("isCrop", false);
        imagePicker.setSelectMode(0);
        imagePicker.setShouldShowCamera(true);
        startActivityForResult(intent, RC_IMAGE);
    }

    /**
     * Shows a toast for any denial.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Toast.makeText(this, R.string.updateliveactivity_permission_denied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancelled results are ignored; for an OK result each branch reads its extras from data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_LIVE_TITLE:
                // Title and introduction both come back under key_content_value and are sent as
                // title and introduction.
                String stringExtra = data.getStringExtra("key_content_value");
                tvTitle.setText(stringExtra);
                HttpParams params = new HttpParams();
                params.put("title", tvTitle.getText().toString());
                putUpdate(params);
                break;
            case REQUEST_CODE_LIVE_INTRODUCE:
                String introduceData = data.getStringExtra("key_content_value");
                tvIntroduce.setText(introduceData);
                HttpParams params3 = new HttpParams();
                params3.put("introduction", tvIntroduce.getText().toString());
                putUpdate(params3);
                break;
            // Maps chosen titles back to ids: with result "A,C" and a list of A(3), B(4), C(7),
            // ids becomes "3,7" and titles "A,C". Order follows the server list, unknown titles
            // are dropped, and if none match, or the list has not loaded, both stay null.
            case REQUEST_CODE_LIVE_DISEASE:
                myDiseaseIds = data.getStringExtra("key_result_value");
                String[] szString = myDiseaseIds.split(",");
                String ids = null;
                String titles = null;
                if (diseaseBean != null && diseaseBean.getData() != null && diseaseBean.getData().size() > 0) {
                    List<DiseaseBean.DataBean> data1 = diseaseBean.getData();
                    for (DiseaseBean.DataBean dataBean : data1) {
                        for (String s : szString) {
                            if (TextUtils.equals(dataBean.getTitle(), s) && !TextUtils.isEmpty(s)) {
                                if (TextUtils.isEmpty(ids)) {
                                    ids = dataBean.getId() + "";
                                    titles = dataBean.getTitle();
                                } else {
                                    ids = ids + "," + dataBean.getId() + "";
                                    titles = titles + "," + dataBean.getTitle();
                                }
                            }
                        }
                    }
                }

                tvDisease.setText(titles);
                HttpParams params4 = new HttpParams();
                params4.put("disease_ids", ids);
                putUpdate(params4);
                break;
            case REQUEST_CODE_LIVE_SPEAKER:
                // An empty or absent result clears the label and returns without sending an
                // update.
                selectedSpeak = data.getParcelableArrayListExtra(KEY_SELECTED_SPEAK);

                if (selectedSpeak == null || selectedSpeak.size() < 1) {
                    tvSpeaker.setText("");
                    return;
                }
                StringBuffer stringBuffer2 = new StringBuffer();
                for (UserrelationsBean.DataBean f : selectedSpeak) {
                    stringBuffer2.append(f.getNickname() + ",");
                }
                String text = "";
                if (stringBuffer2.length() > 1) {
                    text = stringBuffer2.deleteCharAt(stringBuffer2.length() - 1).toString();
                }
                tvSpeaker.setText(text);

                // Speaker ids are joined like the names: uasid 11 and 12 give "11,12".
                String speakIds = "";

                if (selectedSpeak != null && selectedSpeak.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (UserrelationsBean.DataBean f : selectedSpeak) {
                        sb.append(f.getUasid() + ",");
                    }
                    speakIds = sb.deleteCharAt(sb.length() - 1).toString();
                }
                HttpParams params5 = new HttpParams();
                params5.put("speak_ids", speakIds);
                putUpdate(params5);
                break;
            // Uploads the first selected image's file.
            case RC_IMAGE:
                XLog.e(TAG, "path:" + imagePicker.getSelectedImages().get(0).path);
                requestUploadImg(new File(imagePicker.getSelectedImages().get(0).path));


                break;

        }
    }

    /**
     * Reads only the image bounds to learn its MIME type, which picks the upload file name and
     * media type, then uploads with three thumbnail sizes requested. The overlay hides in both
     * callbacks.
     */
    public final void requestUploadImg(final File file) {
        llLoading.setVisibility(View.VISIBLE);
        XLog.e(TAG, "file.getAbsolutePath():" + file.getAbsolutePath());

        String fileName = "";
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置只解取图片的大小
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        String outMimeType = options.outMimeType;
        XLog.e(TAG, "image type:" + outMimeType);

        // A file the decoder cannot read leaves outMimeType null; it keeps the file's own name, as
        // unknown types do.
        switch (outMimeType == null ? "" : outMimeType) {

            case "image/jpeg":
            case "application/x-jpg": {
                fileName = "talkmed.jpg";
                break;
            }
            case "application/x-png":
            case "image/png": {

                fileName = "talkmed.png";
                break;
            }

            case "image/gif":{
                fileName ="talkmed.gif";
                break;
            }

            case "application/x-bmp": {
                fileName = "talkmed.bmp";
                break;
            }
            default: {
                fileName = file.getName();
                break;
            }
        }


        // The thumb keys are size strings, and the response's thumb object is read back with the
        // same strings.
        PostRequest postRequest = OkGo.<String>post(ApiUrl.UPLOAD_IMG)
                .tag(UpdateLiveActivity.this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("img", file, fileName, outMimeType == null ? null : MediaType.parse(outMimeType))
                .params("thumb[0]", "800,400")
                .params("thumb[1]", "486,292")
                .params("thumb[2]", "180,180")
                .params("option", "resize_auto");

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                AccessTokenUtil.checkCode(UpdateLiveActivity.this, s);
                XLog.e(TAG, "图片cdn上传结果：" + s);
                UploadImgBean uploadImgBean = JSON.parseObject(s, UploadImgBean.class);
                if (uploadImgBean.getCode() == 200) {
                    img_file = uploadImgBean.getData().getFile();
                    JSONObject thumb = uploadImgBean.getData().getThumb();
                    // The original file is displayed unless a thumb map is present, in which case
                    // the 486,292 thumbnail is shown instead.
                    String downImg = img_file;

                    HttpParams params = new HttpParams();
                    params.put("img", img_file);
                    if (thumb != null) {
                        img_thumb = thumb.getString("800,400");
                        img_big = thumb.getString("486,292");
                        img_small = thumb.getString("180,180");

                        // Paths go out as in the code: 800,400 as img_thumb, 486,292 as img_small,
                        // 180,180 as img_little.
                        params.put("img_thumb", img_thumb);
                        params.put("img_small", img_big);
                        params.put("img_little", img_small);
                        downImg = img_big;
                    }
                    putUpdate(params);
                    Glide.with(AppApplication.context).load(CDNUtil.getCdnPath(downImg)).into(ivImg);
                } else {
                    ToastUtils.showShort(uploadImgBean.getError_msg());
                }
                llLoading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "图片cdn上传onError：" + e);
                llLoading.setVisibility(View.GONE);
            }
        });

    }

    /**
     * sortType is updated before anything is confirmed. Codes "1" and "5" are sent at once with an
     * empty password, "2" and "4" open requestPassword, which sends on confirmation; other codes
     * only change sortType.
     */
    @Override
    public void onItemClick(String item) {
        sortType = item;
        switch (item) {
            case "1":
                tvAccessType.setText(R.string.updateliveactivity_accesstype_open);
                etPwd.setText("");
                etPwd.setVisibility(View.GONE);
                HttpParams httpParams = new HttpParams();
                httpParams.put("access_type", sortType);
                httpParams.put("zs_watch_password", "");
                putUpdate(httpParams);
                break;
            case "5":
                tvAccessType.setText(R.string.updateliveactivity_accesstype_inneropen);
                etPwd.setText("");
                etPwd.setVisibility(View.GONE);
                HttpParams httpParams2 = new HttpParams();
                httpParams2.put("access_type", sortType);
                httpParams2.put("zs_watch_password", "");
                putUpdate(httpParams2);
                break;
            case "2":
                tvAccessType.setText(R.string.updateliveactivity_accesstype_pwd);
                etPwd.setVisibility(View.VISIBLE);
                requestPassword(null);
                break;
            case "4":
                tvAccessType.setText("付费访问");
                etPwd.setVisibility(View.VISIBLE);
                requestPassword("请输入定价");
                break;
        }
    }

    /**
     * Order matters: views are bound before the toolbar uses them, and getTokenPayLoadData runs
     * before getInfo and getDisease because both read companyId. The four requests then run
     * concurrently.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_update_live);
        video_id = getIntent().getStringExtra(KEY_LIVE_ID);
        ButterKnife.bind(this);
        setSupportActionBar(baseToolbar);
        setTitle(getString(R.string.updateliveactivity_title));
        setRightIcon(mBaseShareListener);
        ImageView ivIcon = toolbar.findViewById(R.id.base_icon);
        ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.share));
        imagePicker = AndroidImagePicker.getInstance();
        getTokenPayLoadData();
        getInfo();
        getDisease();
        getPushDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the speaker-changed message is handled; the re-fetch waits for onResume so it runs when
     * this screen is visible again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        if (TextUtils.equals(event.getMessage(), "msg_live_speaker_changed")) {
            XLog.e(TAG, "MSG_LIVE_SPEAKER_CHANGED");
            mRefreshData = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call the granted or denied callback and the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches at most once per event, since the flag is cleared right after.
        if (mRefreshData) {
            getPushDetail();
            mRefreshData = false;
        }
    }

    @OnClick({R.id.ll_title, R.id.ll_introduce, R.id.ll_access_type, R.id.ll_speaker, R.id.ll_disease, R.id.ll_start_time, R.id.ll_end_time, R.id.iv_img, R.id.switch_upload, R.id.tv_upload, R.id.tv_post})
    public void onViewClicked(View view) {
        // While forbid_edit_info is set, every click except post and upload is refused with a
        // toast.
        if (view.getId() != R.id.tv_post && view.getId() != R.id.tv_upload)
            if (null != pushDetail && pushDetail.getSetupview() != null && pushDetail.getSetupview().isForbid_edit_info()) {
                ToastUtils.showShort("该直播暂时不支持修改！");
                return;
            }
        switch (view.getId()) {
            case R.id.iv_img:
                requestPermissions();
                break;
            case R.id.ll_start_time:
                onTimeClicked(tvStartTime);
                break;
            case R.id.ll_end_time:
                onTimeClicked(tvEndTime);
                break;
            case R.id.ll_access_type:
                onAccessClicked();
                break;
            case R.id.ll_speaker:
                Intent intent = new Intent(this, SpeakSelectActivity.class);
                // companyDetail is null if the settings request has not returned 200 yet.
                intent.putExtra("key_params", companyDetail);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(KEY_SELECTED_SPEAK, (ArrayList<? extends Parcelable>) selectedSpeak);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_LIVE_SPEAKER);
                break;
            case R.id.ll_disease:
                intent = new Intent(this, UserDiseaseUpdateActivity.class);
                intent.putExtra("intent_key_my_diseaseids", myDiseaseIds);
                intent.putExtra("intent_key_my_companyid", companyId);
                // companyDetail is set only after COMPANY_SEETING returns 200. Before that, no
                // select value is passed.
                JSONObject jsonObject = TextUtils.isEmpty(companyDetail) ? null : JSON.parseObject(companyDetail).getJSONObject("data").getJSONObject("disease");
                if (jsonObject != null) {
                    intent.putExtra("intent_key_select", jsonObject.getIntValue("select"));
                }
                startActivityForResult(intent, REQUEST_CODE_LIVE_DISEASE);
                break;
            case R.id.ll_title:
                intent = new Intent(this, LiveInfoUpdateActivity.class);
                intent.putExtra("parameterTitle", getString(R.string.updateliveactivity_live_title));
                intent.putExtra("parameterContent", tvTitle.getText().toString());
                intent.putExtra("parameterTextType", 3);
                startActivityForResult(intent, REQUEST_CODE_LIVE_TITLE);
                break;
            case R.id.ll_introduce:
                intent = new Intent(this, LiveInfoUpdateActivity.class);
                intent.putExtra("parameterTitle", getString(R.string.updateliveactivity_live_intro));
                intent.putExtra("parameterContent", tvIntroduce.getText().toString());
                intent.putExtra("parameterTextType", 3);
                startActivityForResult(intent, REQUEST_CODE_LIVE_INTRODUCE);
                break;
            case R.id.tv_upload:
                onUpLoadClicked();
                break;
            case R.id.switch_upload:
                // The switch has already toggled when the click arrives, so isChecked is the new
                // state; slide 1 or 0 is sent and the upload list shown or hidden to match.
                if (switchUpload.isChecked()) {
                    llUpload.setVisibility(View.VISIBLE);
                    HttpParams params = new HttpParams();
                    params.put("slide", 1);
                    putUpdate(params);
                } else {
                    llUpload.setVisibility(View.GONE);
                    HttpParams params = new HttpParams();
                    params.put("slide", 0);
                    putUpdate(params);
                }
                break;
            case R.id.tv_post:
                if (pushDetail == null) {
                    ToastUtils.showShort("数据有误，请稍后再试");
                    return;
                }

                // Clicks within 1000 ms of the last are refused. Push type 0 checks files first,
                // type 1 opens the meeting activity with the detail as JSON and the cached user
                // info, types 2, 4 and 5 enter through LiveOpenUtil, and any other type shows a
                // toast with its number.
                if (ClickUtil.isValidClick(1000)) {
                    if (pushDetail.getPushlivetype() == 0) {
                        requestFileList();
                        return;
                    }

                    if (pushDetail.getPushlivetype() == 1) {
                        intent = new Intent(this, TKVideoPublishLiveMeetingActivity.class);
                        intent.putExtra("MEDIA_INOF", JSON.toJSONString(pushDetail));
                        String s = PreferencesFactory.getsUserPreferences().getUserInfo();
                        intent.putExtra("USER_INOF", s);
                        startActivity(intent);
                        return;
                    }

                    if (pushDetail.getPushlivetype() == 2) {
                        LiveOpenUtil.enterLive(this, video_id);
                        return;
                    }

                    if (pushDetail.getPushlivetype() == 4) {
                        LiveOpenUtil.enterLive(this, video_id);
                        return;
                    }

                    if (pushDetail.getPushlivetype() == 5) {
                        LiveOpenUtil.enterLive(this, video_id);
                        return;
                    }

                    ToastUtils.showLong(getString(R.string.nosupportType) + pushDetail.getPushlivetype());
                } else {
                    ToastUtils.showShort("请不要多次点击");
                    XLog.e(TAG, "inValidClick return");
                    return;
                }
                break;
        }
    }



    /**
     * Builds one bean per file object, each tagged with the live id; a null array does nothing, an
     * empty one shows the upload prompt, and any files lead straight into the live.
     */
    public void parseFileList(String json, String id) {
        JSONArray stringToNode = JSON.parseArray(json);
        if (stringToNode != null) {
            dirArrayList = new ArrayList<>();
            int size = stringToNode.size();
            for (int i = 0; i < size; i++) {
                JSONObject dir = stringToNode.getJSONObject(i);
                DirFilesArrayBean bean = new DirFilesArrayBean();
                bean.setId(dir.getIntValue("id"));
                bean.setName(dir.getString("name"));
                bean.setOriginPath(dir.getString("originpath"));
                bean.setRelease(dir.getIntValue("release"));
                bean.setPrintStatus(dir.getString("print_status"));
                bean.setSha1Val(dir.getString("sha1val"));
                bean.setSize(dir.getString("size"));//文件大小
                bean.setIsPrint(dir.getIntValue("is_print"));//是否打印
                bean.setLiveId(id);
                dirArrayList.add(bean);
            }
            if (dirArrayList.size() == 0) {
                showAlert();
                return;
            }

            LiveOpenUtil.enterLive(this, video_id);
        }
    }

    /**
     * Replaced on each parseFileList call; only its size decides between the prompt and entering
     * the live.
     */
    public List<DirFilesArrayBean> dirArrayList = null;

}
