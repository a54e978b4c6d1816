/*
 * Runs a live teaching session screen. It parses the video detail JSON from the intent into a
 * MediaInfo, sizes the BaseLivePlayer, plays the first live line, and builds a tab pager of
 * material, topic, summary and info fragments. After the views exist, a single background thread
 * opens a signed WebSocket. Its callbacks forward server frames to a main-thread Handler, which
 * also sends a "ping" every 60 seconds and turns room sync messages into PPT page changes on the
 * player and the PPT fragment. Player callbacks drive praise, share, reward and orientation
 * switching, and the topic fragment's picture request runs through a permission check, an image
 * picker and an upload whose result goes back to that fragment.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.BaseFragmentPagerAdapter;
import cn.symevia.android.talkmed.old.model.Filess;
import cn.symevia.android.talkmed.old.model.MediaInfo;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.ClickUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.fragment.FragmentTeachLivePPT;
import cn.symevia.android.talkmed.old.views.fragment.FragmentTeachLiveTopic;
import cn.symevia.android.talkmed.old.views.fragment.FragmentWebView;
import cn.symevia.android.talkmed.old.views.popuplayout.RewardPopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.SharePopupWindow;
import cn.symevia.android.talkmed.old.widget.PagerSlidingTabStrip;
import cn.symevia.android.talkmed.old.widget.PopupWindowHelper;
import cn.symevia.android.talkmed.old.widget.player.BaseLivePlayer;
import cn.symevia.android.talkmed.old.widget.player.PageType;
import cn.symevia.android.talkmed.old.widget.player.VideoPlayCallbackImpl;
import cn.symevia.android.talkmed.xutils.common.util.MD5;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.security.cert.X509Certificate;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 教学类视频模块
 */
