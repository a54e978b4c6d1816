/*
 * Runs a live-meeting room on the Alibaba Cloud RTC engine, steered by websocket room events.
 * Frames passed to logWebSocketData are parsed by SocketReceiveAction and dispatched through
 * socketCallback to the handle methods. Those methods update the shared RoomUserInfo singleton,
 * the video tiles in aliRtcLayoutManager and the rtcFragment overlay; outgoing commands go through
 * SocketSendAction or TempClass.handleCommand. The scene value from getDefaultState picks the
 * channel profile and decides how going on or off mic changes role, publishing or the whole
 * engine. Slide pages, page videos and whiteboard strokes travel as push_media_sync messages and
 * are replayed in handleMediaSync. onLiveStateChanged is the single teardown path.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.view;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.PPTRecyclerviewAdapter;
import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.alirtc.bean.ChartUserBean;
import cn.symevia.android.talkmed.old.ane.alirtc.bean.RTCAuthInfo;
import cn.symevia.android.talkmed.old.ane.alirtc.socket.SocketReceiveAction;
import cn.symevia.android.talkmed.old.ane.alirtc.socket.SocketReceiveActionCallBack;
import cn.symevia.android.talkmed.old.ane.alirtc.socket.SocketSendAction;
import cn.symevia.android.talkmed.old.ane.alirtc.utils.PermissionUtil;
import cn.symevia.android.talkmed.old.ane.qcloud.TKBasePublishRtmpLiveMeetingActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.ane.qcloud.model.DirFilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.FilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.Message;
import cn.symevia.android.talkmed.old.ane.qcloud.model.PopupItmeModel;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.utils.StringUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.view.adapter.ImagePagerAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.view.fileimageview.HackyViewPager;
import cn.symevia.android.talkmed.old.live.widget.HeartLayout;
import cn.symevia.android.talkmed.old.model.DrawTypeLine;
import cn.symevia.android.talkmed.old.model.bean.RoomVisitNumBean;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.presenters.LiveInitHelper;
import cn.symevia.android.talkmed.old.utils.AnimationUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.ClickUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.DialogUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.popuplayout.PageMediaPopupWindow;
import cn.symevia.android.talkmed.old.widget.PopupWindowHelper;
import cn.symevia.android.talkmed.old.widget.drawview.DrawAttribsDialog;
import cn.symevia.android.talkmed.old.widget.drawview.DrawPoint;
import cn.symevia.android.talkmed.old.widget.drawview.DrawView;
import cn.symevia.android.talkmed.old.widget.player.PageMediaPlayer;
import cn.symevia.android.talkmed.old.widget.player.PageVideoPlayCallbackImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.sdk.SophonSurfaceView;

/**
 * Hosts both the RTC session and the slide viewer. It is also the SeekBar listener for the beauty
 * and whitening sliders, whose progress feeds applyBeautySettings.
 */
public class AliRtcLiveActivity extends TKBasePublishRtmpLiveMeetingActivity implements SeekBar.OnSeekBarChangeListener {
    public static final String TAG11 = "AliRtcLiveActivity";
    public int sideWidth;//侧边栏点击及文件显示区域宽度

    @BindView(R.id.ppt_recyclerView)
    public RecyclerView pptRecyclerView;
    @BindView(R.id.fileHeader)
    public LinearLayout fileHeader;
    @BindView(R.id.filetitletext)
    public TextView fileTitleText;
    @BindView(R.id.filespager)
    public HackyViewPager mFilesPager;
    @BindView(R.id.filespagertext)
    public TextView filesPagerText;
    @BindView(R.id.filesView)
    public LinearLayout filesView;
    @BindView(R.id.loading)
    public ProgressBar loading;
    @BindView(R.id.iv_open_pptvideo)
    public ImageView ivPPTVideo;
    @BindView(R.id.iv_open_drawview)
    public ImageView ivOpenDrawView;
    @BindView(R.id.ll_open_menu)
    public LinearLayout llOpenMenu;
    @BindView(R.id.closeFileBtn)
    public Button closeFileBtn;
    @BindView(R.id.ali_rtc_layout_manager)
    public AliRtcLayoutManager aliRtcLayoutManager;//拉流渲染区域
    @BindView(R.id.rl_super_video_player)
    public RelativeLayout rlBaseVideoPlayer;
    @BindView(R.id.rl_draw_view)
    public RelativeLayout rlDrawView;
    @BindView(R.id.tv_ppt_play_time)
    public Chronometer tvPptPlayTime;
    @BindView(R.id.heart_layout)
    public HeartLayout heartLayout;
    @BindView(R.id.useWatermark)
    public ImageView useWatermark;//水印

    public ViewGroup.MarginLayoutParams filesViewParams;
    /**
     * Set by a thumbnail tap just before the pager moves, so onPageSelected knows the change came
     * from the thumbnail strip and leaves the file panel open; onPageSelected clears it again.
     */
    public boolean thumbnailSelected;
    public PPTRecyclerviewAdapter pptAdapter;
    public ImagePagerAdapter imagePagerAdapter;

    /**
     * The slide page now shown. updatePptSize loads its image to compute drawing offsets, and the
     * page-video button and the draw-close handler read its page media list.
     */
    public FilesArrayBean currentFile;
    public PageMediaPlayer mediaPlayer;
    public PageMediaPopupWindow mediaPopup;
    /**
     * Shared by reference with rtcFragment.messages in addRtcFragment, so appending here and
     * calling refreshMessages is enough to show a message; pulled history is inserted at the
     * front.
     */
    public ArrayList<Message> chatMessages = new ArrayList<Message>();
    public AliRtcEngine rtcEngine;
    public DialogUtil dialogUtil2 = new DialogUtil();
    /**
     * Holds whichever loading dialog was created last: initView creates one, and
     * initWebSocketAsync replaces it with the room-joining dialog that onJoinRoom dismisses.
     */
    public Dialog loadingDialog2 = null;
    /**
     * When true, a swipe to another pager page hides the open file panel; addDrawView sets it true
     * and closing the whiteboard sets it false.
     */
    public boolean filesAutoHide = true;
    public RTCAuthInfo authInfo;
    public AliRtcAuthInfo aliAuthInfo;
    /**
     * Sender of the last peer command handled by handleRawMessage. Invite replies (2051, 2052) are
     * addressed to it, so it must still hold the inviter when the invite dialog is answered.
     */
    public int fromUserId;
    public Dialog noticeDialog;
    public Intent serviceIntent;
    /**
     * Last status passed to setInteractionMode; a 2049 command this user sent to itself replays
     * it.
     */
    public boolean interactionRequested;
    /**
     * Records that scene 1 has switched to the interactive role; set in setInteractionMode and
     * cleared in onPublishStopped.
     */
    public boolean clientIsInteractive;
    /**
     * Likes tapped but not yet sent. sendPraise sends the total and resets it, so taps rejected by
     * the click throttle ride along with the next accepted one.
     */
    public int praiseCount;
    /**
     * While true, addRemoteVideo returns without creating tiles. joinChannel sets it for a scene-2
     * viewer who only pulls the live stream, onPrePublish sets it on leaving interaction, and
     * switchToInteractiveRoom clears it.
     */
    public boolean isSuspended = false;
    /**
     * Mirrors the last layout chosen in showFileModel; addDrawView refuses to open the whiteboard
     * unless it is true.
     */
    public boolean isPptModel;
    public RtcLiveFragment rtcFragment;


    public DrawView drawView;
    /**
     * Padding in bitmap pixels between the slide image and the edges of its display area, together
     * with the bitmap-to-area ratio in pptScale. updatePptSize computes all three, and addDrawView
     * copies them to a newly created DrawView.
     */
    public float drawDiffWidth = 0.0F;
    public float drawDiffHeight = 0.0F;
    public float pptScale = 1.0F;


    public SocketSendAction socketSender;

    /**
     * Receives each raw websocket text frame. initSocket installs a SocketReceiveAction here,
     * which parses the frame and calls back into socketCallback.
     */
    public interface SocketReceiverCallBack {
        void onReceive(String data);
    }

    public SocketReceiverCallBack socketReceiverCallBack;


