// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (com.shuyu.gsyvideoplayer.video.base), not served here: finds the standard control widgets of the inflated layout by their GSY id names, drives them from the play state, and makes the fullscreen / small-window copies (no media).
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public abstract class GSYBaseVideoPlayer extends GSYVideoView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public static final int FULLSCREEN_ID = View.generateViewId(), SMALL_ID = View.generateViewId();
    protected View mStartButton, mLoadingProgressBar;
    protected ImageView mBackButton, mFullscreenButton, mLockScreen;
    protected TextView mTitleTextView;
    protected ViewGroup mTopContainer, mBottomContainer, mThumbImageViewLayout, mTextureViewContainer;
    protected ProgressBar mBottomProgressBar;
    protected SeekBar mProgressBar;
    protected boolean mLockCurScreen, mNeedLockFull, mThumbPlay, mFullAnimEnd = true, mShowFullAnimation = true;
    protected OrientationUtils mOrientationUtils;
    protected LockClickListener mLockClickListener;

    public GSYBaseVideoPlayer(Context context) { super(context); }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) { super(context, fullFlag); }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); }

    private <T extends View> T find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mStartButton = find("start");
        mLoadingProgressBar = find("loading");
        mBackButton = find("back");
        mFullscreenButton = find("fullscreen");
        mLockScreen = find("lock_screen");
        mTitleTextView = find("title");
        mTopContainer = find("layout_top");
        mBottomContainer = find("layout_bottom");
        mThumbImageViewLayout = find("thumb");
        mTextureViewContainer = find("surface_container");
        mBottomProgressBar = find("bottom_progressbar");
        mProgressBar = find("progress");
        for (View v : new View[]{mStartButton, mLockScreen, mThumbImageViewLayout, mTextureViewContainer}) if (v != null) v.setOnClickListener(this);
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(this);
    }

    protected abstract void changeUiToNormal();
    protected abstract void changeUiToPreparingShow();
    protected abstract void changeUiToPrepareingClear();
    protected abstract void changeUiToPlayingShow();
    protected abstract void changeUiToPlayingClear();
    protected abstract void changeUiToPauseShow();
    protected abstract void changeUiToPauseClear();
    protected abstract void changeUiToPlayingBufferingShow();
    protected abstract void changeUiToPlayingBufferingClear();
    protected abstract void changeUiToCompleteShow();
    protected abstract void changeUiToClear();

    @Override
    protected void resolveUIState(int state) {
        if (state == CURRENT_STATE_PREPAREING) changeUiToPreparingShow();
        else if (state == CURRENT_STATE_PLAYING) changeUiToPlayingShow();
        else if (state == CURRENT_STATE_PAUSE) changeUiToPauseShow();
        else if (state == CURRENT_STATE_PLAYING_BUFFERING_START) changeUiToPlayingBufferingShow();
        else if (state == CURRENT_STATE_AUTO_COMPLETE) changeUiToCompleteShow();
        else changeUiToNormal();
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    protected void hideAllWidget() {
        for (View v : new View[]{mTopContainer, mBottomContainer, mBottomProgressBar, mStartButton}) setViewShowState(v, INVISIBLE);
    }

    /**
     * In this stub the controls change only on taps; no timer hides them again after a while, as
     * the real GSYVideoPlayer control view does.
     */
    protected void onClickUiToggle(MotionEvent e) {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        if (mCurrentState == CURRENT_STATE_PREPAREING) { if (shown) changeUiToPrepareingClear(); else changeUiToPreparingShow(); }
        else if (mCurrentState == CURRENT_STATE_PLAYING) { if (shown) changeUiToPlayingClear(); else changeUiToPlayingShow(); }
        else if (mCurrentState == CURRENT_STATE_PAUSE) { if (shown) changeUiToPauseClear(); else changeUiToPauseShow(); }
        else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) { if (shown) changeUiToPlayingBufferingClear(); else changeUiToPlayingBufferingShow(); }
        else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) { if (shown) changeUiToClear(); else changeUiToCompleteShow(); }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) clickStartIcon();
        else if (v == mThumbImageViewLayout && mThumbPlay && !isInPlayingState()) startPlayLogic();
        else if (v == mLockScreen) {
            mLockCurScreen = !mLockCurScreen;
            if (mLockClickListener != null) mLockClickListener.onClick(v, mLockCurScreen);
        } else onClickUiToggle(null);
    }

    protected void clickStartIcon() {
        if (mUrl == null || mUrl.isEmpty()) {
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) { if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickStopFullscreen(mUrl, mTitle, this); else mVideoAllCallBack.onClickStop(mUrl, mTitle, this); }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
            if (mVideoAllCallBack != null) { if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickResumeFullscreen(mUrl, mTitle, this); else mVideoAllCallBack.onClickResume(mUrl, mTitle, this); }
        } else if (!isInPlayingState()) {
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
            startPrepare();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    /**
     * All three seek bar callbacks are empty in this stub, so dragging the bar never seeks the
     * player, whereas GSYVideoPlayer seeks to the chosen position when the drag ends.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (mTitleTextView != null && title != null) mTitleTextView.setText(title);
        return super.setUp(url, cacheWithPlay, title);
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout == null) return;
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() { return mTitleTextView; }

    public ImageView getBackButton() { return mBackButton; }

    public ImageView getFullscreenButton() { return mFullscreenButton; }

    public void setThumbPlay(boolean v) { mThumbPlay = v; }

    public void setNeedLockFull(boolean v) { mNeedLockFull = v; }

    public void setShowFullAnimation(boolean v) { mShowFullAnimation = v; }

    /**
     * Both setHideKey and setIsTouchWiget ignore their argument in this stub; in GSYVideoPlayer
     * they hide the navigation keys in fullscreen and switch the touch gestures for volume,
     * brightness and progress on or off.
     */
    public void setHideKey(boolean v) { }

    public void setIsTouchWiget(boolean v) { }

    public void setLockClickListener(LockClickListener l) { mLockClickListener = l; }

    public int getFullId() { return FULLSCREEN_ID; }

    private ViewGroup content() {
        Activity a = CommonUtil.scanForActivity(getContext());
        return a == null ? null : a.findViewById(Window.ID_ANDROID_CONTENT);
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        ViewGroup vp = content();
        View full = vp == null ? null : vp.findViewById(FULLSCREEN_ID);
        return full instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) full : this;
    }

    private GSYBaseVideoPlayer copy(int id, ViewGroup.LayoutParams lp, boolean full) {
        ViewGroup vp = content();
        View old = vp.findViewById(id);
        if (old != null) vp.removeView(old);
        try {
            GSYBaseVideoPlayer p = getClass().getConstructor(Context.class, Boolean.class).newInstance(getContext(), full);
            p.setId(id);
            cloneParams(this, p);
            vp.addView(p, lp);
            return p;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The context, actionBar and statusBar arguments are ignored in this stub and no enter
     * animation runs, whereas GSYVideoPlayer hides the action and status bars according to the
     * flags when it goes fullscreen.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer p = copy(FULLSCREEN_ID, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), true);
        mIfCurrentIsFullscreen = false;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, p);
        return p;
    }

    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        return copy(SMALL_ID, new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END), false);
    }

    public void clearFullscreenLayout() {
        mIfCurrentIsFullscreen = false;
        backToNormal();
    }

    protected void backToNormal() {
        ViewGroup vp = content();
        View full = vp == null ? null : vp.findViewById(FULLSCREEN_ID);
        if (!(full instanceof GSYBaseVideoPlayer)) return;
        vp.removeView(full);
        GSYBaseVideoPlayer f = (GSYBaseVideoPlayer) full;
        mSeekOnStart = f.mSeekOnStart;
        mSpeed = f.mSpeed;
        setStateAndUi(f.mCurrentState);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
    }

    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mLooping = from.mLooping;
        to.mSpeed = from.mSpeed;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGsyStateUiListener = from.mGsyStateUiListener;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.mLockClickListener = from.mLockClickListener;
        to.mPlayerManager = from.mPlayerManager;
        if (to.mTitleTextView != null && from.mTitle != null) to.mTitleTextView.setText(from.mTitle);
        to.setStateAndUi(from.mCurrentState);
    }
}
