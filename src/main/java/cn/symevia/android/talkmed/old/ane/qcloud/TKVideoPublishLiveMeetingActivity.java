/*
 * Runs the live meeting publishing screen: it picks a push address from the media info, sets up
 * the local preview, audio control and a two-page ViewPager, and hands the shared pusher, players,
 * config and chat list to the VideoFunctionalFragment page. Chat history is polled every 10
 * seconds through TempClass.handleCommand. Batches that come back through onWebSocketLog are
 * appended to messageList, the same list the fragment holds. Push SDK events can stop pushing
 * through the fragment. Media button and headset receivers are registered in onResume and removed
 * in onPause, so they are active only while the screen is in the foreground.
 */
package cn.symevia.android.talkmed.old.ane.qcloud;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.meida.TKMediaButtonReceiver;
import cn.symevia.android.talkmed.old.ane.qcloud.model.Message;
import cn.symevia.android.talkmed.old.ane.qcloud.utils.Config;
import cn.symevia.android.talkmed.old.ane.qcloud.view.VideoCleaninterFragment;
import cn.symevia.android.talkmed.old.ane.qcloud.view.VideoFunctionalFragment;
import cn.symevia.android.talkmed.old.ane.qcloud.view.adapter.VideoPublishFragmentPageAdapter;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

@SuppressLint("NewApi")

