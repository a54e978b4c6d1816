/*
 * Extends the GSY standard player with a cover image, an extra controls row, a playback-speed
 * picker and a subtitle overlay. The touchedUi flag ties these together: tapping the video or
 * dragging the seek bar sets it, and changeUiToNormal clears it. While it is false, the playing
 * and buffering states keep the base bottom bar and start button hidden. Subtitles load when the
 * player reports onPrepared and are torn down on completion or when toggled off. When playback
 * moves to a full-screen instance, startWindowFullscreen and cloneParams carry the cover, the
 * speed label and the subtitle state over to it.
 */
package cn.symevia.android.talkmed.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.ui.adapter.SpeedAdapter;
import cn.symevia.android.talkmed.widget.subtitle.widget.SimpleSubtitleView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.Player;
import com.hjq.shape.view.ShapeTextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 自定义的视频播放器
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer implements View.OnClickListener, Player.Listener {

    // 播放器控制器
    public LinearLayout controlsLayout;

    // 开始播放按钮
    public ImageView startIcon;

    // 点击任意显示的控制器组件 控制这些组件是否显示
    public boolean touchedUi;

    // 封面图
    public ImageView thumbImage;

    // 封面图资源id
    public int coverResId = 0;
    // 封面图
    public String coverUrl;
    // 封面图默认资源
    public int coverSize;

    // 字幕
    public SimpleSubtitleView subtitleView;

    // 倍数按钮
    public ShapeTextView speedButton;

    // 字幕按钮
    public ShapeTextView subtitleButton;

    // 默认倍数1x
    public String currentSpeed = "1x";

    // 默认字幕打开
    public boolean subtitlesEnabled = true;

    // 字幕连接
    public String subtitleUrl;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The inflated layout must contain thumbImage, start, double_speed, subtitles, ll_contro
        // and mSubtitleView. init looks them up by these ids and calls setOnClickListener on the
        // two buttons directly.
        return R.layout.video_layout_cover;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImage = findViewById(R.id.thumbImage);
        startIcon = findViewById(R.id.start);
        speedButton = findViewById(R.id.double_speed);
        subtitleButton = findViewById(R.id.subtitles);
        controlsLayout = findViewById(R.id.ll_contro);
        subtitleView = findViewById(R.id.mSubtitleView);

        // In the idle states (-1, normal or error) the cover is shown and the extra controls row
        // starts GONE; in any other state both are left as they are.
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        if (controlsLayout != null && (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            controlsLayout.setVisibility(View.GONE);
        }

        // Both buttons route to onClick below, which lets the base class handle its own views
        // first.
        speedButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
    }

    /**
     * 加载封面图
     *
     * @param coverUrl 封面图路径
     */
    public void loadCoverImage(String coverUrl, int res) {
        this.coverUrl = coverUrl;
        this.coverSize = res;
        // Glide is bound to the application context, so the load is not tied to an activity
        // lifecycle. frame(1000000L) asks for the frame one second in (the value is in
        // microseconds) when coverUrl is a video, and res serves as placeholder and error image.
        // Both values are kept so startWindowFullscreen can repeat the load on the full-screen
        // copy.
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions().frame(1000000L).centerCrop().error(res).placeholder(res))
                .load(coverUrl)
                .into(thumbImage);
    }

    /**
     * 加载封面图
     *
     * @param coverId 封面图资源
     */
    public void setCoverResource(int coverId, int res) {
        // Stored so startWindowFullscreen can apply the same resource when coverUrl is null.
        this.coverResId = coverId;
        this.coverSize = res;
        thumbImage.setImageResource(coverId);
    }

    // 规避原来的隐藏封面
    private void hideThumbAfterRenderStart() {
        // INVISIBLE keeps the cover's layout space, and the visibility check makes repeated calls
        // do nothing.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }
    }

    // 隐藏封面图
    private void hideThumbAfterSurfaceUpdate() {
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }
    }

    // 加载字幕
    public void loadSubtitles() {
        // A null or empty subtitleUrl hides the subtitle button. Otherwise the view is bound to
        // getCurrentPlayer() for timing and then given the URL.
        if (!StringUtils.isEmpty(subtitleUrl)) {
            subtitleButton.setVisibility(VISIBLE);
            new StringBuilder().append("有字幕 开始加载 ").append(subtitleUrl);
            // 显示字幕
            subtitleView.setVideoPlayer(getCurrentPlayer());
            subtitleView.setSubtitleUrl(subtitleUrl);
        } else {
            subtitleButton.setVisibility(GONE);
        }
    }


    @Override
    public void changeUiToClear() {
        super.changeUiToClear();
        // The custom row is hidden along with the base widgets.
        setViewShowState(controlsLayout, INVISIBLE);
    }

    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        // Resetting touchedUi means the next playback starts with the bottom bar and start button
        // hidden until the user taps again.
        touchedUi = false;
        controlsLayout.setVisibility(View.GONE);
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    /**
     * 暂停状态显示
     */
    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        // The paused state always shows the controls row and switches the center icon to play.
        setViewShowState(controlsLayout, VISIBLE);
        updatePlayIcon(false);
    }
    @Override
    public void changeUiToPlayingBufferingClear() {
        super.changeUiToPauseClear();
    }
    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        // Same rule as changeUiToPlayingShow: while untouched, the base bottom bar and start
        // button stay hidden.
        if (!touchedUi) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        new StringBuilder().append("Sample changeUiToPlayingShow ").append(touchedUi);
        // Until the user has tapped, playback shows no base controls; after a tap the custom row
        // is shown as well. The icon switches to pause in both cases.
        if (!touchedUi) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        } else {
            setViewShowState(controlsLayout, VISIBLE);
        }
        updatePlayIcon(true);
    }

    @Override
    public void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        // Base controls stay hidden while preparing, whatever touchedUi is.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
        setViewShowState(controlsLayout, INVISIBLE);
    }

    /**
     * 点击切换控制器显示
     */
    @Override
    public void onClickUiToggle(MotionEvent e) {
        // With a locked full-screen view, a tap only reveals the lock button and leaves touchedUi
        // and the other controls unchanged.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }

        // Set before the base toggle so the show-state methods it triggers already see the tap.
        touchedUi = true;
        super.onClickUiToggle(e);
    }

    /**
     * 渲染表面可用时
     */
    @Override
    public void onSurfaceAvailable(@NonNull Surface surface) {
        super.onSurfaceAvailable(surface);
        // With texture rendering this step is skipped and only onSurfaceUpdated hides the cover;
        // other render types also hide it 100 ms after the surface appears.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            postDelayed(() -> hideThumbAfterRenderStart(), 100);
        }
    }

    @Override
    public void onSurfaceUpdated(@NonNull Surface surface) {
        super.onSurfaceUpdated(surface);
        // The cover is hidden 100 ms after each surface update.
        postDelayed(() -> hideThumbAfterSurfaceUpdate(), 100);
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        // After preparation only the thin bottom progress bar is visible.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    @Override
    public void startPrepare() {
        super.startPrepare();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Subtitles are loaded each time the player is prepared.
        loadSubtitles();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Destroys the subtitle view's state and clears any text on screen; auto completion below
        // does the same.
        subtitleView.destroy();
        subtitleView.setText("");
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        subtitleView.destroy();
        subtitleView.setText("");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging the seek bar counts as a tap, so the next playing-show state shows the custom
        // controls row.
        touchedUi = true;
        super.onStartTrackingTouch(seekBar);
    }

    // 小窗模式开始
    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The small-window copy has its start button hidden and the field nulled.
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        sampleCoverVideo.mStartButton.setVisibility(GONE);
        sampleCoverVideo.mStartButton = null;

        return sampleCoverVideo;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
        // coverUrl takes priority over coverResId; with neither set, the full-screen copy gets no
        // cover.
        if (coverUrl != null) {
            sampleCoverVideo.loadCoverImage(coverUrl, coverSize);
        } else if (coverResId != 0) {
            sampleCoverVideo.setCoverResource(coverResId, coverSize);
        }
        return gsyBaseVideoPlayer;
    }

    @Override
    public void clearFullscreenLayout() {
        // Does nothing until the full-screen animation has ended.
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            // backToProtVideo returns the delay to wait for the orientation change. The
            // orientation helper is then disabled, its listener released and the field cleared.
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }

        // Without the full-screen animation the return happens at once.
        if (!mShowFullAnimation) {
            delay = 0;
        }

        // The full-screen player is found in the activity's content view by getFullId() and must
        // be a SampleCoverVideo for the cast.
        ViewGroup vp = (CommonUtil.scanForActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);
        final View oldF = vp.findViewById(getFullId());
        if (oldF != null) {
            SampleCoverVideo gsyVideoPlayer = (SampleCoverVideo) oldF;
            gsyVideoPlayer.mIfCurrentIsFullscreen = false;
        }
        // For example, a delay of 0 calls backToNormal now, while a delay of 300 posts it 300 ms
        // later.
        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(() -> backToNormal(), delay);
        }

    }

    // 更新播放按钮icon
    public final void updatePlayIcon(boolean isPlaying) {
        if (isPlaying) {
            // pause_white is shown while playing and play_white otherwise.
            startIcon.setImageResource(R.mipmap.pause_white);
        } else {
            startIcon.setImageResource(R.mipmap.play_white);
        }
    }

    // 隐藏控制
    public void hideControls() {
        // hideControls and showControls flip the same four views; the row uses GONE when hidden
        // while the others use INVISIBLE.
        controlsLayout.setVisibility(GONE);
        setViewShowState(subtitleView, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
    }

    public void showControls() {
        controlsLayout.setVisibility(VISIBLE);
        setViewShowState(subtitleView, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first so its own buttons keep working; only the speed and subtitle
        // buttons are handled here.
        super.onClick(v);

        if (v == speedButton) {
            showSpeedMenu();
        }else if (v == subtitleButton) {
            toggleSubtitles();
        }
    }

    // 展示倍数菜单
    public final void showSpeedMenu() {
        // These labels must match the cases in setPlaybackSpeed, or picking one changes only the
        // button text.
        final String[] items = {"0.5x", "1x", "1.25x", "1.5x", "2x"};

        // Inline, the menu is a list attached to the left of the speed button. In full screen it
        // is a centered list titled 倍速选择, at most 400 wide and shifted 300 dp right.
        if (!mIfCurrentIsFullscreen) {
            new XPopup.Builder(getContext())
                    .atView(speedButton)   // 依附于所点击的View
                    .popupPosition(PopupPosition.Left)
                    .hasShadowBg(false)
                    .isLightNavigationBar(false)
                    .isDarkTheme(true)
                    .asAttachList(items, null, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            // 使用自定义设置速度方法
                            setPlaybackSpeed(text);
                        }
                    })
                    .show();
        }else{
            new XPopup.Builder(getContext())
                    .maxWidth(400)
                    .hasShadowBg(false)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .popupPosition(PopupPosition.Top)
                    .isDarkTheme(true)
                    .offsetX(SizeUtils.dp2px(300))
                    .asCenterList("倍速选择", items, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            // 使用自定义设置速度方法
                            setPlaybackSpeed(text);
                        }
                    })
                    .show();

        }

    }

    // 显示倍数对话框
    public final void showSpeedDialog() {
        Dialog popupWindow;

        // Builds a dialog with a RecyclerView of speeds; SpeedAdapter receives currentSpeed
        // converted to its own format by formatSpeed.
        popupWindow = new Dialog(getContext(), R.style.RightSpeedDialogTheme);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bilibili_speed, null);
        popupWindow.setContentView(view);
        RecyclerView rv_speed_list = view.findViewById(R.id.rv_speed_list);
        rv_speed_list.setLayoutManager(new LinearLayoutManager(getContext()));

        SpeedAdapter adapter = new SpeedAdapter(
                getContext(),
                SpeedAdapter.formatSpeed(currentSpeed),
                result -> {
                    // 使用自定义设置速度方法
                    setPlaybackSpeed(result.replace(".0X", "x").replace("X", "x"));

                    popupWindow.dismiss();
                });
        rv_speed_list.setAdapter(adapter);

        // Positioned after layout because the dialog height is needed. x is the button's right
        // edge plus 8 dp, and y centers the dialog on the button: button top 400, height 60 and
        // dialog height 200 give y = 430 - 100 = 330.
        view.post(() -> {
            int height = view.getHeight();

            // 获取倍数按钮在窗口中的位置
            int[] location = new int[2];
            speedButton.getLocationInWindow(location);
            int x = location[0] + speedButton.getWidth() + SizeUtils.dp2px(8f);
            int y = (location[1] + speedButton.getHeight() / 2) - (height / 2);
            Window window = popupWindow.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.x = x;
                lp.y = y;
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }

            // Reapplies the hidden-navigation, full-screen and sticky immersive flags to the host
            // activity.
            if(getContext() instanceof Activity){
                Activity activity = (Activity) getContext();
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });

        popupWindow.setCanceledOnTouchOutside(true);

        popupWindow.show();
    }

    public final void setPlaybackSpeed(String speed){
        // Any other string is still stored and shown on the button but leaves the playback speed
        // unchanged.
        currentSpeed = speed;
        switch (currentSpeed) {
            case "0.5x":
                setSpeed(0.5f);
                break;
            case "1x":
                setSpeed(1f);
                break;
            case "1.25x":
                setSpeed(1.25f);
                break;
            case "1.5x":
                setSpeed(1.5f);
                break;
            case "2x":
                setSpeed(2f);
                break;
            default:
        }

        speedButton.setText(currentSpeed);
    }
    // 切换字幕开关
    public final void toggleSubtitles() {
        // Turning subtitles off destroys the subtitle view and clears its text; turning them on
        // reloads from subtitleUrl through loadSubtitles. The button text names the next action.
        if (subtitlesEnabled) {
            subtitlesEnabled = false;
            subtitleButton.setText(getContext().getString(R.string.open_subtitles));
            subtitleView.destroy();
            subtitleView.setText("");
        } else {
            subtitlesEnabled = true;
            subtitleButton.setText(getContext().getString(R.string.close_subtitles));
            loadSubtitles();
        }
    }

    @Override
    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // Copies this player's extras between the normal and full-screen instances after the base
        // parameters.
        super.cloneParams(from, to);
        SampleCoverVideo sf = (SampleCoverVideo) from;
        SampleCoverVideo st = (SampleCoverVideo) to;
        st.mShowFullAnimation = sf.mShowFullAnimation;
        st.subtitlesEnabled = sf.subtitlesEnabled;
        st.subtitleUrl = sf.subtitleUrl;
        // Button labels are copied as text, so the speed shown and the subtitle toggle label match
        // on the target.
        if (st.speedButton != null && sf.speedButton != null){
            st.speedButton.setText(sf.speedButton.getText());
        }
        if (st.subtitleButton != null && sf.subtitleButton != null){
            st.subtitleButton.setText(sf.subtitleButton.getText());
        }
        if (st.subtitleView != null && sf.subtitleView != null && st.subtitleButton != null){
            // When enabled, the source subtitle view is destroyed and the target's view is given
            // the URL and bound to getCurrentPlayer(); otherwise the target's text is cleared. The
            // check reads this instance's flag and URL.
            if (subtitlesEnabled) {
                sf.subtitleView.destroy();
                st.subtitleView.setSubtitleUrl(subtitleUrl);
                st.subtitleView.setVideoPlayer(getCurrentPlayer());
            } else {
                st.subtitleView.setText("");
             }
        }
    }

    /**
     * Read by loadSubtitles at the next onPrepared or toggle; setting it loads nothing by itself.
     */
    public void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }
}
