/*
 * Shows the details of one live session, whose id arrives in the launching intent, and sends the
 * user on to the matching live or file screens. onCreate starts two independent requests. The
 * video detail request keeps its raw body in videoDetailJson, and the push detail request fills
 * pushDetail and the title and time labels. The click handlers read pushDetail, so scanning and
 * file selection do nothing until that request succeeds, and entering the live picks a screen from
 * its push type. handleFileList joins a file list with the stored video detail to open the
 * teaching push screen, so it relies on the video detail response having arrived first.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.TKTeachingPushMeetingActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.TKVideoPublishLiveMeetingActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.model.bean.PushDetailBean;
import cn.symevia.android.talkmed.old.model.bean.VideoDetailBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.DialogUtil;
import cn.symevia.android.talkmed.old.utils.LiveOpenUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 师生互动直播
 */

public class LivePPTActivity extends BaseActivity {
    private static final String TAG = "LivePPTActivity";
    /**
     * Intent extra key: launch stores the id under it and onCreate reads it back into liveId.
     */
    private static final String KEY_LIVE_ID = "key_live_id";
    @BindView(R.id.tv_qr_value)
    TextView tvQrValue;
    @BindView(R.id.tv_qr_value_warn)
    TextView tvQrValueWarn;
    @BindView(R.id.btn_toscanqr)
    Button btnToscanqr;
    @BindView(R.id.btn_enter_live)
    Button btnEnterLive;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.base_toolbar)
    Toolbar baseToolbar;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.tv_dialog)
    TextView tvDialog;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.btn_select_file)
    Button btnSelectFile;

    /**
     * Id from the launch intent; both detail requests send it as video_id, and loadFileDirList
     * appends it to the file list URL.
     */
    private String liveId;
    /**
     * Set only when the push detail response has code 200; it stays null before that and after any
     * other outcome, which is why the click handlers check it.
     */
    private PushDetailBean.DataBean pushDetail;
    private boolean detailLoaded;
    private JSONArray fileArray;

    /**
     * Starts this screen for the given id; a non-Activity context such as the application context
     * gets FLAG_ACTIVITY_NEW_TASK, because starting an activity from outside an activity context
     * requires a new task.
     */
    public static void launch(Context context, String videoId) {
        Intent intent = new Intent(context, LivePPTActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_LIVE_ID, videoId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_ppt);
        ButterKnife.bind(this);

        setSupportActionBar(baseToolbar);
        setTitle(getString(R.string.livepptactivity_title));
        // Must be read before the two loads below, because both send it as a parameter.
        liveId = getIntent().getStringExtra(KEY_LIVE_ID);
        // Both requests are asynchronous, so their callbacks may arrive in either order.
        loadVideoDetail(this);
        loadPushDetail();
    }

    /**
     * Single handler for five views; the QR text and its warning label both copy the same share
     * address.
     */
    @OnClick({R.id.tv_qr_value_warn, R.id.btn_toscanqr, R.id.btn_enter_live, R.id.tv_qr_value, R.id.btn_select_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_qr_value_warn:
                copyQrValue();
                break;
            case R.id.btn_toscanqr:
                // pushDetail is still null until the push detail request returns code 200, so a
                // tap before then is ignored.
                if (pushDetail == null) {
                    break;
                }
                ScanActivity.start(this, "&model=upload&id=" + pushDetail.getId());
                break;
            case R.id.btn_enter_live:
                // Push type 1 opens the video publish meeting screen. Type 0, any other type and a
                // null pushDetail all fall back to LiveOpenUtil.enterLive with the live id; for
                // example, a type of 2 takes the last branch.
                if (pushDetail != null && pushDetail.getPushlivetype() == 0) {
                    LiveOpenUtil.enterLive(this, liveId);
                } else if (pushDetail != null && pushDetail.getPushlivetype() == 1) {
                    Intent intent = new Intent(this, TKVideoPublishLiveMeetingActivity.class);
                    // The whole push detail is passed as a JSON string rather than as an object.
                    intent.putExtra("MEDIA_INOF", JSON.toJSONString(pushDetail));
                    intent.putExtra("USER_INOF", PreferencesFactory.getsUserPreferences().
                            getUserInfo());
                    startActivity(intent);
                } else {
                    LiveOpenUtil.enterLive(this, liveId);
                }
                break;
            case R.id.tv_qr_value:
                copyQrValue();
                break;

            case R.id.btn_select_file:
                // Same guard as the scan button, because the file picker needs the push id.
                if (pushDetail == null) {
                    break;
                }
                FileSelectActivity.start(this, pushDetail.getId() + "");
                break;
        }
    }

    /**
     * Copies whatever tvQrValue currently shows, which refreshInfo sets to the upload share
     * address; nothing is copied and no toast appears when the clipboard service is unavailable.
     */
    private void copyQrValue() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.setText(tvQrValue.getText());
            ToastUtils.showShort(getString(R.string.livepptactivity_had_clipboard));
        }
    }

    /**
     * Raw body of the last video detail response, kept as text so handleFileList can pull the
     * stream address out of it later; it is null until that response arrives.
     */
    private String videoDetailJson;

    /**
     * Posts the video detail request and shows a loading dialog only when the context is an
     * Activity. Both callbacks dismiss the dialog, but only while it is still showing and the
     * activity has not been destroyed.
     */
    public void loadVideoDetail(final Context context) {
        Dialog loadingDialog = null;
        if (context instanceof Activity) {
            loadingDialog = DialogUtil.createLoadingDialog(context);
            loadingDialog.show();
        }
        // Copied into a final local so the anonymous callback can capture it.
        final Dialog finalLoadingDialog = loadingDialog;
        OkGo.post(ApiUrl.VIDEO_DETAIL)
                .params("video_id", liveId)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        if (context instanceof Activity && finalLoadingDialog != null && finalLoadingDialog.isShowing()) {
                            if (!((Activity) context).isDestroyed()) {
                                finalLoadingDialog.dismiss();
                            }
                        }
                        XLog.e(TAG, "VIDEO_DETAIL onSuccess:" + body);
                        // Stored before any code check, so the body is kept even when the server
                        // reports an error.
                        videoDetailJson = body;
                        AccessTokenUtil.checkCode(context, body);

                        VideoDetailBean videoDetailBean = JSON.parseObject(body, VideoDetailBean.class);

                        int code = videoDetailBean.getCode();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "VIDEO_DETAIL onError:" + e);
                        if (context instanceof Activity && finalLoadingDialog != null && finalLoadingDialog.isShowing()) {
                            if (!((Activity) context).isDestroyed()) {
                                finalLoadingDialog.dismiss();
                            }
                        }
                        ToastUtils.showShort("直播信息获取失败");
                    }
                });
    }

    private void loadPushDetail() {
        // Unlike the other two requests, this one is tagged with the activity, so OkGo can cancel
        // it by that tag.
        OkGo.post(ApiUrl.PUSHDETAIL)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("video_id", liveId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        AccessTokenUtil.checkCode(LivePPTActivity.this, body);
                        XLog.e(TAG, "PUSHDETAIL onSuccess:" + response + "|" + body);

                        PushDetailBean bean = JSON.parseObject(body, PushDetailBean.class);
                        // Any other code leaves pushDetail null and the labels unchanged.
                        if (bean.getCode() == 200) {
                            pushDetail = bean.getData();
                            refreshInfo();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "PUSHDETAIL onError:" + e);
                    }
                });
    }


    /**
     * Shows the loading overlay and requests the type 2 file list for the live id. On code 200 it
     * hands the data and the serialized push detail to handleFileList; on any other code it shows
     * error_msg. Every outcome, errors included, hides the overlay again.
     */
    private void loadFileDirList() {

        // llLoading is checked because unbind sets the bound views to null, and a callback can run
        // after that.
        if (llLoading != null) {
            llLoading.setVisibility(View.VISIBLE);
        }
        XLog.e(TAG, "getfileDirList liveid:" + liveId);

        OkGo.post(ApiUrl.FILEDIRLIST + "/" + liveId)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("type", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        XLog.e(TAG, "FILEDIRLIST onSuccess:" + response + "|" + body);
                        JSONObject resJson = JSON.parseObject(body);
                        int code1 = resJson.getIntValue("code");
                        if (code1 == 200) {
                            XLog.e(TAG, "FilesDirListInfo:" + resJson.getString("data"));

                            handleFileList(resJson.getString("data"), LivePPTActivity.this,
                                    JSON.toJSONString(pushDetail));
                            if (llLoading != null) {
                                llLoading.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showShort(resJson.getString("error_msg"));
                            if (llLoading != null) {
                                llLoading.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "FILEDIRLIST onError:" + response + "|" + e);
                        if (llLoading != null) {
                            llLoading.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * The share address is set before the null check, so the QR text appears even without
     * pushDetail; the title and times are filled only when pushDetail exists.
     */
    private void refreshInfo() {
        tvQrValue.setText(ApiUrl.BASE_SHARE_URL + "/uploadfile");
        if (pushDetail == null) return;
        tvName.setText(pushDetail.getTitle());
        tvStartTime.setText(pushDetail.getStart_time());
        tvEndTime.setText(pushDetail.getEnd_time());
    }

    /**
     * Static so that any context can show it; its single button only closes the dialog.
     */
    public static void showUploadHint(final Context context) {
        new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("温馨提示")
                .setMessage("请先到电脑上传幻灯片资料")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Returns at once if the response does not parse to an array. The pull address is read from
     * the stored video detail at data.liveline.playrtmpurls, as the hd value of the first 2d
     * entry, and stays null when that array is missing or empty. A non-empty file list goes to
     * RoomUserInfo and, with the user info and pull address, to the teaching push screen; an empty
     * one shows the upload hint instead.
     */
    public void handleFileList(String responsedata, final Context context, final String shareUrl) {
        JSONArray data = JSON.parseArray(responsedata);
        if (data == null) {
            return;
        }
        String pull_url = null;
        JSONObject videoDetail = JSON.parseObject(videoDetailJson);

        JSONObject data1 = videoDetail.getJSONObject("data");
        JSONObject liveline = data1.getJSONObject("liveline");
        JSONObject playrtmpurls = liveline.getJSONObject("playrtmpurls");
        JSONArray rtmpurls2d = playrtmpurls.getJSONArray("2d");
        // Example: if 2d holds [{hd:A},{hd:B}], pull_url becomes A and B is ignored.
        if (rtmpurls2d != null && rtmpurls2d.size() > 0) {
            JSONObject rtmpUrl = rtmpurls2d.getJSONObject(0);
            pull_url = rtmpUrl.getString("hd");
        }
        if (data.size() > 0) {
            // The file list JSON is stored in the room title slot of the RoomUserInfo singleton,
            // and the serialized push detail in its share URL slot.
            RoomUserInfo.getInstance().setRoomTitle(data.toJSONString());
            RoomUserInfo.getInstance().setShareUrl(shareUrl);
            Intent intent = new Intent(context, TKTeachingPushMeetingActivity.class);
            intent.putExtra("MEDIA_INOF", shareUrl);
            intent.putExtra("USER_INOF", PreferencesFactory.getsUserPreferences().
                    getUserInfo());
            intent.putExtra("FILE_INOF", data.toJSONString());
            intent.putExtra("PALY_URL", pull_url);
            context.startActivity(intent);
        } else {
            showUploadHint(context);
        }
    }
}