public class TKVideoPublishLiveMeetingActivity extends TKBasePublishRtmpLiveMeetingActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback, ITXLivePushListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set in onCreate to the "publishpushurl" of the first pushline entry whose description
     * contains "2d"; it stays null when there is no media info or no entry matches.
     */
    public String pushUrl = null;

    public static final String TAG13 = "TKVideoPublishLiveMeetingActivity";

    public ComponentName mediaButtonReceiverName;
    public AudioManager audioManager;

    /**
     * 成员变量
     */
    public LinearLayout controlContainer;
    public LinearLayout bottomBar;

    public int videoType;

    public boolean isPlayEnabled;
    /**
     * Starts true and is cleared only when push event 1103 arrives.
     */
    public boolean isPublishing = true;
    public TCAudioControl audioControl;
    public boolean isMuted;
    public static final String RTMP_PATH_KEY = "RTMP_PATH";

    /**
     * Initial slider levels come from Config constants; onProgressChanged overwrites them from the
     * matching seek bar but does not apply them to the pusher.
     */
    public int beautyLevel = Config.InitialRetryCount;
    public int whiteningLevel = Config.MaxConnectRetries;
    public int exposureLevel  = Config.MaxUserCount;

    public TXCloudVideoView localVideoView;
    public TXCloudVideoView remoteVideoView1;
    public TXCloudVideoView remoteVideoView2;
    public TXLivePlayer livePlayer1;
    public TXLivePlayer livePlayer2;

    /**
     * The fragment receives this same list object as its messages, so appends in onWebSocketLog
     * are visible there. The last element's updatedAt is the cursor sent by each chat poll.
     */
    public ArrayList<Message> messageList = new ArrayList<Message>();
    public VideoFunctionalFragment functionalFragment;

    public int currentPageIndex = 0;

    //聊天框定时器
    public Handler handler4 = new Handler();

    /**
     * Each run asks for chat messages newer than the last known updatedAt and then reschedules
     * itself, so the poll repeats until onDestroy clears handler4.
     */
    public Runnable chatPollRunnable = new Runnable() {
        @Override
        public void run() {
            if(messageList != null){
                // With an empty list the data is "chatmeeage||0|". TempClass splits it on "||"
                // into "chatmeeage" and "0|" and posts "msg_get_chatmessage||0|". With a last
                // updatedAt of T it posts "msg_get_chatmessage||0|T".
                TempClass.handleCommand("getAppInfo","chatmeeage||"+"0|" + ((messageList.size() > 0) ? messageList.get(messageList.size()-1).updatedAt : ""));
            }

            // Reposting from inside run is what makes the poll periodic, at a 10 second interval
            // after the first 500 ms delay.
            handler4.postDelayed(this, 10000);

        }
    };


    //解析下发的聊天记录并刷新列表
    @Override
    public void onWebSocketLog(String msg) {
        // A null parse result ends handling early; only payloads whose "model" is "down" are
        // turned into messages.
        JSONObject data = JSON.parseObject(msg);
        if (data == null) {
            return;
        }
        if (data.getString("model").equals("down")) {
            JSONArray list = data.getJSONArray("list");
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                Message message = new Message();
                message.avatar = item.getString("avatar");
                message.nickname = item.getString("nickname");
                // Ids are assigned from the list size before the add, so they run 1, 2, 3 in
                // arrival order; with two stored messages the next one gets id 3.
                message.id = messageList.size() + 1;
                message.content = item.getString("content");
                message.updatedAt = item.getString("updated_at");
                message.topicId = item.getIntValue("topic_id");
                message.uasid = item.getIntValue("uasid");
                messageList.add(message);
            }
            // Scrolling runs once per batch, after all items are appended.
            functionalFragment.scrollToLatestMessage();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press only opens a confirmation dialog; the activity finishes only on the positive
        // button, and cancelling leaves it running.
        new AlertDialog.Builder(TKVideoPublishLiveMeetingActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("温馨提示")
                .setMessage("您确定要退出直播间吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int rotation = newConfig.orientation;
        switch (rotation) {
            case Configuration.ORIENTATION_LANDSCAPE: // 横屏
                break;
            case Configuration.ORIENTATION_PORTRAIT: // 竖屏
                break;
            default:
                break;
        }
    }

    /*
     ***********************************************************生命周期****************************************************
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);


        // The layout is resolved by name through ANEUtils.getResourceId instead of a generated R
        // constant; the view ids below are looked up the same way.
        setContentView(ANEUtils.getResourceId(getPackageName(), "layout", "activity_video_publish_live"));


        //添加flag使得屏幕保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



        audioManager=(AudioManager)getSystemService(Service.AUDIO_SERVICE);

        // This component name is used for media button registration in onResume, in onPause and in
        // headsetReceiver.
        mediaButtonReceiverName =new ComponentName(getPackageName(), TKMediaButtonReceiver.class.getName());


        // The first match wins. A description such as "Main 2D" matches because it is lowercased
        // before the "2d" search.
        if(mediaInfo != null){
            JSONArray pushline = mediaInfo.getJSONArray("pushline");
            for(int i =0;i<pushline.size();i++) {
                JSONObject line = pushline.getJSONObject(i);
                if(line.getString("description").toLowerCase().indexOf("2d") != -1){
                    pushUrl = line.getString("publishpushurl");
                    break;
                }
            }
        }

        View decorView  = getWindow().getDecorView();
        //本地视频渲染view，需要在layout文件中预先定义。
        localVideoView = decorView.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "video_view"));
        localVideoView.disableLog(true);


        // Resets the base class flag for each new screen, before any push starts.
        publishStarted = false;

        audioControl= (TCAudioControl) findViewById(ANEUtils.getResourceId(getPackageName(), "id", "layoutAudioControlContainer"));

        // livePusher comes from the base class; the same instance is also handed to the fragment
        // below.
        audioControl.setPusher(livePusher);
        if (videoType == 4 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            isPublishing = true;
        }
        // Remote views are looked up only for videoType 4; otherwise they stay null, and onDestroy
        // skips them.
        if (videoType == 4) {
            isPlayEnabled = false;
            //远端视频渲染view
            remoteVideoView1 = decorView.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "video_view_play1"));
            remoteVideoView2 = decorView.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "video_view_play2"));
            remoteVideoView1.disableLog(true);
            remoteVideoView2.disableLog(true);
        }



        final ViewPager viewPager = (ViewPager) decorView.findViewById(ANEUtils.getResourceId(getPackageName(), "id", "view_pager"));
        ArrayList<Fragment> list = new ArrayList<Fragment>();

        final VideoCleaninterFragment cleaninterFragment = new VideoCleaninterFragment();
        // The fragment's fields are filled before the adapter is created, so they are already set
        // when the pager attaches the fragment.
        functionalFragment = new VideoFunctionalFragment();
        functionalFragment.videoInfo = mediaInfo;
        functionalFragment.userJson = userInfo;
        functionalFragment.audioControl = audioControl;
        functionalFragment.activity = TKVideoPublishLiveMeetingActivity.this;
        functionalFragment.livePusher = livePusher;
        functionalFragment.pushConfig = pushConfig;
        functionalFragment.wakeLock = wakeLock;

        functionalFragment.cloudVideoView = localVideoView;
        functionalFragment.livePlayer = livePlayer1;
        functionalFragment.backupPlayer = livePlayer2;
        functionalFragment.messages = messageList;

        list.add(cleaninterFragment);
        list.add(functionalFragment);

        VideoPublishFragmentPageAdapter adapter = new VideoPublishFragmentPageAdapter(getSupportFragmentManager(), list);

        viewPager.setAdapter(adapter);
        // Page 1 is the functional fragment and page 0 the cleaninter fragment, so the screen
        // opens on the controls and chat page.
        viewPager.setCurrentItem(1);


        //注册滑动事件
        ViewPageOnPageChangeListener VSPListener = new ViewPageOnPageChangeListener();
        viewPager.addOnPageChangeListener(VSPListener);


        //获取最新的消息开始获取
        TempClass.handleCommand("getAppInfo","webscoketconnect");
        //开启定时获取聊天记录
        handler4.postDelayed(chatPollRunnable, 500);//延时调用

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Removing all callbacks stops chatPollRunnable; without this it would keep reposting
        // itself after the activity is gone.
        handler4.removeCallbacksAndMessages(null);

        // Each view is null-checked because the remote views exist only for videoType 4.
        if (localVideoView != null) {
            localVideoView.onDestroy();
        }

        if (remoteVideoView1 != null) {
            remoteVideoView1.onDestroy();
        }
        if (remoteVideoView2 != null) {
            remoteVideoView2.onDestroy();
        }


    }
    /*
     ***********************************************************接口回调 TXLivePlayerListener****************************************************
     */

    @Override
    public void onMessageReceived(){
        controlContainer.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * 远端拉流的播放监听
     */
    public class TXLivePlayerListener implements ITXLivePlayListener {

        public TXLivePlayerListener(String playUrl) {
        }

        @Override
        public void onPlayEvent(final int event, final Bundle param) {

        }

        @Override
        public void onNetStatus(final Bundle status) {

        }

    }


    @Override
    public void onNetStatus(Bundle status) {
        XLog.e("TKVideoPublishLiveMeetingActivity","onNetStatus status:" + status.toString());

    }

    @Override
    public void logWebSocketData(String data){
        // The raw websocket payload is forwarded to the fragment without parsing here.
        functionalFragment.handleMessage(data);
    }

    @Override
    public void onPushEvent(final int event, final Bundle param) {
        // The param bundle's toString is logged, so param must be non-null here.
        XLog.e("TKVideoPublishLiveMeetingActivity","onPushEvent event:" + event + " param:" + param.toString());
        String msg = param.getString("EVT_MSG");

        // Negative codes are treated as errors, but within this block only a camera open failure
        // stops pushing. The network disconnect check below runs independently of it.
        if(event < 0) {
            if(event == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL){
                XLog.e("TKVideoPublishLiveMeetingActivity","onPushEvent PUSH_ERR_OPEN_CAMERA_FAIL");
                functionalFragment.stopPushing();
            }
        }
        if(event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT){
            XLog.e("TKVideoPublishLiveMeetingActivity","onPushEvent PUSH_ERR_NET_DISCONNECT");
            functionalFragment.stopPushing();
        }
        // Event 1103 shows its EVT_MSG text as a toast, reapplies pushConfig to the pusher and
        // clears isPublishing. The two screen capture errors stop pushing like the camera failure.
        if(event == 1103){
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
            livePusher.setConfig(pushConfig);
            isPublishing = false;
        }else if(event == TXLiveConstants.PUSH_ERR_SCREEN_CAPTURE_UNSURPPORT){
            functionalFragment.stopPushing();
        }else if(event == TXLiveConstants.PUSH_ERR_SCREEN_CAPTURE_START_FAILED){
            functionalFragment.stopPushing();
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Ids are resolved by name on every call. Only the field whose seek bar id matches is
        // updated, and other seek bars are ignored.
        if(seekBar.getId() == ANEUtils.getResourceId(getPackageName(), "id", "exposure_seekbar")){
            exposureLevel = i;
        }else if(seekBar.getId() == ANEUtils.getResourceId(getPackageName(), "id", "beauty_seekbar")){
            beautyLevel = i;
        }else if(seekBar.getId() == ANEUtils.getResourceId(getPackageName(), "id", "whitening_seekbar")){
            whiteningLevel = i;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onResume(){
        // Registration here is paired with the unregistration in onPause; calling
        // unregisterReceiver without a matching register throws IllegalArgumentException.
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiverName);
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
        super.onResume();
    }

    @Override
    public void onPause(){
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiverName);
        unregisterReceiver(headsetReceiver);
        super.onPause();
    }


    /**
     * A "state" extra of 1 registers the media button receiver. Any other value, including a
     * missing extra (default 0), unregisters it.
     */
    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(action.equals(Intent.ACTION_HEADSET_PLUG)) { //耳机插拔
                if (intent.getIntExtra("state", 0)==1) {
                    Toast.makeText(context, "耳机检测：插入", Toast.LENGTH_SHORT).show();
                    audioManager.registerMediaButtonEventReceiver(mediaButtonReceiverName);
                }else {
                    Toast.makeText(context, "耳机检测：没有插入", Toast.LENGTH_SHORT).show();
                    audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiverName);
                }
            }
        }
    };


    public class ViewPageOnPageChangeListener implements ViewPager.OnPageChangeListener {

        //当前所展示的页面
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // onPageScrolled passes the position of the first visible page, so during a swipe
            // between pages 0 and 1 the index reads 0 until page 1 fully settles; onPageSelected
            // does not update it.
            currentPageIndex = arg0;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageSelected(int arg0) {
        }
    }

}
