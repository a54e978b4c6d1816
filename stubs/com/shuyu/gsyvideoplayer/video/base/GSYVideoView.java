// Stand-in for GSYVideoPlayer's GSYVideoView (com.shuyu.gsyvideoplayer.video.base), whose IJK/Exo cores need native code and real media: the play state machine over a player core that decodes nothing (prepare, play, pause, resume, release; callbacks and state listener fire as the app expects).
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

public abstract class GSYVideoView extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0, CURRENT_STATE_PREPAREING = 1, CURRENT_STATE_PLAYING = 2,
            CURRENT_STATE_PLAYING_BUFFERING_START = 3, CURRENT_STATE_PAUSE = 5, CURRENT_STATE_AUTO_COMPLETE = 6, CURRENT_STATE_ERROR = 7;
    protected int mCurrentState = -1;
    protected String mUrl, mTitle;
    protected boolean mCache, mLooping, mIfCurrentIsFullscreen;
    protected long mSeekOnStart = -1;
    protected float mSpeed = 1f;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYStateUiListener mGsyStateUiListener;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected IPlayerManager mPlayerManager;

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
    }

    /** Called on every state change, before the state listener. */
    protected void resolveUIState(int state) { }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        resolveUIState(state);
        if (mGsyStateUiListener != null) mGsyStateUiListener.onStateChanged(state);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartThumb(mUrl, mTitle, this);
        startPrepare();
    }

    protected void startPrepare() {
        mPlayerManager = PlayerFactory.getPlayManager();
        GSYVideoManager.instance().setCurrent(this, mPlayerManager);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        post(this::onPrepared);
    }

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING || mPlayerManager == null) return;
        startAfterPrepared();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
    }

    public void startAfterPrepared() {
        if (mSeekOnStart > 0) mPlayerManager.seekTo(mSeekOnStart);
        mSeekOnStart = 0;
        mPlayerManager.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        // The listener fires only this once, with zero progress and buffer; GSYVideoPlayer keeps
        // reporting progress while the media plays.
        if (mGSYVideoProgressListener != null) mGSYVideoProgressListener.onProgress(0, 0, getCurrentPositionWhenPlaying(), 0);
    }

    public void onVideoPause() {
        if (mCurrentState != CURRENT_STATE_PLAYING || mPlayerManager == null) return;
        mPlayerManager.pause();
        setStateAndUi(CURRENT_STATE_PAUSE);
    }

    public void onVideoResume() {
        if (mCurrentState != CURRENT_STATE_PAUSE || mPlayerManager == null) return;
        mPlayerManager.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** Another player took over, or the players were released. */
    public void onCompletion() {
        boolean wasActive = isInPlayingState();
        mPlayerManager = null;
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (wasActive && mVideoAllCallBack != null) mVideoAllCallBack.onComplete(mUrl, mTitle, this);
    }

    /** The media played to its end (never reached here: there is no media). */
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    public void release() {
        if (GSYVideoManager.instance().listener() == this) GSYVideoManager.releaseAllVideos();
    }

    public void onSurfaceAvailable(Surface surface) { }

    public void onSurfaceUpdated(Surface surface) { }

    public int getCurrentState() { return mCurrentState; }

    public boolean isInPlayingState() {
        return mCurrentState > CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public long getCurrentPositionWhenPlaying() {
        return mPlayerManager != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) ? mPlayerManager.getCurrentPosition() : 0;
    }

    public boolean isIfCurrentIsFullscreen() { return mIfCurrentIsFullscreen; }

    public void setSeekOnStart(long seekOnStart) { mSeekOnStart = seekOnStart; }

    /**
     * The speed is only stored and copied between player copies; this stub never hands it to the
     * player core, unlike GSYVideoPlayer, which applies it to playback.
     */
    public void setSpeed(float speed) { mSpeed = speed; }

    public void setLooping(boolean looping) { mLooping = looping; }

    public void setVideoAllCallBack(VideoAllCallBack callBack) { mVideoAllCallBack = callBack; }

    public void setGSYStateUiListener(GSYStateUiListener listener) { mGsyStateUiListener = listener; }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) { mGSYVideoProgressListener = listener; }
}
