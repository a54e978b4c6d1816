/*
 * Base activity for the live rooms, built on BasePushLiveActivity. onCreate takes the pusher and
 * config from the parent, then reads the intent extras: sig key, user, push and media JSON, play
 * address and file list. Media and files fall back to RoomUserInfo, and the user is registered
 * there when both user and media exist. initWebSocketAsync opens a signed room socket. Its client
 * answers code 201 by joining the room, posts all other messages to the main thread for
 * logWebSocketData, and schedules a reconnect 3 s after the current socket closes. onDestroy sets
 * destroyed, drops pending posts and leaves the room, which halts those callbacks. The hooks are
 * empty here or forward to other hooks, for rooms to override.
 */
package cn.symevia.android.talkmed.old.ane.qcloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.symevia.android.talkmed.old.ane.qcloud.model.DirFilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.FilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.live.widget.HeartLayout;
import cn.symevia.android.talkmed.old.presenters.LiveInitHelper;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.BasePushLiveActivity;
import cn.symevia.android.talkmed.xutils.common.util.MD5;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.TXLivePusher;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the live rooms (teaching push, video push, AliRTC/TRTC interaction, answer room).
 * Reads what LiveOpenUtil hands over (USER_INOF, MEDIA_INOF, PUSH_INOF, FILE_INOF, PALY_URL,
 * sigkey; else the room's detail JSON from RoomUserInfo), sets up the room's user info, the pusher and the
 * room websocket. Socket messages arrive on the main thread in {@link #logWebSocketData}; the
 * on... hooks are what the rooms override for their own engine.
 */
public class TKBasePublishRtmpLiveMeetingActivity extends BasePushLiveActivity {

    public static final String LOG_TAG = "TKBasePublishRtmp";
    /**
     * Wait in milliseconds between a socket close and the reconnect attempt scheduled in onClose.
     */
    public static final long RECONNECT_DELAY_MS = 3000L;

    public TXLivePusher livePusher;
    public boolean pusherInitialized;
    public boolean publishStarted;
    public boolean liveStarted;
    public boolean living = true;
    public boolean keepAlive;
    public String playUrl;
    public JSONObject pushInfo;
    public int onlineCount;

    public List<FilesArrayBean> filesList = new ArrayList<>();
    public List<FilesArrayBean> pendingFiles = new ArrayList<>();
    public List<DirFilesArrayBean> dirFiles = new ArrayList<>();
    /**
     * Null unless a subclass sets it; getDirFilesList then falls back to dirFiles.
     */
    public List<DirFilesArrayBean> dirFilesList;

    public WebSocketChatClient webSocketClient;
    /**
     * Set to true in onClose together with reconnectStartTime; nothing in this class sets it back
     * to false.
     */
    public boolean wsReconnected;
    public long reconnectStartTime;
    /**
     * Checked by posted runnables and by onClose, so nothing runs or reconnects after onDestroy.
     */
    public boolean destroyed;
    /**
     * Socket callbacks arrive on the client's own thread; posting through this handler moves room
     * work onto the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    {
        // Runs during construction, so autoStartPush is already false before
        // BasePushLiveActivity's onCreate runs.
        autoStartPush = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate so it picks up what the parent set up. The config is applied
        // only when both pusher and config exist.
        livePusher = pusher;
        if (livePusher != null && pushConfig != null) livePusher.setConfig(pushConfig);
        // The intent's sigkey is used only if sigKey is still null after the parent's setup.
        if (sigKey == null) sigKey = getIntent().getStringExtra("sigkey");
        userInfo = parseObject(getIntent().getStringExtra("USER_INOF"));
        JSONObject push = parseObject(getIntent().getStringExtra("PUSH_INOF"));
        // Accepts either an envelope or the bare object: {"data":{...}} yields the inner object,
        // anything else the whole object, or null.
        pushInfo = push != null && push.getJSONObject("data") != null ? push.getJSONObject("data") : push;
        playUrl = getIntent().getStringExtra("PALY_URL");
        mediaInfo = parseObject(getIntent().getStringExtra("MEDIA_INOF"));
        // Without MEDIA_INOF, the media JSON is parsed from RoomUserInfo.getShareUrl(). If that is
        // not JSON either, mediaInfo stays null and the user is not registered below.
        if (mediaInfo == null) mediaInfo = parseObject(RoomUserInfo.getInstance().getShareUrl());
        String files = getIntent().getStringExtra("FILE_INOF");
        // Without FILE_INOF, the list is parsed from RoomUserInfo.getRoomTitle().
        parseRoomFiles(TextUtils.isEmpty(files) ? RoomUserInfo.getInstance().getRoomTitle() : files);
        if (userInfo != null && mediaInfo != null) {
            JSONObject detail = userInfo.getJSONObject("user_detail");
            // Prefers the nested user_detail object and falls back to the whole user JSON.
            RoomUserInfo.getInstance().initUserInfo(detail != null ? detail : userInfo, mediaInfo);
        }
    }

    /**
     * Returns null for null, empty or malformed text instead of throwing, so callers only check
     * for null. fastjson reports parse failures as RuntimeExceptions.
     */
    private static JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The room's files (id, name, type, originpath) as LiveOpenUtil lists them. */
    public void parseRoomFiles(String json) {
        // Empty or unparsable text keeps the current filesList; only a parsed array replaces it.
        if (TextUtils.isEmpty(json)) return;
        JSONArray array;
        try {
            array = JSON.parseArray(json);
        } catch (RuntimeException e) {
            return;
        }
        if (array == null) return;
        // A fresh list is made instead of clearing the old one, so lists handed out earlier keep
        // their contents.
        filesList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            FilesArrayBean bean = new FilesArrayBean();
            // Missing keys give id 0 and null strings; the path key is the lowercase "originpath".
            bean.setId(item.getIntValue("id"));
            bean.setName(item.getString("name"));
            bean.setType(item.getString("type"));
            bean.setOriginPath(item.getString("originpath"));
            filesList.add(bean);
        }
    }

    @Override
    public void onDestroy() {
        // Set first, so runnables already queued and socket callbacks during teardown see it and
        // stop.
        destroyed = true;
        // The null token removes every pending runnable, including a scheduled reconnect.
        mainHandler.removeCallbacksAndMessages(null);
        exitLiveRoom();
        super.onDestroy();
    }

    /* ---------------- room websocket ---------------- */

    public class WebSocketChatClient extends WebSocketClient {
        public WebSocketChatClient(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            XLog.e(LOG_TAG, "websocket open");
        }

        @Override
        public void onMessage(final String message) {
            // Plain "pong" text is dropped and never reaches the rooms.
            if (message == null || message.equals("pong")) return;
            JSONObject json = parseObject(message);
            // Code 201 is answered on the socket thread with a join_room request for
            // RoomUserInfo's room id and is not passed on. {"code":201} sends
            // {"type":"room","action":"join_room","room_id":…}.
            if (json != null && json.getIntValue("code") == 201) {
                JSONObject join = new JSONObject();
                join.put("type", "room");
                join.put("action", "join_room");
                join.put("room_id", RoomUserInfo.getInstance().getRoomId());
                send(join.toJSONString());
                return;
            }
            // Every other message, including text that is not JSON, goes to logWebSocketData on
            // the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // destroyed is checked when the runnable runs, because the activity may be
                    // destroyed after the post.
                    if (!destroyed) logWebSocketData(message);
                }
            });
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            XLog.e(LOG_TAG, "websocket closed " + code + " " + reason);
            // Only the current client reconnects. A client replaced in initWebSocketAsync, or
            // dropped by exitLiveRoom, is no longer webSocketClient when it closes, so its close
            // is ignored.
            if (destroyed || webSocketClient != this) return;
            wsReconnected = true;
            reconnectStartTime = System.currentTimeMillis();
            // One reconnect is scheduled per close, RECONNECT_DELAY_MS later, and only if the
            // activity is still alive then.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) initWebSocketAsync();
                }
            }, RECONNECT_DELAY_MS);
        }

        @Override
        public void onError(Exception ex) {
            XLog.e(LOG_TAG, "websocket error " + ex);
        }
    }

    /** Signed address of the room socket (ws/wss from the room config). */
    public String buildWebSocketUrl() {
        // The wss address is preferred; ws is used only when wss is empty. With neither, no URL is
        // built and the caller logs it.
        String base = LiveInitHelper.getWebSocketWss();
        if (TextUtils.isEmpty(base)) base = LiveInitHelper.getWebSocketWs();
        if (TextUtils.isEmpty(base)) return null;
        // Current time in seconds plus the stored getLastTime() value; e.g. 1000 plus 5 gives
        // 1005.
        long timestamp = System.currentTimeMillis() / 1000 + PreferencesFactory.getsUserPreferences().getLastTime();
        String uasid = PreferencesFactory.getsUserPreferences().getUserId();
        String token = PreferencesFactory.getsUserPreferences().getAccessToken();
        // The access token is hashed into the signature but never put in the URL. The URL repeats
        // platform, timestamp and uasid, without the token, in the same order.
        String signature = MD5.md5("platform=android&timestamp=" + timestamp + "&uasid=" + uasid + "&user_access_token=" + token);
        // Uses "&" when the base already has a query string, otherwise "?".
        return base + (base.contains("?") ? "&" : "?") + "platform=android&timestamp=" + timestamp + "&uasid=" + uasid + "&signature=" + signature;
    }

    public void initWebSocketAsync() {
        String url = buildWebSocketUrl();
        if (url == null) {
            logMessage("no websocket address");
            return;
        }
        // The old client is closed only after the new one is current. Its onClose then sees
        // webSocketClient != this and schedules no reconnect.
        WebSocketChatClient old = webSocketClient;
        try {
            webSocketClient = new WebSocketChatClient(new URI(url));
        } catch (Exception e) {
            logMessage("bad websocket address " + url);
            return;
        }
        // The current client is also published in the static TempClass.webSocketClient.
        TempClass.webSocketClient = webSocketClient;
        if (old != null) old.close();
        // connect() returns at once; opening happens on the library's thread, and onOpen and
        // onMessage follow there.
        webSocketClient.connect();
    }

    public void exitLiveRoom() {
        WebSocketChatClient client = webSocketClient;
        // The field is cleared before close, so the client's onClose sees it is no longer current
        // and skips the reconnect.
        webSocketClient = null;
        // The static copy is cleared only if it still points at this client.
        if (TempClass.webSocketClient == client) TempClass.webSocketClient = null;
        if (client != null) {
            // leave_room is sent only on an open socket; close runs either way.
            if (client.isOpen()) {
                JSONObject leave = new JSONObject();
                leave.put("type", "room");
                leave.put("action", "leave_room");
                leave.put("room_id", RoomUserInfo.getInstance().getRoomId());
                client.send(leave.toJSONString());
            }
            client.close();
        }
    }

    /* ---------------- helpers ---------------- */

    public boolean isUserInList(ArrayList<UserInfo> list, JSONObject user) {
        if (list == null || user == null) return false;
        // Users match on uasid alone; a user JSON without uasid reads as 0.
        int uasid = user.getIntValue("uasid");
        for (UserInfo info : list) {
            if (info != null && info.uasid == uasid) return true;
        }
        return false;
    }

    public boolean checkCameraAndAudioPermissions() {
        return checkPermissions();
    }

    public List<DirFilesArrayBean> getDirFilesList() {
        return dirFilesList != null ? dirFilesList : dirFiles;
    }

    public int getFileCount() {
        return filesList == null ? 0 : filesList.size();
    }

    public void setLiveStarted(boolean started) {
        liveStarted = started;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }

    public void exitActivity() {
        finish();
    }

    /** Room setting "trtc_scene": 1 live (audience until invited), 2 meeting. */
    public int getDefaultState() {
        JSONObject setup = mediaInfo == null ? null : mediaInfo.getJSONObject("setupview");
        // A missing setupview or key gives 1; a value that is present is returned as it is.
        return setup != null && setup.containsKey("trtc_scene") ? setup.getIntValue("trtc_scene") : 1;
    }

    /** Screen-share mode: 0 pushes the screen as its own RTMP stream. */
    public int getDefaultCount() {
        JSONObject setup = mediaInfo == null ? null : mediaInfo.getJSONObject("setupview");
        // A missing setupview or key gives 0.
        return setup == null ? 0 : setup.getIntValue("screen_share_type");
    }

    /** Allowed layout modes of the room. */
    public int getDefaultCode() {
        return RoomUserInfo.getInstance().getAllowLayoutMode();
    }

    public int getVideoViewCount() {
        return 0;
    }

    public HeartLayout getHeartLayout() {
        return null;
    }

    /* ---------------- hooks the rooms override ---------------- */

    public void logWebSocketData(String data) {
    }

    public void onWebSocketLog(String body) {
    }

    public void logFilesDirInfo(String data) {
    }

    public void logFilesListInfo(String data) {
    }

    public void logFilesRelease(String data) {
    }

    public void onMessageReceived() {
    }

    public void onStatusUpdate(String status) {
    }

    public void onRoomEvent(String centerType, String rightBottomType) {
    }

    public void onLiveStateChanged(boolean live) {
    }

    public void onPreInit() {
    }

    public void onPrePublish() {
    }

    public void onPublishStopped() {
    }

    public void onPublishStateChanged(boolean muted) {
    }

    public void onPlayerReady() {
    }

    public void onPlayerError() {
    }

    public void onRetryStart() {
    }

    public void onRoomLeave() {
    }

    public void onSessionStart() {
    }

    public void onSessionEnd() {
        // By default, ending a session runs the leave hook.
        onRoomLeave();
    }

    public void onUserJoined() {
    }

    public void onUserLeft() {
    }

    /* ---------------- room controls, handed to the hooks ---------------- */

    public void muteLocalAudio(boolean mute) {
        // Only forwards to onPublishStateChanged; the pusher is not touched here.
        onPublishStateChanged(mute);
    }

    /** Turns the camera back on. */
    public void onLiveStateChanged() {
        // Only calls onSessionStart, which is empty here; any camera work lives in a room's
        // override.
        onSessionStart();
    }

    public void showBeautyPanel() {
        // Forwards to onUserJoined, which does nothing in this class.
        onUserJoined();
    }

    public void stopInteraction() {
        // Forwards to onPublishStopped, which does nothing in this class.
        onPublishStopped();
    }
}
