// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer), not served here: tracks the current player view and its player core (no media).
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private IPlayerManager playerManager;
    private GSYVideoView listener;

    public static GSYVideoManager instance() { return INSTANCE; }

    public IPlayerManager getCurPlayerManager() { return playerManager; }

    /** Used by the video view: the view now playing and its player core. */
    public void setCurrent(GSYVideoView view, IPlayerManager manager) {
        if (listener != null && listener != view) listener.onCompletion();
        if (playerManager != null && playerManager != manager) playerManager.release();
        listener = view;
        playerManager = manager;
    }

    public GSYVideoView listener() { return listener; }

    public static void releaseAllVideos() {
        GSYVideoView l = INSTANCE.listener;
        INSTANCE.listener = null;
        if (l != null) l.onCompletion();
        if (INSTANCE.playerManager != null) INSTANCE.playerManager.release();
        INSTANCE.playerManager = null;
    }

    public static boolean backFromWindowFull(Context context) {
        if (CommonUtil.scanForActivity(context) == null) return false;
        ViewGroup vp = CommonUtil.scanForActivity(context).findViewById(Window.ID_ANDROID_CONTENT);
        View full = vp == null ? null : vp.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (!(full instanceof GSYBaseVideoPlayer)) return false;
        ((GSYBaseVideoPlayer) full).clearFullscreenLayout();
        return true;
    }
}
