/*
 * Builds a viewer screen in code: a full-screen TXCloudVideoView with a full-screen fragment
 * container on top, and the screen kept on. It starts a TXLivePlayer on the resolved URL and adds
 * a PlayVideoFunctionalFragment that shares the player, the view, the message list and the base
 * class's room data. Socket data arriving through logWebSocketData is forwarded to the fragment
 * once its view exists. onDestroy stops playback and releases the video view before the base class
 * cleans up.
 */
package cn.symevia.android.talkmed.old.ane.qcloud;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.symevia.android.talkmed.old.ane.qcloud.model.Message;
import cn.symevia.android.talkmed.old.ane.qcloud.view.PlayVideoFunctionalFragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

/**
 * Audience room of a video live: plays the room's stream (PALY_URL, else the first play line of
 * the push info) under the functional fragment (chat, hearts, online count, share); room socket
 * messages go to the fragment.
 */
public class TKVideoPlayLiveMeetingActivity extends TKBasePublishRtmpLiveMeetingActivity {

    /** 1: audience (floating hearts shown now and then). */
    public int roleType = 1;
    public TXCloudVideoView videoView;
    public TXLivePlayer livePlayer;
    public PlayVideoFunctionalFragment functionalFragment;
    /**
     * One list instance shared with the fragment; the fragment receives this reference, not a
     * separate list.
     */
    public final ArrayList<Message> messages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout root = new FrameLayout(this);
        videoView = new TXCloudVideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout container = new FrameLayout(this);
        // A generated id is needed because the fragment transaction adds the fragment into a
        // container by id.
        container.setId(View.generateViewId());
        root.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        livePlayer = new TXLivePlayer(this);
        livePlayer.setPlayerView(videoView);
        String url = resolvePlayUrl();
        // With no URL the player is never started, but the fragment is still added.
        if (!TextUtils.isEmpty(url)) {
            // URLs starting with rtmp use the RTMP live play type; any other URL is played with
            // the FLV live type.
            livePlayer.startPlay(url, url.startsWith("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        }

        functionalFragment = new PlayVideoFunctionalFragment();
        functionalFragment.activity = this;
        functionalFragment.cloudVideoView = videoView;
        functionalFragment.livePlayer = livePlayer;
        functionalFragment.wakeLock = wakeLock;
        functionalFragment.messages = messages;
        functionalFragment.roomInfo = mediaInfo;
        functionalFragment.userInfoJson = userInfo;
        functionalFragment.filesList = filesList;
        getSupportFragmentManager().beginTransaction().add(container.getId(), functionalFragment).commit();
        initWebSocketAsync();
    }

    /**
     * Prefers playUrl. Otherwise it walks pushInfo's pushline array in order and returns the first
     * non-empty playrtmpurl. It returns null when pushInfo is null, when the array is missing, or
     * when no entry has a URL.
     */
    public String resolvePlayUrl() {
        if (!TextUtils.isEmpty(playUrl)) return playUrl;
        JSONArray lines = pushInfo == null ? null : pushInfo.getJSONArray("pushline");
        if (lines != null) {
            for (int i = 0; i < lines.size(); i++) {
                JSONObject line = lines.getJSONObject(i);
                String url = line.getString("playrtmpurl");
                if (!TextUtils.isEmpty(url)) return url;
            }
        }
        return null;
    }

    @Override
    public void logWebSocketData(String data) {
        // Messages that arrive before the fragment has created its view, or after the view is
        // gone, are dropped.
        if (functionalFragment != null && functionalFragment.getView() != null) functionalFragment.handleSocketMessage(data);
    }

    @Override
    public void onDestroy() {
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
            // The play listener is detached after stopping, so no further player events are
            // delivered to it.
            livePlayer.setPlayListener(null);
        }
        if (videoView != null) videoView.onDestroy();
        super.onDestroy();
    }
}
