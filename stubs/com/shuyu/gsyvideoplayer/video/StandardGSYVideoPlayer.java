// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video), not served here: the standard control visibility per play state (no media).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    public StandardGSYVideoPlayer(Context context) { super(context); }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) { super(context, fullFlag); }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); }

    /** The standard layout is a resource of the real library; subclasses give their own. */
    @Override
    public int getLayoutId() { return 0; }

    /**
     * Only sets visibility in this stub; the state methods of the real StandardGSYVideoPlayer also
     * redraw the start button's play or pause image, which never changes here.
     */
    private void show(boolean bars, boolean start, boolean loading, boolean thumb, boolean bottomProgress) {
        setViewShowState(mTopContainer, bars ? VISIBLE : INVISIBLE);
        setViewShowState(mBottomContainer, bars ? VISIBLE : INVISIBLE);
        setViewShowState(mStartButton, start ? VISIBLE : INVISIBLE);
        setViewShowState(mLoadingProgressBar, loading ? VISIBLE : INVISIBLE);
        setViewShowState(mThumbImageViewLayout, thumb ? VISIBLE : INVISIBLE);
        setViewShowState(mBottomProgressBar, bottomProgress ? VISIBLE : INVISIBLE);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : View.GONE);
    }

    @Override
    protected void changeUiToNormal() { show(true, true, false, true, false); }

    @Override
    protected void changeUiToPreparingShow() { show(true, false, true, false, false); }

    @Override
    protected void changeUiToPrepareingClear() { show(false, false, false, false, false); }

    @Override
    protected void changeUiToPlayingShow() { show(true, true, false, false, false); }

    @Override
    protected void changeUiToPlayingClear() { show(false, false, false, false, true); }

    @Override
    protected void changeUiToPauseShow() { show(true, true, false, false, false); }

    @Override
    protected void changeUiToPauseClear() { show(false, false, false, false, true); }

    @Override
    protected void changeUiToPlayingBufferingShow() { show(true, false, true, false, false); }

    @Override
    protected void changeUiToPlayingBufferingClear() { show(false, false, true, false, true); }

    @Override
    protected void changeUiToCompleteShow() { show(true, true, false, true, false); }

    @Override
    protected void changeUiToClear() { show(false, false, false, false, true); }
}
