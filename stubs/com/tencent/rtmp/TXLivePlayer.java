// Stand-in for Tencent LiteAV's TXLivePlayer (com.tencent.rtmp), whose native player cannot run here: plays no media; keeps the state the app reads back (playing, position) and reports PLAY_EVT_PLAY_BEGIN to the listener after startPlay.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0, PLAY_TYPE_LIVE_FLV = 1, PLAY_TYPE_VOD_FLV = 2, PLAY_TYPE_VOD_HLS = 3, PLAY_TYPE_VOD_MP4 = 4;
    public static final int RENDER_MODE_ADJUST_RESOLUTION = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private TXLivePlayConfig config;
    private String url;
    private boolean playing, hardwareDecode;
    private int position, renderMode, renderRotation;
    private float rate = 1f;

    public TXLivePlayer(Context context) { }

    public void setPlayerView(TXCloudVideoView v) { view = v; }

    public void setPlayListener(ITXLivePlayListener l) { listener = l; }

    public void setConfig(TXLivePlayConfig c) { config = c; }

    public void setRenderMode(int mode) { renderMode = mode; }

    public void setRenderRotation(int rotation) { renderRotation = rotation; }

    public boolean enableHardwareDecode(boolean enable) { hardwareDecode = enable; return true; }

    public void setRate(float r) { rate = r; }

    /**
     * The type argument is ignored. Only PLAY_EVT_PLAY_BEGIN is sent, once, on the next main-loop
     * turn and only if playback was not stopped first. No progress or end events follow, unlike
     * the real player.
     */
    public int startPlay(String playUrl, int type) {
        if (playUrl == null || playUrl.isEmpty()) return -1;
        url = playUrl;
        playing = true;
        position = 0;
        main.post(() -> {
            if (listener == null || !playing) return;
            Bundle b = new Bundle();
            b.putString(TXLiveConstants.EVT_MSG, "play begin (stand-in: no media)");
            listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, b);
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) { playing = false; url = null; return 0; }

    public void pause() { playing = false; }

    public void resume() { playing = url != null; }

    public int seek(int seconds) { position = seconds; return 0; }

    public boolean isPlaying() { return playing; }
}