    /**
     * Routes each parsed room action to its handler in this activity. Push and pull share sync
     * share one handler, and the invite-members action does nothing here.
     */
    public SocketReceiveActionCallBack socketCallback = new SocketReceiveActionCallBack() {

        @Override
        public void onPushMessageText(JSONObject wsData) {
            handleChatMessage(wsData);
        }

        @Override
        public void onConfirm() {
            // A confirm frame from the server ends the session through the same teardown the back
            // button uses.
            onLiveStateChanged(false);
        }

        @Override
        public void onHoldMic(JSONObject jsonObject) {
            handleHoldMicChange(jsonObject, jsonObject.getString("action"));
        }

        @Override
        public void onSendToRoomMember(JSONObject wsData) {
            handleRawMessage(wsData);
        }

        @Override
        public void onLayoutSync(JSONObject jsonObject) {
            handleLayoutSync(jsonObject);
        }

        @Override
        public void onSpeakerSync(JSONObject wsData) {
            handleSpeakerChange(wsData);
        }

        @Override
        public void onInviteMicMembers(JSONObject jsonObject) {
        }

        @Override
        public void onPushShareSync(JSONObject jsonObject) {
            handleShareSync(jsonObject);
        }

        @Override
        public void onPullShareSync(JSONObject jsonObject) {
            handleShareSync(jsonObject);
        }

        @Override
        public void onHoldMicMembers(JSONObject jsonObject) {
            handleHoldMicMembers(jsonObject);
        }

        @Override
        public void onSendToAllRoomMember(JSONObject jsonObject) {
            handleRawCommand(jsonObject);
        }

        @Override
        public void onPullHistoryMessage(JSONObject jsonObject) {
            handleChatMessageList(jsonObject);
        }

        // 进房成功第一步
        @Override
        public void onJoinRoom(final JSONObject data) {
            // Handles both the full join reply, which carries room_member_list, and notices about
            // single members, which carry room_member_join or room_member_info. One frame may
            // contain either part, and each part is checked on its own.
            XLog.e(TAG11, "<==join_room==> wsData:" + data.toJSONString());
            loadingDialog2.dismiss();

            // Everything in this branch runs only when the frame carries the full member list. It
            // joins the RTC channel, pulls history, layout, share and media state, and asks for
            // the mic member lists.
            JSONArray roomMembers = data.getJSONObject("data").getJSONArray("room_member_list");
            if (roomMembers != null) {
                // The channel is joined here only if the asynchronous request in fetchAuthInfo has
                // already filled authInfo; otherwise this step is skipped for this frame.
                if (authInfo != null) {
                    joinChannel(authInfo);
                }
                RoomUserInfo.getInstance().initialized = true;
                // Pulls chat history starting from 0; handleChatMessageList later prepends what
                // arrives.
                socketSender.pullHistoryMessage(0L);
                for (int i = 0; i < roomMembers.size(); i++) {
                    JSONObject userObj = roomMembers.getJSONObject(i);
                    // Only online members not already in the shared list are added, so a repeated
                    // join reply does not duplicate entries.
                    if (userObj.getBoolean("is_online")
                            && !isUserInList(RoomUserInfo.getInstance().userList, userObj)) {
                        final UserInfo userInfo = buildUserInfo(userObj, userObj.getBoolean("is_online"));
                        Set<Integer> speakers = RoomUserInfo.getInstance().getSpeakerIds();
                        if (speakers != null) {
                            // Marks the member as able to interact when their uasid is in the
                            // speaker id set.
                            for (int j = 0; j < speakers.size(); j++) {
                                if (speakers.contains(userInfo.uasid)) {
                                    userInfo.setSupportsInteract(true);
                                }
                            }
                        }

                        //不统计微信用户
                        if (userInfo.uasid <= 10000000) {
                            // Only ids up to 10000000 enter userList, so the online count passed
                            // to the fragment below excludes higher ids. The WeChat count from
                            // fetchWechatOnline is added separately in updateOnlineStats.
                            RoomUserInfo.getInstance().userList.add(userInfo);
                        }

                        // When this user is already on mic and the entry's id is its own id plus
                        // 10000000, command 3007 goes to that entry's id plus a further 10000000.
                        // With self id 42 the matching entry is 10000042 and the target is
                        // 20000042.
                        if (RoomUserInfo.getInstance().isMicInteract()
                                && userInfo.uasid == RoomUserInfo.getInstance().getSelfId() + 10000000) {
                            socketSender.sendToRoomMember(3007, userInfo.uasid + 10000000, "上麦成功");
                        }
                    }
                }

                // The requested history will be prepended, so the list is emptied first and no
                // messages from before a reconnect remain.
                if (chatMessages != null) {
                    chatMessages.clear();
                }

                // Asks for the current layout, share and media state; the replies arrive through
                // onLayoutSync, onPullShareSync and onMediaSync.
                socketSender.pullLayoutSync();
                socketSender.pullShareSync();

                // A non-anchor user who is marked as speaking pushes its speaker state again.
                if (RoomUserInfo.getInstance().isSpeaking() && !RoomUserInfo.getInstance().isAnchor()) {
                    socketSender.pushSpeakerSync();
                }
                // Reports the own device state: the centre value is empty when isScreenSharing is
                // set, and the bottom-right value is empty when muted. onRoomEvent shows the
                // matching icons and broadcasts the pair.
                onRoomEvent(RoomUserInfo.getInstance().isScreenSharing() ? "" : "front", RoomUserInfo.getInstance().isMuted() ? "" : "normal");
                socketSender.pullMediaSync();
                // After a websocket reconnect that began less than 60000 ms ago, a non-anchor user
                // whose own tile still exists asks the server to restore its mic slot;
                // handleHoldMicRecovery handles the answer. A first connect or a longer outage
                // does nothing here.
                if (wsReconnected) {
                    long now = System.currentTimeMillis();
                    if (now - reconnectStartTime < 60000L) {
                        if (aliRtcLayoutManager != null && aliRtcLayoutManager.findViewById(RoomUserInfo.getInstance().getSelfId()) != null && !RoomUserInfo.getInstance().isAnchor()) {
                            XLog.e(TAG11, "myAvVideoView != null, 开始上报连麦恢复");
                            socketSender.recoverHoldMic();
                        }
                    } else {
                        XLog.e(TAG11, "websocket first connect, do nothing");
                    }
                } else {
                    XLog.e(TAG11, "websocket first connect, do nothing");
                }

                // Co-hosts also fetch pending mic requests and invitations. Every user fetches the
                // current on-mic members, which handleHoldMicMembers turns into tiles.
                if (RoomUserInfo.getInstance().isCohost()) {
                    socketSender.requestGrabMicMembers();
                    socketSender.inviteMicMembers();
                }
                socketSender.requestHoldMicMembers();
            }

            // room_member_info is used when room_member_join is absent, so a member announced
            // either way is added to userList. Unlike the full list above, these entries are not
            // filtered by the 10000000 id limit.
            JSONObject roomMemberJoin = data.getJSONObject("data").getJSONObject("room_member_join");
            JSONObject roomMemberInfo = data.getJSONObject("data").getJSONObject("room_member_info");
            if (roomMemberJoin == null && roomMemberInfo != null) {
                roomMemberJoin = roomMemberInfo;
            }

            if (roomMemberJoin != null && !isUserInList(RoomUserInfo.getInstance().userList, roomMemberJoin)) {
                UserInfo userInfo = buildUserInfo(roomMemberJoin, Boolean.TRUE);
                Set<Integer> speakers = RoomUserInfo.getInstance().getSpeakerIds();
                if (speakers != null) {
                    for (int j = 0; j < speakers.size(); j++) {
                        if (speakers.contains(userInfo.uasid)) {
                            userInfo.setSupportsInteract(true);
                        }
                    }
                }

                RoomUserInfo.getInstance().userList.add(userInfo);
            }

            // A tile is created only for an anchor announced through room_member_join, and only if
            // no tile exists under that id.
            if (roomMemberJoin != null && roomMemberInfo == null) {
                UserInfo userInfo = buildUserInfo(roomMemberJoin, Boolean.TRUE);
                if (!aliRtcLayoutManager.containsUid("" + userInfo.uasid)) {
                    if (userInfo.isAnchor) {
                        addRemoteVideo("" + userInfo.uasid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    }
                }
            }

            // Runs on every join frame, so the fragment must exist before the socket starts.
            // refreshMemberVideos then updates device icons after a delay.
            rtcFragment.refreshOnlineList();
            rtcFragment.updateOnlineCount(RoomUserInfo.getInstance().userList.size());

            refreshMemberVideos();
        }


        @Override
        public void onHoldMicRecovery(JSONObject jsonObject) {
            handleHoldMicRecovery(jsonObject);
        }


        @Override
        public void onGrabMic(JSONObject wsData) {
            handleGrabMicChange(wsData, wsData.getString("action"));
        }

        @Override
        public void onGrabMicMembers(JSONObject jsonObject) {
            handleGrabMic(jsonObject);
        }

        @Override
        public void onInviteMic(JSONObject wsData) {
            handleInviteMic(wsData, wsData.getString("action"));
        }


        @Override
        public void onPushShareCancel(JSONObject jsonObject) {
            handleStopScreenShare(jsonObject);
        }

        @Override
        public void onPushLiveStatus(JSONObject jsonObject) {
            handlePushLiveStatus(jsonObject);
        }


        @Override
        public void onMediaSync(JSONObject wsData) {
            handleMediaSync(wsData, wsData.getString("action"));
        }

        @Override
        public void onRoomMemberOffline(JSONObject jsonObject) {
            handleMemberOffline(jsonObject);
        }

    };

    /**
     * Both handlers are created on the thread that builds the activity, so their tasks run there.
     * Each task reposts itself every 15000 ms until onLiveStateChanged clears the queues.
     */
    public Handler visitHandler = new Handler();
    /**
     * Stats poll for the anchor only; initView starts it 500 ms after launch.
     */
    public Runnable visitTask = new Runnable() {
        public void run() {

            fetchVisitStats();
            visitHandler.postDelayed(this, 15000L);
        }
    };

    /**
     * Last WeChat viewer count; updateOnlineStats adds it to userList.size() for the fragment's
     * online label.
     */
    public int wechatOnlineCount;

    /** The room statistics host, through the talkmed.server setting like the other hosts. */
    public static final String ROOM_HOST = System.getProperty("talkmed.server", "https://room.liveapp.example");


    public Handler onlineHandler = new Handler();
    /**
     * Runs for every user and refreshes the WeChat viewers and the shown online figures.
     */
    public Runnable onlineTask = new Runnable() {
        public void run() {

            fetchWechatOnline();
            onlineHandler.postDelayed(this, 15000L);
        }
    };


    /**
     * Built once, on the first 3003 command, and reused. Each later 3003 only swaps the message,
     * and show() creates a fresh dialog from the builder.
     */
    public AlertDialog.Builder micDialogBuilder = null;


    /**
     * True while this user publishes as an interactive member; switchToInteractiveRoom sets it and
     * onPrePublish clears it. joinChannel and ensureLocalPreview then treat the user like the
     * anchor, and remote online or offline notices change tiles only while it is set.
     */
    public boolean isLinkMode = false;

    /**
     * Slider values. applyBeautySettings divides them by 10, so the default 5 becomes 0.5
     * smoothness and 0.5 whitening.
     */
    public int beautyLevel = 5;
    public int whiteningLevel = 5;

    /**
     * Needs rtcEngine to exist. initEngine calls it right after creating the engine, and every
     * slider move calls it again; a progress of 7 gives a level of 0.7.
     */
    public final void applyBeautySettings() {
        AliRtcEngine.AliRtcBeautyConfig config = new AliRtcEngine.AliRtcBeautyConfig();
        XLog.e(TAG11, "onProgressChanged:" + beautyLevel / 10.0F + "__" + whiteningLevel / 10.0F);
        config.smoothnessLevel = beautyLevel / 10.0F;
        config.whiteningLevel = whiteningLevel / 10.0F;
        rtcEngine.setBeautyEffect(true, config);
    }

    public void setSocketReceiverCallBack(SocketReceiverCallBack callBack) {
        this.socketReceiverCallBack = callBack;
    }


    /**
     * Every frame also goes to socketReceiverCallBack, so initSocket must have run before the
     * first frame reaches this method.
     */
    @Override
    public void logWebSocketData(final String data) {
        super.logWebSocketData(data);
        socketReceiverCallBack.onReceive(data);
    }

    /**
     * initWebSocketAsync shows the joining dialog and starts the connection. The sender and
     * receiver are created afterwards, and the receiver is bound to socketCallback and installed
     * for logWebSocketData.
     */
    public final void initSocket() {
        initWebSocketAsync();
        socketSender = new SocketSendAction();
        SocketReceiveAction socketReceiverImpl = new SocketReceiveAction(this);
        socketReceiverImpl.setCallBack(socketCallback);
        setSocketReceiverCallBack(socketReceiverImpl);
    }

    /**
     * Shown to an invited member, and a tap outside does not close it. Declining sends command
     * 2052 to fromUserId, which makes the inviter cancel the invitation. Accepting calls
     * setInteractionMode(false), whose path reports 2051 back instead of claiming a mic slot
     * itself.
     */
    public final void showInviteDialog(String msg, int fromId) {
        noticeDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self).setTitle("温馨提示").setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        socketSender.sendToRoomMember(2052, fromUserId, RoomUserInfo.getInstance().getUserJson().getString("nickname") + " 拒绝了视频互动");

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setInteractionMode(false);
                        dialog.dismiss();
                    }
                }).create();
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    /**
     * Scene 2 path for going on mic. The pull-only live-stream engine is stopped and destroyed,
     * and a new engine joins as an interactive member because isLinkMode is now true. isSuspended
     * is cleared first so remote tiles can be created again.
     */
    public void switchToInteractiveRoom(boolean status) {
        isSuspended = false;
        aliRtcLayoutManager.removeVideoView("" + RoomUserInfo.getInstance().getSelfId());
        rtcEngine.stopLiveStreaming();
        rtcEngine.destroy();
        rtcEngine = null;

        isLinkMode = true;
        joinChannel(authInfo);
        enterVideoInteraction(status);
        refreshMemberVideos();
        socketSender.pullShareSync();
    }

    /**
     * Loads the current page's full image through Glide to learn its pixel size. From that it
     * works out pptScale and the letterbox padding DrawView uses to place strokes, then replays
     * draw_sync if one was given. The callback runs later, so callers see the new values only
     * afterwards.
     */
    public final void updatePptSize(final JSONObject draw_sync) {
        CustomTarget<Bitmap> simpleTarget = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                float ppt_width = resource.getWidth();
                float ppt_height = resource.getHeight();

                // The slide area is the screen width minus the sideWidth strip kept for video
                // tiles, by the full screen height.
                float img_width = DensityUtil.getWidthInPx(AliRtcLiveActivity.this) - sideWidth;
                float img_height = DensityUtil.getHeightInPx(AliRtcLiveActivity.this);

                XLog.e(TAG11, "updateCurrentPptWH pptWidth:" + ppt_width + " pptHeight:" + ppt_height);
                XLog.e(TAG11, "updateCurrentPptWH img width:" + img_width + " img height:" + img_height);

                // Each ratio is bitmap size over area size, and the larger one is the scale at
                // which the whole image fits. For example, an area of 1655 x 1080 and a bitmap of
                // 1920 x 1080 give scaleW 1.160 and scaleH 1.0, so pptScale is 1.160.
                float scaleW = ppt_width / img_width;
                float scaleH = ppt_height / img_height;

                XLog.e(TAG11, "updateCurrentPptWH scaleW:" + scaleW + " scaleH:" + scaleH);

                pptScale = scaleW > scaleH ? scaleW : scaleH;

                float pptDisplayWidth = img_width;
                float pptDisplayHeight = img_height;
                // The area is mapped into bitmap pixels, and the spare room on the short side is
                // split evenly. In the example the height becomes 1080 x 1.160 = 1253, so
                // drawDiffHeight is (1253 - 1080) / 2 = 86.5 and drawDiffWidth is 0. A tall image
                // pads the width instead.
                if (scaleW > scaleH) {
                    pptDisplayHeight = pptDisplayHeight * pptScale;
                    drawDiffWidth = 0;
                    drawDiffHeight = (pptDisplayHeight - ppt_height) / 2;
                } else {
                    pptDisplayWidth = pptDisplayWidth * pptScale;
                    drawDiffWidth = (pptDisplayWidth - ppt_width) / 2;
                    drawDiffHeight = 0;
                }

                XLog.e(TAG11, "updateCurrentPptWH pptScale:" + pptScale);
                XLog.e(TAG11, "updateCurrentPptWH pptDisplayWidth:" + pptDisplayWidth + " pptDisplayHeight:" + pptDisplayHeight);
                XLog.e(TAG11, "updateCurrentPptWH drawViewDiffWidth:" + drawDiffWidth + " drawViewDiffHeight:" + drawDiffHeight);

                // A DrawView created later receives the same values in addDrawView, so a missing
                // view here loses nothing.
                if (drawView != null) {
                    drawView.setDiffWidth(drawDiffWidth);
                    drawView.setDiffHeight(drawDiffHeight);
                    drawView.setPptDisplayRatio(pptScale);
                }

                // Strokes are replayed only after the offsets are set, so they are placed for this
                // page.
                if (draw_sync != null) {
                    handleDrawSync(draw_sync);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        // Skips the load when there is no current page or the activity is already destroyed, since
        // Glide refuses loads for a destroyed activity.
        if (currentFile != null && !AnimationUtil.isDestroy(this)) {
            Glide.with(this).asBitmap().load(currentFile.getOriginPath()).dontAnimate().into(simpleTarget);

        }

    }


    /**
     * share_type 2 adds the sharer's screen track as a tile, and share_type 10 adds a tile playing
     * the flv address from play_urls. Other types add nothing but still set the audio flag. Any
     * parse failure is printed and dropped.
     */
    public final void handleShareSync(JSONObject wsData) {
        try {
            JSONObject shareSyncData = wsData.getJSONObject("data").getJSONObject("share_sync_data");
            if (shareSyncData != null) {
                int uas_id = shareSyncData.getIntValue("uas_id");
                int share_type = shareSyncData.getIntValue("share_type");
                if (share_type == 2) {
                    addRemoteVideo("" + uas_id, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                } else if (share_type == 10) {
                    JSONObject play_urls = shareSyncData.getJSONObject("play_urls");
                    String rtmp_url = play_urls.getString("flv");
                    aliRtcLayoutManager.addScreenShareView("" + uas_id, rtmp_url);
                }
                RoomUserInfo.getInstance().setAudioEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only while RoomUserInfo reports an active screen share. It removes the sender's screen
     * tile, keyed by the uid followed by the screen track value, and the tile stored under "9999".
     */
    public final void handleStopScreenShare(final JSONObject wsData) {
        if (RoomUserInfo.getInstance().hasScreenShare()) {
            RoomUserInfo.getInstance().setAudioEnabled(false);
            final int from_id = wsData.getIntValue("from_id");
            aliRtcLayoutManager.removeVideoView("" + from_id + AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen.getValue());
            aliRtcLayoutManager.removeVideoView("9999");
        }
    }

    /**
     * Chooses the path by scene. Scene 1 only switches to the interactive role and records it, so
     * status matters only in scenes 0 and 2. There it reaches enterVideoInteraction: true claims a
     * mic slot with holdMic, and false reports acceptance of an invite.
     */
    public void setInteractionMode(boolean status) {
        interactionRequested = status;

        if (getDefaultState() == 1) {
            clientIsInteractive = true;
            rtcEngine.setClientRole(AliRtcEngine.AliRTCSDK_Client_Role.AliRTCSDK_Interactive);
        } else if (getDefaultState() == 0) {
            startMemberPublish(status);
        } else if (getDefaultState() == 2) {
            switchToInteractiveRoom(status);
        }
    }

    /**
     * An empty string means off. An empty right_bottom_type shows the bottom-right icon on this
     * user's own tile and an empty center_type shows the centre icon, while non-empty values hide
     * them; the pair is then broadcast.
     */
    @Override
    public void onRoomEvent(String center_type, final String right_bottom_type) {

        if (aliRtcLayoutManager != null) {
            if (TextUtils.isEmpty(right_bottom_type)) {
                aliRtcLayoutManager.setBottomRightIconVisible("" + RoomUserInfo.getInstance().getSelfId(), true);
            } else {
                aliRtcLayoutManager.setBottomRightIconVisible("" + RoomUserInfo.getInstance().getSelfId(), false);
            }
            if (TextUtils.isEmpty(center_type)) {
                aliRtcLayoutManager.setCenterIconVisible("" + RoomUserInfo.getInstance().getSelfId(), true);
            } else {
                aliRtcLayoutManager.setCenterIconVisible("" + RoomUserInfo.getInstance().getSelfId(), false);
            }
        }

        socketSender.pushLiveStatus(center_type, right_bottom_type);
    }

    /**
     * Stores the sender's camera and microphone names and sets their tile icons: an empty name
     * shows the icon, any name hides it. Frames without device_info change nothing.
     */
    public final void handlePushLiveStatus(JSONObject jsonObject) {
        JSONObject data = jsonObject.getJSONObject("data");
        int fromId = jsonObject.getIntValue("from_id");
        if (data != null) {
            JSONObject pushLive = data.getJSONObject("push_live_status_data");
            if (pushLive != null) {
                JSONObject deviceInfo = pushLive.getJSONObject("device_info");
                if (deviceInfo != null) {
                    String camName = deviceInfo.getString("cam_in_use");
                    String micName = deviceInfo.getString("mic_in_use");
                    XLog.e(TAG11, "camInUse:" + camName + " micInUse:" + micName);

                    UserInfo userInfo = rtcFragment.findUserInfo("" + fromId);
                    if (userInfo != null) {
                        userInfo.setCamName(camName);
                        userInfo.setMicName(micName);
                    }

                    if (TextUtils.isEmpty(micName)) {
                        aliRtcLayoutManager.setBottomRightIconVisible("" + fromId, true);
                    } else {
                        aliRtcLayoutManager.setBottomRightIconVisible("" + fromId, false);
                    }
                    if (TextUtils.isEmpty(camName)) {
                        aliRtcLayoutManager.setCenterIconVisible("" + fromId, true);
                    } else {
                        aliRtcLayoutManager.setCenterIconVisible("" + fromId, false);
                    }
                }
            }
        }
    }

    /**
     * Ignores this user's own speaker change coming back, except when this user is a non-anchor
     * co-host and is the target. Role "liveguest" turns speaking on and "guest" turns it off, and
     * the fragment then refreshes its toolbar and the target's guest state.
     */
    public final void handleSpeakerChange(JSONObject wsData) {
        JSONObject data = wsData.getJSONObject("data");
        if (data != null) {
            JSONObject speakerMember = data.getJSONObject("speaker_member");

            if (RoomUserInfo.getInstance().getSelfId() != wsData.getIntValue("from_id") || (RoomUserInfo.getInstance().isCohost() && !RoomUserInfo.getInstance().isAnchor() && RoomUserInfo.getInstance().getSelfId() == speakerMember.getIntValue("target"))) {
                String role = speakerMember.getString("role");
                if (TextUtils.equals(role, "liveguest")) {
                    RoomUserInfo.getInstance().setSpeaking(true);
                } else if (TextUtils.equals(role, "guest")) {
                    RoomUserInfo.getInstance().setSpeaking(false);
                }
                if (rtcFragment != null) {
                    rtcFragment.updateToolbarButtons();
                    rtcFragment.updateGuestState(speakerMember.getIntValue("target"), role);
                }
            }
        }
    }

    /**
     * Only forwards to the socket sender, with the arguments reordered.
     */
    public final void sendVideoQuality(float onlineTimes, int visitNum, int showOnlineNumber) {
        socketSender.sendOnlineStats(showOnlineNumber, onlineTimes, visitNum);
    }

    /**
     * A status of "draw" opens the whiteboard and passes every received line to DrawView together
     * with its index; points are read only for lines of type "line". Any other status clears the
     * drawing and posts that the page left draw mode.
     */
    public final void handleDrawSync(JSONObject jsonObject) {
        if (jsonObject != null) {
            String status = jsonObject.getString("status");
            if (TextUtils.equals(status, "draw")) {
                addDrawView();
                JSONArray lines = jsonObject.getJSONArray("lines");
                for (int i = 0; i < lines.size(); i++) {
                    JSONObject line = lines.getJSONObject(i);
                    if (line != null) {
                        DrawTypeLine drawTypeLine = new DrawTypeLine();
                        String type = line.getString("type");
                        int size = line.getIntValue("size");
                        String color = line.getString("color");
                        drawTypeLine.setType(type);
                        drawTypeLine.setSize(size);
                        drawTypeLine.setColor(color);

                        // Each point arrives as a two-element array [x, y], the form sendDrawSync
                        // writes.
                        if (TextUtils.equals(type, "line")) {
                            JSONArray arr = line.getJSONArray("line");
                            List<DrawPoint> lineList = new ArrayList<>();
                            for (int j = 0; j < arr.size(); j++) {
                                JSONArray array = arr.getJSONArray(j);
                                DrawPoint p = new DrawPoint(array.getDouble(0), array.getDouble(1));
                                lineList.add(p);
                            }
                            drawTypeLine.setLine(lineList);
                        }
                        if (drawView != null) {
                            drawView.drawPathFromServer(drawTypeLine, i);
                        }
                    }
                }
            } else {
                XLog.e(TAG11, "clear");
                EventBus.getDefault().post(new MessageEvent("ppt_in_draw_model", false));
                if (drawView != null) {
                    drawView.clearHistory();
                }
            }
        }
    }

    /**
     * Starts the local preview when an engine exists, printing and swallowing any exception.
     * joinChannel and startMemberPublish call it right after ensureLocalPreview binds the view.
     */
    public final void stopEngineSafely() {
        if (rtcEngine == null) return;
        try {
            rtcEngine.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scene 0 path for going on mic. It makes sure this user's tile exists and starts preview,
     * then publishes audio and camera (with simulcast on the camera track) but no screen, and runs
     * the shared on-mic bookkeeping.
     */
    public void startMemberPublish(boolean freshScreenList) {
        XLog.e(TAG11, "upMemberVideo");
        ensureLocalPreview(false);
        stopEngineSafely();
        rtcEngine.configLocalAudioPublish(true);
        rtcEngine.configLocalCameraPublish(true);
        rtcEngine.configLocalScreenPublish(false);
        rtcEngine.configLocalSimulcast(true, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        rtcEngine.publish();
        enterVideoInteraction(freshScreenList);
    }

    /**
     * Returns this user to the audience state. It removes the own tile, reports camera and mic
     * off, and sets muted and isScreenSharing so later onRoomEvent calls keep reporting both off.
     * The mic slot is released, and command 3008 is sent to the own id plus 10000000.
     */
    public final void resetMemberVideo() {
        logMessage("downMemberVideo->onSuccess");
        aliRtcLayoutManager.removeVideoView(PreferencesFactory.getsUserPreferences().getUserId());
        onRoomEvent("", "");
        RoomUserInfo.getInstance().setMicInteract(false);
        RoomUserInfo.getInstance().setMuted(true);
        RoomUserInfo.getInstance().setScreenSharing(true);
        if (rtcFragment != null) {
            rtcFragment.refreshMoreMenu();
        }
        // Requires rtcFragment. When this user was presenting slides, the room layout goes back to
        // normal and the page video closes.
        if (rtcFragment.isPresenting() && RoomUserInfo.getInstance().getFocusId() == RoomUserInfo.getInstance().getSelfId()) {
            onPreInit();
            closePageMediaPlayer(true);
        }
        socketSender.cancelHoldMic();
        rtcFragment.updateToolbarButtons();

        socketSender.sendToRoomMember(3008, RoomUserInfo.getInstance().getSelfId() + 10000000, "下麦成功");
    }

    /**
     * Opens the whiteboard layer over the slide, and only in ppt mode. It hides the open-draw and
     * page-video buttons and the file panel, shows the fragment overlay, and posts
     * ppt_in_draw_model true. The DrawView and its menu are inflated only once; later calls just
     * refresh the offsets.
     */
    public final void addDrawView() {
        if (!isPptModel) {
            XLog.e(TAG11, "addDrawView,not isPPTModel,return");
            return;
        }
        XLog.e(TAG11, "addDrawView,drawView == null:" + (drawView == null));

        ivOpenDrawView.setVisibility(View.GONE);
        ivPPTVideo.setVisibility(View.GONE);
        rlDrawView.setVisibility(View.VISIBLE);
        ivOpenDrawView.setVisibility(View.GONE);

        rtcFragment.getView().setVisibility(View.VISIBLE);

        filesView.setVisibility(View.GONE);
        filesAutoHide = true;
        // Runs the header's visibility toggle that initPptRecycler installs.
        fileHeader.callOnClick();
        EventBus.getDefault().post(new MessageEvent("ppt_in_draw_model", true));

        View.OnClickListener drawMenuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Clear wipes strokes locally and broadcasts a "clear" status. Close also removes
                // the layer and drops drawView so the next open inflates a fresh one, restores the
                // file panel and page-video button, and posts ppt_in_draw_model false.
                if (id == R.id.iv_clean_drawview) {
                    drawView.clearHistory();
                    sendDrawSync("clear", null);
                } else if (id == R.id.iv_close_drawview) {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outalpha);
                    rlDrawView.setAnimation(animation);
                    rlDrawView.setVisibility(View.GONE);
                    rlDrawView.removeAllViews();
                    sendDrawSync("clear", null);
                    drawView = null;

                    if (ivOpenDrawView != null) {
                        ivOpenDrawView.setVisibility(View.VISIBLE);
                    }

                    filesView.setVisibility(View.VISIBLE);
                    rtcFragment.getView().setVisibility(View.GONE);
                    filesAutoHide = false;
                    fileHeader.callOnClick();
                    List<String> tempPageMedia = currentFile.getPageMedia();
                    if (tempPageMedia != null && tempPageMedia.size() > 0) {
                        ivPPTVideo.setVisibility(View.VISIBLE);
                    } else {
                        ivPPTVideo.setVisibility(View.GONE);
                    }
                    EventBus.getDefault().post(new MessageEvent("ppt_in_draw_model", false));
                } else if (id == R.id.iv_draw_setting) {
                    showDrawAttribs();
                }
            }
        };

        if (drawView == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.inflate_drawview_layout, rlDrawView, true);
            drawView = view.findViewById(R.id.draw_view);
            drawView.setOnDrawViewListener(new DrawView.OnDrawViewListener() {
                @Override
                public void onStartDrawing() {

                }

                @Override
                public void onEndDrawing() {
                    if (drawView != null) {
                        XLog.e(TAG11, "onEndDrawing");
                        // After each stroke, the line list from getmDrawTypeLines is broadcast
                        // with status "draw".
                        sendDrawSync("draw", drawView.getmDrawTypeLines());
                    }
                }

                @Override
                public void onClearDrawing() {

                }

                @Override
                public void onRequestText() {

                }

                @Override
                public void onAllMovesPainted() {

                }
            });

            ImageView iv_close_drawview = view.findViewById(R.id.iv_close_drawview);
            ImageView iv_draw_setting = view.findViewById(R.id.iv_draw_setting);
            ImageView iv_clean_drawview = view.findViewById(R.id.iv_clean_drawview);
            View ll_draw_menu = view.findViewById(R.id.ll_draw_menu);
            // Only the anchor or the focused user gets the close, settings and clear buttons, and
            // has history turned on; everyone else gets no menu and history off.
            if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
                iv_close_drawview.setOnClickListener(drawMenuClickListener);
                iv_close_drawview.setVisibility(View.VISIBLE);
                iv_draw_setting.setOnClickListener(drawMenuClickListener);
                iv_draw_setting.setVisibility(View.VISIBLE);
                iv_clean_drawview.setOnClickListener(drawMenuClickListener);
                iv_clean_drawview.setVisibility(View.VISIBLE);
                ll_draw_menu.setVisibility(View.VISIBLE);

                drawView.setHistorySwitch(true);
            } else {
                iv_close_drawview.setVisibility(View.GONE);
                iv_draw_setting.setVisibility(View.GONE);
                iv_clean_drawview.setVisibility(View.GONE);

                ll_draw_menu.setVisibility(View.GONE);
                drawView.setHistorySwitch(false);
            }
        }

        // Applied on every call, so a page change since the view was created is reflected.
        drawView.setDiffWidth(drawDiffWidth);
        drawView.setDiffHeight(drawDiffHeight);
        drawView.setPptDisplayRatio(pptScale);

    }


    /**
     * Sends only for the anchor or the focused user, and only when at least one file exists. The
     * message is the current page object, next_filepath when a later page exists, and page_draw
     * {status, lines}; each line carries type "line", size, color and its points as [x, y] pairs.
     * It is wrapped as push_media_sync with params.raw holding the page, which receivers handle in
     * handleMediaSync.
     */
    public final void sendDrawSync(String drawType, List<DrawTypeLine> mDrawTypeLines) {
        if (filesList != null && filesList.size() >= 1 && (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused())) {
            LiveInitHelper.setCurrentFileId(filesList.get(mFilesPager.getCurrentItem()).getId());
            JSONObject page = filesList.get(mFilesPager.getCurrentItem()).toJsonObject();
            // With 5 files and the pager on index 3, index 4 exists and its CDN path is attached;
            // on the last page nothing is added.
            if (mFilesPager.getCurrentItem() + 1 <= filesList.size() - 1) {
                page.put("next_filepath", CDNUtil.getCdnPath(filesList.get(mFilesPager.getCurrentItem() + 1).getOriginPath()));
            }
            JSONObject pagedraw = new JSONObject();
            pagedraw.put("status", drawType);
            if (TextUtils.equals(drawType, "draw")) {
                JSONArray lines = new JSONArray();
                for (int i = 0; i < mDrawTypeLines.size(); i++) {
                    DrawTypeLine drawTypeLine = mDrawTypeLines.get(i);
                    JSONObject line = new JSONObject();
                    JSONArray lineArr = new JSONArray();
                    line.put("type", "line");
                    line.put("size", drawTypeLine.getSize());
                    line.put("color", drawTypeLine.getColor());
                    for (int k = 0; k < drawTypeLine.getLine().size(); k++) {
                        JSONArray arr = new JSONArray();
                        arr.add(drawTypeLine.getLine().get(k).getX());
                        arr.add(drawTypeLine.getLine().get(k).getY());
                        lineArr.add(arr);
                    }
                    line.put("line", lineArr);
                    lines.add(line);
                }
                pagedraw.put("lines", lines);
            }
            page.put("page_draw", pagedraw);
            JSONObject command = new JSONObject();
            command.put("type", "room");
            command.put("action", "push_media_sync");
            command.put("room_id", RoomUserInfo.getInstance().getRoomId());
            JSONObject dataChart = new JSONObject();
            dataChart.put("raw", page);
            command.put("params", JSON.parseObject(dataChart.toJSONString()));
            String msg = command.toJSONString();
            // The "webscoketdata" key must stay exactly as written; the other sync senders here
            // use the same string.
            TempClass.handleCommand("webscoketdata", msg);
        }

    }

    /**
     * Sends all likes gathered since the last send, then resets the counter.
     */
    public final void sendPraise() {
        socketSender.sendLike(praiseCount);
        praiseCount = 0;
    }

    /**
     * Asks the room to switch to the normal layout. The close-file button and resetMemberVideo use
     * it.
     */
    @Override
    public void onPreInit() {
        socketSender.pushLayoutSync("normal");
    }

    /**
     * Scene 2 path for leaving the mic (command 2050). The interactive engine is destroyed, link
     * mode ends, and isSuspended is set before the views are cleared and joinChannel runs again,
     * so the user comes back as a pull-only viewer without remote tiles.
     */
    @Override
    public void onPrePublish() {
        rtcEngine.leaveChannel();
        rtcEngine.destroy();
        rtcEngine = null;
        isLinkMode = false;
        isSuspended = true;
        aliRtcLayoutManager.clearAllViews();
        joinChannel(authInfo);
        resetMemberVideo();
    }

    /**
     * Leave-mic path for scenes other than 2. It stops the camera preview and camera publishing
     * and resets the on-mic state, and in scene 1 it drops back to the live role. A screen share
     * is stopped through the fragment while the user is under live.
     */
    @Override
    public void onPublishStopped() {

        onPlayerReady();
        resetMemberVideo();
        if (getDefaultState() == 1) {
            clientIsInteractive = false;
            rtcEngine.setClientRole(AliRtcEngine.AliRTCSDK_Client_Role.AliRTCSDK_live);
        }
        if (RoomUserInfo.getInstance().isUnderLive()) {
            rtcFragment.stopScreenShare(null);
        }
    }

    @Override
    public int getVideoViewCount() {
        return aliRtcLayoutManager.getActiveVideoAmount();
    }

    @Override
    public HeartLayout getHeartLayout() {
        return heartLayout;
    }

    /**
     * Mutes or unmutes the local microphone only; callers keep RoomUserInfo.isMuted in step.
     */
    @Override
    public void onPublishStateChanged(boolean isMuted) {
        rtcEngine.muteLocalMic(isMuted);
    }

    /**
     * Stops the camera preview and camera publishing and publishes again without the camera;
     * command 3005 and onPublishStopped use it, and onSessionStart does the reverse.
     */
    @Override
    public void onPlayerReady() {
        rtcEngine.stopPreview();
        rtcEngine.configLocalCameraPublish(false);
        rtcEngine.publish();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Called for both beauty sliders. The slider id decides which level changes, then both levels
     * are applied together.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        XLog.e(TAG11, "onProgressChanged:" + progress);
        if (seekBar.getId() == R.id.beauty_seekbar) {
            beautyLevel = progress;
        } else if (seekBar.getId() == R.id.whitening_seekbar) {
            whiteningLevel = progress;
        }
        applyBeautySettings();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only co-hosts and the anchor track mic requests. grab_mic marks the member named in
     * grab_mic_member as requesting; any other action clears the flag for grab_mic_cancel_member.
     * Ids not in userList are ignored.
     */
    public final void handleGrabMicChange(JSONObject wsData, String status) {
        if (RoomUserInfo.getInstance().isCohost() || RoomUserInfo.getInstance().isAnchor()) {
            boolean isGrabMic = status.equals("grab_mic");
            JSONObject data = wsData.getJSONObject("data");
            int uid = data.getIntValue(isGrabMic ? "grab_mic_member" : "grab_mic_cancel_member");
            for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
                UserInfo userInfo = RoomUserInfo.getInstance().userList.get(i);
                if (userInfo.uasid == uid) {
                    userInfo.setMicRequested(isGrabMic);
                    rtcFragment.refreshOnlineList();
                    break;
                }
            }
        }
    }

    /**
     * Answer to a mic-recovery request, and a frame may hold any of three keys. Success restores
     * this user's on-mic display, granted adds a tile for the granted id, and failure returns this
     * user to the audience through resetMemberVideo.
     */
    public final void handleHoldMicRecovery(JSONObject wsData) {
        JSONObject data = wsData.getJSONObject("data");
        if (data != null) {
            int hold_mic_recovery_success = data.getIntValue("hold_mic_recovery_success");
            if (hold_mic_recovery_success > 0) {
                XLog.e(TAG11, "上报连麦恢复成功");
                onHoldMicRecovered();
            }
            int hold_mic_recovery_granted = data.getIntValue("hold_mic_recovery_granted");
            if (hold_mic_recovery_granted > 0) {
                String grantUid = "" + data.getIntValue("hold_mic_recovery_granted");
                if (!aliRtcLayoutManager.containsUid(grantUid)) {
                    addRemoteVideo(grantUid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                }
            }

            int hold_mic_recovery_fail = data.getIntValue("hold_mic_recovery_fail");
            if (hold_mic_recovery_fail > 0) {
                XLog.e(TAG11, "上报连麦恢复失败");
                resetMemberVideo();
            }
        }
    }

    /**
     * For hold_mic_cancel the member's tiles are removed first. The cancel id comes from
     * hold_mic_cancel_member or, when that is 0 and this user is on mic, from
     * hold_mic_cancel_success.
     */
    public final void handleHoldMicChange(JSONObject wsData, String status) {
        XLog.e(TAG11, "hold_mic || hold_mic_cancel");
        if (status.equals("hold_mic_cancel")) {
            int uid = wsData.getJSONObject("data").getIntValue("hold_mic_cancel_member");
            if (uid == 0 && RoomUserInfo.getInstance().isMicInteract()) {
                uid = wsData.getJSONObject("data").getIntValue("hold_mic_cancel_success");
            }
            for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
                UserInfo userInfo = RoomUserInfo.getInstance().userList.get(i);
                if (userInfo.uasid == uid) {
                    removeScreenTrack("" + uid);
                    break;
                }
            }
        }
        // The interact state is then set for the member named in hold_mic_success (for hold_mic)
        // or hold_mic_cancel_member (otherwise), falling back to hold_mic_granted when that key is
        // 0 or absent. hold_mic sets state 1 and adds a camera tile if missing; every other action
        // sets 0.
        int status_flag = status.equals("hold_mic") ? 1 : 0;
        int uid = wsData.getJSONObject("data").getIntValue(status_flag == 1 ? "hold_mic_success" : "hold_mic_cancel_member");
        if (uid == 0) {
            uid = wsData.getJSONObject("data").getIntValue("hold_mic_granted");
        }

        for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
            UserInfo userInfo = RoomUserInfo.getInstance().userList.get(i);
            if (userInfo.uasid == uid) {
                userInfo.setInteractState(status_flag);
                if (status_flag == 1 && !aliRtcLayoutManager.containsUid("" + uid)) {
                    addRemoteVideo("" + uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                }
                rtcFragment.refreshOnlineList();
                break;
            }
        }
    }

    /**
     * Marks every listed on-mic member as interacting and adds missing camera tiles, skipping ids
     * not in userList. The anchor's tile is then ensured, and the online list is refreshed only
     * for a non-empty array.
     */
    public final void handleHoldMicMembers(JSONObject jsonObject) {
        JSONArray holdMicMembers = jsonObject.getJSONObject("data").getJSONArray("hold_mic_members");
        if (holdMicMembers != null) {
            final List<UserInfo> micUsers = new ArrayList<>();
            for (int i = 0; i < holdMicMembers.size(); i++) {
                JSONObject userObj = holdMicMembers.getJSONObject(i);
                int uid = userObj.getIntValue("uasid");
                for (int j = 0; j < RoomUserInfo.getInstance().userList.size(); j++) {
                    UserInfo userInfo = RoomUserInfo.getInstance().userList.get(j);
                    if (uid == userInfo.uasid) {
                        userInfo.setInteractState(1);
                        if (!aliRtcLayoutManager.containsUid("" + uid)) {
                            addRemoteVideo("" + uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                        }
                        micUsers.add(userInfo);
                        break;
                    }
                }
            }
            showHeldMicMember();
            if (holdMicMembers.size() > 0) {
                rtcFragment.refreshOnlineList();
            }
        }
    }

    /**
     * Runs after the server confirms mic recovery. It reports the device state again, refreshes
     * the menus and sends 3007 to the own id plus 10000000, as enterVideoInteraction does.
     */
    public final void onHoldMicRecovered() {
        onRoomEvent(RoomUserInfo.getInstance().isScreenSharing() ? "" : "front", RoomUserInfo.getInstance().isMuted() ? "" : "normal");
        if (rtcFragment != null) {
            rtcFragment.refreshMoreMenu();
        }
        rtcFragment.updateToolbarButtons();
        socketSender.sendToRoomMember(3007, RoomUserInfo.getInstance().getSelfId() + 10000000, "上麦成功");
    }


    /**
     * Adds a camera tile for the first anchor in userList if none exists; the loop stops at that
     * first anchor.
     */
    public final void showHeldMicMember() {
        for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
            UserInfo userInfo = RoomUserInfo.getInstance().userList.get(i);
            if (!userInfo.isAnchor) {
                continue;
            }
            if (!aliRtcLayoutManager.containsUid("" + userInfo.uasid)) {
                addRemoteVideo("" + userInfo.uasid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
            }
            break;
        }
    }

    /**
     * Shared on-mic bookkeeping for scenes 0 and 2. It sets the on-mic, unmuted and camera-on
     * flags, unmutes the engine, refreshes layout and toolbar on the UI thread, then tells the
     * room.
     */
    public final void enterVideoInteraction(boolean isEnter) {
        RoomUserInfo.getInstance().setMicInteract(true);
        RoomUserInfo.getInstance().setMuted(false);
        RoomUserInfo.getInstance().setScreenSharing(false);
        onPublishStateChanged(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                aliRtcLayoutManager.refreshLayout();
                rtcFragment.updateToolbarButtons();

            }
        });
        if (rtcFragment != null) {
            rtcFragment.refreshMoreMenu();
        }
        // With isEnter true it claims a mic slot. Otherwise it reports acceptance to the inviter
        // with 2051, and the inviter answers in handleRawMessage by issuing hold_mic for this
        // user.
        if (isEnter) {
            socketSender.holdMic("" + RoomUserInfo.getInstance().getSelfId());
        } else {
            socketSender.sendToRoomMember(2051, fromUserId, RoomUserInfo.getInstance().getUserJson().getString("nickname") + " 成功加入了视频互动");
        }
        // Either way 3007 follows, and both device icons are reported on.
        socketSender.sendToRoomMember(3007, RoomUserInfo.getInstance().getSelfId() + 10000000, "上麦成功");

        onRoomEvent("front", "normal");
    }

    /**
     * Used when the user accepts a 3003 request; only on-mic users or the anchor act. The engine
     * is unmuted only if it was muted, and the reported camera part still follows isScreenSharing.
     */
    public final void openLocalMic() {
        if (RoomUserInfo.getInstance().isMicInteract() || RoomUserInfo.getInstance().isAnchor()) {
            if (RoomUserInfo.getInstance().isMuted()) {
                onPublishStateChanged(false);
            }
            RoomUserInfo.getInstance().setMuted(false);
            if (rtcFragment != null) {
                rtcFragment.refreshMoreMenu();
            }
            Toast.makeText(this, "已打开您的麦克风", Toast.LENGTH_LONG).show();
            onRoomEvent(RoomUserInfo.getInstance().isScreenSharing() ? "" : "front", "normal");
        }
    }

    /**
     * Handles command 3001 from both handlers. For on-mic users or the anchor it mutes the engine
     * if needed, sets muted and reports the mic off while keeping the camera state.
     */
    public final void handleRawMessageTeacherOn() {
        if (RoomUserInfo.getInstance().isMicInteract() || RoomUserInfo.getInstance().isAnchor()) {
            if (!RoomUserInfo.getInstance().isMuted()) {
                onPublishStateChanged(true);
            }
            RoomUserInfo.getInstance().setMuted(true);
            if (rtcFragment != null) {
                rtcFragment.refreshMoreMenu();
            }
            onRoomEvent(RoomUserInfo.getInstance().isScreenSharing() ? "" : "front", "");
        }
    }

    /**
     * Sets the mic-requested flag for every member listed in grab_mic_members. Unlike
     * handleGrabMicChange it does not check this user's role, and it only ever sets the flag.
     */
    public final void handleGrabMic(JSONObject wsData) {
        JSONArray grabMicMembers = wsData.getJSONObject("data").getJSONArray("grab_mic_members");
        if (grabMicMembers != null) {
            for (int i = 0; i < grabMicMembers.size(); i++) {
                int uid = grabMicMembers.getJSONObject(i).getIntValue("uasid");
                for (int j = 0; j < RoomUserInfo.getInstance().userList.size(); j++) {
                    UserInfo userInfo = RoomUserInfo.getInstance().userList.get(j);
                    if (uid == userInfo.uasid) {
                        userInfo.setMicRequested(true);
                        break;
                    }
                }
            }
            if (grabMicMembers.size() > 0) {
                rtcFragment.refreshOnlineList();
            }
        }
    }

    /**
     * Handles peer-to-peer commands, and fromUserId is overwritten before the switch so a later
     * reply goes to the most recent sender. In the invite flow 2049 reaches the invited member,
     * who answers 2051 (the host then issues hold_mic) or 2052 (the host sends invite_mic_cancel);
     * 2057 closes an open invite dialog.
     */
    public final void handleRawMessage(JSONObject wsData) {
        int cmd = wsData.getJSONObject("data").getJSONObject("raw").getIntValue("cmd");
        String msg = wsData.getJSONObject("data").getJSONObject("raw").getString("msg");
        fromUserId = wsData.getIntValue("from_id");
        JSONObject command = new JSONObject();
        command.put("type", "room");
        command.put("room_id", RoomUserInfo.getInstance().getRoomId());
        JSONObject params = new JSONObject();
        switch (cmd) {
            case 2057:
                if (noticeDialog != null && noticeDialog.isShowing()) {
                    XLog.e(TAG11, "取消邀请互动");
                    noticeDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                break;
            // Mutes this user and shows the sender's text, or a default notice when the text is
            // empty.
            case 3001: {
                String message = TextUtils.isEmpty(msg) ? "您已被主播禁用麦克风" : msg;
                handleRawMessageTeacherOn();
                new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                        .setTitle("温馨提示").setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            }
            // Ignored while already on mic. From someone else it shows the invite dialog; when
            // this user sent it to itself, setInteractionMode runs again with the last requested
            // status and no prompt.
            case 2049:
                if (!RoomUserInfo.getInstance().isMicInteract()) {
                    logMessage("AVIMCMD_MUlTI_HOST_INVITE2049");
                    if (noticeDialog != null && noticeDialog.isShowing()) {
                        noticeDialog.dismiss();
                    }
                    if (fromUserId != RoomUserInfo.getInstance().getSelfId()) {
                        showInviteDialog(msg, fromUserId);
                        break;
                    }
                    setInteractionMode(interactionRequested);
                }
                break;
            // Scenes other than 2 leave through onPublishStopped, and scene 2 rebuilds the engine
            // through onPrePublish.
            case 2050:
                if (getDefaultState() != 2) {
                    onPublishStopped();
                } else {
                    onPrePublish();
                }
                if (RoomUserInfo.getInstance().isMicInteract()) {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
                break;
            // On the inviting side, adds the new member's camera tile if missing and issues
            // hold_mic targeting them.
            case 2051:
                if (!aliRtcLayoutManager.containsUid("" + fromUserId)) {
                    addRemoteVideo("" + fromUserId, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                }
                command.put("action", "hold_mic");
                params.put("target", fromUserId);
                command.put("params", JSON.parseObject(params.toJSONString()));
                TempClass.handleCommand("webscoketdata", command.toJSONString());
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                break;
            // On the inviting side, cancels the invitation on the server for the member who
            // declined.
            case 2052:
                command.put("action", "invite_mic_cancel");
                params.put("target", fromUserId);
                command.put("params", JSON.parseObject(params.toJSONString()));
                TempClass.handleCommand("webscoketdata", command.toJSONString());
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                break;
            case 3003:
                if (TextUtils.isEmpty(msg)) {
                    msg = "主播请求您打开麦克风";
                }
                // Accepting this request calls openLocalMic.
                if (micDialogBuilder == null) {
                    micDialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                            .setTitle("温馨提示")
                            .setNegativeButton("暂不打开", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("确定打开", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openLocalMic();
                                    dialog.dismiss();
                                }
                            });
                }
                micDialogBuilder.setMessage(msg);
                micDialogBuilder.show();
                break;
            // Accepting starts camera preview and publishing, clears isScreenSharing and reports
            // the camera on.
            case 3004: {
                String message = TextUtils.isEmpty(msg) ? "主播请求您打开摄像头" : msg;
                new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                        .setTitle("温馨提示").setMessage(message)
                        .setNegativeButton("暂不打开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定打开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onSessionStart();
                                RoomUserInfo.getInstance().setScreenSharing(false);
                                rtcFragment.refreshMoreMenu();
                                onRoomEvent("front", RoomUserInfo.getInstance().isMuted() ? "" : "normal");
                            }
                        }).show();
                break;
            }
            // Stops preview and camera publishing at once, reports it, and only then informs the
            // user.
            case 3005: {
                String message = TextUtils.isEmpty(msg) ? "您已被主播关闭摄像头" : msg;
                onPlayerReady();
                RoomUserInfo.getInstance().setScreenSharing(true);
                rtcFragment.refreshMoreMenu();
                onRoomEvent("", RoomUserInfo.getInstance().isMuted() ? "" : "normal");
                new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                        .setTitle("温馨提示").setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handles room-wide broadcasts; frames without data.raw are ignored.
     */
    public final void handleRawCommand(JSONObject wsData) {
        JSONObject raw = wsData.getJSONObject("data").getJSONObject("raw");
        if (raw == null) return;
        int cmd = raw.getIntValue("cmd");
        switch (cmd) {

            case 3000:

                int likeCount = raw.getIntValue("zan");
                // Each like becomes one heart, staggered by 300 ms: zan 3 adds hearts at 0, 300
                // and 600 ms. A heart is skipped if heartLayout is gone by then.
                for (int i = 0; i < likeCount; ++i) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (heartLayout != null) {
                                heartLayout.addHeart(StringUtils.getRandomColor());
                            }
                        }
                    }, i * 300);
                }

                break;

            case 3001:
                handleRawMessageTeacherOn();

                break;
            case 3006:

                JSONArray itemsarray = raw.getJSONArray("items");
                if (rtcFragment != null) {
                    rtcFragment.updateSurveyList(itemsarray);
                }

                break;
            case 3009:
                if (rtcFragment != null) {
                    rtcFragment.handleGiftMessage(wsData);
                }
                break;

            // Another client's stats broadcast, applied the same way as a local poll result.
            case 3011:
                JSONObject onData = raw.getJSONObject("data");
                if (onData != null) {
                    updateOnlineStats(onData.getFloatValue("online_times"), onData.getIntValue("visitNum"), onData.getIntValue("show_online_number"));
                }
                break;

            // speaker_type selects layout type 1 and any other type selects 2, and model "ppt"
            // sets pushing; the tiles are then reordered by list. layout_type and layout_model
            // must both be present.
            case 3020:
                JSONObject data = raw.getJSONObject("data");

                JSONArray list = data.getJSONArray("list");

                String layout_type = data.getString("layout_type");
                String layout_model = data.getString("layout_model");

                if (layout_type.equals("speaker_type")) {
                    RoomUserInfo.getInstance().setLayoutType(1);
                } else {
                    RoomUserInfo.getInstance().setLayoutType(2);
                }

                if (layout_model.equals("ppt")) {
                    RoomUserInfo.getInstance().setPushing(true);
                } else {
                    RoomUserInfo.getInstance().setPushing(false);
                }

                aliRtcLayoutManager.reorderViews(list);
                break;
        }

    }

    /**
     * With force, the player closes at once with no prompt or broadcast; layout changes and syncs
     * without page_media use this. Otherwise only the anchor or focused user is asked to confirm,
     * and on confirm the video closes and a "close" sync goes to the room.
     */
    public final void closePageMediaPlayer(boolean force) {
        XLog.e(TAG11, "onClosePageMediaPlayer");
        if (force) {
            if (mediaPlayer != null) {
                mediaPlayer.close();
                mediaPlayer = null;
            }
            if (rlBaseVideoPlayer != null) {
                rlBaseVideoPlayer.animate().alpha(0).setDuration(300).start();
                rlBaseVideoPlayer.setVisibility(View.GONE);
                rlBaseVideoPlayer.removeAllViews();
            }
            return;
        }
        if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {


            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self).setTitle("温馨提示").setMessage("您确定要关闭该视频播放吗？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            XLog.e(TAG11, "click sure --- start baseVideoPlayer()");


                            rlBaseVideoPlayer.animate().alpha(0).setDuration(300).start();
                            rlBaseVideoPlayer.setVisibility(View.GONE);

                            if (mediaPlayer != null) {
                                mediaPlayer.close();
                                mediaPlayer = null;
                            }
                            rlBaseVideoPlayer.removeAllViews();
                            sendPageMediaSync("close", 0);
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Replaces the file lists with the released files. Both lists are emptied in place, refilled
     * by logFilesListInfo, and the same JSON goes to the fragment.
     */
    @Override
    public void logFilesRelease(String jsonString) {
        filesList.removeAll(filesList);
        pendingFiles.removeAll(pendingFiles);
        logFilesListInfo(jsonString);
        rtcFragment.pushPptLayout(jsonString);
    }

    /**
     * Same envelope as sendDrawSync, but carrying page_media {url, status, seek}. For "close"
     * page_media is left out, and handleMediaSync closes the player when a sync has no page_media.
     */
    public final void sendPageMediaSync(String status, int progress) {
        if (filesList != null && filesList.size() >= 1 && (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused())) {
            LiveInitHelper.setCurrentFileId(filesList.get(mFilesPager.getCurrentItem()).getId());
            JSONObject page = filesList.get(mFilesPager.getCurrentItem()).toJsonObject();
            if (mFilesPager.getCurrentItem() + 1 <= filesList.size() - 1) {
                page.put("next_filepath", CDNUtil.getCdnPath(filesList.get(mFilesPager.getCurrentItem() + 1).getOriginPath()));
            }
            if (!TextUtils.equals("close", status)) {
                JSONObject pageMedia = new JSONObject();
                pageMedia.put("url", mediaPlayer == null ? "" : mediaPlayer.getUrl());
                pageMedia.put("status", status);
                pageMedia.put("seek", progress);
                page.put("page_media", pageMedia);
            }

            JSONObject command = new JSONObject();
            command.put("type", "room");
            command.put("action", "push_media_sync");
            command.put("room_id", RoomUserInfo.getInstance().getRoomId());

            JSONObject dataChart = new JSONObject();
            dataChart.put("raw", page);
            command.put("params", JSON.parseObject(dataChart.toJSONString()));

            String msg = command.toJSONString();

            TempClass.handleCommand("webscoketdata", msg);
        }

    }

    /**
     * Announces the current page with no draw or media fields, so receivers close any page video
     * and clear the drawing. Only the anchor or focused user with files sends; onPageSelected and
     * handleLayoutSync call it.
     */
    public final void pushCurrentFileSync() {
        if (filesList != null && filesList.size() >= 1 && (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused())) {
            LiveInitHelper.setCurrentFileId(filesList.get(mFilesPager.getCurrentItem()).getId());
            JSONObject page = filesList.get(mFilesPager.getCurrentItem()).toJsonObject();
            if (mFilesPager.getCurrentItem() + 1 <= filesList.size() - 1) {
                page.put("next_filepath", CDNUtil.getCdnPath(filesList.get(mFilesPager.getCurrentItem() + 1).getOriginPath()));
            }
            socketSender.pushMediaSync(page);
        }
    }


    /**
     * Applies a page sync: the sender becomes presenter and the next page image is preloaded into
     * Glide's disk cache. Page video, drawing and page are then brought into line. action is
     * "push_media_sync" for live changes and "pull_media_sync" for state pulled after joining.
     */
    public final void handleMediaSync(final JSONObject wsData, final String action) {
        JSONObject mediaSyncData = wsData.getJSONObject("data").getJSONObject("media_sync_data");
        if (mediaSyncData != null) {
            RoomUserInfo.getInstance().setPresenterId(wsData.getIntValue("from_id"));
            int fileId = mediaSyncData.getIntValue("page_fileid");
            String filePath = mediaSyncData.getString("page_filepath");

            final String next_filepath = mediaSyncData.getString("next_filepath");
            LiveInitHelper.setCurrentFileId(mediaSyncData.getIntValue("page_fileid"));
            if (!TextUtils.isEmpty(next_filepath) && !AnimationUtil.isDestroy(AliRtcLiveActivity.this)) {
                XLog.e(TAG11, "preload :" + next_filepath);
                Glide.with(AliRtcLiveActivity.this).load(CDNUtil.getCdnPath(next_filepath)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).preload();
            }

            JSONObject pageMedia = mediaSyncData.getJSONObject("page_media");
            if (pageMedia != null) {
                String url = pageMedia.getString("url");
                String status = pageMedia.getString("status");
                int seek = pageMedia.getIntValue("seek");
                // A seek of 0 becomes 1, so seek is at least 1 from here on.
                if (seek == 0) {
                    seek = 1;
                }
                // The player is created on demand, so a sync can arrive before this client has
                // ever opened a page video.
                if (mediaPlayer == null) {
                    addPageMediaPlayer();
                }
                if (mediaPlayer != null) {
                    if (TextUtils.equals("play", status)) {
                        rlBaseVideoPlayer.animate().alpha(1).setDuration(300).start();
                        rlBaseVideoPlayer.setVisibility(View.VISIBLE);
                        if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
                            mediaPlayer.setSeekbarIsVisible(true);
                        } else {
                            mediaPlayer.setSeekbarIsVisible(false);
                        }

                        // The same URL resumes at seek, and a new URL is loaded at seek.
                        if (TextUtils.equals(mediaPlayer.getUrl(), url)) {
                            mediaPlayer.goOnPlay(seek);
                        } else {
                            mediaPlayer.loadAndPlay(url, seek);
                        }
                    } else if (TextUtils.equals("pause", status)) {
                        // Pause stops playback and, because seek is at least 1, seeks and pauses
                        // again to hold the frame at the synced position.
                        mediaPlayer.pausePlay();
                        if (seek > 0) {
                            mediaPlayer.goOnPlay(seek);
                            mediaPlayer.pausePlay();
                        }
                    }
                }

                // For pulled state the video is reloaded regardless, and play or pause is applied
                // 800 ms later. mediaPlayer exists here because it was created above when missing.
                if (action.equals("pull_media_sync") && !TextUtils.isEmpty(url)) {

                    rlBaseVideoPlayer.animate().alpha(1).setDuration(300).start();
                    rlBaseVideoPlayer.setVisibility(View.VISIBLE);
                    if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
                        mediaPlayer.setSeekbarIsVisible(true);
                    } else {
                        mediaPlayer.setSeekbarIsVisible(false);
                    }
                    mediaPlayer.loadAndPlay(url, seek);

                    final int seekTime = seek;
                    if (TextUtils.equals("play", status)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mediaPlayer.goOnPlay(seekTime);
                            }
                        }, 800);

                    } else if (TextUtils.equals("pause", status)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mediaPlayer.pausePlay();
                            }
                        }, 800);
                    }
                }
            } else {
                // A sync without page_media, as sent on close or on a plain page announcement,
                // closes the player without a prompt.
                closePageMediaPlayer(true);
            }

            JSONObject pageDraw = mediaSyncData.getJSONObject("page_draw");
            // Likewise, a sync without page_draw clears the drawing.
            if (pageDraw == null) {
                XLog.e(TAG11, "clear");
                EventBus.getDefault().post(new MessageEvent("ppt_in_draw_model", false));
                if (drawView != null) {
                    drawView.clearHistory();
                }
            }

            //先判断观众还是本地,非观众判断是否主播
            if (filePath != null && RoomUserInfo.getInstance().getRole() == 1 || filePath != null && !RoomUserInfo.getInstance().isSelfFocused()) {
                // Viewers (role 1) and anyone not focused get a one-page list built from the sync,
                // unless it already holds exactly that page id. updatePptSize then recomputes
                // offsets and replays page_draw.
                if (pendingFiles.size() != 1 || pendingFiles.get(0).getId() != fileId) {
                    pendingFiles.removeAll(pendingFiles);
                    FilesArrayBean currentFile = new FilesArrayBean();
                    currentFile.setId(fileId);
                    currentFile.setOriginPath(filePath);
                    currentFile.setType(mediaSyncData.getString("page_type"));
                    currentFile.setName(mediaSyncData.getString("page_name"));
                    pendingFiles.add(currentFile);
                    imagePagerAdapter.notifyDataSetChanged();
                    XLog.e(TAG11, "观众 will updateCurrentPptWH");
                    this.currentFile = currentFile;
                    updatePptSize(pageDraw);
                }
            } else if (filesList != null && filesList.size() > 0) {
                // The focused non-viewer moves its own pager to the matching file instead. When
                // that changes the page, the pager's listener runs onPageSelected, which announces
                // the page again.
                for (int i = 0, len = filesList.size(); i < len; i++) {
                    FilesArrayBean file = filesList.get(i);
                    if (file.getId() == fileId) {
                        mFilesPager.setCurrentItem(i);
                        XLog.e(TAG11, "非观众 will updateCurrentPptWH");
                        this.currentFile = file;
                        updatePptSize(pageDraw);
                        break;
                    }
                }
            }

            // Live pushes recompute once more, so even an unchanged page has its drawing replayed,
            // and this can run a second time for one frame.
            if (action.equals("push_media_sync")) {
                updatePptSize(pageDraw);
            }
        }
    }

    /**
     * Reads layout_sync_data, falling back to layout_sync_success. A ppt layout makes the sender
     * presenter; anything else sets the presenter to -1.
     */
    public final void handleLayoutSync(JSONObject wsData) {
        JSONObject layoutSync = wsData.getJSONObject("data").getJSONObject("layout_sync_data");
        int fromId = wsData.getIntValue("from_id");
        if (layoutSync == null) {
            layoutSync = wsData.getJSONObject("data").getJSONObject("layout_sync_success");
        }
        if (layoutSync != null) {
            boolean isPpt = TextUtils.equals("ppt", layoutSync.getString("layout"));
            if (isPpt) {
                RoomUserInfo.getInstance().setPresenterId(fromId);
            } else {
                RoomUserInfo.getInstance().setPresenterId(-1);
            }
            JSONObject folderSpeak = layoutSync.getJSONObject("ppt_folder_speak");
            // A new folder for which this user is the speaker triggers a file-list reload before
            // the folder is stored.
            if (folderSpeak != null) {
                if (folderSpeak.getIntValue("folder_id") != RoomUserInfo.getInstance().getFolderId()
                        && folderSpeak.getIntValue("speak_id") == RoomUserInfo.getInstance().getSelfId()) {
                    fetchFileList();
                }
                RoomUserInfo.getInstance().setFolderSpeak(folderSpeak.getIntValue("speak_id"), folderSpeak.getIntValue("folder_id"));
            }
            showFileModel(isPpt);
            // The focused user in ppt mode announces its current page again so others catch up.
            if (isPpt && RoomUserInfo.getInstance().getFocusId() == RoomUserInfo.getInstance().getSelfId()) {
                pushCurrentFileSync();
            }
        }
    }

    /**
     * Switches between slide mode and full video mode. In slide mode the pager, file panel,
     * page-video layer and draw layer take the screen width minus sideWidth, the tile area shrinks
     * to sideWidth, and the play timer restarts only for the focused user. Full mode gives the
     * tiles the whole width and removes the page player and draw layer.
     */
    public void showFileModel(boolean pptModel) {
        this.isPptModel = pptModel;
        RoomUserInfo.getInstance().setPushing(pptModel);
        float widthInPx = DensityUtil.getWidthInPx(this);
        if (RoomUserInfo.getInstance().isSelfFocused()) {
            filesView.setVisibility(pptModel ? View.VISIBLE : View.GONE);
            if (pptModel) {
                tvPptPlayTime.setBase(SystemClock.elapsedRealtime());
                tvPptPlayTime.start();
            } else {
                tvPptPlayTime.stop();
            }
        } else {
            filesView.setVisibility(View.GONE);
            tvPptPlayTime.stop();
        }
        mFilesPager.setVisibility(pptModel ? View.VISIBLE : View.GONE);
        rtcFragment.setPresenting(pptModel);
        if (pptModel) {
            RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) mFilesPager.getLayoutParams();
            pagerParams.width = (int) (widthInPx - sideWidth);
            mFilesPager.setLayoutParams(pagerParams);
            RelativeLayout.LayoutParams filesParams = (RelativeLayout.LayoutParams) filesView.getLayoutParams();
            filesParams.width = (int) (widthInPx - sideWidth);
            filesView.setLayoutParams(filesParams);
            RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) rlBaseVideoPlayer.getLayoutParams();
            playerParams.width = (int) (widthInPx - sideWidth);
            playerParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            rlBaseVideoPlayer.setLayoutParams(playerParams);
            RelativeLayout.LayoutParams drawParams = (RelativeLayout.LayoutParams) rlDrawView.getLayoutParams();
            drawParams.width = (int) (widthInPx - sideWidth);
            drawParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            rlDrawView.setLayoutParams(drawParams);
            RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) llOpenMenu.getLayoutParams();
            // The menu sits sideWidth plus 8 dp from the right edge, just left of the tile strip.
            menuParams.rightMargin = sideWidth + DensityUtil.dip2px(this, 8.0F);
            llOpenMenu.setLayoutParams(menuParams);
            if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
                ivOpenDrawView.setVisibility(View.VISIBLE);
                llOpenMenu.setVisibility(View.VISIBLE);
            } else {
                ivOpenDrawView.setVisibility(View.GONE);
                llOpenMenu.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams layoutManagerParams = (RelativeLayout.LayoutParams) aliRtcLayoutManager.getLayoutParams();
            layoutManagerParams.width = sideWidth;
            aliRtcLayoutManager.setLayoutParams(layoutManagerParams);
            aliRtcLayoutManager.resetLayoutParams(true);
            if (rlBaseVideoPlayer != null && mediaPlayer == null) {
                XLog.e(TAG11, "showFileModel is ppt,addPagemediaPlayer");
                addPageMediaPlayer();
            }
            // A focused presenter who is muted is reminded through the fragment's dialog.
            if (rtcFragment != null && RoomUserInfo.getInstance().isSelfFocused() && RoomUserInfo.getInstance().isMuted()) {
                rtcFragment.showMicDisabledDialog();
            }
        } else {
            RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) mFilesPager.getLayoutParams();
            pagerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mFilesPager.setLayoutParams(pagerParams);
            RelativeLayout.LayoutParams filesParams = (RelativeLayout.LayoutParams) filesView.getLayoutParams();
            filesParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            filesView.setLayoutParams(filesParams);
            RelativeLayout.LayoutParams layoutManagerParams = (RelativeLayout.LayoutParams) aliRtcLayoutManager.getLayoutParams();
            layoutManagerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            aliRtcLayoutManager.setLayoutParams(layoutManagerParams);
            aliRtcLayoutManager.resetLayoutParams(false);
            closePageMediaPlayer(true);
            if (rlDrawView != null) {
                rlDrawView.removeAllViews();
                rlDrawView.setVisibility(View.GONE);
                drawView = null;
            }
            ivOpenDrawView.setVisibility(View.GONE);
            llOpenMenu.setVisibility(View.GONE);
            // Clears folder speak so the next ppt layout compares against 0.
            RoomUserInfo.getInstance().setFolderSpeak(0, 0);
        }
    }

    /**
     * Builds one Message per history entry, skipping null entries; the first-load flag is taken
     * before the insert.
     */
    public final void handleChatMessageList(JSONObject wsData) {
        JSONObject data = wsData.getJSONObject("data");
        if (data != null) {
            JSONArray messages = data.getJSONArray("chat_message_list");
            if (messages != null) {
                boolean isFirstMessageCome = chatMessages.size() == 0;//是否第一次加载聊天历史
                final List<Message> messageList = new ArrayList<>();
                for (int i = 0; i < messages.size(); i++) {
                    JSONObject msgObj = messages.getJSONObject(i);
                    if (msgObj != null) {
                        Message message = new Message();
                        message.avatar = msgObj.getString("avatar");
                        message.nickname = msgObj.getString("nickname");
                        message.content = msgObj.getString("content");
                        message.updatedAt = msgObj.getString("updated_at");
                        message.id = msgObj.getIntValue("id");
                        message.topicId = msgObj.getIntValue("topic_id");
                        message.uasid = msgObj.getIntValue("uasid");
                        messageList.add(message);
                    }
                }
                // History goes in front of the existing messages, keeping newer ones at the end.
                chatMessages.addAll(0, messageList);
                if (rtcFragment != null) {
                    rtcFragment.refreshMessages(isFirstMessageCome);
                }
            }
        }
    }

    /**
     * A live message is appended at the end, and refreshMessages(true) is passed every time.
     */
    public final void handleChatMessage(JSONObject wsData) {
        JSONObject data = wsData.getJSONObject("data");
        if (data != null) {
            JSONObject msgObj = data.getJSONObject("chat_message");
            if (msgObj != null) {
                Message message = new Message();
                message.avatar = msgObj.getString("avatar");
                message.nickname = msgObj.getString("nickname");
                message.content = msgObj.getString("content");
                message.updatedAt = msgObj.getString("updated_at");
                message.id = msgObj.getIntValue("id");
                message.topicId = msgObj.getIntValue("topic_id");
                message.uasid = msgObj.getIntValue("uasid");
                chatMessages.add(message);
                if (rtcFragment != null) {
                    rtcFragment.refreshMessages(true);
                }
            }
        }
    }

    /**
     * Scene of the room from mediaInfo.setupview.trtc_scene, or 1 when setupview is missing; a
     * missing trtc_scene gives 0. initEngine maps 1 to interactive live, 0 to communication and 2
     * to low-latency interactive live.
     */
    @Override
    public int getDefaultState() {
        JSONObject setupView = mediaInfo.getJSONObject("setupview");
        if (setupView != null) {
            return setupView.getIntValue("trtc_scene");
        }
        return 1;
    }

    /**
     * Shows the joining dialog before the connection starts; onJoinRoom dismisses it.
     */
    @Override
    public void initWebSocketAsync() {
        loadingDialog2 = dialogUtil2.createLoadingDialog(this, "正在加入房间...");
        loadingDialog2.show();
        super.initWebSocketAsync();
    }

    /**
     * Starts camera preview and camera publishing; the reverse of onPlayerReady.
     */
    @Override
    public void onSessionStart() {
        rtcEngine.startPreview();
        rtcEngine.configLocalCameraPublish(true);
        rtcEngine.publish();
    }

    /**
     * After the base behaviour, opens an AliRtcPopBeautyView.
     */
    @Override
    public void onUserJoined() {
        super.onUserJoined();
        new AliRtcPopBeautyView(this, this).show();
    }

    /**
     * After the base behaviour, shows the resolution dialog for the current engine, creating the
     * dialog once and reusing it.
     */
    @Override
    public void onUserLeft() {
        super.onUserLeft();
        if (resolutionDialog == null) {
            resolutionDialog = new AliResolutionDialog();
        }
        resolutionDialog.showDialog(this, rtcEngine);
    }

    /**
     * Only redraws the tile layout.
     */
    @Override
    public void onRetryStart() {
        aliRtcLayoutManager.refreshLayout();
    }

    /**
     * Only switches between the front and back camera.
     */
    @Override
    public void onRoomLeave() {
        rtcEngine.switchCamera();
    }

    /**
     * Single exit path, used by back, server confirm, msg_exit_live and onDestroy. Engine
     * callbacks are detached before leaving and destroying, and rtcEngine is nulled so a repeat
     * call skips the engine part. Both polling queues are cleared, the room is left and the event
     * bus unregistered before finish.
     */
    @Override
    public void onLiveStateChanged(boolean status) {
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
        if (rtcEngine != null) {
            rtcEngine.setRtcEngineNotify(null);
            rtcEngine.setRtcEngineEventListener(null);
            rtcEngine.stopPreview();
            rtcEngine.leaveChannel();
            rtcEngine.destroy();
            rtcEngine = null;
        }

        visitHandler.removeCallbacksAndMessages(null);
        onlineHandler.removeCallbacksAndMessages(null);

        exitLiveRoom();

        EventBus.getDefault().unregister(AliRtcLiveActivity.this);
        finish();
    }

    /**
     * Stats poll for the anchor, and it needs mediaInfo.video. On code 200 the figures are shown
     * locally and broadcast through the socket; failures are logged and toasted. The access token
     * travels as a query parameter.
     */
    public final void fetchVisitStats() {

        if (mediaInfo == null) return;

        JSONObject video = mediaInfo.getJSONObject("video");
        if (video == null) return;

        String videoId = "" + video.getIntValue("id");
        String url = ROOM_HOST + "/?accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken() + "&platform=android" + "&type=live_setup&live_id=" + videoId + "&room_id=" + getRoomId();
        OkGo.get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG11, "freshVisitNumAndOnlineTimes onError:" + response + "|" + e);
                ToastUtils.showShort("freshVisitNumAndOnlineTimes onError:" + response + "|" + e);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                RoomVisitNumBean bean = JSON.parseObject(s, RoomVisitNumBean.class);
                if (bean.getCode() == 200) {
                    RoomVisitNumBean.DataBean data = bean.getData();

                    float onlineTimes = data.getLive_setup().getOnline_times();
                    int visitNum = data.getLive_setup().getVisitNum();
                    int showOnlineNumber = data.getLive_setup().getShow_online_number();

                    updateOnlineStats(onlineTimes, visitNum, showOnlineNumber);
                    sendVideoQuality(onlineTimes, visitNum, showOnlineNumber);
                }
            }
        });
    }

    /**
     * Fetches the WeChat viewer count and list. The list replaces RoomUserInfo's mic users and a
     * watch_list event is posted, and the online figures stored in mediaInfo.video are shown
     * again.
     */
    public final void fetchWechatOnline() {
        if (mediaInfo == null) return;
        final JSONObject video = mediaInfo.getJSONObject("video");
        if (video == null) return;
        OkGo.get(ROOM_HOST).params("room_id", getRoomId()).params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken()).params("platform", "android").params("type", "wechat_online,wechat_online_users").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.i(TAG11, "wechat online" + s);
                JSONObject data = JSON.parseObject(s).getJSONObject("data");
                if (data == null) return;
                wechatOnlineCount = data.getIntValue("wechat_online");
                JSONArray wechat_online_users = data.getJSONArray("wechat_online_users");
                ArrayList<UserInfo> microInfoList = new ArrayList<>();
                if (wechat_online_users != null) {
                    for (int i = 0; i < wechat_online_users.size(); i++) {
                        UserInfo userInfo = new UserInfo();
                        // Prefixes "http:" to the avatar string exactly as received.
                        userInfo.avatar = "http:" + wechat_online_users.getJSONObject(i).getString("avatar");
                        userInfo.nickname = wechat_online_users.getJSONObject(i).getString("nickname");
                        userInfo.platform = wechat_online_users.getJSONObject(i).getString("platform");
                        userInfo.uasid = wechat_online_users.getJSONObject(i).getIntValue("uasid");
                        microInfoList.add(userInfo);
                    }
                    RoomUserInfo.getInstance().setMicUsers(microInfoList);
                    EventBus.getDefault().post(new MessageEvent("watch_list"));
                }

                float onlineTimes = video.getFloat("online_times");
                int visitNum = video.getIntValue("visitNum");
                int showOnlineNumber = video.getIntValue("show_online_number");

                updateOnlineStats(onlineTimes, visitNum, showOnlineNumber);


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG11, "wechat online onError:" + e);
                ToastUtils.showShort("wechat online onError:" + response + "|" + e);
            }
        });
    }

    /**
     * Stores the figures back into mediaInfo.video so fetchWechatOnline can show them again, then
     * updates the fragment. The online total is userList size plus wechatOnlineCount, for example
     * 12 + 30 = 42, and online_times is truncated to an int.
     */
    public final void updateOnlineStats(float onlineTimes, int visitNum, int showOnlineNumber) {
        JSONObject video = mediaInfo != null ? mediaInfo.getJSONObject("video") : null;
        if (video != null) {
            video.put("show_online_number", showOnlineNumber);
            video.put("online_times", onlineTimes);
            video.put("visitNum", visitNum);
        }

        if (rtcFragment != null) {
            rtcFragment.setVisitCount(visitNum);
            rtcFragment.updateOnlineLabel((int) onlineTimes, showOnlineNumber, RoomUserInfo.getInstance().userList.size() + wechatOnlineCount);
        }
    }

    /**
     * Requests the RTC join credentials for this room and only stores the parsed result;
     * onJoinRoom and the later rejoin paths read it. A failed request closes the screen.
     */
    public final void fetchAuthInfo() {
        OkGo.get(ApiUrl.ALI_GSLB_TEST).tag(this).params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken()).params("channel_id", getRoomId()).params("platform", "android").execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.showShort("进房参数获取失败");
                finish();
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                authInfo = gson.fromJson(s, RTCAuthInfo.class);
            }
        });
    }

    /**
     * Builds a member from a room-member object. isMe and isAnchor come from comparing uasid with
     * the own id and the anchor id, and isOnline comes from the caller.
     */
    public final UserInfo buildUserInfo(JSONObject userObj, Boolean isOnline) {
        UserInfo userInfo = new UserInfo();
        userInfo.avatar = userObj.getString("avatar");
        userInfo.nickname = userObj.getString("nickname");
        userInfo.platform = userObj.getString("platform");
        userInfo.uasid = userObj.getIntValue("uasid");
        userInfo.setMe(userInfo.uasid == RoomUserInfo.getInstance().getSelfId());
        userInfo.isAdmin = userObj.getBoolean("is_admin");
        userInfo.isOnline = isOnline;
        userInfo.isAnchor = userInfo.uasid == RoomUserInfo.getInstance().getZhuboId();

        userInfo.camName = userObj.getString("cam_name");
        userInfo.micName = userObj.getString("mic_name");
        return userInfo;
    }


    /**
     * Loads the folder list for the file picker and shows the spinner while it runs. On code 200
     * the data goes to logFilesDirInfo.
     */
    public final void fetchFileDirList() {
        if (!loading.isShown()) {
            loading.setVisibility(View.VISIBLE);
        }
        JSONObject video = mediaInfo.getJSONObject("video");
        XLog.e(TAG11, "getfileDirList liveid:" + video.getString("id"));
        OkGo.post(ApiUrl.FILEDIRLIST + "/" + video.getIntValue("id")).tag(this).params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken()).params("platform", "android").params("type", 2).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG11, "FILEDIRLIST onError:" + response + "|" + e);
                ToastUtils.showShort("FILEDIRLIST onError:" + response + "|" + e);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG11, "FILEDIRLIST onSuccess:" + response + "|" + s);
                JSONObject jsonObject = JSON.parseObject(s);
                int code = jsonObject.getIntValue("code");
                if (code == 200) {
                    XLog.e(TAG11, "FilesDirListInfo:" + jsonObject.getString("data"));
                    logFilesDirInfo(jsonObject.getString("data"));
                    loading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds dirFiles from the folder array, tagging each entry with the current live id, then
     * asks the fragment's file list to refresh. A null array leaves the previous list untouched.
     */
    @Override
    public void logFilesDirInfo(String data) {
        logMessage(data);
        JSONArray array = JSON.parseArray(data);
        if (array != null) {
            dirFiles = new ArrayList<>();
            int size = array.size();
            for (int i = 0; i < size; i++) {
                JSONObject dirObj = array.getJSONObject(i);
                DirFilesArrayBean bean = new DirFilesArrayBean();
                bean.setId(dirObj.getIntValue("id"));
                bean.setName(dirObj.getString("name"));
                bean.setOriginPath(dirObj.getString("originpath"));
                bean.setRelease(dirObj.getIntValue("release"));
                bean.setPrintStatus(dirObj.getString("print_status"));
                bean.setSha1Val(dirObj.getString("sha1val"));
                bean.setSize(dirObj.getString("size"));
                bean.setIsPrint(dirObj.getIntValue("is_print"));
                if (mediaInfo != null) {
                    JSONObject video = mediaInfo.getJSONObject("video");
                    if (video != null) {
                        bean.setLiveId("" + video.getIntValue("id"));
                    }
                }
                dirFiles.add(bean);
            }
            if (rtcFragment != null && rtcFragment.getPptFileList() != null) {
                rtcFragment.getPptFileList().refreshFileList();
            }
        }
    }

    /**
     * Appends each listed file to both filesList and pendingFiles as the same object. page_media
     * is copied as a list of strings only when the key exists.
     */
    @Override
    public void logFilesListInfo(String data) {
        logMessage("FilesListInfo:" + data);
        JSONObject object = JSON.parseObject(data);
        if (object != null) {
            JSONArray list = object.getJSONArray("list");
            object.getJSONArray("unlist");
            if (list != null && list.size() > 0) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    List<String> pageMedias = null;
                    JSONObject fileObj = list.getJSONObject(i);
                    String originpath = fileObj.getString("originpath");
                    int id = fileObj.getIntValue("id");
                    String type = fileObj.getString("type");
                    String name = fileObj.getString("name");
                    if (fileObj.containsKey("page_media")) {
                        JSONArray pageMediaArr = fileObj.getJSONArray("page_media");
                        pageMedias = new ArrayList<>();
                        for (int j = 0; j < pageMediaArr.size(); j++) {
                            pageMedias.add((String) pageMediaArr.get(j));
                        }
                    }
                    FilesArrayBean bean = new FilesArrayBean();
                    bean.setId(id);
                    bean.setType(type);
                    bean.setName(name);
                    bean.setOriginPath(originpath);
                    bean.setPageMedia(pageMedias);
                    filesList.add(bean);
                    pendingFiles.add(bean);
                }
                // The first file becomes current only if none was set; offsets are then recomputed
                // and the page-video button follows that file's media.
                if (currentFile == null) {
                    currentFile = pendingFiles.get(0);
                }
                updatePptSize(null);
                if (currentFile != null) {
                    List<String> tempPageMedia = currentFile.getPageMedia();
                    if (tempPageMedia != null && tempPageMedia.size() > 0) {
                        ivPPTVideo.setVisibility(View.VISIBLE);
                    } else {
                        ivPPTVideo.setVisibility(View.GONE);
                    }
                }
                updatePageText();
                imagePagerAdapter.notifyDataSetChanged();
                pptAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Publishes a file for the live; on code 200 the file list is reloaded.
     */
    public final void releaseFile(String fileId) {
        JSONObject video = mediaInfo.getJSONObject("video");
        XLog.e(TAG11, "getfileDirList liveid:" + video.getString("id"));
        OkGo.post(ApiUrl.FILE_RELEASE + "/" + video.getIntValue("id")).tag(this).params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken()).params("platform", "android").params("fileid", fileId).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG11, "FILE_RELEASE onError:" + response + "|" + e);
                ToastUtils.showShort("FILE_RELEASE onError:" + response + "|" + e);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG11, "FILE_RELEASE onSuccess:" + response + "|" + s);
                JSONObject jsonObject = JSON.parseObject(s);
                int code = jsonObject.getIntValue("code");
                if (code == 200) {
                    fetchFileList();
                }
            }
        });
    }

    /**
     * Loads the released files for the live and shows the spinner. An empty result shows a toast
     * and keeps the current pages.
     */
    public final void fetchFileList() {
        if (!loading.isShown()) {
            loading.setVisibility(View.VISIBLE);
        }
        JSONObject video = mediaInfo.getJSONObject("video");
        OkGo.post(ApiUrl.FILE_LIST + "/" + video.getIntValue("id")).tag(this).params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken()).params("platform", "android").params("hasdir", 0).params("release", 1).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG11, "FILE_LIST onError:" + response + "|" + e);
                ToastUtils.showShort("FILE_LIST onError:" + response + "|" + e);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG11, "FILE_LIST onSuccess:" + response + "|" + s);
                JSONObject jsonObject = JSON.parseObject(s);
                int code = jsonObject.getIntValue("code");
                if (code == 200) {
                    JSONArray list = jsonObject.getJSONObject("data").getJSONArray("list");

                    if (list == null || list.size() < 1) {
                        ToastUtils.showShort("文件夹为空，请重新选择");
                        loading.setVisibility(View.GONE);
                        return;
                    }
                    int l = list.size();
                    // Rewrites each originpath to its CDN path in place, walking from the last
                    // index down to 0.
                    while (--l > -1) {
                        JSONObject obj = (JSONObject) list.get(l);
                        String originpath = obj.getString("originpath");
                        obj.put("originpath", CDNUtil.getCdnPath(originpath));
                    }

                    JSONObject fileMsg = new JSONObject();
                    fileMsg.put("list", list);
                    fileMsg.put("unlist", new JSONArray());
                    // Passed on as {list, unlist: []}, the same shape logFilesListInfo reads.
                    logFilesRelease(fileMsg.toJSONString());
                }
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Creates the engine once. A missing camera or audio-settings permission leaves rtcEngine
     * null, which makes joinChannel return early.
     */
    public final void initEngine() {
        if (PermissionUtil.isPermissionDenied(this, Manifest.permission.CAMERA) || PermissionUtil.isPermissionDenied(this, Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
            Toast.makeText(getApplicationContext(), "需要开启权限才可进行观看", Toast.LENGTH_SHORT).show();
            return;
        }

        // The profile comes from the scene, and a scene outside 0 to 2 keeps the engine's default.
        // Beauty is applied right away with the current slider levels.
        if (rtcEngine == null) {
            rtcEngine = AliRtcEngine.getInstance(getApplicationContext());
            rtcEngine.setRtcEngineEventListener(engineListener);
            rtcEngine.setRtcEngineNotify(engineNotify);
            if (getDefaultState() == 1) {
                rtcEngine.setChannelProfile(AliRtcEngine.AliRTCSDK_Channel_Profile.AliRTCSDK_Interactive_live);
            } else if (getDefaultState() == 0) {
                rtcEngine.setChannelProfile(AliRtcEngine.AliRTCSDK_Channel_Profile.AliRTCSDK_Communication);
            } else if (getDefaultState() == 2) {
                rtcEngine.setChannelProfile(AliRtcEngine.AliRTCSDK_Channel_Profile.AliRTCSDK_Interactive_With_Low_Latency_Live);
            }
            applyBeautySettings();
        }
    }

    /**
     * Builds the credentials with the room id as conference id and joins according to scene and
     * role. Anchors and link-mode members first bind their own tile and start preview.
     */
    public final void joinChannel(RTCAuthInfo rtcAuthInfo) {
        initEngine();
        if (rtcEngine == null) return;

        if (RoomUserInfo.getInstance().isAnchor() || isLinkMode) {
            ensureLocalPreview(false);
            stopEngineSafely();
        }
        aliAuthInfo = new AliRtcAuthInfo();
        aliAuthInfo.setAppid(rtcAuthInfo.data.appid);
        aliAuthInfo.setNonce(rtcAuthInfo.data.nonce);
        aliAuthInfo.setTimestamp(rtcAuthInfo.data.timestamp);
        aliAuthInfo.setUserId(rtcAuthInfo.data.userid);
        aliAuthInfo.setGslb(rtcAuthInfo.data.gslb);
        aliAuthInfo.setToken(rtcAuthInfo.data.token);
        aliAuthInfo.setConferenceId("" + getRoomId());

        // Scene 1: the anchor joins as interactive with auto publish and subscribe, and others
        // join in the live role with subscribe only. Scene 0 sets no role and auto-publishes only
        // for the anchor.
        if (getDefaultState() == 1) {
            if (RoomUserInfo.getInstance().isAnchor()) {
                rtcEngine.setClientRole(AliRtcEngine.AliRTCSDK_Client_Role.AliRTCSDK_Interactive);
                rtcEngine.setAutoPublishSubscribe(true, true);

            } else {
                rtcEngine.setClientRole(AliRtcEngine.AliRTCSDK_Client_Role.AliRTCSDK_live);
                rtcEngine.setAutoPublishSubscribe(false, true);
            }
        } else if (getDefaultState() == 0) {
            if (RoomUserInfo.getInstance().isAnchor()) {
                rtcEngine.setAutoPublishSubscribe(true, true);


            } else {
                rtcEngine.setAutoPublishSubscribe(false, true);
            }
        } else if (getDefaultState() == 2) {

            // In scene 2 anyone who is neither anchor nor link-mode member never joins a channel.
            // They set isSuspended, pull the live stream and return before joinChannel.
            if (RoomUserInfo.getInstance().isAnchor() || isLinkMode) {
                rtcEngine.setClientRole(AliRtcEngine.AliRTCSDK_Client_Role.AliRTCSDK_Interactive);
                rtcEngine.setAutoPublishSubscribe(true, true);

            } else {
                isSuspended = true;
                rtcEngine.setClientRole(AliRtcEngine.AliRTCSDK_Client_Role.AliRTCSDK_live);
                rtcEngine.startLiveStreaming(aliAuthInfo);
                return;
            }
        }

        rtcEngine.joinChannel(aliAuthInfo, PreferencesFactory.getsUserPreferences().getUserNickname());
    }


    /**
     * Creates and binds this user's own tile, and does nothing if a tile with its id exists. The
     * surface is placed over other surfaces. A scene-2 viewer binds it as the live-stream view;
     * everyone else gets landscape orientation, the 360x640 15 fps camera profile and the local
     * view config.
     */
    public final void ensureLocalPreview(boolean status) {
        if (aliRtcLayoutManager.findViewByUid("" + RoomUserInfo.getInstance().getSelfId()) == null) {
            SophonSurfaceView av_video_main = new SophonSurfaceView(AliRtcLiveActivity.this);
            av_video_main.setZOrderOnTop(true);
            av_video_main.setZOrderMediaOverlay(true);
            final AliRtcEngine.AliVideoCanvas c = new AliRtcEngine.AliVideoCanvas();
            c.view = av_video_main;
            c.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
            final ChartUserBean info = new ChartUserBean();
            info.audioEnabled = true;
            info.videoEnabled = true;
            info.userId = "" + RoomUserInfo.getInstance().getSelfId();
            info.localView = av_video_main;
            info.userName = RoomUserInfo.getInstance().getUserJson().getString("nickname");
            // status true leaves the tile's name empty.
            if (status) {
                info.userName = "";
            }

            // The tile is added and bound on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    aliRtcLayoutManager.addUserView(info.userId, info);
                    aliRtcLayoutManager.bindVideoFitButton(info.userId, 1, c, info.userName, rtcEngine);
                }
            });
            if (rtcEngine != null) {
                if (getDefaultState() == 2 && !RoomUserInfo.getInstance().isAnchor() && !isLinkMode) {
                    rtcEngine.setLiveStreamingViewConfig(c, "" + RoomUserInfo.getInstance().getSelfId());
                } else {
                    rtcEngine.setDeviceOrientationMode(AliRtcEngine.AliRtcOrientationMode.AliRtcOrientationModeLandscapeLeft);
                    rtcEngine.setVideoProfile(AliRtcEngine.AliRtcVideoProfile.AliRTCSDK_Video_Profile_360_640P_15, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    rtcEngine.setLocalViewConfig(c, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                }
            }
        }
    }

    /**
     * Removes the user's camera tile and, if present, the screen tile keyed by uid plus the screen
     * track value; only the latter case turns the audio flag off.
     */
    public final void removeScreenTrack(final String userId) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                aliRtcLayoutManager.removeVideoView(userId);
                if (aliRtcLayoutManager.containsUid(userId + AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen.getValue())) {
                    aliRtcLayoutManager.removeVideoView(userId + AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen.getValue());
                    RoomUserInfo.getInstance().setAudioEnabled(false);
                }
            }
        });
    }

    /**
     * Applies the result of an invite action: invite_mic_success marks the member invited (2), and
     * otherwise the member named in invite_mic_cancel_success goes back to 0. When this user
     * issued the invite, it also sends the invitee command 2049, which opens their invite dialog.
     */
    public final void handleInviteMic(JSONObject wsData, String status) {
        JSONObject data = wsData.getJSONObject("data");
        int uid = data.getIntValue(status.equals("invite_mic") ? "invite_mic_success" : "invite_mic_cancel_success");
        for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
            UserInfo userInfo = RoomUserInfo.getInstance().userList.get(i);
            if (userInfo.uasid == uid) {
                userInfo.setInteractState(status.equals("invite_mic") ? 2 : 0);
                rtcFragment.refreshOnlineList();
                break;
            }
        }
        if (status.equals("invite_mic") && wsData.getIntValue("from_id") == RoomUserInfo.getInstance().getSelfId()) {
            socketSender.sendToRoomMember(2049, uid, RoomUserInfo.getInstance().getUserJson().getString("nickname") + " 邀请您参与视频互动");
        }
    }

    /**
     * Removes an offline member from the interact set, userList and the tile area; the counts
     * refresh only when the fragment exists.
     */
    public final void handleMemberOffline(JSONObject data) {
        JSONObject roomMemberOffline = data.getJSONObject("data").getJSONObject("room_member_offline");
        if (roomMemberOffline != null) {
            int uid = roomMemberOffline.getIntValue("uasid");
            for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
                UserInfo userInfo = RoomUserInfo.getInstance().userList.get(i);
                if (userInfo.uasid == uid) {
                    RoomUserInfo.getInstance().removeInteractUser(userInfo.uasid);
                    RoomUserInfo.getInstance().userList.remove(i);
                    if (rtcFragment != null) {
                        rtcFragment.refreshOnlineList();
                        rtcFragment.updateOnlineCount(RoomUserInfo.getInstance().userList.size());
                    }
                    removeScreenTrack("" + uid);
                    break;
                }
            }
        }
    }

    /**
     * Tapping the tile area while the draw layer is hidden toggles the fragment overlay.
     */
    public AliRtcLayoutManager.ALIRootVIewListener rootViewListener = new AliRtcLayoutManager.ALIRootVIewListener() {
        @Override
        public void onViewClick() {
            if (rlDrawView != null && rlDrawView.getVisibility() != View.VISIBLE) {
                toggleDrawView();
            }
        }
    };

    /**
     * Engine events go to a LiveEngineEventListener built with this activity.
     */
    public AliRtcEngineEventListener engineListener = new LiveEngineEventListener(this);

    /**
     * Only toasts the notice; no dialog or timer is started.
     */
    public void scheduleReconnectDialog() {
        ToastUtils.showShort("网络连接已断开，正在重新连接...");
    }

    public void resetReconnectState() {
        ToastUtils.showShort("网络连接已恢复");
    }


    /**
     * Only the online and offline notices act here; stats are handed to the default
     * implementation.
     */
    public AliRtcEngineNotify engineNotify = new AliRtcEngineNotify() {
        @Override
        public void onAliRtcStats(AliRtcEngine.AliRtcStats aliRtcStats) {
            super.onAliRtcStats(aliRtcStats);
        }

        // While in link mode, a remote user who comes online without a tile gets a camera tile.
        @Override
        public void onRemoteUserOnLineNotify(String uid) {
            if (!aliRtcLayoutManager.containsUid(uid)) {
                if (isLinkMode) {
                    addRemoteVideo(uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                }

            }

        }

        @Override
        public void onRemoteUserOffLineNotify(String uid) {
            if (!aliRtcLayoutManager.containsUid(uid)) {
                if (isLinkMode) {
                    removeScreenTrack(uid);
                }
            }
        }

        @Override
        public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
        }

        @Override
        public void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
        }

    };

    public AliResolutionDialog resolutionDialog = null;

    /**
     * Creates a tile for a remote camera or screen track on the UI thread, unless isSuspended.
     * Screen tiles are keyed by uid plus the track value so one user can have both; they get a
     * name suffix, the network icon hidden, and a move to index 0. The canvas is bound to the
     * engine with the bare uid.
     */
    public final void addRemoteVideo(final String uid, final AliRtcEngine.AliRtcVideoTrack track) {
        if (isSuspended) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String uuid = uid;
                if (track == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen) {
                    uuid = uid + AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen.getValue();
                }
                AliRtcEngine.AliVideoCanvas remoteVideoCanvas = aliRtcLayoutManager.addVideoView(uuid);
                String nickName = "";
                for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
                    UserInfo userInfo = RoomUserInfo.getInstance().userList.get(i);
                    if (("" + userInfo.uasid).equals(uid)) {
                        nickName = userInfo.nickname;
                        break;
                    }
                }
                if (track == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen) {
                    nickName += "  屏幕分享";
                    aliRtcLayoutManager.bindVideoFitButton(uid, 3, remoteVideoCanvas, nickName, rtcEngine);
                    View screenShareView = aliRtcLayoutManager.findViewByUid(uuid);
                    if (screenShareView != null) {
                        ((ImageView) screenShareView.findViewById(R.id.iv_net_quality)).setVisibility(View.GONE);
                        aliRtcLayoutManager.swapViewByIndex((Integer) screenShareView.getTag(), 0);
                    }
                } else {
                    aliRtcLayoutManager.bindVideoFitButton(uid, 2, remoteVideoCanvas, nickName, rtcEngine);
                }
                rtcEngine.setRemoteViewConfig(remoteVideoCanvas, uid, track);
            }
        });
    }

    /**
     * After 800 ms, sets the device icons on every other member's tile from their stored camera
     * and microphone names; an empty name shows the icon.
     */
    public final void refreshMemberVideos() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
                    UserInfo userInfo = RoomUserInfo.getInstance().userList.get(i);
                    if (userInfo != null) {
                        XLog.e(TAG11, " websocket join_room postDelayed userInfo:" + userInfo.toString());

                        if (userInfo.uasid != RoomUserInfo.getInstance().getSelfId()) {
                            if (TextUtils.isEmpty(userInfo.getMicName())) {
                                aliRtcLayoutManager.setBottomRightIconVisible("" + userInfo.uasid, true);
                            } else {
                                aliRtcLayoutManager.setBottomRightIconVisible("" + userInfo.uasid, false);
                            }
                            if (TextUtils.isEmpty(userInfo.getCamName())) {
                                aliRtcLayoutManager.setCenterIconVisible("" + userInfo.uasid, true);
                            } else {
                                aliRtcLayoutManager.setCenterIconVisible("" + userInfo.uasid, false);
                            }
                        }
                    }
                }
            }
        }, 800);

    }

    /**
     * Starts the screen: loading dialog, watermark when enabled, tile tap listener, polling (stats
     * only for the anchor) and the slide viewer.
     */
    public final void initView() {
        loadingDialog2 = dialogUtil2.createLoadingDialog(this, "正在加载...");
        loadingDialog2.show();
        if (RoomUserInfo.getInstance().getUseWatermark() == 1) {
            loadWatermark();
        }
        aliRtcLayoutManager.setListener(rootViewListener);
        if (RoomUserInfo.getInstance().isAnchor()) {
            visitHandler.postDelayed(visitTask, 500L);
        }
        onlineHandler.postDelayed(onlineTask, 500L);
        initPptRecycler();
    }

    /**
     * The watermark is square and 15% of screen width, so 2000 px gives 300 px.
     */
    public final void loadWatermark() {
        String watermarkUrl = CDNUtil.getCdnPath(RoomUserInfo.getInstance().getWatermarkUrl());
        useWatermark.setVisibility(View.VISIBLE);

        int width = (int) DensityUtil.getWidthInPx(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) useWatermark.getLayoutParams();
        layoutParams.width = layoutParams.height = (int) (width * 0.15);
        useWatermark.setLayoutParams(layoutParams);

        Glide.with(this).load(watermarkUrl).into(useWatermark);
    }

    public final void initPptRecycler() {
        // sideWidth is the 16:9 width for a fifth of (screen height minus 60), plus 5. Height 1080
        // gives 1020 / 5 = 204 by integer division, then 204 / 9 x 16 = 362.7, cast to 362, plus 5
        // = 367.
        sideWidth = (int) (((getWindowManager().getDefaultDisplay().getHeight() - 60) / 5 / 9f) * 16) + 5;

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pptRecyclerView.setLayoutManager(mLayoutManager);
        pptAdapter = new PPTRecyclerviewAdapter(AliRtcLiveActivity.this);
        pptAdapter.setOnItemClickListener(new PPTRecyclerviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int isPrinting) {
                // Set before setCurrentItem so onPageSelected keeps the panel open.
                thumbnailSelected = true;
                mFilesPager.setCurrentItem(position);
            }

            @Override
            public void onItemLongClick(View view, int position, int isPrinting) {

            }
        });
        pptRecyclerView.setAdapter(pptAdapter);
        // The thumbnail strip shows filesList and the pager shows pendingFiles. For the presenter
        // both hold the same beans, while a synced viewer's pendingFiles holds only the one synced
        // page.
        pptAdapter.setDatas(filesList);

        filesViewParams = (ViewGroup.MarginLayoutParams) filesView.getLayoutParams();
        fileHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filesView.getVisibility() == View.VISIBLE) {
                    filesView.setVisibility(View.GONE);
                } else {
                    filesView.setVisibility(View.VISIBLE);
                }
            }
        });


        if (mediaInfo != null) {
            JSONObject video = mediaInfo.getJSONObject("video");
            fileTitleText.setText(video.getString("title"));
        } else {
            fileTitleText.setText("演讲资料");
        }

        updatePageText();

        imagePagerAdapter = new ImagePagerAdapter(AliRtcLiveActivity.this, getSupportFragmentManager(), pendingFiles);
        mFilesPager.setAdapter(imagePagerAdapter);
        mFilesPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int i) {

                XLog.e(TAG11, "mFilesPager onPageSelected" + i);
                // Each page change makes that page current and updates the video button and
                // counter. It also announces the page when allowed, scrolls and highlights the
                // thumbnail, and recomputes offsets.
                currentFile = pendingFiles.get(i);
                List<String> tempPageMedia = currentFile.getPageMedia();
                if (tempPageMedia != null && tempPageMedia.size() > 0) {
                    ivPPTVideo.setVisibility(View.VISIBLE);
                } else {
                    ivPPTVideo.setVisibility(View.GONE);
                }
                filesPagerText.setText(StringUtils.formatIndex(i + 1, filesList.size()) + "/" + filesList.size());
                pushCurrentFileSync();

                ((LinearLayoutManager) pptRecyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);

                if (pptAdapter != null && pptAdapter.getItemCount() > 0) {
                    for (int j = 0; j < pptAdapter.getItemCount(); j++) {
                        FilesArrayBean file = pptAdapter.getFile(j);
                        file.setSelected(false);
                    }
                    pptAdapter.getFile(i).setSelected(true);
                    pptAdapter.notifyDataSetChanged();
                }

                // Collapses the file panel only for swipes with auto-hide on; a thumbnail tap
                // keeps it open.
                if (filesAutoHide && !thumbnailSelected && filesView.getVisibility() == View.VISIBLE) {
                    fileHeader.callOnClick();
                }
                thumbnailSelected = false;
                updatePptSize(null);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Lists the current page's videos with titles numbered from 1 and opens the picker; pages
        // without videos do nothing.
        ivPPTVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFile == null) return;

                List<PopupItmeModel> pageMedias = new ArrayList<>();
                XLog.e(TAG11, "mCurrentFileInfo:" + currentFile.toString());
                List<String> tempPageMedia = currentFile.getPageMedia();
                if (tempPageMedia != null && tempPageMedia.size() > 0) {
                    for (int i = 0; i < tempPageMedia.size(); i++) {
                        PopupItmeModel m = new PopupItmeModel();
                        m.setId(i);
                        m.setTitle("视频" + (i + 1));
                        XLog.e(TAG11, "pageMedias " + i + ":" + tempPageMedia.get(i));
                        m.setValue(tempPageMedia.get(i));
                        pageMedias.add(m);
                    }
                    showMediaPopup(pageMedias);
                }
            }
        });

        ivOpenDrawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDrawView();
            }
        });
        // Asks first, then requests the normal layout for the room.
        closeFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(AliRtcLiveActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self).setTitle("温馨提示").setMessage("您确定要切换至互动视频模式吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onPreInit();
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        });

        //默认点击第一个
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs 100 ms after setup and highlights the first thumbnail if the adapter has
                // any.
                if (pptAdapter != null && pptAdapter.getItemCount() > 0) {
                    for (int i = 0; i < pptAdapter.getItemCount(); i++) {
                        FilesArrayBean file = pptAdapter.getFile(i);
                        file.setSelected(false);
                    }
                    pptAdapter.getFile(0).setSelected(true);
                    pptAdapter.notifyDataSetChanged();
                }
            }
        }, 100);

    }

    /**
     * The counter starts at page 1 of the filesList size.
     */
    public final void updatePageText() {
        int count = filesList.size();

        filesPagerText.setText(StringUtils.formatIndex(1, count) + "/" + count);
    }

    /**
     * Needs drawView. The dialog starts from the current paint and copies every chosen attribute
     * back into the view.
     */
    public final void showDrawAttribs() {
        DrawAttribsDialog dialog = DrawAttribsDialog.newInstance();
        dialog.setPaint(drawView.getCurrentPaintParams());
        dialog.setOnCustomViewDialogListener(new DrawAttribsDialog.OnCustomViewDialogListener() {
            @Override
            public void onRefreshPaint(Paint paint) {
                if (drawView != null) {
                    drawView.setDrawColor(paint.getColor()).setPaintStyle(paint.getStyle()).setDither(paint.isDither()).setDrawWidth((int) paint.getStrokeWidth()).setDrawAlpha(paint.getAlpha()).setAntiAlias(paint.isAntiAlias()).setLineCap(paint.getStrokeCap()).setFontFamily(paint.getTypeface()).setFontSize(paint.getTextSize());
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "drawAttribs");
    }

    /**
     * An open popup just gets the new items. Choosing a video plays its CDN path locally from the
     * start; broadcasting goes through the player callbacks set in addPageMediaPlayer.
     */
    public final void showMediaPopup(List<PopupItmeModel> datas) {
        if (mediaPopup != null && mediaPopup.isShowing()) {
            mediaPopup.setItems(datas);
            return;
        }
        mediaPopup = new PageMediaPopupWindow(this, datas);
        mediaPopup.setOnItemClickListener(new PageMediaPopupWindow.OnItemClickListener() {
            @Override
            public void onItemSelected(PopupItmeModel model) {
                XLog.e(TAG11, "onItemClick " + model.getTitle());
                if (mediaPlayer == null) {
                    addPageMediaPlayer();
                }
                if (mediaPlayer != null) {
                    rlBaseVideoPlayer.animate().alpha(1).setDuration(300).start();
                    rlBaseVideoPlayer.setVisibility(View.VISIBLE);

                    if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
                        mediaPlayer.setSeekbarIsVisible(true);
                    } else {
                        mediaPlayer.setSeekbarIsVisible(false);
                    }

                    mediaPlayer.loadAndPlay(CDNUtil.getCdnPath(model.getValue()), 0);
                }
            }
        });
        mediaPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper helper = new PopupWindowHelper(getWindow().getDecorView(), mediaPopup);
        helper.setCancelAndOutSideOnClick(true, true);
        helper.showAsDropDownAnimationAlphaInOut(ivPPTVideo, 8);
    }

    /**
     * Inflates the page player into its container and wires it up. Its close button goes through
     * the confirming close, showing or hiding controls toggles the fragment overlay, and play or
     * pause sends a page-media sync with the position. Only the anchor or focused user sees the
     * seek bar.
     */
    public final void addPageMediaPlayer() {
        XLog.e(TAG11, "addPagemediaPlayer");
        View view = LayoutInflater.from(this).inflate(R.layout.inflate_pagemediaplayer_layout, rlBaseVideoPlayer, true);
        mediaPlayer = view.findViewById(R.id.page_media_player);
        mediaPlayer.setOnCloseListener(new PageMediaPlayer.OnCloseListener() {
            @Override
            public void onClose() {
                closePageMediaPlayer(false);
            }
        });
        mediaPlayer.setVideoPlayCallback(new PageVideoPlayCallbackImpl() {
            @Override
            public void onControllerShowHide(boolean isShow) {
                toggleDrawView();
            }

            @Override
            public void onPlayPause(int progress) {
                sendPageMediaSync("pause", progress);
            }

            @Override
            public void onPlayStart(int progress) {
                sendPageMediaSync("play", progress);
            }
        });
        if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isSelfFocused()) {
            mediaPlayer.setSeekbarIsVisible(true);
        } else {
            mediaPlayer.setSeekbarIsVisible(false);
        }
    }

    /**
     * Toggles the fragment's root view with a fade in or out; the fragment's view must exist.
     */
    public void toggleDrawView() {
        if (rtcFragment.getView().getVisibility() == View.GONE) {
            rtcFragment.getView().setVisibility(View.VISIBLE);
            rtcFragment.getView().setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), ANEUtils.getResourceId(getPackageName(), "anim", "inalpha")));
        } else {
            rtcFragment.getView().setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), ANEUtils.getResourceId(getPackageName(), "anim", "outalpha")));
            rtcFragment.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Page video is paused when the screen leaves the foreground and is not resumed here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pausePlay();
        }
    }


    /**
     * Asks first, then runs the full teardown.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self).setTitle("温馨提示").setMessage("您确定要退出直播间吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onLiveStateChanged(false);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Order: keep the screen on, bind views, register for events, set up the views, request auth,
     * add the fragment, and start the socket last, because socket handlers use the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ali_rtc_live);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initView();
        fetchAuthInfo();

        addRtcFragment();

        initSocket();

    }

    /**
     * The fragment shares mediaInfo, userInfo, the wake lock and the chat list with the activity
     * and is added to the root container.
     */
    public final void addRtcFragment() {
        rtcFragment = RtcLiveFragment.newInstance(this);
        rtcFragment.mediaInfo = mediaInfo;
        rtcFragment.extraInfo = userInfo;
        rtcFragment.wakeLock = wakeLock;
        rtcFragment.messages = chatMessages;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.root, rtcFragment);
        transaction.commit();
    }

    /**
     * Runs the teardown again on destroy; with rtcEngine already null the engine part is skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        onLiveStateChanged(false);
    }

    /**
     * Messages are "type||argument". msg_exit_live closes the room, msg_file_release carries the
     * file id after the separator, and unknown types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent message) {
        String eventMes = message.getMessage();
        XLog.e(TAG11, "onEvent  msg:" + eventMes);

        if (eventMes.equals("msg_exit_live")) {
            onLiveStateChanged(false);
            return;
        }

        String[] infoArr = eventMes.split("\\|\\|");
        String type = infoArr[0].toString();
        switch (type) {
            case "msg_praise":
                // Every tap is counted, but only taps that pass ClickUtil send.
                praiseCount++;
                if (ClickUtil.isValidClick()) {
                    sendPraise();
                }
                break;
            case "msg_file_dir_list":
                fetchFileDirList();
                break;
            case "msg_file_release":
                releaseFile(infoArr[1].toString());
                break;
        }

    }
}
