/*
 * Wraps the Tencent live player in a view that plays a stream URL into a TXCloudVideoView and
 * shows a slide image in a draggable window beside it. Playback starts with loadAndPlay, which
 * goes through setPlayVideo and setPlayerConfig; checkPlayUrl picks the play type from the URL,
 * the player is created once, and playback starts at the last known seekTime. Player events come
 * back through onPlayEvent, which drives the loading spinner, records progress and reports to the
 * VideoPlayCallbackImpl. setVideoPlayCallback must be called before playback or controller
 * toggles, and setWindow must be called before a brightness gesture, because both references are
 * used without null checks. The controller bar shows and hides through mHandler, and in landscape,
 * vertical drags on the left or right half change screen brightness or music volume.
 */
package cn.symevia.android.talkmed.old.widget.player;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.widget.DragerViewLayout;

import com.bumptech.glide.Glide;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class BaseLivePlayer extends RelativeLayout
        implements ITXLivePlayListener, DragerViewLayout.OnChildClickListener, MediaLiveController.MediaLiveControllerListener {

    /**
     * Upper and lower bounds of the player's auto-adjusting cache window, applied by
     * setCacheStrategy.
     */
    private static final int CACHE_TIME_AUTO_MAX = 10;
    private static final int CACHE_TIME_AUTO_MIN = 5;
    private static final String TAG = "BaseLivePlayer";
    /**
     * Static, so one value is shared by every instance; setPageType writes it and onScroll ignores
     * gestures while it is PORTRAIT.
     */
    public static PageType mPageType = PageType.PORTRAIT;
    private final int MSG_CONTROLLER = 0x000A;
    /**
     * Delay in milliseconds before a shown controller hides itself.
     */
    private final int TIME_DISMISS_CONTROLLER = 5000;
    public DragerViewLayout videoViewWrapper;
    /**
     * Default play type; checkPlayUrl overwrites it from the URL before each start.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
    private TXLivePlayer mLivePlayer;
    private TXCloudVideoView mSurfaceView;
    private TXLivePlayConfig mPlayConfig;
    private MediaLiveController mMediaController;
    private Context mContext;

    private boolean isLoading;
    /**
     * Reset to 0 by setPlayVideo and raised by at most one per accepted progress event, only while
     * isUserSeek is false and progress has caught up with it.
     */
    public int userSeeTime;
    private boolean isUserSeek;
    /**
     * Latest playback progress from the player; setPlayerConfig seeks here when it is positive,
     * and a disconnect reports it.
     */
    public int seekTime;
    /**
     * While true, progress events are dropped before any field is updated.
     */
    private boolean startSeek;
    /**
     * Set on PLAY_END and cleared on PLAY_BEGIN or disconnect, so isPaused can tell a paused
     * stream from a finished one.
     */
    private boolean isPlayFinished;
    private VideoPlayCallbackImpl mVideoPlayCallback;
    private String mCuurentPPtUrl;
    private String mPlayUrl;
    private ImageView mImageView;
    private FrameLayout flFile;
    private Window mWindow;
    /**
     * Time of the last single tap, which onChildClick compares with the current time.
     */
    private long lastTime;
    private OnLiveInteractionListener mOnLiveInteractionListener;
    private View mProgressBarView;
    private View mVolumeBrightnessLayout;
    private ImageView mOperationBg;
    private ImageView mOperationPercent;
    private AudioManager mAudioManager;
    private GestureDetector mGestureDetector;
    private int mMaxVolume;
    /**
     * -1 means no volume gesture is running; onVolumeSlide takes the starting volume on its first
     * call and endGesture puts the -1 back.
     */
    private int mVolume = -1;
    /**
     * Same sentinel scheme as mVolume, for the window brightness during a drag.
     */
    private float mBrightness = -1f;
    /**
     * Time of the last progress event that was accepted, used for the 500 ms throttle in
     * onPlayEvent.
     */
    private long mTrackingTouchTS = 0;
    private Animation controllerExitAnim;
    private Animation controllerEnterAnim;
    /**
     * Runs controller toggles on the looper of the thread that built the view, and also holds the
     * delayed hide runnable.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean isAutoHide = false;
            if (msg.what == MSG_CONTROLLER) {
                // controllerShowHideTimer always stores a Boolean here.
                isAutoHide = (boolean) msg.obj;
                showOrHideController(isAutoHide);
            }
            return false;
        }
    });
    /**
     * Returning false leaves every touch unconsumed, so the wrapper's own touch handling still
     * runs.
     */
    private View.OnTouchListener mOnTouchVideoListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    /**
     * Setting any click listener makes the spinner view clickable, so taps on it stop there
     * instead of reaching the views below.
     */
    private View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * Hides the controller by playing the exit animation and setting it GONE when the animation
     * ends, after telling the callback the top layer is hidden.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A new listener is set on each run and replaces the one from the previous run.
            controllerExitAnim.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mMediaController.setVisibility(GONE);
                }
            });
            mVideoPlayCallback.onShowTopLayer(false);
            mMediaController.startAnimation(controllerExitAnim);
        }
    };
    /**
     * Hides the volume/brightness overlay; endGesture posts message 0 to it with a 500 ms delay.
     */
    private Handler mDismissHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Each of the three constructors sets up the same view tree through initView, so the player
     * works when built in code or inflated from XML.
     */
    public BaseLivePlayer(Context context) {
        super(context);
        initView(context);
    }

    public BaseLivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseLivePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void checkPlayUrl(String playUrl) {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            Toast.makeText(mContext.getApplicationContext(), "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (playUrl.startsWith("rtmp://")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        }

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
     * Drops any toggle that is still queued, so only the latest request reaches
     * showOrHideController.
     */
    private void controllerShowHideTimer(boolean isAutoHide) {
        Message msg = Message.obtain();
        msg.what = MSG_CONTROLLER;
        msg.obj = isAutoHide;
        mHandler.removeMessages(MSG_CONTROLLER);
        mHandler.sendMessage(msg);
    }

    /**
     * Inflates the layout, looks up all child views, sizes the slide frame, and caches the audio
     * maximum and the controller animations that later methods use.
     */
    private void initView(Context context) {
        mContext = context;
        View.inflate(context, R.layout.base_live_player_layout, this);
        mSurfaceView = (TXCloudVideoView) findViewById(R.id.video_view);
        flFile = (FrameLayout) findViewById(R.id.fl_file);
        FrameLayout.LayoutParams bevParams = (FrameLayout.LayoutParams) flFile.getLayoutParams();
        // 160x90 dp is a 16:9 thumbnail, the same size reSetLayoutParams gives the wrapper's
        // second child.
        bevParams.width = DensityUtil.dip2px(mContext, 160f);
        bevParams.height = DensityUtil.dip2px(mContext, 90f);
        //位置靠右
        bevParams.gravity = Gravity.RIGHT;
        flFile.setLayoutParams(bevParams);
        videoViewWrapper = (DragerViewLayout) findViewById(R.id.video_view_wrapper);
        mImageView = (ImageView) findViewById(R.id.iv_file);
        mMediaController = (MediaLiveController) findViewById(R.id.controller);
        mMediaController.setMediaLiveControllerListener(this);
        mProgressBarView = findViewById(R.id.progressbar);
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = findViewById(R.id.operation_bg);
        mOperationPercent = findViewById(R.id.operation_percent);
        mProgressBarView.setOnClickListener(mOnClickListener);
        mGestureDetector = new GestureDetector(mContext, new MyGestureListener());
        //获取最大音量
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Cached once so onVolumeSlide can scale a drag fraction into volume steps.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //播放控制条动画
        controllerExitAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_exit_from_bottom);
        controllerEnterAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_enter_from_bottom);

    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"NewApi", "WrongViewCast"})
    private void onBrightnessSlide(float percent) {
        if (mBrightness < 0) {
            mBrightness = mWindow.getAttributes().screenBrightness;
            if (mBrightness <= 0.00f) {
                mBrightness = 0.50f;
            }
            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
            // 显示
            mOperationBg.setImageResource(R.drawable.video_brightness_bg);
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams lpa = mWindow.getAttributes();
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1f) {
            lpa.screenBrightness = 1f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        mWindow.setAttributes(lpa);

        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (((findViewById(R.id.operation_full).getLayoutParams().width * lpa.screenBrightness)));
        mOperationPercent.setLayoutParams(lp);

    }

    /**
     * The wrapper's first child decides which content is main: the video view or the file view.
     * With no wrapper it reports VIDEOVIEW.
     */
    public MainViewType getCurrentMainViewType() {
        if (videoViewWrapper == null) {
            return MainViewType.VIDEOVIEW;
        }
        return videoViewWrapper.getChildAt(0).getId() == R.id.video_view ? MainViewType.VIDEOVIEW : MainViewType.FILEVIEW;
    }

    /**
     * Resets both sentinels so the next drag reads fresh start values. removeMessages restarts the
     * 500 ms delay before the overlay hides.
     */
    private void endGesture() {
        mVolume = -1;
        mBrightness = -1f;
        mDismissHandler.removeMessages(0);
        mDismissHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Bundle.getInt gives 0 for a missing key, and a missing string prints as "null" in the text.
     */
    public String getNetStatusString(Bundle bundle) {
        // Lays out eight statistics in padded columns over three rows, with the server address
        // on a fourth line.
        String str = String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s\n%-14s",
                "CPU:" + bundle.getString(TXLiveConstants.NET_STATUS_CPU_USAGE),
                "RES:" + bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH) + "*" + bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT),
                "SPD:" + bundle.getInt(TXLiveConstants.NET_STATUS_NET_SPEED) + "Kbps",
                "JIT:" + bundle.getInt(TXLiveConstants.NET_STATUS_NET_JITTER),
                "FPS:" + bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_FPS),
                "ARA:" + bundle.getInt(TXLiveConstants.NET_STATUS_AUDIO_BITRATE) + "Kbps",
                "VRA:" + bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE) + "Kbps",
                "SVR:" + bundle.getString(TXLiveConstants.NET_STATUS_SERVER_IP));

        return str;
    }

    public OnLiveInteractionListener getmOnLiveInteractionListener() {
        return mOnLiveInteractionListener;
    }

    /**
     * A timestamp of 0 reports a fresh start to the callback, a positive one seeks first, and any
     * value resumes and shows the controller with auto-hide. Without a player it does nothing.
     */
    public void goOnPlay(int currentTimeStamp) {
        if (mLivePlayer != null) {
            if (currentTimeStamp == 0) {
                mVideoPlayCallback.onPlayStart();
            }
            if (currentTimeStamp > 0) {
                mLivePlayer.seek(currentTimeStamp);
            }
            mLivePlayer.resume();
            controllerShowHideTimer(true);

        }
    }

    /**
     * False before any player exists; otherwise true only when the player is not playing and the
     * stream has not ended.
     */
    public boolean isPaused() {
        if (mLivePlayer == null) {
            return false;
        }
        return !mLivePlayer.isPlaying() && !isPlayFinished;
    }

    /**
     * Null or empty URLs are ignored, so the current stream keeps playing.
     */
    public void loadAndPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setPlayVideo(url);
    }

    /**
     * Only a drag is handled. Within 500 ms of the last tap the toggle hides a visible controller
     * at once; otherwise a visible controller hides after the normal delay. A hidden controller is
     * shown in both cases.
     */
    @Override
    public void onChildClick(boolean isDrag) {
        XLog.e(TAG, "getCurrentMainViewType:" + getCurrentMainViewType());
        XLog.e(TAG, "getLayoutDirection:" + getResources().getConfiguration().getLayoutDirection());
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (isDrag) {
            if (System.currentTimeMillis() - lastTime <= 500) {
                controllerShowHideTimer(false);
            } else {
                controllerShowHideTimer(true);
            }
        }
    }

    /**
     * The listener is optional, but the page-type switch always goes to mVideoPlayCallback.
     */
    @Override
    public void onExpand() {
        XLog.e(TAG, "onExpand");
        if (mOnLiveInteractionListener != null) {
            mOnLiveInteractionListener.onExpand();
        }
        mVideoPlayCallback.onSwitchPageType();
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {

        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            XLog.e(TAG, "onPlayEvent PLAY_EVT_PLAY_BEGIN");
            showProgressView(false);
            isPlayFinished = false;
            mVideoPlayCallback.onPlayStart();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {  // 视频播放进度
            if (startSeek) {
                return;
            }
            long curTS = System.currentTimeMillis();
            // 进度更新间隔不少于500毫秒
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;
            int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            // Saved so that replay or a later setPlayVideo starts again from this position.
            seekTime = progress;
            if (progress > 0) {
                isLoading = true;
            } else {
                isLoading = false;
            }
            // For example, with userSeeTime at 10 and progress at 12, it becomes 11; the next
            // accepted event moves it on by one more.
            if (!isUserSeek) {
                if (progress >= userSeeTime) {
                    userSeeTime++;
                }
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // stopPlayer pauses through pausePlay, so the callback hears onPlayPause before
            // onPlayFinish.
            stopPlayer();
            isPlayFinished = true;
            mVideoPlayCallback.onPlayFinish();
            isLoading = false;
        } else if (event == TXLiveConstants.PLAY_EVT_CONNECT_SUCC) {

        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            // The position at the drop goes to onDisconnect before the finish report;
            // isPlayFinished stays false, so the stream counts as paused rather than ended.
            pausePlay();
            mVideoPlayCallback.onDisconnect(seekTime);
            isPlayFinished = false;
            mVideoPlayCallback.onPlayFinish();
            isLoading = false;
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            showProgressView(true);
        }

        // The SDK uses negative codes for errors. Any of them hides the spinner and shows a retry
        // toast, after whatever branch above matched.
        if (event < 0) {
            if (mContext == null) {
                return;
            }
            String evtMsg = bundle.getString(TXLiveConstants.EVT_MSG);
            showProgressView(false);
            Toast.makeText(mContext.getApplicationContext(), "直播拉取失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onPraise, onReward and onShare come from MediaLiveController; each is logged and passed on
     * only if a listener is set.
     */
    @Override
    public void onPraise() {
        XLog.e(TAG, "onPraise");
        if (mOnLiveInteractionListener != null) {
            mOnLiveInteractionListener.onPraise();
        }
    }

    @Override
    public void onReward() {
        XLog.e(TAG, "onReward");
        if (mOnLiveInteractionListener != null) {
            mOnLiveInteractionListener.onReward();
        }
    }

    @Override
    public void onShare() {
        XLog.e(TAG, "onShare");
        if (mOnLiveInteractionListener != null) {
            mOnLiveInteractionListener.onShare();
        }
    }

    @SuppressLint("WrongViewCast")
    private void onVolumeSlide(float percent) {
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
            // 显示
            mOperationBg.setImageResource(R.drawable.video_volumn_bg);
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }
        // 变更声音
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        // 变更进度条
        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = findViewById(R.id.operation_full).getLayoutParams().width * index / mMaxVolume;
        mOperationPercent.setLayoutParams(lp);
    }

    /**
     * Does nothing until a player exists; otherwise it pauses, shows the controller with auto-hide
     * and notifies the callback.
     */
    public void pausePlay() {
        if (mLivePlayer != null) {
            mLivePlayer.pause();
            controllerShowHideTimer(true);
            mVideoPlayCallback.onPlayPause();
        }
    }

    /**
     * In portrait the main child spans the width at 16:9, for example 1080 px wide gives 9*1080/16
     * = 607 px high; the slide is hidden and dragging is off. In landscape the main child fills
     * the screen, and the slide window shows and can be dragged. Any other orientation value
     * changes nothing.
     */
    public void reSetLayoutParams(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            float width = DensityUtil.getWidthInPx(mContext);
            float height = 9 * width / 16;
            videoViewWrapper.getChildAt(0).getLayoutParams().width = (int) width;
            videoViewWrapper.getChildAt(0).getLayoutParams().height = (int) height;
            videoViewWrapper.getChildAt(1).getLayoutParams().width = DensityUtil.dip2px(mContext, 160f);
            videoViewWrapper.getChildAt(1).getLayoutParams().height = DensityUtil.dip2px(mContext, 90f);
            flFile.setVisibility(GONE);
            mImageView.setVisibility(GONE);
            setDrager(false);
            if (mMediaController != null) {
                mMediaController.setExpandIcon(R.drawable.biz_video_expand);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            float width = DensityUtil.getWidthInPx(mContext);
            float height = DensityUtil.getHeightInPx(mContext);
            videoViewWrapper.getChildAt(0).getLayoutParams().width = (int) width;
            videoViewWrapper.getChildAt(0).getLayoutParams().height = (int) height;
            videoViewWrapper.getChildAt(1).getLayoutParams().width = DensityUtil.dip2px(mContext, 160f);
            videoViewWrapper.getChildAt(1).getLayoutParams().height = DensityUtil.dip2px(mContext, 90f);
            flFile.setVisibility(VISIBLE);
            mImageView.setVisibility(VISIBLE);
            setDrager(true);
            if (mMediaController != null) {
                mMediaController.setExpandIcon(R.drawable.biz_video_shrink);
            }
        }

    }

    /**
     * Starts the same URL again from seekTime, without the pause that setPlayVideo does first.
     */
    public void replay() {
        setPlayerConfig(mPlayUrl, mPlayType);
    }

    /**
     * Needs mPlayConfig and mLivePlayer to exist; setPlayerConfig creates both before calling it.
     */
    public void setCacheStrategy() {
        // 自动模式
        mPlayConfig.setAutoAdjustCacheTime(true);
        mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_AUTO_MAX);
        mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_AUTO_MIN);
        mLivePlayer.setConfig(mPlayConfig);

    }

    /**
     * Both overloads pass the flags to the wrapper and do nothing when there is no wrapper.
     */
    public void setDrager(boolean isdrager) {
        if (videoViewWrapper != null) {
            videoViewWrapper.isDrager(isdrager);
        }
    }

    public void setDrager(boolean isdrager, boolean isSlide) {
        if (videoViewWrapper != null) {
            videoViewWrapper.isDrager(isdrager, isSlide);
        }
    }

    /**
     * Writes the static field, so every instance's gesture handling follows the last value set.
     */
    public void setPageType(PageType mPageType, MainViewType type) {
        BaseLivePlayer.mPageType = mPageType;
    }

    /**
     * Loads the slide from its CDN path, with the placeholder shown while loading and on error.
     * Then it shows the small slide window only in landscape, and calls setDrager with isSlide
     * false in both cases.
     */
    public void setPlayerPPT(String url) {
        mCuurentPPtUrl = url;
        Glide.with(mContext).
                load(CDNUtil.getCdnPath(url)).
                placeholder(R.drawable.placeholder).
                error(R.drawable.placeholder).
                into(mImageView);
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏状态隐藏PPT小窗
            flFile.setVisibility(GONE);
            mImageView.setVisibility(GONE);
            setDrager(false, false);
        } else {
            flFile.setVisibility(VISIBLE);
            mImageView.setVisibility(VISIBLE);
            setDrager(true, false);
        }
    }

    @SuppressLint("WrongViewCast")
    private void setPlayVideo(String pptUrl) {
        seekTime = seekTime;
        userSeeTime = 0;
        mPlayUrl = pptUrl;
        stopPlayer();
        setPlayerConfig(pptUrl, mPlayType);
    }

    //设置播放器配置
    private void setPlayerConfig(String playUrl, int playType) {
        // checkPlayUrl returns nothing, so after a rejected address the steps below still run with
        // the mPlayType that was last set.
        checkPlayUrl(playUrl);
        // The player and its config are created once and reused; later calls only bind the view
        // and listeners again.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(mContext);
        }

        if (mPlayConfig == null) {
            mPlayConfig = new TXLivePlayConfig();
        }

        mLivePlayer.setPlayerView(mSurfaceView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        setCacheStrategy();
        videoViewWrapper.setOnTouchListener(mOnTouchVideoListener);
        videoViewWrapper.setOnChildClickListener(this);
        // startPlay receives mPlayType as set by checkPlayUrl. A result of 0 is taken as started,
        // and only then are the spinner, controller and saved position applied.
        int result = mLivePlayer.startPlay(playUrl, mPlayType);
        if (result == 0) {
            setMediaControllerTime(seekTime);
        }
    }

    /**
     * The spinner stays up until PLAY_EVT_PLAY_BEGIN hides it; a position of 0 or less plays from
     * the start.
     */
    private void setMediaControllerTime(int newPosition) {
        showProgressView(true);
        controllerShowHideTimer(true);
        if (newPosition > 0) {
            mLivePlayer.seek(newPosition);
        }

    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        mVideoPlayCallback = videoPlayCallback;
    }

    /**
     * Must be called before any brightness gesture, since onBrightnessSlide reads and writes this
     * window's attributes.
     */
    public void setWindow(Window window) {
        mWindow = window;
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    //屏幕保持常亮
    }

    /**
     * Removes any pending hide first, so at most one hide is scheduled. A visible controller hides
     * after the delay, or at once when isAutoHide is false. A hidden controller is shown with the
     * enter animation and always hides after the delay.
     */
    private void showOrHideController(boolean isAutoHide) {
        mHandler.removeCallbacks(runnable);
        if (mMediaController.getVisibility() == View.VISIBLE) {
            if (isAutoHide) {
                mHandler.postDelayed(runnable, TIME_DISMISS_CONTROLLER);
            } else {
                mHandler.postDelayed(runnable, 0);
            }

        } else {
            mVideoPlayCallback.onShowTopLayer(true);
            mMediaController.setVisibility(View.VISIBLE);
            mMediaController.startAnimation(controllerEnterAnim);
            mHandler.postDelayed(runnable, TIME_DISMISS_CONTROLLER);
        }
    }

    private void showProgressView(Boolean isShow) {
        if (isShow) {
            mProgressBarView.setVisibility(VISIBLE);
        } else {
            mProgressBarView.setVisibility(GONE);
        }

    }

    /**
     * Only hides the spinner and pauses; the stream is not stopped, so it can resume through
     * goOnPlay.
     */
    private void stopPlayer() {
        showProgressView(false);
        pausePlay();
    }

    /**
     * Stops playback and destroys the render view; nothing here resets mLivePlayer.
     */
    public void close() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (mSurfaceView != null) {
            mSurfaceView.onDestroy();
        }
    }

    public void setmOnLiveInteractionListener(OnLiveInteractionListener onLiveInteractionListener) {
        mOnLiveInteractionListener = onLiveInteractionListener;
    }

    /**
     * 手势调节亮度和音量
     */
    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private MyGestureListener() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Records the tap time that onChildClick compares against before the toggle is sent.
            lastTime = System.currentTimeMillis();
            if (System.currentTimeMillis() - lastTime <= 500) {
                controllerShowHideTimer(false);
            } else {
                controllerShowHideTimer(true);
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //竖屏模式不处理手势
            if (mPageType == PageType.PORTRAIT) {
                return false;
            }
            float mOldX = e1.getX(), mOldY = e1.getY();
            float newY = e2.getRawY();
            int y = (int) newY;
            float windowWidth = DensityUtil.getWidthInPx(mContext), windowHeight = DensityUtil.getHeightInPx(mContext);

            // Which side is used depends only on where the gesture began, not where the finger is
            // now.
            if (mOldX < windowWidth / 2.0) {// 左边滑动
                onBrightnessSlide((mOldY - y) / windowHeight);
            } else {// 右边滑动
                onVolumeSlide((mOldY - y) / windowHeight);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Forwards controller actions to the hosting page; all four are optional, since each call site
     * checks for null.
     */
    public interface OnLiveInteractionListener {
        void onExpand();

        void onPraise();

        void onReward();

        void onShare();
    }
}
