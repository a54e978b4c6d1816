/*
 * Runs a TRTC interaction room. onCreate builds the view tree in code, creates the TRTC cloud with
 * its listener, adds TrtcFunctionalFragment, wires a SocketReceiveAction to socketCallback,
 * registers on EventBus, enters the TRTC room and opens the socket. Socket frames reach
 * socketCallback through logWebSocketData and update the shared RoomUserInfo member list, mic
 * states, chat history and layout. TRTC callbacks bind and release tiles in rootView, keyed by uid
 * plus "1" for the camera and "2" for screen share. onLiveStateChanged(false) tears everything
 * down and is reached from back press, destroy and the socket confirm.
 */
package cn.symevia.android.talkmed.old.ane.qcloud;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.alirtc.socket.SocketReceiveAction;
import cn.symevia.android.talkmed.old.ane.alirtc.socket.SocketReceiveActionCallBack;
import cn.symevia.android.talkmed.old.ane.alirtc.socket.SocketSendAction;
import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.ane.qcloud.model.DirFilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.Message;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.presenters.LiveInitHelper;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.fragment.TrtcFunctionalFragment;
import cn.symevia.android.talkmed.old.views.layout.XLTRTCRootView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * TRTC interaction room (LiveOpenUtil opens it when the room's rtc_type is 0): member videos in
 * an XLTRTCRootView (camera tiles keyed userId+"1", screen shares userId+"2"), the functional
 * fragment on top (chat, gifts, surveys, PPT, screen share, member menu), the room socket
 * through the AliRTC socket actions. The bottom bar slides to show or hide the member strip.
 * The room's file list (the PPT button's) is loaded when TempClass posts msg_file_dir_list.
 */
