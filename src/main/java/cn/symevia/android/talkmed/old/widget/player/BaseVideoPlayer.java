/*
 * Plays a single video or an ordered list of videos through a TXLivePlayer, and keeps a PPT or
 * whiteboard image in step with a timeline of files whose times lie on one clock spanning the
 * whole list. A load goes from loadMultipleVideo or loadAndPlay through setPlayVideo and
 * setPlayerConfig to startPlay. After that, the player's onPlayEvent callbacks drive the progress
 * bar, file switching through setCurrentFile and setFile, and the host's VideoPlayCallbackImpl.
 * Controller buttons come back through mMediaControl, and mHandler messages plus the hide runnable
 * schedule when the controller shows or hides. setVideoPlayCallback must be called before playback
 * starts, and setWindow before any brightness gesture, because events and gestures call them
 * directly.
 */
package cn.symevia.android.talkmed.old.widget.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.live.model.TimeLine;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.views.popuplayout.RatePopupWindow;
import cn.symevia.android.talkmed.old.widget.DragerViewLayout;
import cn.symevia.android.talkmed.widget.PopupWindowHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/** 直播播放器的基类 **/
public class BaseVideoPlayer extends RelativeLayout implements ITXLivePlayListener, DragerViewLayout.OnChildClickListener {

    private static final String TAG = "BaseVideoPlayer";
    /**
     * Static, so every player instance shares it. setPageType writes it, and
     * MyGestureListener.onScroll reads it to ignore scroll gestures in portrait.
     */
    public static PageType mPageType = PageType.PORTRAIT;
    public int mCurrentProgress;
    /** 缓存策略 **/
    private static final int CACHE_TIME_AUTO_MAX = 10;
    /**
     * Lower bound that goes with CACHE_TIME_AUTO_MAX. setCacheStrategy hands both values to the
     * play config, which may then adjust its cache time between them.
     */
    private static final int CACHE_TIME_AUTO_MIN = 5;
    /**
     * setFile sets this to the path of the timeline entry at the position it is given. Glide loads
     * it into mImageView only when that position differs from oldPosition.
     */
    public String currentFileUrl;
    /** 用户是否正在拖动进度条 **/
    private boolean startSeek;
    /** 当前的播放时间 **/
    private int mCurrentVideoCurrentprogress;
    /** seekBar的滚动时间，ms **/
    private long mTrackingTouchTS;
    /** 文件切换的时间 **/
    private long mFileChangeTS;
    /** viewPager的文件视图 **/
    private FrameLayout flFile;
    private ImageView mImageView;
    /** 屏幕缩放控制器 **/
    public DragerViewLayout videoViewWrapper;
    private ImageView mOperationBg;
    private ImageView mOperationPercent;
    private View mVolumeBrightnessLayout;
    private GestureDetector mGestureDetector;
    private AudioManager mAudioManager;
    /**
     * A value of -1 here, or -1f for mBrightness, means no slide is in progress. The first slide
     * call then reads the starting system value, and every later call in the same gesture offsets
     * from that fixed start. endGesture puts the sentinel back.
     */
    private int mVolume = -1;
    private float mBrightness = -1f;
    private int mMaxVolume;
    private Context mContext;
    /** 用户在拖动进度条 **/
    private boolean isUserSeek;
    private boolean isLoading;
    private boolean isPlayFinished;
    /**
     * setPlayVideo resets this to 0. Each handled progress event that is not during a user seek
     * adds one while progress has reached it. For example, progress 10 with userSeeTime 10 gives
     * 11.
     */
    public int userSeeTime;
    /** 断线时回传的播放时间 **/
    public int seekTime;
    private TXLivePlayer mLivePlayer;
    /** 播放控制器 **/
    private MediaController mMediaController;
    /**
     * checkPlayUrl overwrites this only for http(s) addresses. An rtmp address keeps whichever
     * type the previous load left here, which is MP4 on the first load.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
    /** 当前视频的播放地址 **/
    private String mPlayUrl;
    private TXCloudVideoView mSurfaceView;
    private Window mWindow;
    private View mProgressBarView;
    /**
     * onSingleTapUp stamps this. onChildClick compares it with the time of a down event, using a
     * 500 ms window.
     */
    private long lastTime;
    private TXLivePlayConfig mPlayConfig;
    private Animation controllerEnterAnim;
    private Animation controllerExitAnim;
    /** 当前视频所在列表的位置 **/
    private int mCurrentModelPosition = -1;
    /** 当前PPT/白板所在的文件位置，一般是跟着所在列表的位置的变化而变化 **/
    private List<TimeLine> mTimeLineList = new ArrayList<>();

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * Returning false leaves each touch unconsumed, so the wrapper view still receives it through
     * its own onTouchEvent.
     */
    private View.OnTouchListener mOnTouchVideoListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    /**
     * Every constructor finishes in initView, so the views, the gesture detector, the audio
     * manager and the animations all exist once construction returns.
     */
    public BaseVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void checkPlayUrl(String playUrl) {
        new StringBuilder().append("playUrl---").append(playUrl);
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            Toast.makeText(mContext.getApplicationContext(), "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return;
        }
        // rtmp addresses skip this block, so mPlayType is not changed for them.
        if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
            if (playUrl.contains(".flv")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
            } else if (playUrl.contains(".m3u8")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
            } else if (playUrl.toLowerCase().contains(".mp4")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
            } else {
                Toast.makeText(mContext.getApplicationContext(), "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Pending MSG_CONTROLLER messages are removed first, so only the newest show or hide request
     * reaches showOrHideController. The boolean travels in msg.obj and is unboxed in mHandler.
     */
    private void controllerShowHideTimer(boolean isAutoHide) {
        Message msg = Message.obtain();
        msg.what = MSG_CONTROLLER;
        msg.obj = isAutoHide;
        mHandler.removeMessages(MSG_CONTROLLER);
        mHandler.sendMessage(msg);
    }

    /**
     * 处理PPT的上一条，下一条
     *
     * @param time 文件的时间
     * @param seek seek的时间
     */
    private void dealPPTLastOrNext(int time, int seek) {
        // time is on the global clock. A time before the start of the current video asks the
        // host to switch to the previous video. A time at or past its end switches to the next
        // one. Otherwise, playback seeks inside the current video.
        if (time < getCurrentTottalTime()) {
            // Worked case: durations 100 and 200 with the current index 1 make the current start
            // 100. A time of 50 asks for index 0. A time of 300 (100+200) asks for index 2 in the
            // next branch. A time of 150 seeks to 50. At index 0, a time before the start asks the
            // host for index -1.
            mVideoPlayCallback.onPPTChangeVideo(mCurrentModelPosition - 1);
        } else if (time >= getCurrentTottalTime() + mAllVideoList.get(mCurrentModelPosition).getTotaltime()) {
            mVideoPlayCallback.onPPTChangeVideo(mCurrentModelPosition + 1);//切换到下一个视频
        } else if (getCurrentTottalTime() <= time && time <= getCurrentTottalTime() + mAllVideoList.get(mCurrentModelPosition).getTotaltime()) {
            XLog.e(TAG, "toTime:" + seek);
            goOnPlay(seek);
        }
    }

    /**
     * Resetting both sentinels makes the next slide read fresh system values. The overlay hides
     * 500 ms later, and removing the pending message restarts that delay.
     */
    private void endGesture() {
        mVolume = -1;
        mBrightness = -1f;
        mDismissHandler.removeMessages(0);
        mDismissHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * The layout is inflated into this view itself, so every later findViewById call searches the
     * player's own children.
     */
    private void initView(Context mContext) {
        this.mContext = mContext;
        View inflate = inflate(mContext, R.layout.base_video_player_layout, this);
        mSurfaceView = (TXCloudVideoView) inflate.findViewById(R.id.video_view);

        flFile = inflate.findViewById(R.id.fl_file);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flFile.getLayoutParams();
        // The file frame is forced to 128x72 dp at the right, the same small size that
        // reSetLayoutParams mode 1 gives the second wrapper child.
        params.width = DensityUtil.dip2px(this.mContext, 128);
        params.height = DensityUtil.dip2px(this.mContext, 72);
        params.gravity = Gravity.RIGHT;
        flFile.setLayoutParams(params);
        videoViewWrapper = (DragerViewLayout) inflate.findViewById(R.id.video_view_wrapper);
        mImageView = (ImageView) inflate.findViewById(R.id.iv_file);

        /** 控制器暂停，快进 **/
        mMediaController = (MediaController) inflate.findViewById(R.id.controller);
        /** 播放时的loading框 **/
        mProgressBarView = inflate.findViewById(R.id.progressbar);
        mVolumeBrightnessLayout = inflate.findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) inflate.findViewById(R.id.operation_bg);
        mOperationPercent = (ImageView) inflate.findViewById(R.id.operation_percent);

        /** 播放暂停快进的控制 **/
        mMediaController.setMediaControl(mMediaControl);

        mProgressBarView.setOnClickListener(mOnClickListener);
        mGestureDetector = new GestureDetector(mContext, new MyGestureListener());

        // 倍速选择
        tvRate = inflate.findViewById(R.id.tv_rate);
        // In portrait, each tap steps through rates and wraps. For example, index 3 (2.0x) becomes
        // 4, which is past the end, so it resets to 0 (1.0x). In landscape the tap opens a popup
        // that preselects the current index instead.
        tvRate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 竖屏切换
                    index++;
                    if (index >= rates.length) {
                        index = 0;
                    }
                    setRate(rates[index]);
                } else {
                    showRatePop(index);
                }
            }
        });
        // The maximum is read once here. onVolumeSlide scales gesture fractions against it and
        // clamps to it.
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // 控制器进出动画
        controllerExitAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_exit_from_bottom);
        controllerEnterAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_enter_from_bottom);
    }

    /**
     * 屏幕亮度滑动
     *
     * @param percent
     */
    @SuppressLint("WrongViewCast")
    private void onBrightnessSlide(float percent) {
        // A window brightness that is not set reads as a negative override, and the <= 0 test maps
        // that to 0.5 as the starting point. The start is then fixed for the gesture, so percent
        // is the total move since the finger went down, not a step.
        if (mBrightness < 0) {
            mBrightness = mWindow.getAttributes().screenBrightness;
            if (mBrightness <= 0.00f)
                mBrightness = 0.50f;
            if (mBrightness < 0.01f)
                mBrightness = 0.01f;
            mOperationBg.setImageResource(R.drawable.video_brightness_bg);
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams lpa = mWindow.getAttributes();
        // Example: a start of 0.5 with percent 0.3 gives 0.8. A percent of 0.7 gives 1.2, which
        // the clamp below lowers to 1.0. The 0.01 floor keeps the window from being set to fully
        // dark.
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;
        mWindow.setAttributes(lpa);

        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        // The bar width is the full bar width times the brightness, for example 200 px times 0.8
        // gives 160 px.
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * lpa.screenBrightness);
        mOperationPercent.setLayoutParams(lp);
    }

    /**
     * 音量滑动
     *
     * @param percent
     */
    @SuppressLint("WrongViewCast")
    private void onVolumeSlide(float percent) {
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;
            mOperationBg.setImageResource(R.drawable.video_volumn_bg);
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }
        // Example with a maximum of 15 and a start of 5: percent 0.4 gives (int)6.0 + 5 = 11, and
        // percent -0.5 gives -7 + 5 = -2, clamped to 0. The cast truncates toward zero before the
        // start is added.
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;
        // Flags 0 change the stream volume without showing the system volume UI or playing a
        // sound.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        // Integer arithmetic multiplies first, so a 200 px bar at level 11 of 15 gives 2200 / 15 =
        // 146 px.
        lp.width = findViewById(R.id.operation_full).getLayoutParams().width * index / mMaxVolume;
        mOperationPercent.setLayoutParams(lp);
    }

    /**
     * The offset is added to the current video's start to get a time on the timeline clock. It is
     * then matched against getFileTime for each entry, and nothing happens while the timeline is
     * empty.
     */
    private void setCurrentFile(int millisecond, boolean isForeHands) {
        if (mTimeLineList == null || mTimeLineList.size() < 1) {
            return;
        }
        int currentTotalTime = getCurrentTottalTime() + millisecond;
        // Exact-match mode is used in the 5 s after a manual file change. The shown file then
        // moves only when playback lands exactly on some entry's time, so the user's pick is not
        // overridden straight away.
        if (isForeHands) {
            for (int i = 0; i < mTimeLineList.size(); i++) {
                int time = getFileTime(i);
                XLog.e(TAG, "setCurrentFile isForeHands " + currentTotalTime + "  " + time);
                if (currentTotalTime == time && time > -1) {
                    setFile(i, mTimeLineList.size());
                    break;
                }
            }
            return;
        }
        // Finds the first i with time(i) <= t <= time(i+1), where the last entry's upper bound is
        // Integer.MAX_VALUE. With entry times 0, 30 and 60, t=45 picks 1 and t=30 picks 0, because
        // the boundary also satisfies the earlier pair. Entries with negative times never match.
        for (int i = 0; i < mTimeLineList.size(); ++i) {
            int time = getFileTime(i);
            int nextTime = (i + 1) < mTimeLineList.size() ? getFileTime(i + 1) : Integer.MAX_VALUE;
            if (currentTotalTime >= time && currentTotalTime <= nextTime && time > -1 && nextTime > -1) {
                setFile(i, mTimeLineList.size());
                XLog.e(TAG, "setCurrentFile video listProgress" + currentTotalTime + "   filetime " + i + ":" + time + "   nextfiletime " + (i + 1) + ":" + nextTime);
                break;
            }
        }
    }

    /**
     * currentFileUrl is refreshed on every call. The controller's file number and the image change
     * only when the position differs from oldPosition, which starts at -1, so the first call
     * always refreshes them.
     */
    private void setFile(int position, int mTotal) {
        new StringBuilder().append(oldPosition).append("setfile:").append(position).append("___").append(mTotal);
        if (mTimeLineList.size() > 0 && position >= 0) {
            currentFileUrl = mTimeLineList.get(position).getFilePath();
        }
        /* 对文件进行切换的 **/
        if (oldPosition != position) {
            XLog.e(TAG, "setFile exe");
            XLog.e(TAG, "setFile setCurrentFileNum position" + position);
            mMediaController.setCurrentFileNum(position, mTotal);
            if (!TextUtils.isEmpty(currentFileUrl)) {
                Glide.with(mContext)
                        .load(currentFileUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(mImageView);
            }
            oldPosition = position;
        }
    }

    /**
     * Runs only after startPlay returns 0. It shows the loader, schedules the controller to
     * auto-hide, and seeks only for a positive offset, so 0 plays from the start.
     */
    private void setMediaControllerTime(int millisecond) {
        showProgressView(true);
        controllerShowHideTimer(true);
        if (millisecond > 0) {
            //回到上次播放的时间位置
            mLivePlayer.seek(millisecond);
        }
        mMediaController.setPlayState(PlayState.PLAY);
    }

    /**
     * seekTime is stored before setPlayerConfig runs because that method reads the field, not the
     * argument, to decide where to seek. The current stream is paused first unless it is already
     * paused or finished.
     */
    private void setPlayVideo(String playUrl, int millisecond) {
        this.seekTime = millisecond;
        mPlayUrl = playUrl;
        userSeeTime = 0;
        if (!isPaused()) {
            stopPlayer();
        }
        showProgressView(millisecond <= 0);
        mMediaController.setCanPlay(true);
        setPlayerConfig(playUrl, mPlayType);
        /** 设置当前的模式是一个竖屏的模式 **/
        mMediaController.setControllerMode(PageType.PORTRAIT, getCurrentMainViewType());
    }

    /**
     * The player and config are created once and then reused. The view, the listener, the render
     * mode and the cache settings are applied again on every load or replay.
     */
    private void setPlayerConfig(String playUrl, int mPlayType) {
        checkPlayUrl(playUrl);
        if (null == mLivePlayer) {
            mLivePlayer = new TXLivePlayer(mContext);
        }
        if (null == mPlayConfig) {
            mPlayConfig = new TXLivePlayConfig();
        }
        mLivePlayer.setPlayerView(mSurfaceView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.setRenderMode(TXLivePlayer.RENDER_MODE_ADJUST_RESOLUTION);
        setCacheStrategy();

        /** 监听视图的触摸和点击 **/
        this.videoViewWrapper.setOnTouchListener(mOnTouchVideoListener);
        this.videoViewWrapper.setOnChildClickListener(this);
        // This passes the field this.mPlayType, which holds the type that checkPlayUrl has just
        // chosen. The parameter still holds the value from before that check.
        int result = mLivePlayer.startPlay(playUrl, this.mPlayType);
        if (result == 0) {
            //播放开始
            setMediaControllerTime(seekTime);
        }
    }

    /**
     * The pending hide is removed first so that only one is ever scheduled. When the controller is
     * visible, auto-hide waits TIME_DISMISS_CONTROLLER and otherwise hides at once. When it is
     * hidden, it is shown with the enter animation and the host's top layer, and a hide is
     * scheduled.
     */
    private void showOrHideController(boolean isAutoHide) {
        mHandler.removeCallbacks(runnable);
        if (mMediaController.getVisibility() == View.VISIBLE) {
            if (isAutoHide) {
                // 去除控制器
                mHandler.postDelayed(runnable, TIME_DISMISS_CONTROLLER);
            } else {
                mHandler.postDelayed(runnable, 0);
            }
        } else {
            // 显示控制器
            mVideoPlayCallback.onShowTopLayer(true);
            mMediaController.setVisibility(View.VISIBLE);
            tvRate.setVisibility(View.VISIBLE);
            mMediaController.startAnimation(controllerEnterAnim);
            mHandler.postDelayed(runnable, TIME_DISMISS_CONTROLLER);
        }
    }

    private void showProgressView(Boolean isShow) {
        if (isShow) {
            mProgressBarView.setVisibility(View.VISIBLE);
        } else {
            mProgressBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses the stream rather than stopping it, so the host also receives onPlayPause through
     * pausePlay. The controller's progress is cleared.
     */
    private void stopPlayer() {
        showProgressView(false);
        pausePlay();
        mMediaController.setPlayState(PlayState.PAUSE);
        mMediaController.releaseProgress();
    }

    /**
     * 关闭所有的视频流
     */
    public void close() {
        // Both steps check for null, so close can run before anything has been played.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (mSurfaceView != null) {
            mSurfaceView.onDestroy();
        }

    }

    /**
     * The first child of the wrapper decides which view is main. reSetLayoutParams likewise sizes
     * child 0 as the large view and child 1 as the small one.
     */
    public MainViewType getCurrentMainViewType() {
        if (videoViewWrapper == null) {
            return MainViewType.VIDEOVIEW;
        } else {
            return (videoViewWrapper.getChildAt(0).getId() == R.id.video_view) ? MainViewType.VIDEOVIEW : MainViewType.FILEVIEW;
        }

    }

    /**
     * Example: durations 100, 200 and 300 at position 2 give 300. Position -1 or 0 skips the loop
     * and gives 0, the start of the clock.
     */
    public int getCurrentTottalTime() {
        if (mAllVideoList.size() < 1) {
            return 0;
        }
        int progress = 0;
        for (int i = 0; i < mCurrentModelPosition; i++) {
            progress += mAllVideoList.get(i).getTotaltime();
        }
        return progress;
    }

    /**
     * 获取PPT，白板文件的时间轴
     *
     * @param key 文件的位置
     */
    public int getFileTime(int key) {
        // The time string is parsed as a double, divided by 1000 and rounded half up. For example,
        // "12500" becomes 12.5, which rounds to 13, and an empty string gives 0. Text that is not
        // numeric throws NumberFormatException.
        Double b = TextUtils.isEmpty(mTimeLineList.get(key).getTime()) ? 0 : Double.parseDouble(mTimeLineList.get(key).getTime());
        Double c = b / 1000;
        return (int) Math.round(c);
    }

    public String getNetStatusString(Bundle status) {
        // Lays eight player statistics from the bundle out in fixed-width columns over three lines
        // of three, three and two fields.
        String str = String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s",
                "CPU:" + status.getString("CPU_USAGE"),
                "RES:" + status.getInt("VIDEO_WIDTH") +
                        "*" + status.getInt("VIDEO_HEIGHT"),
                "SPD:" + status.getInt("NET_SPEED") + "Kbps",
                "JIT:" + status.getInt("NET_JITTER"),
                "FPS:" + status.getInt("VIDEO_FPS"),
                "ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps",
                "VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps",
                "SVR:" + status.getString("SERVER_IP"));
        return str;
    }

    /**
     * 获取到列表中对应视频的
     *
     * @param allVideoList
     * @param line_ID
     * @return
     */
    public VideoModel getVideoById(List<VideoModel> allVideoList, int line_ID) {
        for (VideoModel video : allVideoList) {
            // A video with a line id of 0 or below never matches. The first match in list order is
            // returned, and null is returned when there is none.
            if (video.getLine_id() > 0 && line_ID == video.getLine_id()) {
                return video;
            }
        }
        return null;
    }

    /**
     * 获取当前播放的视频所在列表的位置
     *
     * @return
     */
    public int getmCurrentModelPosition() {
        // Returns -1 for a position outside the list, including after resetVideoPlayer or before
        // any list has been loaded.
        if (mCurrentModelPosition >= 0 && mCurrentModelPosition < mAllVideoList.size()) {
            return mCurrentModelPosition;
        }
        return -1;
    }

    /**
     * An offset of 0 resumes where playback stands and tells the host that playback started. A
     * positive offset seeks first. A negative one only resumes. Nothing happens before the player
     * exists.
     */
    public void goOnPlay(int millisecond) {
        if (mLivePlayer != null) {
            if (millisecond == 0) {
                //视频开始播放
                mVideoPlayCallback.onPlayStart();
            }
            if (millisecond > 0) {
                mLivePlayer.seek(millisecond);
            }
            mLivePlayer.resume();
            mMediaController.setPlayState(PlayState.PLAY);
            controllerShowHideTimer(true);
        }
    }

    /**
     * ppt或白板初始化
     *
     * @param mTimeLineList 所有文件集合
     */
    public void initViewPagerFile(List<TimeLine> mTimeLineList) {
        // An empty list clears the stored timeline, hides the file views and turns dragging off. A
        // non-empty list is kept by reference, not copied, so a later resetVideoPlayer clear also
        // empties the caller's list. The first file is loaded straight away.
        if (mTimeLineList.size() == 0) {
            this.mTimeLineList.clear();
            flFile.setVisibility(GONE);
            mImageView.setVisibility(GONE);
            /** 关闭伸缩 **/
            setDrager(false);
            return;
        } else {
            flFile.setVisibility(VISIBLE);
            mImageView.setVisibility(VISIBLE);
            /** 开始伸缩 **/
            setDrager(true);
            this.mTimeLineList = mTimeLineList;
        }
        Glide.with(mContext)
                .load(this.mTimeLineList.get(0).getFilePath())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(mImageView);
    }

    /**
     * Returns false before any player exists, so the first setPlayVideo still goes through
     * stopPlayer, whose pausePlay skips the missing player. isPlayFinished counts as paused even
     * if the player still reports that it is playing.
     */
    public boolean isPaused() {
        return mLivePlayer != null && (!mLivePlayer.isPlaying() || isPlayFinished);
    }

    /**
     * 通过URL地址直接播放
     *
     * @param playUrl
     * @param millisecond
     */
    public void loadAndPlay(String playUrl, int millisecond) {
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        setPlayVideo(playUrl, millisecond);
    }

    /**
     * 指定视频位置播放
     *
     * @param position
     * @param millisecond
     */
    public void loadAndPlaywithPosition(int position, int millisecond) {
        // Out-of-range positions are ignored and leave the current video and position unchanged.
        if (position >= 0 && position < mAllVideoList.size()) {
            mCurrentModelPosition = position;
            setPlayVideo(mAllVideoList.get(position).getFile(), millisecond);
        }
    }

    /**
     * 加载本地视频
     *
     * @param playPath
     */
    public void loadLocalVideo(String playPath) {
    }

    /**
     * 加载多个视频
     *
     * @param allVideoList
     * @param position     位置无效时播放第一个视频
     * @param millisecond
     */
    public void loadMultipleVideo(List<VideoModel> allVideoList, int position, int millisecond) {
        // The old list is cleared even when the new one is null or empty, in which case nothing
        // plays. A null entry at a valid position, or an invalid position, falls back to the first
        // video.
        mAllVideoList.clear();
        if (allVideoList == null || allVideoList.size() == 0) {
            return;
        }
        mAllVideoList.addAll(allVideoList);
        if (position >= 0 && position < mAllVideoList.size()) {
            mCurrentModelPosition = position;
            if (mAllVideoList.get(position) != null) {
                loadAndPlay(mAllVideoList.get(mCurrentModelPosition).getFile(), 0);
            } else {
                loadAndPlay(mAllVideoList.get(0).getFile(), 0);
                mCurrentModelPosition = 0;
            }
        } else {
            loadAndPlay(mAllVideoList.get(0).getFile(), 0);
            mCurrentModelPosition = 0;
        }
        /** 初始化的时候自动跳到对应步骤的地方 **/
        // The first file is shown, then the file the timeline gives for the start of this video.
        setFile(0, mTimeLineList.size());
        setCurrentFile(0, false);
    }

    /**
     * 实现ChildClick的监听
     *
     * @param isDown
     */
    @Override
    public void onChildClick(boolean isDown) {
        // Refreshes the controller mode for the current orientation and main view. On a down event
        // within 500 ms of the last tap, the controller toggles at once. Otherwise a visible
        // controller is left to auto-hide after 5 s, and a hidden one is shown.
        XLog.e(TAG, "getCurrentMainViewType:" + getCurrentMainViewType());
        XLog.e(TAG, "getLayoutDirection:" + getResources().getConfiguration().getLayoutDirection());
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mMediaController.setControllerMode(PageType.PORTRAIT, getCurrentMainViewType());
        } else {
            mMediaController.setControllerMode(PageType.LANDSCAPE, getCurrentMainViewType());
        }
        if (isDown) {
            if (System.currentTimeMillis() - lastTime <= 500) {
                controllerShowHideTimer(false);
            } else {
                controllerShowHideTimer(true);
            }
        }
    }

    /**
     * 监听传递过来的事件
     *
     * @param event 事件ID
     * @param param
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Event codes are compared as plain integers. The branches follow the log text and
        // comments: start, progress, end, seek-ready, disconnect and buffering.
        if (event == 2004) {
            XLog.e(TAG, "onPlayEvent PLAY_EVT_PLAY_BEGIN");
            //开始播放
            showProgressView(false);
            isPlayFinished = false;
            mVideoPlayCallback.onPlayStart();
        } else if (event == 2005) {
            XLog.e(TAG, "onPlayEvent PLAY_EVT_PLAY_PROGRESS");
            //拖动进度条时不处理进度回调
            if (startSeek) {
                return;
            }
            long curTS = System.currentTimeMillis();
            // Progress is handled at most once per 500 ms. onTrackingTouch may also set this
            // stamp, which suppresses events for about 500 ms after a drag. For example, a drag
            // that ends at T skips progress at T+300.
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;
            //视频播放进度
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");//视频总时间
            mCurrentVideoCurrentprogress = progress;
            seekTime = progress;
            if (progress > 0) {
                isLoading = true;
            } else {
                isLoading = false;
            }
            if (!isUserSeek) {
                if (progress >= userSeeTime) {
                    userSeeTime += 1;
                }
            }
            //视频时间
            if (duration > 0)
                mMediaController.setTimeTxt(progress, duration);
            //设置进度条
            if (duration > 0)
                mMediaController.setProgressBar(progress, duration);

            if (Math.abs(curTS - mFileChangeTS) < 5000) {
                //刚手动切换过文件，只在时间点恰好相等时切换
                if (duration > 0)
                    setCurrentFile(progress, true);
            } else {
                //按播放进度所在区间切换文件
                if (duration > 0) {
                    setCurrentFile(progress, false);
                }
            }

            //播放结束
            if (mCurrentVideoCurrentprogress >= duration - 1) {
                // Finish is reported when progress is within 1 of the duration, for example
                // progress 119 with a duration of 120. With a duration of 0, any non-negative
                // progress reaches this. The end event below also reports finish, so the host can
                // hear it more than once.
                mVideoPlayCallback.onPlayFinish();
            }
        } else if (event == 2006) {
            //播放结束
            stopPlayer();
            // Setting this makes isPaused report paused even if the player still claims that it is
            // playing.
            isPlayFinished = true;
            mVideoPlayCallback.onPlayFinish();
            isLoading = false;
        } else if (event == 2001) {
            // Enables dragging the seek bar. The disconnect branch disables it again.
            mMediaController.setProgressSeekBarEnabled(true);//能获取信息了，拖动控件可用
        } else if (event == -2301) {
            // 网络断开
            pausePlay();
            mMediaController.setProgressSeekBarEnabled(false);//播放失败，暂停时不可拖动
            // The host receives the last handled progress so it can resume from there after
            // reconnecting.
            mVideoPlayCallback.onDisconnect(seekTime);
            isPlayFinished = false;
            mVideoPlayCallback.onPlayFinish();
            isLoading = false;
        } else if (event == 2007) {//视频缓冲中，显示
            showProgressView(true);
        }
        // Every negative event, the disconnect included, also hides the loader and shows a generic
        // failure toast.
        if (event < 0 && mContext != null) {
            param.getString("EVT_MSG");
            showProgressView(false);
            Toast.makeText(mContext.getApplicationContext(), "视频拉取失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Besides pausing, this tells the host through onPlayPause and schedules the controller to
     * auto-hide.
     */
    public void pausePlay() {
        if (mLivePlayer != null) {
            new StringBuilder().append("mLivePlayer.isPlaying()---").append(mLivePlayer.isPlaying());
            mLivePlayer.pause();
            mMediaController.setPlayState(PlayState.PAUSE);
            controllerShowHideTimer(true);
            //视频暂停回调给外部
            mVideoPlayCallback.onPlayPause();
        }
    }

    /**
     * 设置播放时的模式
     *
     * @param mode
     */
    public void reSetLayoutParams(int mode) {
        // Mode 1 makes child 0 full width at 16:9, for example a 1080 px width gives (int)607.5 =
        // 607 px, and makes child 1 128x72 dp. Mode 2 fills the screen and makes child 1 160x90
        // dp. Other modes change nothing. The existing LayoutParams objects are changed in place.
        if (mode == 1) {
            float windowWidth = DensityUtil.getWidthInPx(mContext);
            videoViewWrapper.getChildAt(0).getLayoutParams().width = (int) windowWidth;
            videoViewWrapper.getChildAt(0).getLayoutParams().height = (int) (windowWidth * 9 / 16);
            videoViewWrapper.getChildAt(1).getLayoutParams().width = DensityUtil.dip2px(mContext, 128);
            videoViewWrapper.getChildAt(1).getLayoutParams().height = DensityUtil.dip2px(mContext, 72);
        } else if (mode == 2) {
            float windowWidth = DensityUtil.getWidthInPx(mContext);
            float windowHeight = DensityUtil.getHeightInPx(mContext);
            videoViewWrapper.getChildAt(0).getLayoutParams().width = (int) windowWidth;
            videoViewWrapper.getChildAt(0).getLayoutParams().height = (int) windowHeight;
            videoViewWrapper.getChildAt(1).getLayoutParams().width = DensityUtil.dip2px(mContext, 160);
            videoViewWrapper.getChildAt(1).getLayoutParams().height = DensityUtil.dip2px(mContext, 90);
        }
    }

    /**
     * Reuses the last address and type. seekTime holds the last handled progress, so a successful
     * start seeks back to it.
     */
    public void replay() {
        setPlayerConfig(mPlayUrl, mPlayType);
    }

    /**
     * Resetting oldPosition to -1 makes the next setFile refresh the image and the file number
     * even when the position is the same as before.
     */
    public void resetVideoPlayer() {
        if (mAllVideoList != null) {
            mAllVideoList.clear();
        }
        mCurrentModelPosition = -1;
        oldPosition = -1;
        if (mTimeLineList != null) {
            mTimeLineList.clear();
        }
        if (mMediaController != null) {
            mMediaController.resetMediaController();
        }
    }

    /** 初始化的时候设置缓存时间 **/
    public void setCacheStrategy() {
        // Needs both mPlayConfig and mLivePlayer. setPlayerConfig creates them just before calling
        // this.
        mPlayConfig.setAutoAdjustCacheTime(true);
        mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_AUTO_MAX);
        mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_AUTO_MIN);
        mLivePlayer.setConfig(mPlayConfig);
    }

    /** 设置是不是实现拖动的事件 **/
    public void setDrager(boolean isDrager) {
        if (videoViewWrapper != null) videoViewWrapper.isDrager(isDrager);
    }

    /**
     * 设置横竖屏
     *
     * @param pageType
     * @param mainViewType
     */
    public void setPageType(PageType pageType, MainViewType mainViewType) {
        // mPageType is static, so this changes the gesture behaviour of every player instance.
        mPageType = pageType;
        mMediaController.setControllerMode(pageType, mainViewType);
    }

    /** ============================================倍速选择============================= **/
    private float[] rates = new float[]{1.0f, 1.25f, 1.5f, 2.0f};
    /**
     * Position in rates. Portrait cycling and the landscape popup both share it, so either one
     * continues from the other's choice.
     */
    private int index = 0;
    private TextView tvRate;

    /**
     * Does nothing before a player exists. The label uses Float.toString, for example "1.25X".
     */
    public void setRate(float r) {
        if (mLivePlayer != null) {
            mLivePlayer.setRate(r);
            tvRate.setText(r + "X");
        }
    }

    /**
     * 设置视频播放的实现类
     *
     * @param mVideoPlayCallback
     */
    public void setVideoPlayCallback(VideoPlayCallbackImpl mVideoPlayCallback) {
        this.mVideoPlayCallback = mVideoPlayCallback;
    }

    /** == 播放器外部接口 == **/
    /**
     * 设置当前的window
     *
     * @param mWindow
     */
    public void setWindow(Window mWindow) {
        // Keeps the screen on while this window is shown. onBrightnessSlide reads and writes this
        // window.
        this.mWindow = mWindow;
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 设置当前所在的视频列表位置
     *
     * @param position
     */
    public void setmCurrentModelPosition(int position) {
        mCurrentModelPosition = position;
    }

    public void showRatePop(int position) {
        // The context must be an Activity, because it is cast directly. The window is dimmed to
        // 0.7 alpha while the popup is open, and the dismiss listener restores 1. A chosen rate
        // also updates index.
        RatePopupWindow popupWindow = new RatePopupWindow((Activity) mContext, position);
        popupWindow.checkRate(position);
        popupWindow.setEventListener(new RatePopupWindow.OnEventListener() {
            @Override
            public void onItemRate(int position, float rate) {
                index = position;
                setRate(rate);
            }
        });
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.alpha = 0.7f;
        ((Activity) mContext).getWindow().setAttributes(params);

        PopupWindowHelper helper = new PopupWindowHelper(((Activity) mContext).getWindow().getDecorView(), popupWindow);
        helper.setCancelAndOutSideOnClick(true, true);
        helper.showInCenter(((Activity) mContext).getWindow().getDecorView(), 2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                params.alpha = 1f;
                ((Activity) mContext).getWindow().setAttributes(params);
            }
        });
    }

    /** ============================================VideoPlayCallback============================= **/
    private VideoPlayCallbackImpl mVideoPlayCallback;

    /**
     * Receives the controller's actions. Each file step sets mFileChangeTS, moves the player with
     * dealPPTLastOrNext, and then shows the chosen file with setFile.
     */
    private MediaControlImpl mMediaControl = new MediaControlImpl() {

        @Override
        public void isUserSeekBar(boolean isUserSeek) {
            BaseVideoPlayer.this.isUserSeek = isUserSeek;
        }

        @Override
        public void onBigLastFile() {
            if (mTimeLineList.size() <= 0) {
                return;
            }
            // Position 0 has no earlier file, so the step back returns early.
            if (mMediaController.getCurrentFilePosition() < 1) {
                return;
            }
            mFileChangeTS = System.currentTimeMillis();
            // Offset inside the current video. For example, a previous file at 150 with the
            // current video starting at 100 gives 50. dealPPTLastOrNext switches videos instead
            // when the file time falls outside this video.
            int time = getFileTime(mMediaController.getCurrentFilePosition() - 1) - getCurrentTottalTime();
            int timefile = getFileTime(mMediaController.getCurrentFilePosition() - 1);
            dealPPTLastOrNext(timefile, time);
            setFile(mMediaController.getCurrentFilePosition() - 1, mTimeLineList.size());
        }

        @Override
        public void onBigNextFile() {
            if (mTimeLineList.size() <= 0) {
                return;
            }
            // The next-file action needs a file after the current one. The last position returns
            // early.
            if (mMediaController.getCurrentFilePosition() + 1 >= mTimeLineList.size()) {
                return;
            }
            mFileChangeTS = System.currentTimeMillis();
            int timefile = getFileTime(mMediaController.getCurrentFilePosition() + 1);
            int time = getFileTime(mMediaController.getCurrentFilePosition() + 1) - getCurrentTottalTime();
            dealPPTLastOrNext(timefile, time);
            setFile(mMediaController.getCurrentFilePosition() + 1, mTimeLineList.size());
        }

        @Override
        public void onPageTurn(PageType pageType) {
            // Shows the current file again, which changes nothing unless the position differs from
            // oldPosition, and then lets the host switch the page type.
            setFile(mMediaController.getCurrentFilePosition(), mTimeLineList.size());
            mVideoPlayCallback.onSwitchPageType();
        }

        @Override
        public void onPlayTurn() {
            // Toggles playback. Resuming through goOnPlay(0) also fires onPlayStart.
            if (mLivePlayer != null && mLivePlayer.isPlaying()) {
                pausePlay();
            } else {
                goOnPlay(0);
            }
        }

        @Override
        public void onProgress(int progress) {
            mMediaController.setPlayProgressTxt(progress);
        }

        @Override
        public void onSmallLastFile() {
            if (mTimeLineList.size() <= 0) {
                return;
            }
            if (mMediaController.getCurrentFilePosition() < 1) {
                return;
            }
            mFileChangeTS = System.currentTimeMillis();
            int time = getFileTime(mMediaController.getCurrentFilePosition() - 1) - getCurrentTottalTime();
            int timefile = getFileTime(mMediaController.getCurrentFilePosition() - 1);
            dealPPTLastOrNext(timefile, time);
            setFile(mMediaController.getCurrentFilePosition() - 1, mTimeLineList.size());
        }

        @Override
        public void onSmallNextFile() {
            if (mTimeLineList.size() <= 0) {
                return;
            }
            XLog.e(TAG, "mMediaController.getCurrentFilePosition():" + mMediaController.getCurrentFilePosition());
            if (mMediaController.getCurrentFilePosition() + 1 >= mTimeLineList.size()) {
                return;
            }
            mFileChangeTS = System.currentTimeMillis();
            int time = getFileTime(mMediaController.getCurrentFilePosition() + 1) - getCurrentTottalTime();
            int timefile = getFileTime(mMediaController.getCurrentFilePosition() + 1);
            dealPPTLastOrNext(timefile, time);
            setFile(mMediaController.getCurrentFilePosition() + 1, mTimeLineList.size());
        }

        @Override
        public void onTrackingTouch(SeekBar seekBar, boolean tracking, long time) {
            // While tracking, progress events are skipped. On release, the player seeks to the
            // bar's value, and a time other than -1 also throttles the next progress events.
            startSeek = tracking;
            if (!tracking) {
                //拖动结束后跳到进度条的位置
                if (mLivePlayer != null) {
                    mLivePlayer.seek(seekBar.getProgress());
                }
                //传入的时间不为-1时记录下来
                if (time != -1) {
                    mTrackingTouchTS = time;
                }
            }
        }

        @Override
        public void onNextVideo(int position) {

        }
    };

    /** == 接口回调函数 == **/
    /* 上一次显示的文件位置 **/
    public int oldPosition = -1;
    private final int MSG_CONTROLLER = 0x0A;
    /**
     * Delay in ms before a visible controller hides itself.
     */
    private final int TIME_DISMISS_CONTROLLER = 5000;
    /**
     * Built during construction, so it runs on the looper of the thread that creates the view. It
     * only routes MSG_CONTROLLER to showOrHideController.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONTROLLER:
                    boolean isAutoHide = (boolean) msg.obj;
                    showOrHideController(isAutoHide);
                    break;
            }
            return false;
        }
    });
    private List<VideoModel> mAllVideoList = new ArrayList<>();
    /**
     * The host's top layer is hidden when the exit animation starts. The controller and the rate
     * button go GONE only once the animation ends, through the listener set on each run.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            controllerExitAnim.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mMediaController.setVisibility(GONE);
                    tvRate.setVisibility(GONE);
                }
            });
            mVideoPlayCallback.onShowTopLayer(false);
            mMediaController.startAnimation(controllerExitAnim);
        }
    };
    /**
     * Any message hides the volume and brightness overlay. endGesture sends one with a 500 ms
     * delay.
     */
    private Handler mDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    /** ============================================DetectorListener============================= **/
    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Private, so only BaseVideoPlayer creates it, for its gesture detector.
         */
        private MyGestureListener() {
        }

        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            // Scroll gestures are ignored in portrait. In landscape, a drag that starts on the
            // left half sets brightness and one on the right half sets volume. The fraction is the
            // upward distance from the down point over the screen height, for example 480 px up on
            // a 1920 px screen gives 0.25.
            if (mPageType == PageType.PORTRAIT) {
                return false;
            }
            new StringBuilder().append("distanceX:").append(distanceX).append("--distanceY").append(distanceY);
            float oldX = downEvent.getX(), oldY = downEvent.getY();
            int y = (int) moveEvent.getRawY();
            float windowWidth = DensityUtil.getWidthInPx(mContext);
            float windowHeight = DensityUtil.getHeightInPx(mContext);
            new StringBuilder().append("mOldX:").append(oldX).append("--windowWidth:").append(windowWidth).append("--windowWidth / 2.0:").append(windowWidth / 2.0);
            if (oldX < windowWidth / 2.0) {
                onBrightnessSlide((oldY - y) / windowHeight);
            } else {
                onVolumeSlide((oldY - y) / windowHeight);
            }
            return super.onScroll(downEvent, moveEvent, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // lastTime is stamped before the check, so the check compares against this same tap
            // and the first branch runs. A visible controller hides at once and a hidden one is
            // shown. onChildClick reads this stamp later.
            lastTime = System.currentTimeMillis();
            if (System.currentTimeMillis() - lastTime <= 500) {
                controllerShowHideTimer(false);
            } else {
                controllerShowHideTimer(true);
            }
            return super.onSingleTapUp(e);
        }
    }
}
