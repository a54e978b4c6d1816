/*
 * Turns a live-video id into the right next screen. A details request leads to one of these: the
 * live room, a replay web page, a password or invitation-code prompt, a speaker's PPT upload page,
 * a host's edit page, or the detail page. Most steps are asynchronous OkGo requests whose
 * callbacks start the next step. The live path runs from getliveInfo to the room-config request
 * and then to dealLiving. From there it either opens the interactive room after a camera and
 * microphone check, or requests push detail and the file list, which ends in FilesDirListInfo.
 * Static fields hold state shared across these callbacks (the last details body, the last play URL
 * and the speaker PPT flag), and an optional loading dialog is passed along to be closed by later
 * callbacks.
 */
package cn.symevia.android.talkmed.old.utils;

import com.blankj.utilcode.util.ToastUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.alirtc.view.AliRtcLiveActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.TKTeachingPushMeetingActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.TRTCInteractionActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.model.LiveRoomConfigBean;
import cn.symevia.android.talkmed.old.model.bean.PushDetailBean;
import cn.symevia.android.talkmed.old.model.bean.VideoDetailBean;
import cn.symevia.android.talkmed.old.model.bean.VideoDetailV2Bean;
import cn.symevia.android.talkmed.old.presenters.LiveInitHelper;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.LivePPTActivity;
import cn.symevia.android.talkmed.old.views.activity.LivedetailActivity;
import cn.symevia.android.talkmed.old.views.activity.UpdateLiveActivity;
import cn.symevia.android.talkmed.old.views.activity.WebViewActivity;
import cn.symevia.android.talkmed.test.bean.Constant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ThreadUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LiveOpenUtil {
    /**
     * Raw body of the latest VIDEO_DETAIL success, written by getliveInfo and enterLiveInfo and
     * parsed again by FilesDirListInfo for the play URL; it is not keyed by live id, so it holds
     * whichever details response arrived last.
     */
    private static String jsonDetails;//详情数据
    /**
     * Last resolved pull-stream address; being static it survives between calls, so when a type 5
     * response has no roomline node the previous value is what gets passed to the teaching room.
     */
    private static String playUrl;//播放地址
    /**
     * The values 1 and 2 are the inputType codes that showInputDialog and videosign branch on; any
     * other value, such as the -1 passed elsewhere, means neither a password nor an invitation
     * code is sent.
     */
    private static final int INPUTPWD = 1;//输入密码
    private static final int INPUTINVITERCODE = 2;//输入邀请码
    private static final String TAG = "LiveOpenUtil";//log 打印

    /**
     * Set to true only in enterLiveInfo for a speaker, so that the next PUSHDETAIL success checks
     * whether a PPT must be uploaded instead of opening a room; getPushdetail clears it after that
     * check and on its error paths.
     */
    private static boolean isVerUploadPpt = false;//是否去上传PPT

    /**
     * 课件列表信息 服务器拉流地址
     */
    public static void FilesDirListInfo(String jsonLiveInfo, Context context, String mPushDetailData, int pushlivetype) {
        // Receives the file-list data string from getPushfileList and reads the play URL from the
        // cached details JSON, then opens the teaching push room; a data string that parses to
        // null ends here with nothing shown.
        final JSONArray dataArr = JSON.parseArray(jsonLiveInfo);
        if (dataArr != null) {
            // jsonDetails must already hold a details body; FilesDirListInfo is reached only after
            // VIDEO_DETAIL, PUSHDETAIL and FILEDIRLIST have each succeeded in turn.
            JSONObject jsonDetailData = JSON.parseObject(jsonDetails);
            try {
                // Type 5 reads data.roomline.rtmp; any other type reads
                // data.liveline.playrtmpurls, key 2d, first entry, field hd. A missing node on
                // that second path throws, and the catch shows the notice dialog instead of
                // starting the room.
                if (pushlivetype == 5) {//教学直播
                    JSONObject roomLineData = jsonDetailData.getJSONObject("data").getJSONObject("roomline");
                    if (roomLineData != null) {//教学直播 播流
                        playUrl = roomLineData.getString("rtmp");
                    }
                } else {
                    JSONObject jsonLiveLine = jsonDetailData.getJSONObject("data").getJSONObject("liveline");
                    playUrl = jsonLiveLine.getJSONObject("playrtmpurls").getJSONArray("2d").getJSONObject(0).getString("hd");
                }
            } catch (Exception e) {
                e.printStackTrace();
                //服务器没有正常返回流地址
                showIfNeedUpPPTDialog(context, "小编正在整理视频中...");
                return;
            }
            // Extra keys are used as they stand (PUSH_INOF, USER_INOF, FILE_INOF, PALY_URL), and
            // the receiving activity has to read these exact strings; the file array also goes
            // into the RoomUserInfo singleton as the room title.
            RoomUserInfo.getInstance().setRoomTitle(dataArr.toJSONString());
            Intent teachingMeetingIntent = new Intent(context, TKTeachingPushMeetingActivity.class);
            teachingMeetingIntent.putExtra("PUSH_INOF", mPushDetailData);
            teachingMeetingIntent.putExtra("USER_INOF", PreferencesFactory.getsUserPreferences().getUserInfo());
            teachingMeetingIntent.putExtra("FILE_INOF", dataArr.toJSONString());
            teachingMeetingIntent.putExtra("PALY_URL", playUrl);
            context.startActivity(teachingMeetingIntent);
        }
    }

    /**
     * 权限检查
     */
    private static void checkPermissions(Context context, Intent intent) {//检查权限
        // Unwraps the context to an Activity because the permission request needs a live one; with
        // no Activity, or one finishing or destroyed, it returns without asking and the room
        // intent is dropped.
        Activity activity = getActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Camera and microphone are requested together, and the room starts only in onGranted when
        // all is true, so granting one and refusing the other ends with a toast and no room.
        String[] permission = new String[]{
                "android.permission.RECORD_AUDIO",
                "android.permission.CAMERA"
        };

        XXPermissions.with(context)
                .permission(permission)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the user refused and chose not to be asked again, so
                        // access can only be restored in the system settings.
                        if (never) {
                            ToastUtils.showShort("被永久拒绝授权，请手动授予权限");
                        } else {
                            ToastUtils.showShort("您没有开启摄像头和麦克风权限,请在权限管理授权，否则无法正常视频通话");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            ToastUtils.showShort("获取摄像头和麦克风权限成功");
                            context.startActivity(intent);
                        } else {
                            ToastUtils.showShort("部分权限未授予成功,请自行赋予摄像头和麦克风权限再入会");
                        }
                    }
                });
    }

    /**
     * 直播的核心逻辑判断
     */
    private static void dealLiving(Context context, final VideoDetailBean.DataBean videoDetailBeanData, final String liveid, Dialog finalMloading) {
        // Recording state is reset before branching. The branch follows pushlivetype: 2 opens the
        // interactive room, 0 goes on to push detail, and 1, 4, 5 and any other value end with a
        // toast.
        RoomUserInfo.getInstance().setRecording(false);//初始化录制状态
        if (videoDetailBeanData.getVideo().getPushlivetype() == 2) {//连麦直播 跳转到互动连麦直播房间
            jumpInteractiveLive(context, videoDetailBeanData, finalMloading);
        } else if (videoDetailBeanData.getVideo().getPushlivetype() == 4) {//没支持
            ToastUtils.showShort("不支持的类型 type=4");
        } else if (videoDetailBeanData.getVideo().getPushlivetype() == 0) {//教学直播，这里进行的下一步 是 getPushdetail
            String userId = PreferencesFactory.getsUserPreferences().getUserId();
            // For type 0 a user who matches a host entry is refused and told to push with another
            // tool; the match compares the stored user id with the host id turned to text and
            // skips an empty user id. Example: stored "42" matches a host whose getId() is 42.
            for (VideoDetailBean.DataBean.ZhuboBean zhuboBean : videoDetailBeanData.getZhubo()) {
                if (TextUtils.equals(userId, zhuboBean.getId() + "") && !TextUtils.isEmpty(userId)) {
                    XLog.e(TAG, "教学直播 是主播");
                    ToastUtils.showShort("不支持的类型,请使用其它推流工具推流");
                    if (context instanceof Activity) {//关闭dialog
                        if (finalMloading != null && finalMloading.isShowing()) {
                            if (!((Activity) context).isDestroyed()) {
                                XLog.e(TAG, "教学直播 是主播");
                                finalMloading.dismiss();
                            }
                        }
                    }
                    return;
                }
            }
            // The whole data bean is serialized into RoomUserInfo's share URL field before push
            // detail is fetched, the same way jumpInteractiveLive stores it for type 2.
            String mediaInfoStr = JSON.toJSONString(videoDetailBeanData);
            RoomUserInfo.getInstance().setShareUrl(mediaInfoStr);
            // The pushlivetype passed here is always 0, so getPushdetail takes its 0 case and
            // FilesDirListInfo later reads the liveline path.
            getPushdetail(context, liveid, videoDetailBeanData.getVideo().getPushlivetype(), finalMloading);
        } else if (videoDetailBeanData.getVideo().getPushlivetype() == 5) {//教学直播 没支持
            ToastUtils.showShort("不支持的类型 type=5");
        } else if (videoDetailBeanData.getVideo().getPushlivetype() == 1) {//没支持
            ToastUtils.showShort("不支持的类型 type=1");
        } else {//其它直播 App没支持
            // For a type not handled above, say 7, the dialog is closed and the toast shows the
            // nosupportType string with 7 appended.
            if (context instanceof Activity) {//关闭dialog
                if (finalMloading != null && finalMloading.isShowing()) {
                    if (!((Activity) context).isDestroyed()) {
                        finalMloading.dismiss();
                    }
                }
            }
            ToastUtils.showLong(context.getString(R.string.nosupportType) + videoDetailBeanData.getVideo().getPushlivetype());
        }
    }

    /**
     * 获取直播信息并进入直播
     */
    public static void enterLive(Context context, String liveid) {
        // Restarts the whole flow from a fresh details request; videosign and the PPT check in
        // getPushdetail also call it once they succeed, so the user is judged again on new data.
        getliveInfo(context, liveid);
    }

    /**
     * 进入直播（具体直播间）
     */
    public static void enterLiveInfo(Context context, String liveid) {
        // Switches to the UI thread because it builds and shows a dialog. Unlike getliveInfo, this
        // path sends hosts to UpdateLiveActivity, sends speakers through the PPT check, and sends
        // everyone else to LivedetailActivity rather than into a room.
        ThreadUtils.runOnUiThread(() -> {
            Dialog mloading = null;
            // The loading dialog is built only for an Activity that AnimationUtil.isDestroy
            // reports as alive; otherwise it stays null and the later dismiss checks skip it.
            if (context instanceof Activity) {
                if (!AnimationUtil.isDestroy((Activity) context)) {
                    mloading = DialogUtil.createLoadingDialog(context);
                    mloading.show();
                }
            }
            final Dialog finalMloading = mloading;
            // Same request as getliveInfo: video_id, the stored access token and platform android.
            OkGo.post(ApiUrl.VIDEO_DETAIL).params("video_id", liveid).params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken()).params("platform", "android").execute(new StringCallback() {

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    if (context instanceof Activity) {
                        if (finalMloading != null && finalMloading.isShowing()) {
                            if (!((Activity) context).isDestroyed()) {
                                finalMloading.dismiss();
                            }
                        }
                    }
                    ToastUtils.showShort("直播信息获取失败,请登录再试");
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The dialog is closed before the response is judged, so the speaker path
                    // hands getPushdetail a dialog that is no longer showing, and its dismiss
                    // checks then do nothing.
                    if (context instanceof Activity) {
                        if (finalMloading != null && finalMloading.isShowing()) {
                            if (!((Activity) context).isDestroyed()) {
                                finalMloading.dismiss();
                            }
                        }
                    }

                    // Cached before the code check, so even an error body replaces the previous
                    // details held in jsonDetails.
                    jsonDetails = s;//详情数据 缓存起来
                    AccessTokenUtil.checkCode(context, s);
                    final VideoDetailBean videoDetailBean = JSON.parseObject(s, VideoDetailBean.class);
                    if (videoDetailBean.getCode() == 200) {
                        final VideoDetailBean.DataBean videoDetailBeanData = videoDetailBean.getData();
                        // Status 1 or 2 is live. A host match opens the update screen first.
                        // Failing that, a speaker match on uasid raises isVerUploadPpt and asks
                        // for push detail. Anyone else, and any other status, falls through to the
                        // detail page.
                        if (videoDetailBeanData.getVideo().getLive_status() == 1 || videoDetailBeanData.getVideo().getLive_status() == 2) {
                            String userId = PreferencesFactory.getsUserPreferences().getUserId();
                            for (VideoDetailBean.DataBean.ZhuboBean zhuboBean : videoDetailBeanData.getZhubo()) {
                                if (TextUtils.equals(userId, zhuboBean.getId() + "") && !TextUtils.isEmpty(userId)) {//跳转到更新界面
                                    UpdateLiveActivity.show(context, videoDetailBeanData.getVideo().getId() + "");
                                    return;
                                }
                            }
                            //如果是讲者，先检查PPT
                            for (VideoDetailBean.DataBean.SpeakBean speakBean : videoDetailBeanData.getSpeak()) {
                                if (TextUtils.equals(userId, speakBean.getUasid() + "") && !TextUtils.isEmpty(userId)) {
                                    isVerUploadPpt = true;
                                    getPushdetail(context, videoDetailBeanData.getVideo().getId() + "", videoDetailBean.getData().getVideo().getPushlivetype(), finalMloading);
                                    return;
                                }
                            }
                        }
                        LivedetailActivity.start(context, videoDetailBeanData.getVideo().getId() + "");
                    } else if (videoDetailBean.getCode() == 208) {//需要暗号或者邀请码
                        LivedetailActivity.start(context, liveid);
                    } else {
                        int code = videoDetailBean.getCode();
                        // Codes 202, 203, 205 and 206 stay silent, and 201 stays silent only when
                        // no access token is stored; any other code shows the server's error_msg.
                        if (code == 202 || code == 205 || code == 203 || code == 206) {
                            //这几个 code 不提示
                        } else {
                            if (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getAccessToken()) && code == 201) {
                                //未登录时不提示
                                return;
                            } else {
                                ToastUtils.showShort(videoDetailBean.getError_msg());
                            }
                        }
                    }
                }
            });
        });
    }

    /**
     * 获取上下文的activity，采用递归方式
     *
     * @param context 上下文
     * @return activity or null
     */
    private static Activity getActivity(Context context) {
        // Recurses through getBaseContext until an Activity appears; a context that is not a
        // ContextWrapper ends the search with null. Example: a ContextThemeWrapper around an
        // Activity yields that Activity after one step.
        if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {//找到activity了
                return (Activity) context;
            } else {//还需要继续找，ContextWrapper 的 getBaseContext 可以获取被包装的 context
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                return getActivity(baseContext);
            }
        }
        return null;
    }

    /**
     * Used for access_type 3: fetches v2 details only to read invitation_model, then either
     * prompts for an invitation code or signs with no code; a non-200 response ends silently.
     */
    private static void getLiveDetailV2(Context context, String liveId) {
        OkGo.post(ApiUrl.VIDEO_DETAIL_V2).params("video_id", liveId).params("platform", "android").params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken()).execute(new StringCallback() {


            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "VIDEO_DETAIL_v2 onError:" + e);
                ToastUtils.showShort(context.getString(R.string.livedetail_activity_getlive_fail));
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "VIDEO_DETAIL_v2 onSuccess:" + s);
                VideoDetailV2Bean videoDetailV2Bean = JSON.parseObject(s, VideoDetailV2Bean.class);
                if (videoDetailV2Bean.getCode() == 200) {
                    boolean invitation_model = videoDetailV2Bean.getData().getInvitation_model();//是否是邀请码模式
                    if (invitation_model) {//输入邀请码
                        showInputDialog(context, liveId, INPUTINVITERCODE);
                    } else {
                        videosign(context, liveId, null, -1);
                    }
                }
            }
        });

    }

    /**
     * PUSHDETAIL: 推流详情
     */
    private static void getPushdetail(Context context, String liveId, int pushlivetype, Dialog finalMloading) {
        // With isVerUploadPpt set, this only decides between the PPT upload page and a fresh
        // enterLive. Otherwise pushlivetype picks the next step: 0 and 5 fetch the file list, 1
        // shows a toast, and other values do nothing more.
        OkGo.post(ApiUrl.PUSHDETAIL).params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken()).params("platform", "android").params("video_id", liveId).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "PUSHDETAIL onSuccess:" + response + "|" + s);
                PushDetailBean pushDetailBean = JSON.parseObject(s, PushDetailBean.class);
                if (pushDetailBean.getCode() == 200) {
                    if (isVerUploadPpt) {
                        // A null data object, a jsdata that parses to null, or a missing ppt node
                        // all open the upload page; only ppt.visible equal to 0 skips it. Example:
                        // jsdata {"ppt":{"visible":0}} calls enterLive, while
                        // {"ppt":{"visible":1}} opens LivePPTActivity.
                        if (pushDetailBean.getData() == null) {
                            LivePPTActivity.launch(context, liveId);
                        } else {
                            JSONObject dataJs = JSON.parseObject(pushDetailBean.getData().getJsdata());
                            if (dataJs == null) {
                                LivePPTActivity.launch(context, liveId);
                                isVerUploadPpt = false;
                                return;
                            }
                            JSONObject pptObject = dataJs.getJSONObject("ppt");
                            if (pptObject != null) {
                                int visble = pptObject.getIntValue("visible");
                                if (visble == 0) {//不需要上传PPT
                                    // enterLive runs getliveInfo, which never sets isVerUploadPpt,
                                    // and the flag is cleared just below before its response can
                                    // arrive, so this leads on to the room path instead of back
                                    // into the PPT check.
                                    enterLive(context, liveId);
                                } else {//需要上传PPT
                                    LivePPTActivity.launch(context, liveId);
                                }
                            } else {//没有PPT节点，也跳转上传PPT节点
                                LivePPTActivity.launch(context, liveId);
                            }
                        }
                        isVerUploadPpt = false;
                        return;
                    }
                    switch (pushlivetype) {
                        case 5:
                        case 0:
                            // The push detail data is serialized again and carried through
                            // getPushfileList into the teaching-room intent as PUSH_INOF.
                            getPushfileList(context, liveId, JSON.toJSONString(pushDetailBean.getData()), pushlivetype);
                            break;
                        case 1:
                            ToastUtils.showShort("不支持的直播类型 " + pushlivetype);
                            break;
                    }
                    // Dismissal comes after the switch because getPushfileList only queues a
                    // request; the screen change happens later in its callback.
                    if (context instanceof Activity) {//关闭dialog
                        if (finalMloading != null && finalMloading.isShowing()) {
                            if (!((Activity) context).isDestroyed()) {
                                finalMloading.dismiss();
                            }
                        }
                    }
                } else {
                    // A non-200 code clears the PPT flag so a later push-detail response is not
                    // taken for a speaker's PPT check.
                    isVerUploadPpt = false;
                    ToastUtils.showLong(pushDetailBean.getError_msg());
                    if (context instanceof Activity) {//关闭dialog
                        if (finalMloading != null && finalMloading.isShowing()) {
                            if (!((Activity) context).isDestroyed()) {
                                finalMloading.dismiss();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (context instanceof Activity) {//关闭dialog
                    if (finalMloading != null && finalMloading.isShowing()) {
                        if (!((Activity) context).isDestroyed()) {
                            finalMloading.dismiss();
                        }
                    }
                }
                // Cleared here as well, so a failed request does not leave the flag set for the
                // next PUSHDETAIL response.
                isVerUploadPpt = false;
                XLog.e(TAG, "PUSHDETAIL onError:" + e);
                ToastUtils.showLong("拉去推流详情失败，请稍后重试");
            }
        });
    }

    /**
     * 文件目录列表
     */
    private static void getPushfileList(Context context, String liveId, String strPushDetailData, int pushlivetype) {
        // The video id is appended to the path and type is fixed at 2; on code 200 the data field
        // is passed on as a string. A network error is only logged, so the user sees no message on
        // that path.
        XLog.e(TAG, "getfileDirList liveid:" + liveId);
        OkGo.post(ApiUrl.FILEDIRLIST + "/" + liveId).params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken()).params("platform", "android").params("type", 2).execute(new StringCallback() {


            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "FILEDIRLIST onError:" + response + "|" + e);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "FILEDIRLIST onSuccess:" + response + "|" + s);
                JSONObject fileDirectoryObj = JSON.parseObject(s);
                if (fileDirectoryObj.getIntValue("code") == 200) {
                    XLog.e(TAG, "FilesDirListInfo:" + fileDirectoryObj.getString("data"));
                    FilesDirListInfo(fileDirectoryObj.getString("data"), context, strPushDetailData, pushlivetype);
                } else {
                    ToastUtils.showShort(fileDirectoryObj.getString("error_msg"));
                }
            }
        });
    }

    /**
     * 输入房间密码或邀请码
     */
    private static void showInputDialog(Context context, String liveId, int inputType) {//弹出密码框
        // The positive button is built with a null listener and given its own click handler after
        // show(), since getButton returns the button only once the dialog is shown and a handler
        // set this way does not close the dialog by itself; this keeps it open when the field is
        // empty.
        AlertDialog normalDialog = new AlertDialog.Builder(context)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.layout_pwd_dialog, null);
        EditText editText = inflate.findViewById(R.id.et_pwd);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        // inputType 1 keeps the layout's title and sets a password hint; 2 retitles it for an
        // invitation code; other values leave the layout as inflated.
        if (inputType == 1) {
            editText.setHint("请输入直播密码");
        } else if (inputType == 2) {
            tv_title.setText("邀请码");
            editText.setHint("请输入直播邀请码");
        }
        normalDialog.setView(inflate);
        normalDialog.show();
        normalDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#089587"));
        Button positiveButton = normalDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.parseColor("#089587"));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    if (inputType == 1) {
                        ToastUtils.showShort("密码不能为空");
                    } else if (inputType == 2) {
                        ToastUtils.showShort("邀请码不能为空");
                    }
                    return;
                } else {
                    // The text goes to videosign with the same inputType, which decides whether it
                    // is sent as live_password or invitation_code; the dialog closes at once
                    // without waiting for the server's answer.
                    String password = editText.getText().toString();
                    //交给服务端验证密码或邀请码
                    videosign(context, liveId, password, inputType);
                    normalDialog.dismiss();
                }
            }
        });
    }

    /**
     * 提交密码或邀请码进行验证
     */
    private static void videosign(Context context, String liveId, String livePassword, int inputType) {
        // type is always sign. A code is added only when inputType is 1 or 2 and the text is
        // non-empty, so the -1 calls from getliveInfo and getLiveDetailV2 sign with no code.
        // Example: inputType 2 with "AB12" adds invitation_code=AB12.
        HttpParams params = new HttpParams();
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken(), new boolean[0]);
        params.put("platform", "android", new boolean[0]);
        params.put("video_id", liveId, new boolean[0]);
        params.put("type", "sign", new boolean[0]);
        if (inputType == 1 && !TextUtils.isEmpty(livePassword)) {
            params.put("live_password", livePassword, new boolean[0]);
        }
        if (inputType == 2 && !TextUtils.isEmpty(livePassword)) {
            params.put("invitation_code", livePassword, new boolean[0]);
        }
        OkGo.post(ApiUrl.VIDEO_SIGN).params(params).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "VIDEO_SIGN onError:" + e);
                ToastUtils.showShort("尚无权限");
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "VIDEO_SIGN onSuccess:" + s);
                JSONObject jsonObject = JSON.parseObject(s);
                // On code 200 the whole flow restarts through enterLive with a fresh details
                // request; any other code shows the server's error_msg.
                if (jsonObject.getIntValue("code") == 200) {
                    //验证通过，进入直播
                    enterLive(context, liveId);
                } else {
                    ToastUtils.showShort(jsonObject.getString("error_msg"));
                }
            }
        });
    }

    /**
     * Requests the room config for a live video, stores the websocket addresses, sig and SDK app
     * id in LiveInitHelper, and then hands on to dealLiving. roomId stays 0 when the bean or its
     * video is null.
     */
    private static void getWebSocketPathAndTXSign(Context context, final VideoDetailBean.DataBean videoDetailBeanData, Dialog finalMloading, String liveId) {
        long roomId = 0;
        if (videoDetailBeanData != null && videoDetailBeanData.getVideo() != null) {
            roomId = videoDetailBeanData.getVideo().getRoom_id();
        }
        //拿 websocket 请求参数
        HttpParams params = new HttpParams();
        params.put("user", PreferencesFactory.getsUserPreferences().getUserId(), new boolean[0]);
        params.put("webrtc", 1, new boolean[0]);
        params.put("room_id", roomId, new boolean[0]);
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken(), new boolean[0]);
        params.put("platform", "android", new boolean[0]);
        XLog.e(TAG, "userId LIVEROOMCONFIG" + PreferencesFactory.getsUserPreferences().getUserId() + "roomId:" + roomId);

        OkGo.get(ApiUrl.LIVEROOMCONFIG).params(params).execute(new StringCallback() {

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (context instanceof Activity) {//关闭dialog
                    if (finalMloading != null && finalMloading.isShowing()) {
                        if (!((Activity) context).isDestroyed()) {
                            finalMloading.dismiss();
                        }
                    }
                }
                ToastUtils.showShort("初始化直播失败：" + e);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The loading dialog is closed as soon as any response arrives, before validation,
                // so dealLiving and the steps after it get a dialog that is no longer showing.
                if (context instanceof Activity) {//关闭dialog
                    if (finalMloading != null && finalMloading.isShowing()) {
                        if (!((Activity) context).isDestroyed()) {
                            finalMloading.dismiss();
                        }
                    }
                }
                XLog.e(TAG, "LIVEROOMCONFIG onSuccess:" + response + "|" + s);
                LiveRoomConfigBean liveRoomConfigBean = JSON.parseObject(s, LiveRoomConfigBean.class);
                if (liveRoomConfigBean.getCode() == 200) {
                    // The privMapEncrypt value is written onto the shared video bean, so later
                    // steps that read or serialize this bean see it.
                    String privMapEncrypt = liveRoomConfigBean.getData().getPrivMapEncrypt();
                    if (videoDetailBeanData != null && videoDetailBeanData.getVideo() != null) {
                        videoDetailBeanData.getVideo().setPrivateMapKey(privMapEncrypt);
                    }
                    if (liveRoomConfigBean.getData() == null) {
                        return;
                    }
                    String ws = liveRoomConfigBean.getData().getWebsocket().getWs();
                    String wss = liveRoomConfigBean.getData().getWebsocket().getWss();
                    // Fields are checked in the order ws/wss, sig, sdk, sdkappid, and the first
                    // missing one ends the flow with a toast; ws and wss are already saved in
                    // LiveInitHelper when a later check fails.
                    if (TextUtils.isEmpty(ws) || TextUtils.isEmpty(wss)) {//websocket
                        ToastUtils.showLong("接口返回数据不完整，且少websocket_ws或websocket_wss");
                        return;
                    }
                    LiveInitHelper.setWebSocketWss(wss);
                    LiveInitHelper.setWebSocketWs(ws);
                    if (TextUtils.isEmpty(liveRoomConfigBean.getData().getSig())) {//tx sig
                        ToastUtils.showLong("接口返回数据不完整，且少字段sig");
                        return;
                    }
                    LiveRoomConfigBean.DataBean.SdkBean sdk = liveRoomConfigBean.getData().getSdk();
                    if (sdk == null) {
                        ToastUtils.showLong("接口返回数据不完整，且少字段sdk");
                        return;
                    }
                    int sdkappid = sdk.getSdkappid();
                    // An sdkappid of 0 counts as missing.
                    if (sdkappid == 0) {//tx sdkappid
                        ToastUtils.showLong("接口返回数据不完整，且少字段sdkappid");
                        return;
                    }
                    LiveInitHelper.setSdkAppId(sdkappid);
                    LiveInitHelper.setSig(liveRoomConfigBean.getData().getSig());

                    dealLiving(context, videoDetailBeanData, liveId, finalMloading);
                } else {
                    ToastUtils.showShort(liveRoomConfigBean.getError_msg());
                }
            }
        });
    }


    /**
     * 获取直播信息
     */
    private static void getliveInfo(Context context, String liveId) {
        // Starts the live flow. The loading dialog is set up as in enterLiveInfo but without
        // switching threads, so this needs to be called on a thread that can show dialogs,
        // normally the UI thread.
        Dialog mloading = null;
        if (context instanceof Activity) {
            if (!AnimationUtil.isDestroy((Activity) context)) {
                mloading = DialogUtil.createLoadingDialog(context);
                mloading.show();
            }
        }

        //获取直播信息
        final Dialog finalMloading = mloading;
        OkGo.post(ApiUrl.VIDEO_DETAIL)
                .params("video_id", liveId)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "VIDEO_DETAIL onError:" + e);
                        if (context instanceof Activity) {//关闭dialog
                            if (finalMloading != null && finalMloading.isShowing()) {
                                if (!((Activity) context).isDestroyed()) {
                                    finalMloading.dismiss();
                                }
                            }
                        }
                        ToastUtils.showShort("直播信息获取失败");
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "VIDEO_DETAIL onSuccess:" + s);
                        jsonDetails = s;
                        AccessTokenUtil.checkCode(context, s);
                        final VideoDetailBean videoDetailBean = JSON.parseObject(s, VideoDetailBean.class);
                        XLog.e(TAG, "videoDetailBean:" + videoDetailBean.toString());
                        if (videoDetailBean.getCode() == 200) {
                            final VideoDetailBean.DataBean videoDetailBeanData = videoDetailBean.getData();
                            // Status 1 or 2 goes on to the room-config request; any other status
                            // is handled as a replay.
                            if (videoDetailBeanData.getVideo().getLive_status() == 2 || videoDetailBeanData.getVideo().getLive_status() == 1) {
                                //获取WebSocket相关信息 获取TX相关信息
                                getWebSocketPathAndTXSign(context, videoDetailBeanData, finalMloading, liveId);
                            } else {
                                if (context instanceof Activity) {//关闭dialog
                                    if (finalMloading != null && finalMloading.isShowing()) {
                                        if (!((Activity) context).isDestroyed()) {
                                            finalMloading.dismiss();
                                        }
                                    }
                                }

                                //回看的时候的判断
                                if (TextUtils.isEmpty(videoDetailBeanData.getRecord_video_info().getZip_url()) &&
                                        TextUtils.isEmpty(videoDetailBeanData.getRecord_video_info().getRecord_file()) &&
                                        videoDetailBeanData.getRecord_video_info().getLvb_record() == null) {//没有视频
                                    ToastUtils.showShort("视频正在整理中，请稍后再试");
                                } else {
                                    cn.symevia.android.talkmed.util.StringUtil.buildRequestUrl(Constant.RECORDED_PODCASTS + videoDetailBeanData.getVideo().getId());
                                    WebViewActivity.startWithUrl(context, cn.symevia.android.talkmed.util.StringUtil.buildRequestUrl(Constant.RECORDED_PODCASTS + videoDetailBeanData.getVideo().getId()));
                                }
                            }
                        } else if (videoDetailBean.getCode() == 208) {//需要暗号或者邀请码
                            if (context instanceof Activity) {//关闭dialog
                                if (finalMloading != null && finalMloading.isShowing()) {
                                    if (!((Activity) context).isDestroyed()) {
                                        finalMloading.dismiss();
                                    }
                                }
                            }
                            // The body is parsed again as raw JSON to read data.access_type: 2
                            // prompts for a password, 3 checks invitation mode through
                            // getLiveDetailV2, and any other value signs with no code.
                            JSONObject jsonObject = JSON.parseObject(s);
                            int access_type = jsonObject.getJSONObject("data").getIntValue("access_type");
                            if (access_type == 2) {//暗号
                                showInputDialog(context, liveId, INPUTPWD);
                            } else if (access_type == 3) {//邀请码
                                getLiveDetailV2(context, liveId);
                            } else {
                                videosign(context, liveId, null, -1);
                            }
                        } else {
                            if (context instanceof Activity) {//关闭dialog
                                if (finalMloading != null && finalMloading.isShowing()) {
                                    if (!((Activity) context).isDestroyed()) {
                                        finalMloading.dismiss();
                                    }
                                }
                            }
                            ToastUtils.showShort(videoDetailBean.getError_msg());
                        }
                    }
                });
    }

    /**
     * 跳转互动直播间
     */
    private static void jumpInteractiveLive(Context context, VideoDetailBean.DataBean mediaInfoObject, Dialog finalMloading) {
        // is_trtc defaults to 0 when there is no setupview and is stored only as the speak limit;
        // the room class is chosen from rtc_type below.
        int is_trtc = 0;
        if (mediaInfoObject != null && mediaInfoObject.getSetupview() != null) {
            is_trtc = mediaInfoObject.getSetupview().getIs_trtc();
        }
        final int finalIs_trtc = is_trtc;
        final String mediaInfoStr = JSON.toJSONString(mediaInfoObject);
        XLog.e(TAG, "TlsLogin mediaInfoStr:" + mediaInfoStr);
        // Each file entry is cut down to id, name, type and originpath, and any other keys are
        // dropped before the list is stored as the room-title JSON.
        List<JSONObject> objects = mediaInfoObject.getFile();
        JSONArray objectsData = new JSONArray();
        for (JSONObject jsonObject : objects) {
            JSONObject file = new JSONObject();
            file.put("id", jsonObject.getIntValue("id"));
            file.put("name", jsonObject.getString("name"));
            file.put("type", jsonObject.getString("type"));
            file.put("originpath", jsonObject.getString("originpath"));
            objectsData.add(file);
        }
        String roomtitle = JSON.toJSONString(objectsData);
        RoomUserInfo.getInstance().setRoomTitle(roomtitle);
        RoomUserInfo.getInstance().setShareUrl(mediaInfoStr);
        RoomUserInfo.getInstance().setSpeakLimit(finalIs_trtc);
        if (context instanceof Activity) {//关闭dialog
            if (finalMloading != null && finalMloading.isShowing()) {
                if (!((Activity) context).isDestroyed()) {
                    finalMloading.dismiss();
                }
            }
        }
        Intent intent;
        // rtc_type 为 0 或没有 setupview 时进入 TRTC 房间，否则进入阿里 RTC 房间
        if (mediaInfoObject.getSetupview() == null || mediaInfoObject.getSetupview().getRtc_type() == 0) {
            XLog.e(TAG, "is_trtc == 1,enter TRTCInteractionActivity" + finalIs_trtc);
            intent = new Intent(context, TRTCInteractionActivity.class);
        } else {
            XLog.e(TAG, "is_trtc == 0,enter AliRtcLiveActivity");
            intent = new Intent(context, AliRtcLiveActivity.class);
        }

        // The intent is not started here; checkPermissions starts it only after camera and
        // microphone are both granted.
        intent.putExtra("USER_INOF", PreferencesFactory.getsUserPreferences().getUserInfo());
        intent.putExtra("sigkey", LiveInitHelper.getSigKey());
        checkPermissions(context, intent);
    }

    /**
     * Shows a titled notice whose single button only closes it; FilesDirListInfo uses it when no
     * stream address can be read from the cached details.
     */
    private static void showIfNeedUpPPTDialog(Context context, String message) {
        new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert_Self).setTitle("温馨提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).show();
    }

}