public class TRTCInteractionActivity extends TKBasePublishRtmpLiveMeetingActivity
        implements XLTRTCRootView.IXLTRTCRootVIewListener, SeekBar.OnSeekBarChangeListener {

    public static final String TAG = "TRTCInteraction";

    /** Sends a text frame on the room socket. */
    public static class MessageSender {
        /**
         * Delegates to TempClass.handleCommand under the webscoketdata command name, the same path
         * LiveEngineEventListener uses for its room command.
         */
        public void send(String message) {
            TempClass.handleCommand("webscoketdata", message);
        }
    }

    public final MessageSender messageSender = new MessageSender();
    public TRTCCloud trtcCloud;
    public XLTRTCRootView rootView;
    public TXCloudVideoView screenShareView;
    public TXCloudVideoView localView;
    /**
     * Shared render settings for remote sub streams. ScreenShareChange sets fillMode 1 and
     * ShareRotationClickListener changes rotation, and each one then pushes the whole object to
     * TRTC again.
     */
    public final TRTCCloudDef.TRTCRenderParams renderParams = new TRTCCloudDef.TRTCRenderParams();
    /**
     * Main-thread handler for delayed screen-share work; onDestroy removes every callback still
     * pending on it.
     */
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());
    /**
     * Written by onMediaSync with the index of the synced file in filesList.
     * ShareRotationClickListener also steps it through 0 to 3 as the share rotation value.
     */
    public int currentFileIndex;
    /**
     * Slider values stored by onProgressChanged: beautyLevel comes from beauty_seekbar, and
     * configB comes from any other seek bar.
     */
    public int beautyLevel = 5;
    public int configB = 3;
    /**
     * Bottom bar state, flipped on each bar click. True means the bar is fully shown (bottom
     * margin 0); false means it has been slid down by its offset.
     */
    public boolean localVideo = true;
    /**
     * True while local camera and audio are published. startLocalMedia sets it, stopLocalMedia
     * clears it, and it chooses the layout reset after a screen share ends.
     */
    public boolean videoMember;
    /**
     * Camera facing used by every startLocalPreview call; onRoomLeave flips it.
     */
    public boolean frontCamera = true;
    public LinearLayout bottomLayout;
    public LinearLayout memberLayout;
    /**
     * Same object as the bottom bar's FrameLayout.LayoutParams, so changing its bottomMargin and
     * setting it back on the bar moves the bar.
     */
    public ViewGroup.MarginLayoutParams marginLayoutParams;
    public FrameLayout fragmentLayout;
    public TrtcFunctionalFragment functionalFragment;
    public final ArrayList<Message> chatMessages = new ArrayList<>();
    public SocketSendAction socketSender;
    public TRTCCloudListenerImpl cloudListener;

    /**
     * Static accessors used by the nested listener classes.
     */
    public static View getBottomLayout(TRTCInteractionActivity a) {
        return a.bottomLayout;
    }

    public static View getMemberLayout(TRTCInteractionActivity a) {
        return a.memberLayout;
    }

    public static ViewGroup.MarginLayoutParams getMarginLayoutParams(TRTCInteractionActivity a) {
        return a.marginLayoutParams;
    }

    public static boolean isLocalVideo(TRTCInteractionActivity a) {
        return a.localVideo;
    }

    public static void setLocalVideo(TRTCInteractionActivity a, boolean v) {
        a.localVideo = v;
    }

    public static boolean isVideoMemberState(TRTCInteractionActivity a) {
        return a.videoMember;
    }

    public static TRTCCloud getTrtcCloud(TRTCInteractionActivity a) {
        return a.trtcCloud;
    }

    /** Shows a tile bound to userId; type 3 is a screen share (fit, not fill). */
    public static void setVideoView(TRTCInteractionActivity a, TXCloudVideoView view, String userId, int type) {
        view.setVisibility(View.VISIBLE);
        // Type 3 gets render mode 1 and every other type gets 0; all other callers in this class
        // pass type 1.
        view.setRenderMode(type == 3 ? 1 : 0);
        // The whole tile layout is recomputed after each tile change.
        a.rootView.refreshLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        rootView = new XLTRTCRootView(this);
        rootView.setListener(this);
        root.addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        fragmentLayout = new FrameLayout(this);
        fragmentLayout.setId(View.generateViewId());
        root.addView(fragmentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The bar is a vertical container whose only child is the member strip holding the toggle
        // arrow. BottomBarClickListener slides the bar by the difference between their two
        // heights.
        bottomLayout = new LinearLayout(this);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        memberLayout = new LinearLayout(this);
        ImageView toggle = new ImageView(this);
        toggle.setImageResource(android.R.drawable.arrow_down_float);
        toggle.setOnClickListener(new BottomBarClickListener(this));
        memberLayout.addView(toggle);
        bottomLayout.addView(memberLayout);
        // Gravity.BOTTOM pins the bar to the bottom edge, so a negative bottomMargin pushes part
        // of it below the screen.
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        marginLayoutParams = bottomParams;
        root.addView(bottomLayout, bottomParams);
        setContentView(root);

        if (wakeLock != null) wakeLock.acquire();
        renderParams.fillMode = 0;
        // The shared TRTCCloud instance. Its listener is replaced here and set to null again in
        // onLiveStateChanged(false).
        trtcCloud = TRTCCloud.sharedInstance(this);
        cloudListener = new TRTCCloudListenerImpl(this);
        trtcCloud.setListener(cloudListener);

        // The fragment receives references to this activity's chat list and to the base class's
        // room data, pusher and push config, so changes made here are seen by the fragment.
        functionalFragment = new TrtcFunctionalFragment();
        functionalFragment.activity = this;
        functionalFragment.mediaInfo = mediaInfo;
        functionalFragment.extraInfo = userInfo;
        functionalFragment.messages = chatMessages;
        functionalFragment.wakeLock = wakeLock;
        functionalFragment.pusher = livePusher;
        functionalFragment.pushConfig = pushConfig;
        getSupportFragmentManager().beginTransaction().add(fragmentLayout.getId(), functionalFragment).commit();

        socketSender = new SocketSendAction();
        final SocketReceiveAction receiver = new SocketReceiveAction(this);
        receiver.setCallBack(socketCallback);
        // Assigned before initWebSocketAsync runs. Any frame that arrived while this field was
        // null would be dropped by the check in logWebSocketData.
        socketReceiver = receiver;
        // Registration must happen before the msg_file_dir_list event arrives, or the file list is
        // never loaded; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Enters TRTC now. onJoinRoom enters again only if the cloud reports that it is not in a
        // room.
        enterTrtcRoom();
        initWebSocketAsync();
    }

    /**
     * Set in onCreate; until then logWebSocketData drops every frame.
     */
    public SocketReceiveAction socketReceiver;

    @Override
    public void logWebSocketData(String data) {
        if (socketReceiver != null) socketReceiver.onReceive(data);
    }

    /** Enters the TRTC room: hosts and (in meeting rooms) everybody publish; others watch. */
    public void enterTrtcRoom() {
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = LiveInitHelper.getSdkAppId();
        // The TRTC user id is the room uid with suffix 1, the same key used for the local camera
        // tile. Example: uid 42 enters as 421.
        params.userId = RoomUserInfo.getInstance().getSelfId() + "1";
        // Uses the base class's sigKey when present, and otherwise LiveInitHelper's signature.
        params.userSig = sigKey != null ? sigKey : LiveInitHelper.getSig();
        params.roomId = RoomUserInfo.getInstance().getRoomId();
        // A default state of 2 also makes this client publish, even without a manager or speaker
        // role.
        boolean publish = RoomUserInfo.getInstance().isManager() || RoomUserInfo.getInstance().isSpeaker() || getDefaultState() == 2;
        params.role = publish ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience;
        trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        if (publish) startLocalMedia();
    }

    /**
     * Binds or finds the local tile under the self id plus 1. If no tile is available, preview is
     * skipped but audio still starts. The mic is started and then muted at once when RoomUserInfo
     * marks it disabled. Video is marked enabled in RoomUserInfo even when the camera is disabled.
     */
    public void startLocalMedia() {
        localView = rootView.findOrBindUserVideoView(RoomUserInfo.getInstance().getSelfId() + "1");
        if (localView != null) {
            setVideoView(this, localView, localView.getUserId(), 1);
            if (!RoomUserInfo.getInstance().isCameraDisabled()) trtcCloud.startLocalPreview(frontCamera, localView);
        }
        trtcCloud.startLocalAudio();
        trtcCloud.muteLocalAudio(RoomUserInfo.getInstance().isMicDisabled());
        RoomUserInfo.getInstance().setVideoEnabled(true);
        videoMember = true;
    }

    /**
     * Called on every teardown, even when nothing was published. The tile is cleared only if one
     * was bound, and the stop calls are made either way.
     */
    public void stopLocalMedia() {
        trtcCloud.stopLocalPreview();
        trtcCloud.stopLocalAudio();
        if (localView != null) rootView.clearVideoView(localView);
        localView = null;
        RoomUserInfo.getInstance().setVideoEnabled(false);
        videoMember = false;
    }

    /**
     * Shows or hides the whole fragment view. Does nothing until the fragment's view exists.
     */
    public void toggleFragmentVisibility() {
        if (functionalFragment != null && functionalFragment.getView() != null) {
            View v = functionalFragment.getView();
            v.setVisibility(v.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onVideoClick() {
        toggleFragmentVisibility();
    }

    /* ---- room controls (names as the functional fragment calls them) ---- */

    /** Switches between front and back camera. */
    @Override
    public void onRoomLeave() {
        // The facing flips even while the camera is off, so the next onSessionStart opens the new
        // side.
        frontCamera = !frontCamera;
        if (localView != null && !RoomUserInfo.getInstance().isCameraDisabled()) {
            // Preview is restarted on the existing local tile so the new facing takes effect.
            trtcCloud.stopLocalPreview();
            trtcCloud.startLocalPreview(frontCamera, localView);
        }
    }

    /** Turns the camera off. */
    @Override
    public void onPlayerReady() {
        // The disabled flag is stored first, so startLocalMedia and onRoomLeave will not restart
        // the preview while it is set.
        RoomUserInfo.getInstance().setCameraDisabled(true);
        trtcCloud.stopLocalPreview();
        trtcCloud.muteLocalVideo(true);
    }

    /** Turns the camera on. */
    @Override
    public void onSessionStart() {
        RoomUserInfo.getInstance().setCameraDisabled(false);
        trtcCloud.muteLocalVideo(false);
        // localView is null after stopLocalMedia or before startLocalMedia has run; in that case
        // the tile is bound here. No role switch happens in this method.
        if (localView == null) localView = rootView.findOrBindUserVideoView(RoomUserInfo.getInstance().getSelfId() + "1");
        if (localView != null) {
            setVideoView(this, localView, localView.getUserId(), 1);
            trtcCloud.startLocalPreview(frontCamera, localView);
        }
    }

    /** Mutes or unmutes the microphone. */
    @Override
    public void onPublishStateChanged(boolean muted) {
        // The stored flag is also read by startLocalMedia, so the mute survives the next time
        // publishing starts.
        RoomUserInfo.getInstance().setMicDisabled(muted);
        trtcCloud.muteLocalAudio(muted);
    }

    /** Shows the own tile's camera/mic icons for the new state. */
    @Override
    public void onRoomEvent(String centerType, String rightBottomType) {
        String self = RoomUserInfo.getInstance().getSelfId() + "1";
        // An empty or null type shows the icon. For example, onHoldMicRecovery passes "" for a
        // disabled camera, which shows the centre icon on the own tile.
        rootView.showCenterIconForUser(self, centerType == null || centerType.isEmpty());
        rootView.showBottomRightIconForUser(self, rightBottomType == null || rightBottomType.isEmpty());
    }

    /** Re-lays the tiles after the layout mode changed. */
    @Override
    public void onRetryStart() {
        // The layout depends on whether the user is presenting files; onLayoutSync calls this
        // after every layout change.
        rootView.resetLayoutParams(RoomUserInfo.getInstance().isPresentingFiles());
    }

    /** Ends the own speech: the layout goes back to normal for everybody. */
    @Override
    public void onPreInit() {
        // Only the layout sync is sent; no local view changes here.
        socketSender.pushLayoutSync("normal");
    }

    /** Leaves the mic: back to watching. */
    public void endInteraction() {
        // Local media stops before the role switches to audience. The shared mic flag is then
        // cleared, and the fragment refreshes its controls.
        stopLocalMedia();
        trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
        RoomUserInfo.getInstance().setMicInteract(false);
        if (functionalFragment != null) functionalFragment.updateControlVisibility();
    }

    @Override
    public void stopInteraction() {
        endInteraction();
    }

    /** Playback of a remote stream failed: its tiles are cleared. */
    @Override
    public void onPlayerError() {
        // Only the screen-share tile is released; camera tiles stay as they are.
        if (screenShareView != null) {
            rootView.clearVideoView(screenShareView);
            screenShareView = null;
        }
    }

    @Override
    public void onLiveStateChanged(boolean live) {
        // Back press, destroy and the socket confirm all call this. trtcCloud is never set to
        // null, so every later call repeats the stop and exit calls as well as exitLiveRoom.
        if (!live) {
            if (trtcCloud != null) {
                trtcCloud.stopAllRemoteView();
                stopLocalMedia();
                trtcCloud.exitRoom();
                trtcCloud.setListener(null);
            }
            exitLiveRoom();
        }
    }

    @Override
    public void onBackPressed() {
        // The room is left before the default back handling runs; onDestroy then runs the teardown
        // a second time.
        onLiveStateChanged(false);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        onLiveStateChanged(false);
        // Pending ShareViewUserIdTask posts are dropped so they no longer run once the activity is
        // destroyed.
        mainHandler2.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent message) {
        // Every other event message is ignored. The subscriber runs on the main thread, so the
        // request is started from there.
        if (message.getMessage().equals("msg_file_dir_list")) fetchFileDirList();
    }

    /** Loads the room's files (FILEDIRLIST) for the PPT button's list. */
    public void fetchFileDirList() {
        // Nothing is requested without mediaInfo.video. The request is tagged with this activity.
        JSONObject video = mediaInfo == null ? null : mediaInfo.getJSONObject("video");
        if (video == null) return;
        // The video id becomes the last path segment. Example: video id 57 posts to FILEDIRLIST/57
        // with type 2 and the stored access token.
        OkGo.post(ApiUrl.FILEDIRLIST + "/" + video.getIntValue("id")).tag(this).params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android").params("type", 2).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "FILEDIRLIST onSuccess:" + s);
                        JSONObject json = JSON.parseObject(s);
                        // Only a body with code 200 is processed; its data field is a JSON string
                        // passed on for parsing.
                        if (json.getIntValue("code") == 200) logFilesDirInfo(json.getString("data"));
                    }
                });
    }

    @Override
    public void logFilesDirInfo(String data) {
        // A null parse result returns early and keeps the previous dirFilesList.
        JSONArray array = JSON.parseArray(data);
        if (array == null) return;
        // Every bean is tagged with the live id from mediaInfo.video, the same id the request
        // used.
        String liveId = "" + mediaInfo.getJSONObject("video").getIntValue("id");
        // A new list replaces the old one instead of being appended to, so each load holds only
        // the latest server list.
        dirFilesList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject file = array.getJSONObject(i);
            DirFilesArrayBean bean = new DirFilesArrayBean();
            bean.setId(file.getIntValue("id"));
            bean.setName(file.getString("name"));
            bean.setOriginPath(file.getString("originpath"));
            bean.setRelease(file.getIntValue("release"));
            bean.setPrintStatus(file.getString("print_status"));
            bean.setSha1Val(file.getString("sha1val"));
            bean.setSize(file.getString("size"));
            bean.setIsPrint(file.getIntValue("is_print"));
            bean.setLiveId(liveId);
            dirFilesList.add(bean);
        }
        // The PPT file list view is refreshed only when the fragment currently has one.
        if (functionalFragment != null && functionalFragment.getPptFileListView() != null) functionalFragment.getPptFileListView().refreshFileList();
    }

    @Override
    public int getVideoViewCount() {
        return rootView == null ? 0 : rootView.getActiveVideoCount();
    }

    /* ---- beauty panel ---- */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The beauty seek bar is recognised by looking up its resource id by name on each change;
        // any other seek bar reporting here sets configB.
        if (seekBar.getId() == cn.symevia.android.talkmed.old.ane.ANEUtils.getResourceId(getPackageName(), "id", "beauty_seekbar")) beautyLevel = progress;
        else configB = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /* ---- room socket ---- */

    public final SocketReceiveActionCallBack socketCallback = new SocketReceiveActionCallBack() {
        // Handles two kinds of frame. The join reply carries room_member_list: it fills the member
        // list and pulls history, layout, share and mic lists. A join notice carries
        // room_member_join for one newcomer. Both paths reach the addMember call below, which
        // returns at once when its argument is null.
        @Override
        public void onJoinRoom(JSONObject data) {
            JSONObject d = data.getJSONObject("data");
            if (d == null) return;
            JSONArray members = d.getJSONArray("room_member_list");
            if (members != null) {
                // Set once the first member list has arrived.
                RoomUserInfo.getInstance().initialized = true;
                for (int i = 0; i < members.size(); i++) addMember(members.getJSONObject(i));
                socketSender.pullHistoryMessage(0L);
                socketSender.pullLayoutSync();
                socketSender.pullShareSync();
                socketSender.requestHoldMicMembers();
                // Only cohosts also fetch the grab-mic and invite-mic member lists.
                if (RoomUserInfo.getInstance().isCohost()) {
                    socketSender.requestGrabMicMembers();
                    socketSender.inviteMicMembers();
                }
                // Enters TRTC only when the cloud reports that it is not in a room, which avoids a
                // second enterRoom call.
                if (!trtcCloud.isInRoom()) enterTrtcRoom();
            }
            // another member joined
            addMember(d.getJSONObject("room_member_join"));
            refreshMembers();
        }

        @Override
        public void onRoomMemberOffline(JSONObject data) {
            JSONObject d = data.getJSONObject("data");
            JSONObject off = d == null ? null : d.getJSONObject("room_member_offline");
            if (off == null) return;
            // Removes only the first matching entry, then clears both tiles of that uid. Example:
            // uid 42 clears tiles 421 and 422.
            int uid = off.getIntValue("uasid");
            for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
                if (RoomUserInfo.getInstance().userList.get(i).uasid == uid) {
                    // The interact state is dropped before the list entry, and the loop stops
                    // right after removing so no index shifts under it.
                    RoomUserInfo.getInstance().removeInteractUser(uid);
                    RoomUserInfo.getInstance().userList.remove(i);
                    break;
                }
            }
            rootView.handleMemberLeave(uid + "1");
            rootView.handleMemberLeave(uid + "2");
            refreshMembers();
        }

        @Override
        public void onPushMessageText(JSONObject wsData) {
            JSONObject d = wsData.getJSONObject("data");
            JSONObject msg = d == null ? null : d.getJSONObject("chat_message");
            if (msg == null) return;
            // Live messages go to the end of the list, and refreshMessages(true) is passed for
            // every one of them.
            chatMessages.add(toMessage(msg));
            if (functionalFragment != null) functionalFragment.refreshMessages(true);
        }

        @Override
        public void onPullHistoryMessage(JSONObject wsData) {
            JSONObject d = wsData.getJSONObject("data");
            JSONArray list = d == null ? null : d.getJSONArray("chat_message_list");
            if (list == null) return;
            // first is read before inserting, so it is true only when the list was empty when the
            // history arrived.
            boolean first = chatMessages.isEmpty();
            ArrayList<Message> older = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.getJSONObject(i) != null) older.add(toMessage(list.getJSONObject(i)));
            }
            // History is older than anything already held, so it is inserted at the front in
            // server order; null entries are skipped.
            chatMessages.addAll(0, older);
            if (functionalFragment != null) functionalFragment.refreshMessages(first);
        }

        @Override
        public void onSendToAllRoomMember(JSONObject wsData) {
            JSONObject d = wsData.getJSONObject("data");
            JSONObject raw = d == null ? null : d.getJSONObject("raw");
            // Only frames with raw cmd 3009 reach the fragment's gift handler, which receives the
            // whole frame; all other frames are ignored.
            if (raw != null && raw.getIntValue("cmd") == 3009 && functionalFragment != null) functionalFragment.handleGiftMessage(wsData);
        }

        @Override
        public void onConfirm() {
            // Leaves the room before finishing; onDestroy will then run the teardown again.
            onLiveStateChanged(false);
            finish();
        }

        @Override
        public void onInviteMic(JSONObject wsData) {
            JSONObject d = wsData.getJSONObject("data");
            if (d == null) return;
            // One handler covers invite and cancel. The action picks the data key holding the uid
            // and sets state 2 on invite or 0 on cancel. Example: action invite_mic with
            // invite_mic_success 42 marks member 42 as invited.
            boolean invite = "invite_mic".equals(wsData.getString("action"));
            int uid = d.getIntValue(invite ? "invite_mic_success" : "invite_mic_cancel_success");
            UserInfo u = findMember(uid);
            if (u != null) u.setInteractState(invite ? 2 : 0);
            refreshMembers();
            // Only the inviting client then sends cmd 2049 to the invitee; the invitee's
            // handleMemberCommand turns it into the accept dialog.
            if (invite && wsData.getIntValue("from_id") == RoomUserInfo.getInstance().getSelfId()) {
                socketSender.sendToRoomMember(2049, uid, selfName() + " 邀请您参与视频互动");
            }
        }

        @Override
        public void onGrabMicMembers(JSONObject wsData) {
            markMembers(wsData, "grab_mic_members", 3);
        }

        @Override
        public void onGrabMic(JSONObject wsData) {
            // Only cohosts and the anchor track grab requests; for everyone else the frame is
            // ignored.
            if (!RoomUserInfo.getInstance().isCohost() && !RoomUserInfo.getInstance().isAnchor()) return;
            boolean grab = "grab_mic".equals(wsData.getString("action"));
            // grab_mic sets the member's request flag; any other action clears it, using the
            // cancel key to find the member.
            UserInfo u = findMember(wsData.getJSONObject("data").getIntValue(grab ? "grab_mic_member" : "grab_mic_cancel_member"));
            if (u != null) u.setMicRequested(grab);
            refreshMembers();
        }

        @Override
        public void onHoldMicMembers(JSONObject wsData) {
            markMembers(wsData, "hold_mic_members", 1);
        }

        @Override
        public void onHoldMic(JSONObject wsData) {
            JSONObject d = wsData.getJSONObject("data");
            if (d == null) return;
            boolean hold = "hold_mic".equals(wsData.getString("action"));
            // The uid is read from the success or cancel-member key first. When that gives 0, it
            // is read from the granted or cancel-success key. Example: a hold_mic frame carrying
            // only hold_mic_granted 42 resolves to uid 42.
            int uid = d.getIntValue(hold ? "hold_mic_success" : "hold_mic_cancel_member");
            if (uid == 0) uid = d.getIntValue(hold ? "hold_mic_granted" : "hold_mic_cancel_success");
            // The mic flag is read before any change, so it shows whether this client was on the
            // mic when the frame arrived.
            boolean onMic = RoomUserInfo.getInstance().isMicInteract();
            UserInfo u = findMember(uid);
            if (u != null) u.setInteractState(hold ? 1 : 0);
            // the host took the mic back
            if (!hold && uid == RoomUserInfo.getInstance().getSelfId() && onMic) endInteraction();
            // Any cancel removes the member's camera tile, keyed by uid plus 1.
            if (!hold) rootView.handleMemberLeave(uid + "1");
            refreshMembers();
        }

        @Override
        public void onInviteMicMembers(JSONObject wsData) {
            markMembers(wsData, "invite_mic_members", 2);
        }

        @Override
        public void onLayoutSync(JSONObject wsData) {
            JSONObject d = wsData.getJSONObject("data");
            JSONObject layout = d == null ? null : d.getJSONObject("layout_sync_data");
            // The layout object is read from layout_sync_data, or from layout_sync_success when
            // the first is missing.
            if (layout == null && d != null) layout = d.getJSONObject("layout_sync_success");
            if (layout == null) return;
            boolean ppt = "ppt".equals(layout.getString("layout"));
            // The sender becomes presenter when the layout is ppt; any other layout stores -1.
            RoomUserInfo.getInstance().setPresenterId(ppt ? wsData.getIntValue("from_id") : -1);
            JSONObject folderSpeak = layout.getJSONObject("ppt_folder_speak");
            if (folderSpeak != null) RoomUserInfo.getInstance().setFolderSpeak(folderSpeak.getIntValue("speak_id"), folderSpeak.getIntValue("folder_id"));
            if (functionalFragment != null) functionalFragment.updateLayoutForPresenting(ppt);
            // Tiles are laid out again after the fragment update, based on isPresentingFiles.
            onRetryStart();
        }

        @Override
        public void onMediaSync(JSONObject wsData) {
            JSONObject d = wsData.getJSONObject("data");
            JSONObject media = d == null ? null : d.getJSONObject("media_sync_data");
            if (media == null) return;
            // The sender becomes presenter and the synced file id is recorded. currentFileIndex
            // becomes the last filesList position holding that id, and keeps its old value when no
            // file matches.
            RoomUserInfo.getInstance().setPresenterId(wsData.getIntValue("from_id"));
            LiveInitHelper.setCurrentFileId(media.getIntValue("page_fileid"));
            for (int i = 0; i < filesList.size(); i++) {
                if (filesList.get(i).getId() == media.getIntValue("page_fileid")) currentFileIndex = i;
            }
        }

        @Override
        public void onSpeakerSync(JSONObject wsData) {
            JSONObject d = wsData.getJSONObject("data");
            JSONObject speaker = d == null ? null : d.getJSONObject("speaker_member");
            if (speaker == null) return;
            int self = RoomUserInfo.getInstance().getSelfId();
            // A frame this client sent about another member is ignored. A frame about itself, or a
            // frame from anyone else, is applied.
            if (self == wsData.getIntValue("from_id") && self != speaker.getIntValue("target")) return;
            String role = speaker.getString("role");
            // Only the target's own client changes its speaking flag: role liveguest sets it and
            // any other role clears it.
            if (speaker.getIntValue("target") == self) RoomUserInfo.getInstance().setSpeaking("liveguest".equals(role));
            if (functionalFragment != null) {
                functionalFragment.updateUserRole(speaker.getIntValue("target"), role);
                functionalFragment.updateControlVisibility();
            }
        }

        @Override
        public void onSendToRoomMember(JSONObject wsData) {
            handleMemberCommand(wsData);
        }

        @Override
        public void onPushLiveStatus(JSONObject wsData) {
            JSONObject d = wsData.getJSONObject("data");
            JSONObject status = d == null ? null : d.getJSONObject("push_live_status_data");
            JSONObject device = status == null ? null : status.getJSONObject("device_info");
            if (device == null) return;
            // The sender's device names are stored and drive its tile icons on uid plus 1. An
            // empty cam_in_use shows the centre icon, and an empty mic_in_use shows the
            // bottom-right icon.
            int from = wsData.getIntValue("from_id");
            UserInfo u = findMember(from);
            if (u != null) {
                u.setCamName(device.getString("cam_in_use"));
                u.setMicName(device.getString("mic_in_use"));
            }
            rootView.showCenterIconForUser(from + "1", TextUtils.isEmpty(device.getString("cam_in_use")));
            rootView.showBottomRightIconForUser(from + "1", TextUtils.isEmpty(device.getString("mic_in_use")));
        }

        @Override
        public void onHoldMicRecovery(JSONObject wsData) {
            JSONObject d = wsData.getJSONObject("data");
            if (d == null) return;
            // A positive success count restores the own tile's icons from the stored camera and
            // mic flags and sends cmd 3007 to a target of the own uid plus 10000000. A positive
            // fail count ends the interaction. Both branches run when both counts are positive.
            if (d.getIntValue("hold_mic_recovery_success") > 0) {
                onRoomEvent(RoomUserInfo.getInstance().isCameraDisabled() ? "" : "front", RoomUserInfo.getInstance().isMicDisabled() ? "" : "normal");
                socketSender.sendToRoomMember(3007, RoomUserInfo.getInstance().getSelfId() + 10000000, "上麦成功");
            }
            if (d.getIntValue("hold_mic_recovery_fail") > 0) endInteraction();
        }

        @Override
        public void onPushShareSync(JSONObject wsData) {
            JSONObject d = wsData.getJSONObject("data");
            JSONObject share = d == null ? null : d.getJSONObject("share_sync_data");
            if (share == null) return;
            // Records the sharing uid and enables audio; the share tile itself is bound by
            // onUserSubStreamAvailable.
            RoomUserInfo.getInstance().screenShareUid = share.getIntValue("uas_id");
            RoomUserInfo.getInstance().setAudioEnabled(true);
        }

        @Override
        public void onPushShareCancel(JSONObject wsData) {
            // Ignored when no share is recorded, so a repeated cancel does nothing.
            if (!RoomUserInfo.getInstance().hasScreenShare()) return;
            RoomUserInfo.getInstance().screenShareUid = 0;
            RoomUserInfo.getInstance().setAudioEnabled(false);
            rootView.handleMemberLeave(wsData.getIntValue("from_id") + "2");
            // The layout reset uses videoMember, which says whether this client publishes.
            rootView.resetLayoutParams(videoMember);
        }

        @Override
        public void onPullShareSync(JSONObject wsData) {
            // A pulled share state is handled exactly like a pushed one.
            onPushShareSync(wsData);
        }
    };

    /**
     * Copies the chat fields one to one; missing numeric fields become 0 through getIntValue.
     */
    public static Message toMessage(JSONObject msg) {
        Message m = new Message();
        m.avatar = msg.getString("avatar");
        m.nickname = msg.getString("nickname");
        m.content = msg.getString("content");
        m.updatedAt = msg.getString("updated_at");
        m.id = msg.getIntValue("id");
        m.topicId = msg.getIntValue("topic_id");
        m.uasid = msg.getIntValue("uasid");
        return m;
    }

    public void addMember(JSONObject member) {
        // Skips null, offline and already-listed members, so the first list and later join notices
        // can both pass through here without adding duplicates.
        if (member == null || !member.getBooleanValue("is_online") || isUserInList(RoomUserInfo.getInstance().userList, member)) return;
        UserInfo u = new UserInfo();
        u.avatar = member.getString("avatar");
        u.nickname = member.getString("nickname");
        u.platform = member.getString("platform");
        u.uasid = member.getIntValue("uasid");
        u.isAdmin = member.getBooleanValue("is_admin");
        u.isOnline = true;
        // A member is the anchor when its uid equals getZhuboId, and supports interaction when its
        // uid is among the speaker ids.
        u.isAnchor = u.uasid == RoomUserInfo.getInstance().getZhuboId();
        u.setMe(u.uasid == RoomUserInfo.getInstance().getSelfId());
        u.setSupportsInteract(RoomUserInfo.getInstance().getSpeakerIds().contains(u.uasid));
        RoomUserInfo.getInstance().userList.add(u);
    }

    /**
     * Linear search of the shared list. Returns the first match, or null, which every caller
     * checks.
     */
    public UserInfo findMember(int uasid) {
        for (UserInfo u : RoomUserInfo.getInstance().userList) {
            if (u.uasid == uasid) return u;
        }
        return null;
    }

    /** Marks the members listed under key (grab 3: asks for the mic, hold 1: on the mic, invite 2: invited). */
    public void markMembers(JSONObject wsData, String key, int state) {
        // Members not found in the list are skipped. State 3 sets the request flag and leaves the
        // member's interact state unchanged.
        JSONObject d = wsData.getJSONObject("data");
        JSONArray list = d == null ? null : d.getJSONArray(key);
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            UserInfo u = findMember(list.getJSONObject(i).getIntValue("uasid"));
            if (u == null) continue;
            if (state == 3) u.setMicRequested(true);
            else u.setInteractState(state);
        }
        refreshMembers();
    }

    public String selfName() {
        // Returns an empty name when no user JSON is held, so the messages built from it start
        // with a space.
        JSONObject self = RoomUserInfo.getInstance().getUserJson();
        return self == null ? "" : self.getString("nickname");
    }

    /** Commands one member sends another (raw cmd): mic invitations and the host's mic and camera requests. */
    public void handleMemberCommand(JSONObject wsData) {
        // raw sits under data, and frames without it are ignored. from is final because the dialog
        // callbacks below use it.
        JSONObject raw = wsData.getJSONObject("data") == null ? null : wsData.getJSONObject("data").getJSONObject("raw");
        if (raw == null) return;
        final int from = wsData.getIntValue("from_id");
        String msg = raw.getString("msg");
        switch (raw.getIntValue("cmd")) {
            case 2049: // invited to the mic
                // An invitation is ignored when this client is already on the mic or when the
                // sender is this client.
                if (RoomUserInfo.getInstance().isMicInteract() || from == RoomUserInfo.getInstance().getSelfId()) break;
                ask(msg, new Runnable() {
                    @Override
                    public void run() {
                        // On accept: switch to anchor, publish, set the mic flag and refresh
                        // controls, then send cmd 2051 to the inviter, whose handler answers with
                        // holdMic.
                        trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
                        startLocalMedia();
                        RoomUserInfo.getInstance().setMicInteract(true);
                        if (functionalFragment != null) functionalFragment.updateControlVisibility();
                        socketSender.sendToRoomMember(2051, from, selfName() + " 成功加入了视频互动");
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        socketSender.sendToRoomMember(2052, from, selfName() + " 拒绝了视频互动");
                    }
                });
                break;
            case 2050: // taken off the mic
                // The toast appears only if this client was on the mic; endInteraction runs either
                // way.
                if (RoomUserInfo.getInstance().isMicInteract()) Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                endInteraction();
                break;
            case 2051: // the invited member accepted: the host gives the mic
                // The uid is sent as a string.
                socketSender.holdMic("" + from);
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                break;
            case 2052: // the invited member refused
                socketSender.cancelInviteMic("" + from);
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                break;
            case 3001: // mic disabled by the host
                // Mutes through the same path as the user's own mic button, then shows a notice
                // with only the 确定 button.
                onPublishStateChanged(true);
                ask(TextUtils.isEmpty(msg) ? "您已被主播禁用麦克风" : msg, null, null);
                break;
            case 3003: // the host asks for the mic
                if (functionalFragment != null) functionalFragment.showEnableMicDialog();
                break;
            case 3004: // the host asks for the camera
                // Accepting runs onSessionStart to turn the camera on; no is null, so 确定 is the
                // only button.
                ask(TextUtils.isEmpty(msg) ? "主播请求您打开摄像头" : msg, new Runnable() {
                    @Override
                    public void run() {
                        onSessionStart();
                    }
                }, null);
                break;
            case 3005: // camera turned off by the host
                // onPlayerReady turns the camera off before the notice is shown.
                onPlayerReady();
                ask(TextUtils.isEmpty(msg) ? "您已被主播关闭摄像头" : msg, null, null);
                break;
            case 2057:
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /** A notice with 确定 (runs yes) and, when no is given, 取消 (runs no). */
    public void ask(String msg, final Runnable yes, final Runnable no) {
        AlertDialog.Builder b = new AlertDialog.Builder(this, cn.symevia.android.talkmed.R.style.Theme_AppCompat_Light_Dialog_Alert_Self).setTitle("温馨提示").setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (yes != null) yes.run();
                        dialog.dismiss();
                    }
                });
        // The negative button exists only when no is non-null; both buttons run their action first
        // and then dismiss.
        if (no != null) b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                no.run();
                dialog.dismiss();
            }
        });
        b.show();
    }

    public void refreshMembers() {
        // Does nothing before the fragment exists. Otherwise it refreshes the list and shows the
        // member count, for example 12 when userList holds 12 entries.
        if (functionalFragment == null) return;
        functionalFragment.refreshOnlineList();
        functionalFragment.updateOnlineLabel(RoomUserInfo.getInstance().userList.size());
    }

    /** TRTC events, held weakly so a late callback never keeps the room alive. */
    public static class TRTCCloudListenerImpl extends TRTCCloudListener {
        /**
         * A direct field and a weak reference point to the same activity. The callbacks below read
         * the weak reference and return when it has been cleared.
         */
        public final TRTCInteractionActivity activity;
        public final WeakReference<TRTCInteractionActivity> activityReference;

        public TRTCCloudListenerImpl(TRTCInteractionActivity activity) {
            this.activity = activity;
            activityReference = new WeakReference<>(activity);
        }

        public static WeakReference<TRTCInteractionActivity> getActivityReference(TRTCCloudListenerImpl l) {
            return l.activityReference;
        }

        @Override
        public void onEnterRoom(long result) {
            XLog.e(TAG, "onEnterRoom " + result);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            XLog.e(TAG, "onError " + errCode + " " + errMsg);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            // When a camera stream becomes available, a tile is bound under the given TRTC user id
            // and the big stream starts into it. When the stream goes away, it is stopped and the
            // tile is released.
            TRTCInteractionActivity a = activityReference.get();
            if (a == null) return;
            if (available) {
                // The TRTC user id is used as the tile key as it is; members entering through
                // enterTrtcRoom already carry suffix 1.
                TXCloudVideoView view = a.rootView.findOrBindUserVideoView(userId);
                if (view != null) {
                    setVideoView(a, view, userId, 1);
                    a.trtcCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view);
                }
            } else {
                a.trtcCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                a.rootView.handleMemberLeave(userId);
            }
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            TRTCInteractionActivity a = activityReference.get();
            // Screen-share changes are posted to the UI thread as a ScreenShareChange.
            if (a != null) a.runOnUiThread(new ScreenShareChange(this, available, userId));
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            TRTCInteractionActivity a = activityReference.get();
            // Only the tile keyed by the plain TRTC user id is released; share tiles use the "2"
            // key.
            if (a != null) a.rootView.handleMemberLeave(userId);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            TRTCInteractionActivity a = activityReference.get();
            // The local quality is ignored; only the remote list updates icons.
            if (a != null && remoteQuality != null) a.rootView.updateNetQualityIcons(remoteQuality);
        }
    }

    /**
     * Slides the bottom bar down by its height minus the member strip's, and back up again,
     * allowing only one 500 ms eased slide at a time. The fragment is toggled in the same click.
     */
    static class BottomBarClickListener implements View.OnClickListener
    {
        public boolean isAnimating;
        public final TRTCInteractionActivity activity;

        public BottomBarClickListener(final TRTCInteractionActivity activity) {
            this.activity = activity;
        }

        public static boolean setAnimating(final BottomBarClickListener listener, final boolean animating) {
            listener.isAnimating = animating;
            return animating;
        }

        @Override
        public void onClick(final View view) {
            // Clicks during the 500 ms slide are ignored so that two animations do not overlap.
            if (this.isAnimating) {
                return;
            }
            // The slide distance is the bottom layout's height minus the member layout's, leaving the
            // member strip visible.
            final float offset = (float)(TRTCInteractionActivity.getBottomLayout(this.activity).getHeight() - TRTCInteractionActivity.getMemberLayout(this.activity).getHeight());
            this.isAnimating = true;
            // The delta is positive (downward) when the bar is currently shown and negative when
            // it is down. Example: a 200 px bar with a 48 px strip gives an offset of 152, so a
            // shown bar slides 152 px down.
            final TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, TRTCInteractionActivity.isLocalVideo(this.activity) ? offset : (-offset));
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(500L);
            translateAnimation.setAnimationListener(new BottomBarAnimationListener(this, offset));
            TRTCInteractionActivity.getBottomLayout(this.activity).startAnimation(translateAnimation);
            // The flag flips at once, before the animation ends, so the end listener computes the
            // margin from the new state.
            TRTCInteractionActivity.setLocalVideo(this.activity, !TRTCInteractionActivity.isLocalVideo(this.activity));
            // The fragment view is toggled when the click happens, not when the slide ends.
            this.activity.toggleFragmentVisibility();
            TRTCInteractionActivity.isLocalVideo(this.activity);
        }
    }

    /**
     * Completes a bottom-bar slide: the bar's real bottom margin is moved to where the animation
     * ended, and the click lock is released.
     */
    static class BottomBarAnimationListener implements Animation.AnimationListener
    {
        public final BottomBarClickListener listener;
        public final float height;

        public BottomBarAnimationListener(final BottomBarClickListener listener, final float height) {
            this.listener = listener;
            this.height = height;
        }

        @Override
        public void onAnimationEnd(final Animation animation) {
            // Clearing the animation before setting the margin makes the layout's real position take
            // over from the filled-after translation without a jump.
            TRTCInteractionActivity.getBottomLayout(this.listener.activity).clearAnimation();
            // A value of 0 shows the bar fully; -height moves it down by the offset the animation
            // used.
            TRTCInteractionActivity.getMarginLayoutParams(this.listener.activity).bottomMargin = (int)(TRTCInteractionActivity.isLocalVideo(this.listener.activity) ? 0.0f : (-this.height));
            TRTCInteractionActivity.getBottomLayout(this.listener.activity).setLayoutParams(TRTCInteractionActivity.getMarginLayoutParams(this.listener.activity));
            // Only now may the click handler start another slide.
            BottomBarClickListener.setAnimating(this.listener, false);
            TRTCInteractionActivity.isLocalVideo(this.listener.activity);
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {
        }

        @Override
        public void onAnimationStart(final Animation animation) {
        }
    }

    /**
     * Applies the start or stop of a remote screen share on the UI thread;
     * onUserSubStreamAvailable posts it.
     */
    static class ScreenShareChange implements Runnable
    {
        public final TRTCInteractionActivity.TRTCCloudListenerImpl listener;
        public final boolean start;
        public final String userId;

        public ScreenShareChange(final TRTCInteractionActivity.TRTCCloudListenerImpl listener, final boolean start, final String userId) {
            this.listener = listener;
            this.start = start;
            this.userId = userId;
        }

        @Override
        public void run() {
            // Returns when the activity has already been collected, since the listener only holds a
            // reference to it.
            final TRTCInteractionActivity trtcInteractionActivity = TRTCInteractionActivity.TRTCCloudListenerImpl.getActivityReference(this.listener).get();
            if (trtcInteractionActivity == null) {
                return;
            }
            if (this.start) {
                // Screen-share views are keyed by the user id with "2" appended, kept apart from the
                // camera view.
                this.listener.activity.screenShareView = this.listener.activity.rootView.findOrBindUserVideoView(this.userId + "2");
                if (this.listener.activity.screenShareView != null) {
                    this.listener.activity.screenShareView.setVisibility(View.VISIBLE);
                    // Moves the share view to position 0 so that layout mode 1 shows it as the main
                    // view.
                    this.listener.activity.rootView.swapVideoViews((Integer)this.listener.activity.screenShareView.getTag(R.string.str_tag_pos), 0);
                }
                // Layout mode 1 and the layout refresh run even when no share tile could be bound.
                RoomUserInfo.getInstance().setLayoutMode(1);
                this.listener.activity.rootView.refreshLayout();
                if (this.listener.activity.screenShareView != null) {
                    // Every step that uses the view is skipped when no share view was found, while
                    // layout mode 1 still applies.
                    TRTCInteractionActivity.setVideoView(this.listener.activity, this.listener.activity.screenShareView, this.userId, 3);
                    // Setting fillMode 1 changes the shared renderParams, so every later push of
                    // that object, including rotation taps, keeps fill mode 1.
                    this.listener.activity.renderParams.fillMode = 1;
                    TRTCInteractionActivity.getTrtcCloud(this.listener.activity).setRemoteRenderParams(this.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, this.listener.activity.renderParams);
                    TRTCInteractionActivity.getTrtcCloud(trtcInteractionActivity).startRemoteView(this.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, this.listener.activity.screenShareView);
                    // On the share tile, the rotate button is shown and wired to
                    // ShareRotationClickListener, and the network icon is hidden.
                    final ImageView imageView = (ImageView)this.listener.activity.screenShareView.findViewById(R.id.iv_rotation_video);
                    imageView.setVisibility(View.VISIBLE);
                    ((ImageView)this.listener.activity.screenShareView.findViewById(R.id.iv_net_quality)).setVisibility(View.GONE);
                    imageView.setOnClickListener(new ShareRotationClickListener(this, trtcInteractionActivity));
                    for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); ++i) {
                        final UserInfo userInfo = RoomUserInfo.getInstance().userList.get(i);
                        // User ids are compared as strings; each matching entry renames the view.
                        if (("" + userInfo.uasid).equals(this.userId)) {
                            this.listener.activity.rootView.updateNameLayout(this.listener.activity.screenShareView, userInfo.nickname + " 屏幕分享");
                        }
                    }
                    // The tile's user id is set 200 ms later by ShareViewUserIdTask; onDestroy
                    // removes the post if it is still pending.
                    this.listener.activity.mainHandler2.postDelayed(new ShareViewUserIdTask(this), 200L);
                    RoomUserInfo.getInstance().setAudioEnabled(true);
                }
            }
            else {
                // Stopping the share reverses the start: audio off, the remote stream stopped, then
                // the view cleared and recycled under the same suffixed id.
                RoomUserInfo.getInstance().setAudioEnabled(false);
                TRTCInteractionActivity.getTrtcCloud(trtcInteractionActivity).stopRemoteView(this.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
                if (this.listener.activity.screenShareView != null) {
                    this.listener.activity.rootView.clearVideoView(this.listener.activity.screenShareView);
                }
                trtcInteractionActivity.rootView.handleMemberLeave(this.userId + "2");
                // The layout is reset according to whether this client publishes video.
                this.listener.activity.rootView.resetLayoutParams(TRTCInteractionActivity.isVideoMemberState(this.listener.activity));
            }
        }
    }

    /**
     * Steps the share's rotation on each tap and pushes it to the sub stream. Example: from 3, the
     * next tap stores 0.
     */
    static class ShareRotationClickListener implements View.OnClickListener
    {
        public final ScreenShareChange change;
        public final TRTCInteractionActivity activity;

        public ShareRotationClickListener(final ScreenShareChange change, final TRTCInteractionActivity activity) {
            this.change = change;
            this.activity = activity;
        }

        @Override
        public void onClick(final View view) {
            // Steps through rotation values 0 to 3 and wraps 3 back to 0.
            ++this.change.listener.activity.currentFileIndex;
            // The counter is currentFileIndex, which onMediaSync also sets, so a tap after a sync
            // continues from the synced index and wraps once it passes 3.
            if (this.change.listener.activity.currentFileIndex > 3) {
                this.change.listener.activity.currentFileIndex = 0;
            }
            this.change.listener.activity.renderParams.rotation = this.change.listener.activity.currentFileIndex;
            TRTCCloud cloud = TRTCInteractionActivity.getTrtcCloud(this.activity);
            // The sub stream is the same one used when the screen share was started.
            cloud.setRemoteRenderParams(this.change.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, this.change.listener.activity.renderParams);
        }
    }

    /**
     * Posted with a 200 ms delay by ScreenShareChange. It reads screenShareView when it runs, not
     * when it was posted.
     */
    static class ShareViewUserIdTask implements Runnable
    {
        public final ScreenShareChange change;

        public ShareViewUserIdTask(final ScreenShareChange change) {
            this.change = change;
        }

        @Override
        public void run() {
            // Runs 200 ms after setup, giving the view the screen-share id suffix "2" it was looked up
            // by.
            this.change.listener.activity.screenShareView.setUserId(this.change.userId + "2");
        }
    }
}