public class TeachLivePlayActivity extends AppCompatActivity
    implements EasyPermissions.PermissionCallbacks, VideoPlayCallbackImpl, BaseLivePlayer.OnLiveInteractionListener, FragmentTeachLiveTopic.OnChoosePicListener {
    private static final String TAG = "TeachLivePlayActivity";

    /**
     * intent 中视频详情数据（JSON）的 key
     */
    public static final String KEY_VIDEO_DETAIL_DATA = "key_video_detail_data";
    /**
     * Selects which video URL getWebUrl builds on: 1 takes the principles path, and any other
     * value takes the introduction path.
     */
    private static final int URL_TYPE_PRINCIPLES = 1;
    private static final int URL_TYPE_INTRODUCTION = 2;

    private static final int REQUEST_CODE_PERMISSIONS = 100;

    /**
     * What codes for MyHandler: MSG_PING is the 60-second heartbeat, and MSG_SOCKET_DATA carries
     * one raw text frame in obj, posted from the socket thread.
     */
    private static final int MSG_PING = 1;
    private static final int MSG_SOCKET_DATA = 2;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.small_back)
    ImageView smallBack;
    @BindView(R.id.pagerStrip)
    PagerSlidingTabStrip pagerStrip;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.iv_watermark)
    ImageView ivWatermark;
    @BindView(R.id.super_video_player)
    BaseLivePlayer baseVideoPlayer;

    /**
     * Assigned in connectWebSocket on the executor thread and read on the main thread; it stays
     * null until connectWebSocket has run.
     */
    private WebSocketChatClient chatClient = null;
    private String videoDetailJson;

    private MediaInfo mediaInfo;
    private FragmentTeachLiveTopic topicFragment;
    private FragmentTeachLivePPT pptFragment;
    private Fragment summaryFragment;
    private Fragment infoFragment;
    /**
     * Counts taps from onPraise that the server has not yet acknowledged. It is reset to 0 only
     * when the like request returns code 200, so taps that ClickUtil throttles ride along with the
     * next accepted one. For example, if three taps arrive and only the third passes, like_num is
     * 3.
     */
    private int praiseCount;
    /**
     * Time of the last onPlayStart in yyyy-MM-dd HH:mm:ss form; recordLiveLog sends it and empties
     * it after a successful report.
     */
    private String startTime;
    /**
     * Single-thread executor that runs connectWebSocket off the main thread;
     * WebSocketChatClient.onClose shuts it down.
     */
    private ExecutorService executor;
    BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Titles are added in the same order as fragments in onCreate, so index i of the title list
     * names fragment i.
     */
    List<String> tabTitles = new ArrayList<>();

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there; frames and heartbeats from the socket thread reach the UI only through it.
     */
    private final MyHandler handler = new MyHandler(this);
    /**
     * Request code for PickerImgActivity; onActivityResult handles no other code.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 101;
    /**
     * Picker singleton: openImagePicker configures it, and onActivityResult reads the chosen image
     * from it rather than from the result Intent.
     */
    private AndroidImagePicker imagePicker;

    /**
     * Holds the activity through a WeakReference so queued delayed pings do not keep a finished
     * activity strongly reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TeachLivePlayActivity> activityRef;

        MyHandler(TeachLivePlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 只要连接对象存在，就每 60 秒发送一次心跳
            if (msg.what == MSG_PING && activityRef.get().getChatClient() != null) {
                // Rescheduling comes before the closing check below, so the chain keeps going
                // while the client object exists, even on a tick where no ping is sent.
                activityRef.get().handler.sendEmptyMessageDelayed(MSG_PING, 60000);
            }
            switch (msg.what) {
                case MSG_PING:
                    // A ping goes out only while the socket is neither closing nor closed.
                    if (!activityRef.get().getChatClient().isClosing() && !activityRef.get().getChatClient().isClosed()) {
                        activityRef.get().getChatClient().send("ping");
                    }
                    break;
                case MSG_SOCKET_DATA:
                    // Frames that arrive after the socket starts closing are dropped here.
                    if (!activityRef.get().getChatClient().isClosing() && !activityRef.get().getChatClient().isClosed()) {
                        String message = (String)msg.obj;
                        // Runs on the handler's thread, which is why onWebSocketData may touch
                        // views and show dialogs.
                        activityRef.get().onWebSocketData(message);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * EasyPermissions calls this again once every permission in perms is granted, which is how the
     * picker opens after the system dialog; if all are already granted, it goes straight to
     * openImagePicker.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSIONS)
    private void requestPermissions() {
        String[] perms = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.videoplayactivity_need_permission), REQUEST_CODE_PERMISSIONS, perms);
        } else {
            openImagePicker();
        }
    }


    @Override
    public void onPlayStart() {
        XLog.e(TAG, "onPlayStart");
        // Marks the start of the viewing span that recordLiveLog reports.
        startTime = getCurrentTime();
    }

    @Override
    public void onPlayPause() {
        XLog.e(TAG, "onPlayPause");
    }

    @Override
    public void onPlayFinish() {
    }

    @Override
    public void onPlayProgress() {

    }

    @Override
    public void onPPTChangeVideo(int position) {

    }

    /**
     * Builds the animation once and reuses it. The view is made visible before each run because
     * the animation's end listener hides it again.
     */
    private void showPraiseAnimation() {
        if (praiseAnimation == null) {
            praiseAnimation = createPraiseAnimation();
        }
        if (ivPraiseContent.getVisibility() == View.GONE) {
            ivPraiseContent.setVisibility(View.VISIBLE);
        }
        ivPraiseContent.startAnimation(praiseAnimation);
    }

    /**
     * Reached on the main thread through MyHandler for every frame that is neither "pong" nor code
     * 201. Error codes are checked first: 301 and 403 show a dialog whose buttons only dismiss it,
     * 401 and 404 show a toast, and in both cases the action is not processed.
     */
    private void onWebSocketData(String message) {
        XLog.e(TAG, "onWebSocketData:" + message);
        // Frames can still be queued after the user leaves; this stops them from touching views or
        // showing dialogs on a finishing activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        JSONObject messageObj = JSON.parseObject(message);
        if (messageObj == null) {
            return;
        }
        String action = messageObj.getString("action");
        if (messageObj.getIntValue("code") == 301 || messageObj.getIntValue("code") == 403) {
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("温馨提示")
                .setMessage(messageObj.getString("message"))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
            return;
        } else if (messageObj.getIntValue("code") == 401 || messageObj.getIntValue("code") == 404) {
            Toast.makeText(this, messageObj.getString("message"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Once join_room is confirmed, asks for the room's current media sync state; the answer is
        // handled by the pull_media_sync branch below.
        if (action.equals("join_room")) {
            JSONObject data = new JSONObject();
            JSONObject pullMsg = new JSONObject();
            pullMsg.put("type", "room");
            pullMsg.put("action", "pull_media_sync");
            if (mediaInfo != null && mediaInfo.getVideo() != null) {
                // room_id is left out of the request when the video info is missing.
                pullMsg.put("room_id", mediaInfo.getVideo().getRoom_id());
            }
            chatClient.send(pullMsg.toJSONString());
        } else if (action.equals("pull_media_sync") || action.equals("push_media_sync")) {
            JSONObject mediaSyncData = messageObj.getJSONObject("data").getJSONObject("media_sync_data");
            if (mediaSyncData != null) {
                int pageFileId = mediaSyncData.getIntValue("page_fileid");
                String filePathStr = mediaSyncData.getString("page_filepath");
                if (baseVideoPlayer != null) {
                    // The player only gets the PPT path when the media has files, matching the
                    // material tab that onCreate builds.
                    if (mediaInfo.getFile() != null && mediaInfo.getFile().size() > 0) {
                        baseVideoPlayer.setPlayerPPT(filePathStr);
                    }
                }
                if (pptFragment != null) {
                    pptFragment.loadPpt(filePathStr);
                }
            }
        }
    }

    /**
     * 上报本次观看的开始时间与结束时间
     */
    private void recordLiveLog() {
        XLog.e(TAG, "recordlivelog");
        String endTime = getCurrentTime();
        // The records parameter is a JSON array holding one object with room_id, start_time and
        // end_time, both times in yyyy-MM-dd HH:mm:ss form.
        JSONArray jsonArray = new JSONArray();
        JSONObject item = new JSONObject();
        item.put("room_id", mediaInfo.getVideo().getRoom_id());
        item.put("start_time", startTime);
        item.put("end_time", endTime);
        jsonArray.add(item);
        String records = JSON.toJSONString(jsonArray);
        OkGo.<String>post(ApiUrl.RECORDLIVELOG)
            .tag(this)
            .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
            .params("platform", "android")
            .params("records", records)
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    XLog.e(TAG, "RECORDLIVELOG onError:" + e);
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    XLog.e(TAG, "RECORDLIVELOG onSuccess:" + s);
                    // After a successful report startTime is empty, so a later report without a
                    // new onPlayStart sends an empty start_time.
                    startTime = "";
                }
            });
    }

    private void openImagePicker() {
        Intent intent = new Intent(this, PickerImgActivity.class);
        intent.putExtra("isCrop", false);
        // Select mode 0 and the camera option are set on the shared picker before
        // PickerImgActivity is launched without cropping; onActivityResult then takes the first
        // selected image.
        imagePicker.setSelectMode(0);
        imagePicker.setShouldShowCamera(true);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * 播放第一条直播线路中 2d 分组第一项的 hd 地址
     */
    private void playLiveStream() {
        // Expects at least one live line with a non-empty "2d" array. It plays the "hd" value of
        // the first entry of the first line; for example, playrtmpurls =
        // {"2d":[{"hd":A},{"hd":B}]} plays A.
        List<JSONObject> liveline = mediaInfo.getLiveline();
        XLog.e(TAG, liveline.toString());
        // 分流列表
        JSONObject playRtmpUrls = liveline.get(0).getJSONObject("playrtmpurls");
        String cdnPath = playRtmpUrls.getJSONArray("2d").getJSONObject(0).getString("hd");
        baseVideoPlayer.loadAndPlay(cdnPath);
        // The player is given the activity window after playback has been started.
        baseVideoPlayer.setWindow(getWindow());
    }

    /**
     * Sends the accumulated praiseCount as like_num for this live id; a null or empty token is
     * sent as an empty string.
     */
    private void sendVideoLike() {
        OkGo.<String>post(ApiUrl.VIDEOLIKE)
            .tag(this)
            .params("accesstoken",
                TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getAccessToken()) ? "" : PreferencesFactory.getsUserPreferences().getAccessToken())
            .params("platform", "android")
            .params("live_id", mediaInfo.getVideo().getId())
            .params("like_num", praiseCount)
            .execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    XLog.e(TAG, "|VIDEOLIKE onSuccess:" + response + "|" + s);
                    JSONObject mResponseJson = JSON.parseObject(s);
                    // Only code 200 resets the counter; on any other code or a network error the
                    // taps stay counted for the next send.
                    if (mResponseJson.getIntValue("code") == 200) {
                        praiseCount = 0;
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    XLog.e(TAG, "|VIDEOLIKE onError:" + e);
                }
            });
    }

    /**
     * Runs on the executor thread. The URL carries platform, timestamp, uasid and an MD5
     * signature; the access token only goes into the signed string, never into the URL.
     */
    private void connectWebSocket() {
        // Epoch seconds plus the stored getLastTime value. For example, 1700000000123 ms gives
        // 1700000000, and an offset of 30 makes it 1700000030.
        long timestamp = System.currentTimeMillis() / 1000 + PreferencesFactory.getsUserPreferences().getLastTime();
        String uasid = PreferencesFactory.getsUserPreferences().getUserId();
        String accesstoken = PreferencesFactory.getsUserPreferences().getAccessToken();
        // The digest covers these fields in this fixed order with these separators; changing
        // either changes the signature.
        String signData = "platform=android" + "&timestamp=" + timestamp + "&uasid=" + uasid + '&' + "user_access_token=" + accesstoken;
        String signature = MD5.md5(signData);
        String baseUrl = ApiUrl.API_ROOT_WS_V2 + "?platform=android" + "&timestamp=" + timestamp + "&uasid=" + uasid + '&' + "signature=" + signature;
        XLog.e(TAG, "ws url:" + baseUrl);
        try {
            // WebSocketChatClient is an inner class, so its callbacks use this activity's handler
            // and mediaInfo.
            chatClient = new WebSocketChatClient(new URI(baseUrl));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            sslContext.init(null, new TrustManager[] {new X509TrustManager() {
                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                    System.out.println("checkClientTrusted2");

                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                    System.out.println("checkServerTrusted2");
                }

                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return null;
                }

                public void logClientTrusted(X509Certificate[] x509Certificates, String s) {
                    System.out.println("checkClientTrusted1");

                }

                public void logServerTrusted(X509Certificate[] x509Certificates, String s) {
                    System.out.println("checkServerTrusted1");
                }
            }}, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        sslContext.getSocketFactory();
        try {
            boolean sandbox = ApiUrl.SANDBOX;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // connect() returns at once. The library runs the handshake and all callbacks on its own
        // thread, and onOpen starts the heartbeat.
        chatClient.connect();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The picker is opened by requestPermissions once all permissions have been granted.
    }

    @Override
    public void onChoosePic() {
        requestPermissions();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shown when any requested permission is refused; the picker is not opened in that case.
        Toast.makeText(this, R.string.videoplayactivity_permission_denied, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick, is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE) {
            // Reads the first image from the picker singleton; the result Intent's data is not
            // used.
            ImageItem imageItem = imagePicker.getSelectedImages().get(0);
            File file = new File(imageItem.path);
            uploadImage(file);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape the back key only returns to portrait; a second press then asks whether to
        // leave.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (baseVideoPlayer == null) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            /**
             * 设置全屏 通过修改window的flag达到全屏的效果
             * FLAG_FULLSCREEN：隐藏所有window装修
             */
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 强制重绘页面 不加不会立即显示全屏 延迟生效
            getWindow().getDecorView().invalidate();

            // 2 equals Configuration.ORIENTATION_LANDSCAPE, so adjustPlayerLayout makes the player
            // fill the screen.
            adjustPlayerLayout(2);

            baseVideoPlayer.setPageType(PageType.LANDSCAPE, baseVideoPlayer.getCurrentMainViewType());
            // The tabs are hidden so the player has the whole screen.
            pagerStrip.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            // 退出全屏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();

            // Clears only FLAG_FULLSCREEN and keeps the other window flags.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getWindow().setAttributes(attrs);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            pagerStrip.setVisibility(View.VISIBLE);
            viewpager.setVisibility(View.VISIBLE);

            // 1 equals Configuration.ORIENTATION_PORTRAIT: full width with a 16:9 height.
            adjustPlayerLayout(1);
            baseVideoPlayer.setPageType(PageType.PORTRAIT, baseVideoPlayer.getCurrentMainViewType());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /// 全面屏适配
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // 设置页面布局文件
        setContentView(R.layout.activity_teach_live_play);
        // Views must be bound before setupMediaView, which sets tvTitle and configures the player.
        ButterKnife.bind(this);

        imagePicker = AndroidImagePicker.getInstance();

        // Without this extra, mediaInfo stays null and setupMediaView returns without doing
        // anything.
        videoDetailJson = getIntent().getStringExtra(KEY_VIDEO_DETAIL_DATA);
        if (!TextUtils.isEmpty(videoDetailJson)) {
            mediaInfo = JSON.parseObject(videoDetailJson, MediaInfo.class);
        }
        setupMediaView();

        // Tabs are added conditionally, with each title added right before its fragment so the two
        // lists stay aligned. For example, with files present but comments off, the tabs are 资料,
        // 课程总结, 课程信息.
        List<Fragment> fragments = new ArrayList<>();
        List<Filess> fileArray = mediaInfo.getFile();
        if (fileArray != null && fileArray.size() > 0) {
            String url = "";
            Filess filesS = fileArray.get(0);
            if (filesS != null) {
                // The first file's origin path is the starting page for both the PPT tab and the
                // player; a null first entry gives an empty URL.
                url = filesS.getOriginpath();
            }
            tabTitles.add("资料");
            fragments.add(pptFragment = FragmentTeachLivePPT.newInstance(url));
            baseVideoPlayer.setPlayerPPT(url);

        }
        // The topic tab needs a topic, a setupview and is_show_comment == 1; the activity
        // registers itself to receive that tab's picture requests.
        if (mediaInfo.getTopic() != null && mediaInfo.getSetupview() != null && mediaInfo.getSetupview().getIs_show_comment() == 1) {
            tabTitles.add("话题");
            fragments.add(topicFragment = FragmentTeachLiveTopic.newInstance("" + mediaInfo.getTopic().getTopic_id()));
            topicFragment.setOnChoosePicListener(this);
        }
        tabTitles.add("课程总结");
        fragments.add(summaryFragment = FragmentWebView.newInstance(getWebUrl(URL_TYPE_PRINCIPLES)));

        tabTitles.add("课程信息");
        fragments.add(infoFragment = FragmentWebView.newInstance(getWebUrl(URL_TYPE_INTRODUCTION)));

        // toArray fills the pre-sized array in tab order for the adapter.
        String[] titles = new String[tabTitles.size()];
        titles = tabTitles.toArray(titles);
        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(pagerAdapter);
        // 13sp converted to pixels for the tab strip text.
        int textSize = DensityUtil.sp2px(TeachLivePlayActivity.this, 13);
        pagerStrip.setTextSize(textSize);
        pagerStrip.setViewPager(viewpager);
        pagerStrip.setOnPageChangeListener(pageChangeListener);
        // The socket starts last, after mediaInfo is set, because join_room reads the room id from
        // it.
        startWebSocketThread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the player and the socket, then drops pending pings and frames so none run
        // against the destroyed activity.
        baseVideoPlayer.close();
        if (chatClient != null) {
            chatClient.close();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDisconnect(int errCode) {
        XLog.e(TAG, "onDisconnect:" + errCode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent for the read below.
        setIntent(intent);
        getWindow().getDecorView().invalidate();
        videoDetailJson = getIntent().getStringExtra(KEY_VIDEO_DETAIL_DATA);
        if (!TextUtils.isEmpty(videoDetailJson)) {
            mediaInfo = JSON.parseObject(videoDetailJson, MediaInfo.class);
        }
        // Only the header, watermark and stream are refreshed. The tabs and socket from onCreate
        // are kept, though later room messages read the new mediaInfo.
        setupMediaView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused only if the player view is visible.
        if (baseVideoPlayer.getVisibility() == View.VISIBLE) {
            baseVideoPlayer.pausePlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Used by WebSocketChatClient.onClose to shut the executor down.
     */
    ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Built lazily by createPraiseAnimation on the first praise and reused after that.
     */
    AnimationSet praiseAnimation;

    @OnClick({R.id.small_back})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.small_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPraise() {
        // Every tap animates and counts, but ClickUtil decides whether this tap sends a request;
        // throttled taps are carried forward in praiseCount.
        showPraiseAnimation();
        praiseCount++;
        if (ClickUtil.isValidClick()) {
            sendVideoLike();
        }
    }

    @Override
    public void onShowTopLayer(boolean isShow) {

    }

    @Override
    public void onExpand() {

    }

    @Override
    public void onShare() {
        showShareDialog();
    }

    @Override
    public void onReward() {
        showRewardDialog();
    }

    @butterknife.BindView(R.id.iv_praise_content)
    ImageView ivPraiseContent;

    private AnimationSet createPraiseAnimation() {
        AnimationSet set = new AnimationSet(true);
        // Moves the image in absolute pixels from y 100 to y -80, i.e. 180 px upward. The scale
        // grows from 0 to 2 around a pivot at the view's left edge and twice its height.
        Animation translate = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 100.0F, Animation.ABSOLUTE, -80.0F);
        Animation scale = new ScaleAnimation(0.0F, 2F, 0.0F, 2F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 2F);
        set.addAnimation(translate);
        set.addAnimation(scale);
        // The 500 ms applies to both parts, and AnimationSet(true) gives them one shared
        // interpolator.
        set.setDuration(500);
        set.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            // Hiding the view at the end lets showPraiseAnimation reveal it again on the next tap.
            public void onAnimationEnd(Animation animation) {
                if (ivPraiseContent != null) {
                    ivPraiseContent.setVisibility(View.GONE);
                }
            }
        });
        return set;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * 横竖屏切换
     */
    @Override
    public void onSwitchPageType() {
        // Works on the requested orientation, not the actual one: any value other than landscape,
        // including the initial unspecified one, switches to landscape.
        int currentOrientation = getRequestedOrientation();
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 弹出确认是否退出视频播放器界面
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
            .setTitle("温馨提示")
            .setMessage("您确定要退出直播间吗？")
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing leads to onDestroy, which closes the player and the socket.
                    finish();
                    dialog.dismiss();
                }
            })
            .show();
    }

    /**
     * 根据传入类型 生成不同的 webview 地址
     *
     * @param urlType 类型
     * @return 拼好参数的地址
     */
    private String getWebUrl(int urlType) {
        // For URL_TYPE_PRINCIPLES and live id 12, the result is BASE_WEB_URL + livevprinciples_url
        // + "?live_id=12&platform=android&accesstoken=" + token.
        StringBuilder urlSb;
        if (urlType == URL_TYPE_PRINCIPLES) {
            urlSb = new StringBuilder(ApiUrl.BASE_WEB_URL + mediaInfo.getVideo().getLivevprinciples_url());
        } else {
            urlSb = new StringBuilder(ApiUrl.BASE_WEB_URL + mediaInfo.getVideo().getIntroduction_url());
        }
        urlSb.append("?");
        urlSb.append("live_id=");
        urlSb.append(mediaInfo.getVideo().getId());
        urlSb.append("&");
        urlSb.append("platform=");
        urlSb.append("android");
        urlSb.append("&");
        urlSb.append("accesstoken=");
        // Remembered so the log line below stops just before the token.
        int tokenStart = urlSb.length();
        urlSb.append(PreferencesFactory.getsUserPreferences().getAccessToken());
        // 日志中不输出 accesstoken
        XLog.e(TAG, "getWebUrl:" + urlSb.substring(0, tokenStart) + "***");
        return urlSb.toString();
    }


    /**
     * Local device time in yyyy-MM-dd HH:mm:ss, the format sent as start_time and end_time.
     */
    private String getCurrentTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }


    /**
     * Uploads the picked image and, on code 200, passes the returned "file" value to the topic
     * fragment.
     */
    private void uploadImage(File file) {
        XLog.e(TAG, "file.getAbsolutePath():" + file.getAbsolutePath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so outMimeType is known without loading the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        String mime = options.outMimeType;
        XLog.e(TAG, "image type:" + mime);
        String fileName;
        // The file name sent with the part follows the detected type; for example, image/jpeg
        // becomes talkmed.jpg. An undetected type switches on "" and keeps the file's own name,
        // and the part is then sent with a null media type.
        switch (mime == null ? "" : mime) {
            case "image/png":
            case "application/x-png":
                fileName = "talkmed.png";
                break;
            case "application/x-bmp":
                fileName = "talkmed.bmp";
                break;
            case "image/jpeg":
            case "application/x-jpg":
                fileName = "talkmed.jpg";
                break;
            case "image/gif":
                fileName = "talkmed.gif";
                break;
            default:
                fileName = file.getName();
                break;
        }
        OkGo.<String>post(ApiUrl.UPLOAD_IMG)
            .tag(this)
            .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
            .params("platform", "android")
            .params("img", file, fileName, mime == null ? null : MediaType.parse(mime))
            .execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // AccessTokenUtil inspects the raw response before it is parsed here.
                    AccessTokenUtil.checkCode(TeachLivePlayActivity.this, s);
                    XLog.e(TAG, "图片cdn上传结果：" + s);

                    JSONObject mResponseJson = JSON.parseObject(s);
                    if (mResponseJson.getIntValue("code") == 200) {
                        JSONObject jsonData = mResponseJson.getJSONObject("data");
                        if (jsonData == null) {
                            return;
                        }
                        if (getTopicFragment() != null) {
                            // Sends an empty first argument together with the uploaded file value.
                            // If topicFragment is null because the topic tab is off, the result is
                            // dropped.
                            getTopicFragment().updateTopic("", jsonData.getString("file"));
                        }
                    } else {
                        // Any code other than 200 shows the server's error_msg.
                        ToastUtils.showShort(mResponseJson.getString("error_msg"));
                    }
                }
            });
    }

    /**
     * 根据方向调整播放器尺寸
     * 竖屏：宽为屏幕宽度，高按 16:9 计算
     * 横屏：铺满屏幕
     */
    public void adjustPlayerLayout(int orInt) {
        // orInt is compared with the Configuration constants (portrait 1, landscape 2). In
        // portrait, a 1080 px width gives 1080*9/16 = 607.5, truncated to 607. Any other value
        // changes no size but still calls reSetLayoutParams.
        if (orInt == Configuration.ORIENTATION_PORTRAIT) {
            float width = DensityUtil.getWidthInPx(this);
            baseVideoPlayer.getLayoutParams().width = (int)width;
            baseVideoPlayer.getLayoutParams().height = (int)(width * 9 / 16);
        } else if (orInt == Configuration.ORIENTATION_LANDSCAPE) {
            float width = DensityUtil.getWidthInPx(this);
            float height = DensityUtil.getHeightInPx(this);
            baseVideoPlayer.getLayoutParams().width = (int)width;
            baseVideoPlayer.getLayoutParams().height = (int)height;
        }

        baseVideoPlayer.reSetLayoutParams(orInt);
    }

    private void setupMediaView() {
        // Returns early when nothing was parsed. Otherwise it sets the title, sizes the player for
        // portrait, registers this activity for playback and interaction callbacks, shows the
        // watermark if enabled, and starts the stream.
        if (mediaInfo == null) {
            return;
        }
        // 头部title 赋值
        tvTitle.setText(mediaInfo.getVideo().getTitle());
        adjustPlayerLayout(Configuration.ORIENTATION_PORTRAIT);
        // 设置播放器播放的逻辑事件回调
        baseVideoPlayer.setVideoPlayCallback(this);
        baseVideoPlayer.setmOnLiveInteractionListener(this);
        if (mediaInfo.getVideo().getIs_use_watermark() == 1) {
            ivWatermark.setVisibility(View.VISIBLE);
            int screenWidth = (int)DensityUtil.getWidthInPx(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ivWatermark.getLayoutParams();
            // A square 15% of the screen width on each side; for example, 1080 px gives 162 px.
            layoutParams.width = layoutParams.height = (int)(0.15 * screenWidth);
            ivWatermark.setLayoutParams(layoutParams);
            Glide.with(this)
                .load(CDNUtil.getCdnPath(mediaInfo.getVideo().getWatermark_url()))
                .into(ivWatermark);
        } else {
            ivWatermark.setVisibility(View.GONE);
        }
        playLiveStream();
    }

    private FragmentTeachLiveTopic getTopicFragment() {
        return topicFragment;
    }

    /**
     * All callbacks run on the library's socket thread, so any UI work is passed through handler.
     */
    private class WebSocketChatClient extends WebSocketClient {

        /**
         * Holds only the most recent frame's parsed JSON.
         */
        private JSONObject parsedMessage;

        WebSocketChatClient(URI baseUrl) {
            super(baseUrl);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            XLog.e(TAG, "-WebSocketChatClient-onOpen-" + handshake);
            // Removes any queued ping before scheduling one, so only one heartbeat chain runs.
            handler.removeMessages(MSG_PING);
            handler.sendEmptyMessageDelayed(MSG_PING, 60000);
        }

        @Override
        public void onMessage(String message) {
            XLog.e(TAG, "-WebSocketChatClient-onMessage-:" + message);
            // Heartbeat replies are swallowed here and never reach the main thread.
            if (message == null || message.equals("pong")) {
                return;
            }
            parsedMessage = JSON.parseObject(message);
            XLog.e(TAG, "" + parsedMessage);
            // Code 201 is answered directly from this thread with a join_room request for the
            // current room; every other frame goes to onWebSocketData through the handler.
            if (parsedMessage.getIntValue("code") == 201) {
                JSONObject msg = new JSONObject();
                msg.put("type", "room");
                msg.put("action", "join_room");
                if (getMediaInfo() != null && getMediaInfo().getVideo() != null) {
                    msg.put("room_id", getMediaInfo().getVideo().getRoom_id());
                }
                send(msg.toJSONString());
            } else {
                Message msg = handler.obtainMessage();
                // The raw string is passed on, and onWebSocketData parses it again on the main
                // thread.
                msg.obj = message;
                msg.what = MSG_SOCKET_DATA;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            XLog.e(TAG, "-WebSocketChatClient-onClose-");
            // The executor only ran connectWebSocket, so it is shut down once the socket closes.
            getExecutor().shutdown();
            XLog.e(TAG, "before chatclient close" + System.currentTimeMillis());
        }

        @Override
        public void onError(Exception ex) {
            ex.printStackTrace();
        }
    }

    private WebSocketChatClient getChatClient() {
        return chatClient;
    }

    /**
     * Read on the socket thread when sending join_room, so it sees whatever mediaInfo holds at
     * that moment, including a value set by onNewIntent.
     */
    private MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    private void startWebSocketThread() {
        // Called once from onCreate; connectWebSocket runs on this thread rather than the main
        // thread.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                connectWebSocket();
            }
        });
    }

    /**
     * 展示打赏条
     */
    private void showRewardDialog() {
        // Reward is refused only when setupview exists and is_show_reward is not 1; otherwise a
        // ClickUtil-approved click opens the popup.
        if (mediaInfo != null && mediaInfo.getSetupview() != null && mediaInfo.getSetupview().getIs_show_reward() != 1) {
            ToastUtils.showLong("暂时不支持打赏");
            return;
        }
        if (ClickUtil.isValidClick()) {
            PopupWindow mWindow = new RewardPopupWindow(this, "" + mediaInfo.getVideo().getId());
            // Dims the window to half alpha while the popup is shown; the dismiss listener
            // restores it to 1.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.5f;
            getWindow().setAttributes(params);
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            PopupWindowHelper popupWindowHelper = new PopupWindowHelper(getWindow().getDecorView(), mWindow);
            popupWindowHelper.setCancelAndOutSideOnClick(true, true);
            popupWindowHelper.showInCenter(getWindow().getDecorView(), 3);
            mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
        }
    }

    /**
     * 展示分享弹出框
     */
    private void showShareDialog() {
        // Sharing is refused only when setupview exists and is_allow_app is not 1.
        if (mediaInfo != null && mediaInfo.getSetupview() != null && mediaInfo.getSetupview().getIs_allow_app() != 1) {
            ToastUtils.showLong("暂时不支持分享");
            return;
        }
        if (ClickUtil.isValidClick()) {
            // The whole video object goes to the share popup, and the window is dimmed and
            // restored just as for the reward popup.
            PopupWindow mWindow = new SharePopupWindow(this, mediaInfo.getVideo(), true);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.5f;
            getWindow().setAttributes(params);
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            PopupWindowHelper popupWindowHelper = new PopupWindowHelper(getWindow().getDecorView(), mWindow);
            popupWindowHelper.setCancelAndOutSideOnClick(true, true);
            popupWindowHelper.showInCenter(getWindow().getDecorView(), 1);
            mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
        }
    }
}
