/*
 * Shows one course: a video player, title, organizers, keywords, a speaker banner, tabbed menu
 * pages and a bottom bar that either sells the course or shows study progress. initView binds
 * views, configures the shared player and starts a 10-second learn-log reporter. initData starts a
 * 50 ms poll, CheckApiTask, which keeps requesting the catalog and the detail, plus both progress
 * lists for a logged-in user, until their loaded flags are set; it then builds the page once on
 * the main thread through initVideoDetailWithCourse. Chapters started from the catalog, the
 * picture-in-picture (PiP) play button or events go through loadAndPlayChapter, which reads the
 * chapterId field, so callers set it first. UserStatusManager holds the current course id, chapter
 * id and play position shared with the floating window and PiP, and these decide whether a
 * returning screen resumes or clears that playback.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.MarginPageTransformer;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.aop.SingleClick;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.db.DbController;
import cn.symevia.android.talkmed.db.History;
import cn.symevia.android.talkmed.http.api.AddHistoryApi;
import cn.symevia.android.talkmed.http.api.AddUseFravoriteApi;
import cn.symevia.android.talkmed.http.api.AppraiseTagApi;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.CheckPayPwdApi;
import cn.symevia.android.talkmed.http.api.CourseCatalogApi;
import cn.symevia.android.talkmed.http.api.CourseChapterInfoApi;
import cn.symevia.android.talkmed.http.api.CourseConfigApi;
import cn.symevia.android.talkmed.http.api.CourseDetailApi;
import cn.symevia.android.talkmed.http.api.LearnChapterProgressApi;
import cn.symevia.android.talkmed.http.api.LearnLogApi;
import cn.symevia.android.talkmed.http.api.LearnProgressApi;
import cn.symevia.android.talkmed.http.api.LiveDetailApi;
import cn.symevia.android.talkmed.http.api.PurchaseApi;
import cn.symevia.android.talkmed.http.api.SpeakerFollowApi;
import cn.symevia.android.talkmed.http.api.UserShareInfoApi;
import cn.symevia.android.talkmed.http.api.UserWalletInfoApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.other.AppConfig;
import cn.symevia.android.talkmed.test.adapter.KeyPointsAdapter;
import cn.symevia.android.talkmed.test.adapter.OrganizerAdapter;
import cn.symevia.android.talkmed.test.adapter.SpeakerPageAdapter;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.dialog.MessageDialog;
import cn.symevia.android.talkmed.ui.dialog.PayPasswordDialog;
import cn.symevia.android.talkmed.ui.dialog.ShareDialog2;
import cn.symevia.android.talkmed.ui.fragment.BrowserFragment;
import cn.symevia.android.talkmed.ui.fragment.CourseCatalogFragment;
import cn.symevia.android.talkmed.ui.fragment.CourseFeedbackFragment;
import cn.symevia.android.talkmed.ui.fragment.CourseIntroductionFragment;
import cn.symevia.android.talkmed.ui.fragment.CourseRecommedFragment;
import cn.symevia.android.talkmed.ui.fragment.CourseSeriesFragment;
import cn.symevia.android.talkmed.ui.popup.BalanceRemindPopup;
import cn.symevia.android.talkmed.ui.popup.LearnReviewPopUp;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.util.NoticeManager;
import cn.symevia.android.talkmed.util.SizeUtil;
import cn.symevia.android.talkmed.util.StringUtil;
import cn.symevia.android.talkmed.util.floatUtil.FloatPlayerView;
import cn.symevia.android.talkmed.util.floatUtil.FloatWindow;
import cn.symevia.android.talkmed.widget.CustomViewPager;
import cn.symevia.android.talkmed.widget.RadiusProgressView;
import cn.symevia.android.talkmed.widget.SampleCoverVideo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.cy.tablayoutniubility.IBaseTabPageAdapter;
import com.cy.tablayoutniubility.ITabAdapter;
import com.cy.tablayoutniubility.ScreenUtils;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.base.FragmentStatePagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.ResponseClass;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.HttpRequest;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengClient;
import com.hjq.umeng.UmengShare;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.umeng.socialize.Config;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * Reachable through this router path as well as the two start helpers; initView reads the course
 * id extra and defaults it to -1 when it is absent.
 */
@Route(path = "/talkmed/courseDetail")
public class CourseDetailActivity extends AppActivity implements ViewPager.OnPageChangeListener {

  /**
   * Intent extra keys read in initView. The meeting arguments are a JSON object whose entries
   * become extra parameters of the detail request.
   */
  public static final String EXTRA_COURSE_ID = "course_id";
  public static final String EXTRA_MEETING_ARGUMENTS = "meeting_arguments";
  /**
   * These are priceType values from the detail and config responses; the code also handles a third
   * value, 3, which has no constant.
   */
  public static final int STATE_FREE = 1;
  public static final int STATE_PAID = 2;
  /**
   * Broadcast action and extra carried by the PiP play/pause button built in updatePipActions and
   * received by the receiver registered on entering PiP. CONTROL_PLAY and CONTROL_PAUSE also serve
   * as the PendingIntent request codes.
   */
  public static final String ACTION_MEDIA_CONTROL = "media_control";
  public static final String EXTRA_CONTROL_TYPE = "control_type";
  public static final int CONTROL_PLAY = 1;
  public static final int CONTROL_PAUSE = 2;

  public SampleCoverVideo player;
  public SmartRefreshLayout refreshLayout;
  public RelativeLayout bottomBar;
  /**
   * Set from the course progress response when is_complete is 1; when it is true,
   * updateChapterProgress offers no continue-study dialog.
   */
  public boolean courseFinished;
  public RelativeLayout pointContainer;
  public RelativeLayout hostContainer;
  /**
   * Speakers from the detail response. setupSpeakerBanner and updateDividerVisibility call size()
   * on it, so the response must supply a list, which may be empty.
   */
  public List<CourseDetailApi.Speaker> speakers;
  public RelativeLayout studyContainer;
  public String onlineServiceUrl;
  /**
   * Timer and task of the readiness poll. cancelCheckTasks drops both and startCheckTask rebuilds
   * them.
   */
  public Timer checkApiTimer;
  public RelativeLayout purchaseContainer;
  public Banner speakerBanner;
  public CheckApiTask checkApiTask;
  public RelativeLayout tabContainer;
  public SpeakerPageAdapter speakerAdapter;
  public BroadcastReceiver mediaControlReceiver;
  public RelativeLayout playContainer;
  public RectangleIndicator indicator;
  public LinearLayout infoContainer;
  public TextView numberIndicator;
  // 开始观看前要执行的动作
  public BaseAction watchAction;
  public LinearLayout priceContainer;
  public CustomViewPager contentPager;
  // 观看结束后要执行的动作
  public BaseAction watchEndAction;
  public LinearLayout progressContainer;
  public ITabAdapter tabAdapter;
  public RadiusProgressView progressView;
  public IBaseTabPageAdapter tabPageAdapter;
  public Space indicatorSpace;
  public List<CourseDetailApi.Menu> menus;
  public Space speakerSpace;
  public Space bannerSpace;
  public OrientationUtils orientationUtils;
  public Space speakerSpaceTop;
  /**
   * Set on the first onPrepared; onStop pauses the player only after this.
   */
  public boolean videoPrepared;
  public Space descSpaceTop;
  public boolean isPaused;
  public RelativeLayout coverBarLayout;
  // 播放状态
  public boolean videoPlaying;
  public ImageView coverPlayButton;
  public ImageView coverImage;
  public ImageView backImage;
  public SlidingTabLayout slidingTabLayout;
  public boolean isFavorite;
  // 分栏
  public View dividerLine;
  public TitleBar titleBar;
  public int price;
  public int originalPrice;
  public int allowComment;
  public int allowShare;
  /**
   * Learned and total duration from the course progress response. Their ratio drives the
   * percentage text and bar, and a learnedProgress above 0 can select the study layout.
   */
  public long learnedProgress;
  public long totalProgress;
  public String meetingArguments;
  public TextView titleText;
  public FragmentStatePagerAdapter fragmentAdapter;
  public TextView descText;
  public TextView speakerLabel;
  public TextView shareButton;
  public TextView collectButton;
  public int priceType;
  public TextView originalPriceText2;
  public int courseId;
  public TextView priceText2;
  /**
   * The chapter being played or selected. loadAndPlayChapter, learn logs, progress events and the
   * PiP receiver all read this field, so it is set before those calls. It stays 0 until a chapter
   * is chosen, and onStop skips its final report while it is below 1.
   */
  public int chapterId;
  public TextView priceInfoText2;
  public TextView commentsButton;
  public String coverUrl;
  public TextView progressText;
  public Timer countTimer;
  public TextView hostText;
  public CountTask countTask;
  public TextView pointText;
  public String videoUrl;
  public ShapeTextView buyButton;
  /**
   * Player position in milliseconds, copied to UserStatusManager on each progress callback;
   * playedSeconds and durationSeconds hold positions in whole seconds.
   */
  public int playPositionMs;
  public RecyclerView keyPointsRecycler;
  public LiveDetailApi.Notice notice;
  public RecyclerView organizerRecycler;
  public CourseDetailApi.Bean courseDetail;
  public ConsecutiveScrollerLayout scrollLayout;
  public boolean isAutoPlay = true;
  /**
   * Tab index kept across menu rebuilds. Tab clicks and page changes update it, and setupMenus
   * reapplies it when it still indexes a tab.
   */
  public int tabPosition = 0;
  public BaseAction pendingAction = null;
  public List<String> menuTitles = new ArrayList<>();
  public List<CourseCatalogApi.Bean> catalogs = new ArrayList<>();
  public boolean isSwitching = false;
  public int playedSeconds = 0;
  public int durationSeconds = 0;
  /**
   * 1: 加入
   */
  public int FAVORITE_ADD = 1;
  /**
   * 2: 取消
   */
  public int FAVORITE_REMOVE = 2;
  /**
   * Copied from the detail response's has_bought and set to 1 after a purchase; 1 opens the paid
   * playback and study-layout paths.
   */
  public int learnMode = 0;
  public int allowCollect = 1;
  /**
   * Set when this course's floating window or PiP activity is closed on entry.
   * resumeChapterFromFloat then replays the saved chapter, and updateChapterProgress skips its
   * continue-study dialog.
   */
  public boolean restoreFromFloat = false;
  /**
   * Keeps the notice to one showing per activity, even when the detail is requested again.
   */
  public boolean noticeShown = false;
  /**
   * After the first guest play, the buy button becomes a login button. Once this flag is set,
   * later buy-button presses show a login dialog instead of playing.
   */
  public boolean loginPromptShown = false;
  /**
   * Set by the login event; from then on setupCover leaves the cover overlay hidden.
   */
  public boolean loginEventReceived = false;
  /**
   * Set on leaving PiP; the next onResume uses it once for a course that is not bought.
   */
  public boolean pendingResumeCheck = false;
  /**
   * Set by enterPipMode so that onBackPressed does not finish the activity; onResume clears it.
   */
  public boolean enteringPip = false;
  public int retryCount = 0;
  public List<LearnProgressApi.CourseChapterLearnProgress> chapterProgresses = new ArrayList<>();
  /**
   * Loaded flags for the four requests that CheckApiTask polls; guests need only the catalog and
   * detail flags. The login event clears all of them to force a reload.
   */
  public boolean catalogLoaded = false;
  public boolean detailLoaded = false;
  public boolean configLoaded = false;
  public boolean learnProgressLoaded = false;
  public boolean chapterProgressLoaded = false;
  /**
   * Set by the login event so that the next setupCover points the player at the current chapter's
   * video again.
   */
  public boolean pendingVideoUpdate = false;
  /**
   * Pull-to-refresh is forwarded as true and load-more as false to the fragment of the pager's
   * current page; the remaining callbacks do nothing.
   */
  public OnMultiListener refreshListener = new OnMultiListener() {
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
      setFragmentRefreshing(false, contentPager.getCurrentItem());
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
        @NonNull RefreshState newState) {
      new StringBuilder().append(oldState).append(":").append(newState);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
      setFragmentRefreshing(true, contentPager.getCurrentItem());
    }

    @Override
    public void onFooterFinish(RefreshFooter footer, boolean success) {

    }

    @Override
    public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset,
        int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHeaderFinish(RefreshHeader header, boolean success) {

    }

    @Override
    public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset,
        int footerHeight, int maxDragHeight) {

    }
  };
  /**
   * Theme colour parsed from the course config. 0 means none was given, and most colouring sites
   * then fall back to a resource colour.
   */
  public int mainColor = 0;  // 默认颜色
  public boolean extraFlag = false;

  /**
   * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag is
   * added only in that case.
   */
  @Log
  public static void start(Context context, int courseId) {
    Intent intent = new Intent(context, CourseDetailActivity.class);
    intent.putExtra(EXTRA_COURSE_ID, courseId);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Same as the other start, but also passes a JSON string whose entries are added as parameters
   * to the detail request.
   */
  @Log
  public static void start(Context context, int courseId, String meetingArguments) {
    Intent intent = new Intent(context, CourseDetailActivity.class);
    intent.putExtra(EXTRA_COURSE_ID, courseId);
    intent.putExtra(EXTRA_MEETING_ARGUMENTS, meetingArguments);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Runs on the main thread once each readiness poll completes, and expects courseDetail, speakers
   * and catalogs to be loaded. The order matters: setupCover stores coverUrl before recordHistory
   * writes it into a guest history row.
   */
  private void initVideoDetailWithCourse() {
    // 设置标题和简介
    titleText.setText(courseDetail.getTitle());
    descText.setText(courseDetail.getDesc());
    descText.setVisibility(StringUtils.isEmpty(courseDetail.getDesc()) ? View.GONE : View.VISIBLE);
    descSpaceTop.setVisibility(!StringUtils.isEmpty(courseDetail.getDesc()) ? View.VISIBLE : View.GONE);
    // 设置主办方和关键词
    setupOrganizers(courseDetail.getOrganizer(), courseDetail.getKeywords());
    // 设置封面
    setupCover(courseDetail.getCover());
    // 设置讲者
    setupSpeakerBanner();
    // 更新区域分割线显示
    updateDividerVisibility(courseDetail.getOrganizer(), courseDetail.getKeywords());
    // 设置目录项
    setupMenus(courseDetail);
    // 更新按钮状态
    updateActionButtons();
    // 设置在线服务
    updateOnlineService(courseDetail.getOnline_service_im());
    // Runs before resumeChapterFromFloat and updateChapterProgress because it sets
    // restoreFromFloat, which both of them read.
    closeFloatWindowIfSameCourse();
    resumeChapterFromFloat();
    // Continue-study offers need per-chapter progress, and guests never load it.
    if (UserStatusManager.INSTANCE.isLogged()) {
      updateChapterProgress();
    }
    // 添加观看历史
    recordHistory(courseDetail.getTitle());
    // The result is ignored; onBackPressed checks the PiP permission again before entering PiP.
    requestPipPermission();
  }

  /**
   * 将宽高比限制在画中画允许的范围内
   */
  public final Rational clampAspectRatio(Rational aspectRatio) {
    // PiP accepts aspect ratios from 1:2.39 to 2.39:1, and 0.41841 is 1/2.39. Example: a 1080x200
    // player gives 5.4, which is above the upper bound, so 2.39 is returned; 1080x608 gives about
    // 1.78 and passes unchanged.
    Rational min = new Rational(418410, 1000000); // ≈0.41841
    Rational max = new Rational(2390000, 1000000); // ≈2.39
    if (aspectRatio.compareTo(min) < 0) {
      return min;
    }
    if (aspectRatio.compareTo(max) > 0) {
      return max;
    }
    return aspectRatio;
  }

  /**
   * Builds a floating player at the current videoUrl and playPositionMs. It does nothing without
   * the overlay permission or when a floating window already exists. It uses the same window
   * geometry as tryShowFloatWindow and gotoFloatWindow.
   */
  public final void showFloatWindow() {
    // 检查权限
    if (!XXPermissions.isGranted(getContext(), "android.permission.SYSTEM_ALERT_WINDOW")) {
      return;
    }
    if (FloatWindow.get() != null) {
      return;
    }
    // 显示悬浮窗
    FloatPlayerView floatPlayerView = new FloatPlayerView(getApplicationContext(), videoUrl, playPositionMs);
    FloatWindow.with(getApplicationContext())
        .setView(floatPlayerView)
        .setWidth(0, 0.4F)
        .setHeight(0, 0.225F)
        .setX(0, 0.8F)
        .setY(1, 0.3F)
        .setMoveType(2)
        .setDesktopShow(false)
        .setMoveStyle(500L, new BounceInterpolator())
        .build();
    FloatWindow.get().show();
  }

  /**
   * Entry point for the buy/study button, the cover play button on non-paid courses, the
   * trial-ended dialog and the sale event. It goes on when the catalog has chapters, or for a paid
   * course not yet bought so that purchase works without a catalog; otherwise it toasts.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public final void handlePlayAction(boolean needCheckCurrent) {
    if ((catalogs != null && catalogs.size() >= 1) || (learnMode == 0 && priceType == STATE_PAID)) {
      switch (priceType) {
        case STATE_FREE:
          if (UserStatusManager.INSTANCE.isLogged()) {
            switchToStudyLayout();
            playFirstAvailableChapter();
          } else {
            // Guest trace: on the first buy-button press loginPromptShown is false, so the chapter
            // plays and showLoginPrompt turns the button into a login button. On the second press
            // needCheckCurrent is true, so playback is skipped and showLoginPrompt shows the login
            // dialog. Calls with needCheckCurrent false play every time.
            if (!loginPromptShown || (loginPromptShown && !needCheckCurrent)) {
              playFirstAvailableChapter();
            }
            showLoginPrompt(needCheckCurrent);
          }
          break;

        // For a paid course, a bought one plays its first free chapter, and logged-in users also
        // switch to the study layout. A logged-in user who has not bought it enters the
        // pay-password and balance flow, and a guest is sent to login.
        case STATE_PAID:
          if (learnMode == 1) {
            if (UserStatusManager.INSTANCE.isLogged()) {
              switchToStudyLayout();
            }
            playFirstAvailableChapter();
          } else if (UserStatusManager.INSTANCE.isLogged()) {
            checkPayPassword();
          } else {
            TLoginActivity.start(getContext(), "", "", true);
          }
          break;

        case 3: // 有效期内可学习课程
          if (UserStatusManager.INSTANCE.isLogged()) {
            switchToStudyLayout();
            playFirstAvailableChapter();
          } else {
            if (!loginPromptShown || (loginPromptShown && !needCheckCurrent)) {
              playFirstAvailableChapter();
            }
            showLoginPrompt(needCheckCurrent);
          }
          break;
        default:
          break;
      }
      return;
    }
    toast("没有课程");
  }

  /**
   * A cancelled TimerTask cannot be scheduled again, so the task reference is dropped and
   * startCheckTask builds a new one. This is also called from inside CheckApiTask.run on the timer
   * thread.
   */
  public final void cancelCheckTasks() {
    if (checkApiTask != null) {
      checkApiTask = null;
    }
    if (checkApiTimer != null) {
      checkApiTimer.cancel();
      checkApiTimer = null;
    }
  }

  /**
   * Walks catalogs and their chapters in order and plays the first chapter that has a video with a
   * positive duration, a non-empty path and a non-zero is_free, starting at 0 s. Example: if
   * catalog 1 holds a chapter with is_free 0 followed by one with is_free 1, the second plays.
   * Each catalog's chapter list must be non-null.
   */
  public final void playFirstAvailableChapter() {
    boolean played = false;
    chapters:
    for (int i = 0; i < catalogs.size(); i++) {
      List<CourseCatalogApi.Chapter> chapterList = catalogs.get(i).getChapter();
      for (int j = 0; j < chapterList.size(); j++) {
        CourseCatalogApi.Chapter data = chapterList.get(j);
        CourseCatalogApi.Video video = data.getVideo();
        if (video != null && video.getDuration() > 0 && !StringUtils.isEmpty(video.getPath())) {
          int isFree = data.getIs_free();
          // Each playable chapter inspected must carry a watch strategy. loadAndPlayChapter
          // reloads both actions from the server for the chapter that actually plays.
          CourseCatalogApi.Watch_Strategy_Action action = data.getWatch_strategy_action();
          watchAction = action.getBefore_action();
          watchEndAction = action.getAfter_action();
          if (isFree != 0) {
            chapterId = data.getId(); // 设置当前选中的章节ID
            selectChapterTab(); // 更新目录选中状态
            // Broadcasts the newly selected chapter id on EventBus so subscribers can mark it as
            // playing.
            EventBus.getDefault().post(new MessageEvent("msg_refresh_play_status", chapterId));
            playChapterVideo(video.getPath(), data.getTitle(), 0L, video.getCover(), true);
            // Stored so that floating-window and PiP restores know which chapter was playing.
            UserStatusManager.INSTANCE.setChapterId(chapterId);
            played = true;
            break chapters;
          }
        }
      }
    }
    if (!played) {
      toast("暂无内容");
    }
  }

  /**
   * Stops the periodic learn-log timer; as with cancelCheckTasks, a new task is needed to start it
   * again.
   */
  public final void cancelCountTask() {
    if (countTask != null) {
      countTask = null;
    }
    if (countTimer != null) {
      countTimer.cancel();
      countTimer = null;
    }
  }

  /**
   * Enters PiP using the player's clamped aspect ratio, with its on-screen rectangle as the start
   * of the animation. enteringPip is set first so that the onBackPressed that called this does not
   * finish the activity.
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  public void enterPipMode() {
    enteringPip = true;
    PictureInPictureParams.Builder paramsBuilder = new PictureInPictureParams.Builder();
    new StringBuilder().append("enterPiPMode ").append(titleText.getText().toString());
    if (player == null) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Rational aspectRatio = clampAspectRatio(new Rational(player.getWidth(), player.getHeight()));
      Rect sourceRect = new Rect();
      sourceRect.toString();
      // 获取视图在屏幕上的绝对位置
      player.getGlobalVisibleRect(sourceRect);
      sourceRect.toString();
      new StringBuilder().append(ScreenUtils.getScreenWidth(getContext())).append("");
      enterPictureInPictureMode(paramsBuilder
          .setAspectRatio(aspectRatio)
          .setSourceRectHint(sourceRect)  // 设置动画起始位置
          .build());
    }
  }

  /**
   * When the floating window is playing this same course, closes it and releases all players so
   * resumeChapterFromFloat can restart the saved chapter here; a floating window of another course
   * stays open. On N and later it then runs the same check for PiP.
   */
  public final void closeFloatWindowIfSameCourse() {
    int curCourseId = UserStatusManager.INSTANCE.getCurCourseId();
    if (courseId == curCourseId && XXPermissions.isGranted(getContext(), "android.permission.SYSTEM_ALERT_WINDOW")
        && FloatWindow.get() != null) {
      restoreFromFloat = true;
      FloatWindow.destroy();
      GSYVideoManager.releaseAllVideos();
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      checkPipForCurrentCourse();
    }
  }

  /**
   * Same PiP entry as enterPipMode but without setting enteringPip. It does nothing below O and
   * needs a non-null player.
   */
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void enterPipForVideo() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
      Rational aspectRatio = clampAspectRatio(new Rational(player.getWidth(), player.getHeight()));
      Rect srcHint = new Rect();
      player.getGlobalVisibleRect(srcHint);
      enterPictureInPictureMode(builder.setAspectRatio(aspectRatio).setSourceRectHint(srcHint).build());
    }
  }

  /**
   * Switches the tab strip to the first chapter_menu tab and posts the current chapterId again. It
   * does nothing when menus is null or has no such tab.
   */
  public final void selectChapterTab() {
    if (menus == null) {
      return;
    }
    for (int i = 0; i < menus.size(); i++) {
      if (StringUtils.equals(menus.get(i).getType(), "chapter_menu")) {
        slidingTabLayout.setCurrentTab(i);
        EventBus.getDefault().post(new MessageEvent("msg_refresh_play_status", chapterId));
        return;
      }
    }
  }

  /**
   * Runs only after a floating-window or PiP handover, and replays the chapter saved in
   * UserStatusManager. The saved position is in milliseconds and is divided down to seconds
   * because loadAndPlayChapter multiplies by 1000: 65432 ms becomes 65 s, and playback seeks to
   * 65000 ms.
   */
  public final void resumeChapterFromFloat() {
    if (restoreFromFloat) {
      UserStatusManager manager = UserStatusManager.INSTANCE;
      int savedChapterId = manager.getChapterId();
      int curPlayPositon = manager.getCurPlayPositon();
      new StringBuilder().append("章节id").append(savedChapterId);
      new StringBuilder().append("所有章节").append(catalogs.toString());
      CourseCatalogApi.Chapter chapter = findChapterById(savedChapterId);
      // If the saved chapter is not in this course's catalog, the player is left idle.
      if (chapter == null) {
        return;
      }
      chapterId = chapter.getId();
      selectChapterTab();
      EventBus.getDefault().post(new MessageEvent("msg_refresh_play_status", savedChapterId));
      playChapterVideo(chapter.getVideo().getPath(), chapter.getTitle(), curPlayPositon / 1000, chapter.getVideo().getCover(), true);
    }
  }

  /**
   * Moves the speaker banner to the first speaker of the current chapter. The banner item is set
   * to i + 1 for data index i, and with duplicate ids the last match wins.
   */
  public final void selectCurrentSpeaker() {
    CourseCatalogApi.Chapter data = findChapterById(chapterId);
    if (data == null) {
      return;
    }
    List<CourseCatalogApi.Speaker> chapterSpeakers = data.getSpeaker();
    if (chapterSpeakers != null && chapterSpeakers.size() > 0) {
      CourseCatalogApi.Speaker speaker = chapterSpeakers.get(0);
      List<CourseDetailApi.Speaker> speakers2 = speakerAdapter.getSpeakers();
      for (int i = 0; i < speakers2.size(); i++) {
        if (speakers2.get(i).getId() == speaker.getId()) {
          new StringBuilder().append("index:").append(i).append("; ").append(speakers2.get(i).toString());
          speakerBanner.setCurrentItem(i + 1);
        }
      }
    }
  }

  /**
   * Linear search over every catalog. It returns the first chapter with the id, or null when
   * catalogs is null or empty or has no such chapter. Callers treat null differently:
   * isCurrentChapterFree counts it as a trial chapter, and the PiP receiver dereferences the
   * result directly.
   */
  public final CourseCatalogApi.Chapter findChapterById(int id) {
    if (catalogs != null && catalogs.size() > 0) {
      for (int i = 0; i < catalogs.size(); i++) {
        List<CourseCatalogApi.Chapter> chapterList = catalogs.get(i).getChapter();
        for (int j = 0; j < chapterList.size(); j++) {
          CourseCatalogApi.Chapter data = chapterList.get(j);
          if (data.getId() == id) {
            return data;
          }
        }
      }
    }
    return null;
  }

  /**
   * Does the same as switchToStudyLayout.
   */
  public final void showStudyLayout() {
    purchaseContainer.setVisibility(View.GONE);
    studyContainer.setVisibility(View.VISIBLE);
  }

  public int getCourseIdValue() {
    return courseId;
  }

  /**
   * Records history on the server for logged-in users and ignores the response; guests get a local
   * row in recordHistory instead.
   */
  public final void addHistory(int courseId) {
    EasyHttp.post(this)
        .api(new AddHistoryApi()
            .setModule("course")
            .setModuleId(courseId))
        .request(new HttpCallback<HttpData>(this) {
          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onSucceed(HttpData data) {
          }

          @Override
          public void onEnd(Call call) {
          }

        });
  }

  /**
   * Hides all speaker views when the list is empty. Up to ten speakers use the bar indicator; more
   * use a numeric one that updates per page, so with 12 speakers, selecting page 4 shows 5/12. The
   * gap under the indicator appears only with two or more speakers. A new adapter is built on
   * every call.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public final void setupSpeakerBanner() {
    speakerBanner.setVisibility(speakers.size() <= 0 ? View.GONE : View.VISIBLE);
    speakerLabel.setVisibility(speakers.size() <= 0 ? View.GONE : View.VISIBLE);
    speakerSpace.setVisibility(speakers.size() <= 0 ? View.GONE : View.VISIBLE);
    bannerSpace.setVisibility(speakers.size() <= 0 ? View.GONE : View.VISIBLE);
    speakerSpaceTop.setVisibility(speakers.size() <= 0 ? View.GONE : View.VISIBLE);
    // 设置主题色
    numberIndicator.setTextColor(mainColor == 0 ? getColor(R.color.colorPrimary) : mainColor);

    // 讲者超过10位时显示数字指示器
    if (speakers.size() > 10) {
      numberIndicator.setVisibility(View.VISIBLE);
      indicator.setVisibility(View.GONE);
      numberIndicator.setText("1/" + speakers.size());
    } else {
      numberIndicator.setVisibility(View.GONE);
      indicator.setVisibility(speakers.size() <= 0 ? View.GONE : View.VISIBLE);
    }
    indicatorSpace.setVisibility(speakers != null && speakers.size() > 1 ? View.VISIBLE : View.GONE);
    speakerAdapter = new SpeakerPageAdapter(speakers, this);
    speakerAdapter.setFollowStyle(mainColor);
    // Following needs login; guests are sent to the login screen and nothing changes locally.
    speakerAdapter.setOnFollowListener(new SpeakerPageAdapter.OnFollowListerner() {
      @Override
      public void onFollow(int position, CourseDetailApi.Speaker speaker, int isFollow) {
        if (UserStatusManager.INSTANCE.isLogged()) {
          followSpeaker(speaker.getId(), isFollow, position, speakerAdapter);
        } else {
          TLoginActivity.start(CourseDetailActivity.this.getContext(), "", "", true);
        }
      }
    });
    speakerBanner.addBannerLifecycleObserver(this)
        .setBannerRound(SizeUtils.dp2px(5.0F))
        .setAdapter(speakerAdapter)
        .setIndicator(indicator, false)
        .setIndicatorGravity(1)
        .setIndicatorWidth(SizeUtils.dp2px(10.0F), SizeUtils.dp2px(10.0F))
        .setIndicatorHeight(SizeUtils.dp2px(3.0F))
        .setIndicatorSpace(SizeUtils.dp2px(10.0F))
        .setIndicatorRadius(SizeUtils.dp2px(2.0F))
        .setIndicatorSelectedColor(mainColor == 0 ? getColor(R.color.colorPrimary) : mainColor)
        .setIndicatorNormalColor(getColor(R.color.page_unselect))
        .addPageTransformer(new MarginPageTransformer(SizeUtils.dp2px(15.0F)))
        .setOnBannerListener(new OnBannerListener() {
          @Override
          public void OnBannerClick(Object data, int position) {
            SpeakerDetailActivity.start(CourseDetailActivity.this.getContext(),
                speakerAdapter.getData(position).getId());
          }
        })
        .addOnPageChangeListener(new OnPageChangeListener() {
          @Override
          public void onPageSelected(int position) {
            if (speakers.size() > 10) {
              numberIndicator.setText((position + 1) + "/" + speakers.size());
            }
          }

          @Override
          public void onPageScrollStateChanged(int state) {

          }

          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

          }
        });
  }

  // 加载评价标签数据
  public final void loadAppraiseTags() {
    // The request is declared with a raw HttpData, so the untyped data is serialized back to JSON
    // and parsed as a map from tag key to tag bean.
    EasyHttp.get(this)
        .api(new AppraiseTagApi())
        .request(new HttpCallback<HttpData>((OnHttpListener) getContext()) {
          @Override
          public void onSucceed(HttpData data) {
            final Object tags = data.getData();
            String s = new Gson().toJson(tags);
            Map<String, AppraiseTagApi.Bean> tagsMap = new Gson().fromJson(s, new TypeToken<Map<String, AppraiseTagApi.Bean>>() {
            }.getType());
            // 显示标签选择弹窗
            showAppraisePopup(tagsMap);
          }

          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onEnd(Call call) {
          }
        });
  }

  /**
   * Chooses between the study and purchase layouts. When bought (learnMode 1), the study layout
   * appears only once some learning is recorded; before that, the purchase layout shows a
   * start-study button. When not bought, the study layout appears only for price type 1 or 3 with
   * recorded learning, so paid courses show the purchase layout.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public final void updateActionButtons() {
    if (learnMode == 1) {
      if (learnedProgress > 0L) {
        switchToStudyLayout();
      } else {
        showPurchaseLayout();
      }
    } else if (learnedProgress > 0L) {
      if (priceType == STATE_FREE || priceType == 3) {
        switchToStudyLayout();
      } else {
        showPurchaseLayout();
      }
    } else {
      showPurchaseLayout();
    }
    updateFavoriteIcon();
    // On the google channel the share button stays hidden until the um_privacy preference is true;
    // on other channels allowShare == 1 shows it.
    if (StringUtils.equals("google", AppConfig.getChannel()) && !SPUtils.getInstance().getBoolean("um_privacy", false)) {
      shareButton.setVisibility(View.GONE);
    } else {
      shareButton.setVisibility(allowShare == 1 ? View.VISIBLE : View.GONE);
    }
    // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set first to
    // fix the icon size.
    Drawable drawable = getResources().getDrawable(R.mipmap.share);
    drawable.setBounds(0, 0, SizeUtils.dp2px(15.0F), SizeUtils.dp2px(17.0F));
    shareButton.setCompoundDrawables(null, drawable, null, null);
    commentsButton.setVisibility(allowComment == 1 ? View.VISIBLE : View.GONE);
    Drawable drawable2 = getResources().getDrawable(R.mipmap.comments);
    drawable2.setBounds(0, 0, SizeUtils.dp2px(18.0F), SizeUtils.dp2px(16.0F));
    commentsButton.setCompoundDrawables(null, drawable2, null, null);
    bottomBar.setVisibility(View.VISIBLE);
    progressText.setTextColor(mainColor == 0 ? getColor(R.color.colorPrimary) : mainColor);
    progressView.setProgressColor(mainColor == 0 ? getColor(R.color.colorPrimary) : mainColor);
    progressView.setTrackColor(getColor(R.color.black10));
  }

  /**
   * Reads the has_pay_password flag cached by fetchPayPasswordStatus. If it was never fetched, the
   * default of 0 asks the user to set a password first. With a password set, the balance is
   * fetched and checked before the password dialog.
   */
  public final void checkPayPassword() {
    if (UserInfoManager.getMmkv().decodeInt("has_pay_password", 0) == 0) {
      showSetPayPasswordDialog();
    } else {
      fetchWalletBalance(true);
    }
  }

  /**
   * Styles the purchase-layout button. A bought course without progress shows start-study;
   * otherwise the price type picks the free, buy or validity-period wording. Only the paid case
   * shows prices, prefixed with T, and it shows the struck-through original price and its info
   * line only when originalPrice is above 0.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public final void updateBuyButton() {
    if (learnMode == 1 && learnedProgress <= 0L) {
      ShapeDrawableBuilder b = buyButton.getShapeDrawableBuilder();
      b.setSolidColor(mainColor == 0 ? getColor(R.color.colorPrimary) : mainColor);
      buyButton.setText(getString(R.string.common_start_study));
      priceText2.setVisibility(View.GONE);
      priceInfoText2.setVisibility(View.GONE);
      originalPriceText2.setVisibility(View.GONE);
      return;
    }
    switch (priceType) {
      case STATE_FREE:
        ShapeDrawableBuilder f = buyButton.getShapeDrawableBuilder();
        f.setSolidColor(mainColor == 0 ? getColor(R.color.colorPrimary) : mainColor).intoBackground();
        buyButton.setText(getString(R.string.common_free_study));
        priceText2.setVisibility(View.GONE);
        priceInfoText2.setVisibility(View.GONE);
        originalPriceText2.setVisibility(View.GONE);
        break;
      case STATE_PAID:
        ShapeDrawableBuilder p = buyButton.getShapeDrawableBuilder();
        p.setSolidColor(mainColor == 0 ? getColor(R.color.home_course_price) : mainColor).intoBackground();
        buyButton.setText(getString(R.string.common_buy_course));
        priceText2.setVisibility(View.VISIBLE);
        priceText2.setText("T" + price);
        priceText2.setTextColor(mainColor == 0 ? getColor(R.color.home_course_price) : mainColor);
        priceInfoText2.setTextColor(mainColor == 0 ? getColor(R.color.home_course_price) : mainColor);
        if (originalPrice > 0) {
          originalPriceText2.setVisibility(View.VISIBLE);
          originalPriceText2.setText("T" + originalPrice);
          originalPriceText2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
          priceInfoText2.setVisibility(View.VISIBLE);
        } else {
          originalPriceText2.setVisibility(View.GONE);
          priceInfoText2.setVisibility(View.GONE);
        }
        break;
      case 3:
        ShapeDrawableBuilder t = buyButton.getShapeDrawableBuilder();
        t.setSolidColor(mainColor == 0 ? getColor(R.color.home_course_price) : mainColor).intoBackground();
        buyButton.setText(getString(R.string.common_deadline_study));
        priceText2.setVisibility(View.GONE);
        priceInfoText2.setVisibility(View.GONE);
        originalPriceText2.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  /**
   * Runs on every resume, so coming back from the set-password page changes what checkPayPassword
   * does next. Guests skip it.
   */
  public final void fetchPayPasswordStatus() {
    if (!UserStatusManager.INSTANCE.isLogged()) {
      return;
    }

    EasyHttp.get(this)
        .api(new CheckPayPwdApi())
        .request(new HttpCallback<HttpData<CheckPayPwdApi.Bean>>(this) {
          @Override
          public void onSucceed(HttpData<CheckPayPwdApi.Bean> data) {
            // 获取是否已设置支付密码 (0-未设置, 1-已设置)
            int hasPayPwd = data.getData().getHas_pay_pwd();

            // 使用Mmkv保存状态
            UserInfoManager.getMmkv().encode("has_pay_password", hasPayPwd);
          }

          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onEnd(Call call) {
          }
        });
  }

  public final String[] getMenuTitleArray() {
    String[] titles = new String[menuTitles.size()];
    for (int i = 0; i < menuTitles.size(); i++) {
      titles[i] = menuTitles.get(i);
    }
    return titles;
  }

  /**
   * Swaps between the filled and empty collection icons at 17x17 dp, and hides the button when
   * allowCollect is not 1.
   */
  public final void updateFavoriteIcon() {
    Drawable drawable = getResources().getDrawable(isFavorite ? R.mipmap.collection
        : R.mipmap.collection_null);
    drawable.setBounds(0, 0, SizeUtils.dp2px(17.0F), SizeUtils.dp2px(17.0F));
    collectButton.setCompoundDrawables(null, drawable, null, null);
    collectButton.setVisibility(allowCollect != 1 ? View.GONE : View.VISIBLE);
  }

  /**
   * Stores the catalog, refreshes the watch actions of the already selected chapter if it is in
   * the list, and sets catalogLoaded for the poll. A failed request leaves the flag false, so the
   * next poll tick asks again.
   */
  public final void loadCourseCatalogData() {
    Logger.e("执行拉取课程");
    EasyHttp.get(this)
        .api(new CourseCatalogApi().setId(courseId))
        .request(new HttpCallback<HttpData<List<CourseCatalogApi.Bean>>>(this) {
          @Override
          public void onSucceed(HttpData<List<CourseCatalogApi.Bean>> data) {
            catalogs = data.getData();
            CourseCatalogApi.Chapter chapter = findChapterById(chapterId);
            if (chapter != null) {
              CourseCatalogApi.Watch_Strategy_Action action = chapter.getWatch_strategy_action();
              watchAction = action.getBefore_action();
              watchEndAction = action.getAfter_action();
            }
            catalogLoaded = true;
          }

          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onEnd(Call call) {
          }

        });
  }

  /**
   * CheckApiTask runs on a Timer thread, so building the UI is posted to the main thread.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public final void refreshDetailUi() {
    runOnUiThread(() -> initVideoDetailWithCourse());
  }

  /**
   * 获取章节观看策略后播放章节视频
   */
  public final void loadAndPlayChapter(String videoUrl, String title, long time, String coverUrl, boolean needCheck) {
    // Requests chapter info for courseId and the chapterId field, not for the URL passed in, so
    // chapterId must already name the chapter being played. time is in seconds and is converted to
    // milliseconds for the seek.
    EasyHttp.get(this)
        .api(new CourseChapterInfoApi().setCourse_id(courseId).setChapter_id(chapterId))
        .request(new HttpCallback<HttpData<CourseChapterInfoApi.Bean>>((OnHttpListener) getContext()) {
          @Override
          public void onSucceed(HttpData<CourseChapterInfoApi.Bean> data) {
            final CourseChapterInfoApi.Bean bean = data.getData();
            data.toString();
            CourseCatalogApi.Watch_Strategy_Action action = bean.getWatch_strategy_action();
            watchEndAction = action.getAfter_action();
            watchAction = action.getBefore_action();
            // When the server attaches a before-watch action, ActionUtil runs it and this chapter
            // does not start; watchEndAction is still stored for the completion handler.
            if (watchAction != null) {
              ActionUtil.doAction(CourseDetailActivity.this.getContext(), watchAction);
              return;
            }
            // needCheck is false only when the PiP play button replays a chapter, so closing other
            // PiP activities is skipped in that case.
            if (needCheck) {
              finishOtherPipActivities();
            }
            Logger.e("playVideo");
            // 停止悬浮窗播放器（如果有）
            FloatWindow.destroy();
            GSYVideoManager.releaseAllVideos();  // 释放所有播放器
            if (player.getVisibility() == View.GONE) {
              player.setVisibility(View.VISIBLE);
            }
            // 使用新的URL设置视频
            player.setUp(videoUrl, true, title);
            CourseDetailActivity.this.videoUrl = videoUrl;
            // The seek applies when playback starts; 0 plays from the beginning.
            player.setSeekOnStart(time * 1000L);
            // 设置封面图
            player.loadCoverImage(coverUrl, R.mipmap.default_image);
            player.startPlayLogic();
          }

          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onEnd(Call call) {
          }

        });
  }

  /**
   * Stores the support URL that onRightClick opens; the title bar's right icon shows only when the
   * URL is non-empty.
   */
  public final void updateOnlineService(String onlineServiceIm) {
    onlineServiceUrl = onlineServiceIm;

    // 有在线客服时显示标题栏右侧图标
    if (!StringUtils.isEmpty(onlineServiceIm)) {
      titleBar.setRightIcon(R.mipmap.imm);
    } else {
      titleBar.setRightIcon(null);
    }
  }

  /**
   * Meeting arguments must be a JSON object, and malformed JSON throws from parseObject. Each
   * top-level entry is sent as a string parameter, so a numeric 7 goes out as "7".
   */
  public final void loadCourseDetailData() {
    CourseDetailApi api = new CourseDetailApi().setId(courseId);
    if (!StringUtils.isEmpty(meetingArguments)) {
      JSONObject jsonObject = JSON.parseObject(meetingArguments);
      for (String key : jsonObject.keySet()) {
        api.putParameter(key, jsonObject.getString(key));
      }
    }
    EasyHttp.get(this)
        .api(api)
        .request(new HttpCallback<HttpData<CourseDetailApi.Bean>>(this) {
          @RequiresApi(api = Build.VERSION_CODES.M)
          @Override
          public void onSucceed(HttpData<CourseDetailApi.Bean> data) {
            courseDetail = data.getData();
            notice = courseDetail.getNotice();
            // The notice is shown only on the first detail response that carries one.
            if (notice != null && !noticeShown) {
              showNotice(notice);
            }
            price = courseDetail.getPrice();
            originalPrice = courseDetail.getOriginal_price();
            isFavorite = courseDetail.isFavorite();
            learnMode = courseDetail.getHas_bought();
            speakers = courseDetail.getSpeaker();
            detailLoaded = true;
            priceType = courseDetail.getPrice_type();
            allowComment = courseDetail.getAllow_comment();
            allowShare = courseDetail.getAllow_share();
          }

          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onEnd(Call call) {
          }

        });
  }

  /**
   * Both lists must be non-null. The whole info block hides when both are empty. Organizers get a
   * 60 dp label and a list in which each item opens its module page, with 10 dp right spacing on
   * every item and 10 dp bottom spacing on all but the last.
   */
  public final void setupOrganizers(
      List<CourseDetailApi.Organizer> hostData,
      List<CourseDetailApi.Keywords> pointData
  ) {
    if (hostData.size() <= 0 && pointData.size() <= 0) {
      infoContainer.setVisibility(View.GONE);
    }
    // 设置主办方
    if (hostData.size() <= 0) {
      hostContainer.setVisibility(View.GONE);
    } else {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
          hostText.getLayoutParams();
      layoutParams.width = SizeUtils.dp2px(60.0F);
      hostText.setLayoutParams(layoutParams);
      OrganizerAdapter adapter = new OrganizerAdapter(getContext());
      adapter.setColor(mainColor);
      adapter.setData(hostData);
      adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
          ModuleDetailActivity.start(CourseDetailActivity.this.getContext(), "organizer",
              String.valueOf(adapter.getItem(position).getId()));
        }
      });
      organizerRecycler.setAdapter(adapter);
      organizerRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
            @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
          super.getItemOffsets(outRect, view, parent, state);
          int position = parent.getChildAdapterPosition(view); // item position
          outRect.right = SizeUtils.dp2px(10.0F);
          if (position != adapter.getItemCount() - 1) {
            // outRect.right was just set to 10 dp, so the bottom gets the same spacing.
            outRect.bottom = outRect.right;
          }
        }
      });
    }
    setupKeywordLayout(hostData, pointData);
  }

  /**
   * Sends status 2 (remove) when the course is already a favourite and 1 (add) otherwise. The
   * local flag and icon flip only after success, so a failed request leaves the icon as it was.
   */
  public final void toggleFavorite() {
    EasyHttp.post(this)
        .api(new AddUseFravoriteApi()
            .setModule("course")
            .setModuleId(courseId)
            .setStatus(isFavorite ? FAVORITE_REMOVE : FAVORITE_ADD))
        .request(new HttpCallback<HttpData>(this) {
          @Override
          public void onSucceed(HttpData data) {
            super.onSucceed(data);
            isFavorite = !isFavorite;
            updateFavoriteIcon();
          }

          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onEnd(Call call) {
          }
        });
  }

  /**
   * The divider shows when there are speakers, hides when only organizers or keywords exist, and
   * shows again when there are none of them.
   */
  public final void updateDividerVisibility(
      List<CourseDetailApi.Organizer> hostData,
      List<CourseDetailApi.Keywords> pointData
  ) {
    if (speakers.size() > 0) {
      dividerLine.setVisibility(View.VISIBLE);
    } else if ((hostData != null && hostData.size() > 0) || (pointData != null && pointData.size() > 0)) {
      dividerLine.setVisibility(View.GONE);
    } else {
      dividerLine.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Sets the same price type and comment/share flags as the detail response, so whichever response
   * arrives later wins. A non-empty main_color must be in a format Color.parseColor accepts, such
   * as #RRGGBB, or it throws.
   */
  public final void loadCourseConfig() {
    EasyHttp.get(this)
        .api(new CourseConfigApi().setId(courseId))
        .request(new HttpCallback<HttpData<CourseConfigApi.Bean>>(this) {
          @Override
          public void onSucceed(HttpData<CourseConfigApi.Bean> data) {
            configLoaded = true;
            CourseConfigApi.Bean config = data.getData();
            priceType = config.getPrice_type();
            allowComment = config.getAllow_comment();
            allowShare = config.getAllow_share();
            allowCollect = config.getAllow_collect();
            if (!StringUtils.isEmpty(config.getMain_color())) {
              mainColor = Color.parseColor(config.getMain_color());
              new StringBuilder().append(mainColor).append(":");
            }
          }

          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onEnd(Call call) {
          }

        });
  }

  /**
   * Dismissing the notice restarts the readiness poll through initData.
   */
  public final void showNotice(LiveDetailApi.Notice notice) {
    // Set before the notice is shown, so a later detail response cannot queue a second one.
    noticeShown = true;
    NoticeManager manager = NoticeManager.INSTANCE;
    manager.setPopCall(new NoticeManager.PopCall() {
      @Override
      public void onDismiss() {
        CourseDetailActivity.this.initData();
      }
    });
    manager.showNotice(notice, getContext());
  }

  /**
   * Per-chapter progress is kept here; updateChapterProgress later merges it into the catalog
   * chapters, once both lists have loaded.
   */
  public final void loadChapterProgress() {
    EasyHttp.get(this)
        .api(new LearnChapterProgressApi().setId(courseId))
        .request(new HttpCallback<HttpData<List<LearnProgressApi.CourseChapterLearnProgress>>>(this) {
          @Override
          public void onSucceed(HttpData<List<LearnProgressApi.CourseChapterLearnProgress>> data) {
            chapterProgresses = data.getData();
            chapterProgressLoaded = true;
          }

          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onEnd(Call call) {
          }
        });
  }

  /**
   * Gives the player a center-cropped thumbnail. Unless the player is already playing or a login
   * event was received, it also shows the cover overlay sized to 16:9. After a login reload,
   * pendingVideoUpdate makes it point the player at the current chapter's video without starting
   * it.
   */
  public final void setupCover(String coverUrl) {
    this.coverUrl = coverUrl;
    ImageView thumbImageView = new ImageView(this);
    thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

    // 将ImageView设置为封面
    player.setThumbImageView(thumbImageView);
    GlideApp.with(getContext())
        .load(coverUrl)
        .placeholder(R.mipmap.default_image)
        .error(R.mipmap.default_image)
        .into(thumbImageView);
    if (!player.isInPlayingState() && !loginEventReceived) {
      coverBarLayout.setVisibility(View.VISIBLE);
      GlideApp.with(getContext())
          .load(coverUrl)
          .error(R.mipmap.default_image)
          .thumbnail(Glide.with(getContext())
              .load(R.mipmap.default_image))
          .into(coverImage);
      SizeUtil.setViewHeight16x9(coverBarLayout);
    }
    if (pendingVideoUpdate) {
      pendingVideoUpdate = false;
      setPlayerForChapter();
    }
  }

  /**
   * Guests report nothing. A learn_at of 0 or below is sent as 1. The course id goes into setId
   * and the chapter id into setChapter_id, as LearnLogApi reads them.
   */
  public final void reportLearnLog(int learnAt, boolean reloadProgress) {
    if (!UserStatusManager.INSTANCE.isLogged()) {
      return;
    }
    // The request is bound to the application's lifecycle owner instead of this activity, so the
    // final report sent from onStop is not tied to this screen.
    EasyHttp.post(AppApplication.lifecycleOwner)
        .api(new LearnLogApi().setChapter_id(chapterId)
            .setId(courseId)
            .setLearn_at(learnAt <= 0 ? 1 : learnAt))
        .request(new HttpCallback<HttpData>(this) {
          @Override
          public void onSucceed(HttpData data) {
            // Completion and periodic reports reload the course progress; the report from onStop
            // passes false.
            if (reloadProgress) {
              // 课程学习进度
              loadLearnProgress();
            }
          }

          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onEnd(Call call) {
          }

        });
  }

  /**
   * Configures the shared GSY player once, from initView. Exo2 becomes the global player backend.
   * The state listener keeps the PiP button in step and runs the after-watch action on completion.
   * The progress listener mirrors the position into fields, UserStatusManager and an EventBus
   * event, and the callbacks track playing state and send learn logs.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public final void setupVideoPlayer() {
    PlayerFactory.setPlayManager(Exo2PlayerManager.class);
    new GSYVideoOptionBuilder().setThumbPlay(false).setNeedLockFull(true).setShowFullAnimation(true).setLooping(false).setHideKey(true).setIsTouchWiget(true).setGSYStateUiListener(new GSYStateUiListener() {
      @Override
      public void onStateChanged(int state) {
        switch (state) {
          case GSYVideoView.CURRENT_STATE_PLAYING:
            // 播放中，画中画按钮显示为"暂停"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode()) {
              player.hideControls();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()) {
              // In PiP the window's single button shows the opposite action: pause while playing,
              // play while paused or finished.
              updatePipActions(R.drawable.ic_pause_24dp, "Pause", CONTROL_PAUSE, CONTROL_PAUSE);
            }
            break;

          case GSYVideoView.CURRENT_STATE_PAUSE:
            // 暂停状态，画中画按钮显示为"播放"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode()) {
              player.hideControls();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()) {
              updatePipActions(R.drawable.ic_play_arrow_24dp, "Play", CONTROL_PLAY, CONTROL_PLAY);
            }
            break;

          case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()) {
              updatePipActions(R.drawable.ic_play_arrow_24dp, "Play", CONTROL_PLAY, CONTROL_PLAY);
            }
            // Runs the after-watch action stored when this chapter was loaded.
            if (watchEndAction != null) {
              watchEndAction.toString();
              ActionUtil.doAction(CourseDetailActivity.this.getContext(), watchEndAction);
            }
            break;

          default:
            break;
        }
      }
    }).setLockClickListener(new LockClickListener() {
      @Override
      public void onClick(View view, boolean lock) {
        if (orientationUtils != null) {
          orientationUtils.setEnable(!lock);
        }
      }
    }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
      @Override
      public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
        new StringBuilder().append(progress).append(":").append(secProgress).append(":")
            .append(currentPosition).append(":").append(duration);
        // Example: currentPosition 125400 and duration 600000 ms give playedSeconds 125 and
        // durationSeconds 600. The millisecond position is also saved for floating-window and PiP
        // restores.
        playPositionMs = (int) currentPosition;
        playedSeconds = (int) (currentPosition / 1000L);
        durationSeconds = (int) (duration / 1000L);
        new StringBuilder().append(playedSeconds).append(":").append(durationSeconds);
        UserStatusManager.INSTANCE.setCurPlayPositon(playPositionMs);//当前播放的进度
        EventBus.getDefault().post(new MessageEvent("msg_refresh_chapter_progress", chapterId, Integer.valueOf(playedSeconds)));
      }
    }).setVideoAllCallBack(new GSYSampleCallBack() {
      @Override
      public void onAutoComplete(String url, Object... objects) {
        super.onAutoComplete(url, objects);
        videoPlaying = false;
        playedSeconds = 0;
        // Reports the full duration as the learned position and resets playedSeconds, so a later
        // periodic report does not resend the old position.
        reportLearnLog(durationSeconds, true);
        EventBus.getDefault().post(new MessageEvent("msg_refresh_chapter_progress", chapterId, Integer.valueOf(durationSeconds)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode()) {
          player.hideControls();
        } else {
          // Outside PiP the course gives up ownership of the shared player; in PiP it keeps the
          // id.
          UserStatusManager.INSTANCE.setCurCourseId(-1);
        }
        // 试播章节结束时不自动切换下一个视频
        if (learnMode == 0 && !isCurrentChapterFree()) {
          // Auto-advance happens only for a course that is not bought, when the current chapter is
          // found and its is_free is not 1. playNextChapter itself stops at once for paid courses
          // that are not bought.
          playNextChapter();
        }
      }

      @Override
      public void onClickResume(String url, Object... objects) {
        super.onClickResume(url, objects);
        videoPlaying = true;
      }

      @Override
      public void onClickResumeFullscreen(String url, Object... objects) {
        super.onClickResumeFullscreen(url, objects);
        videoPlaying = true;
      }

      @Override
      public void onClickStartError(String url, Object... objects) {
        super.onClickStartError(url, objects);
      }

      @Override
      public void onClickStartIcon(String url, Object... objects) {
        super.onClickStartIcon(url, objects);
        // Pressing start closes a PiP window of another course before this one plays.
        finishOtherPipActivities();
        EventBus.getDefault().post(new MessageEvent("msg_refresh_play_status", chapterId));
      }

      @Override
      public void onClickStartThumb(String url, Object... objects) {
        super.onClickStartThumb(url, objects);
      }

      @Override
      public void onClickStop(String url, Object... objects) {
        super.onClickStop(url, objects);
        videoPlaying = false;
      }

      @Override
      public void onClickStopFullscreen(String url, Object... objects) {
        super.onClickStopFullscreen(url, objects);
        videoPlaying = false;
      }

      @Override
      public void onComplete(String url, Object... objects) {
        super.onComplete(url, objects);
        reportLearnLog(playedSeconds, true);
        UserStatusManager.INSTANCE.setCurCourseId(-1);
      }

      @Override
      public void onPlayError(String url, Object... objects) {
        super.onPlayError(url, objects);
        new StringBuilder().append("onPlayError ").append(url);
      }

      @Override
      public void onPrepared(String url, Object... objects) {
        super.onPrepared(url, objects);
        //开始播放了才能旋转和全屏
        orientationUtils.setEnable(true);
        videoPrepared = true;
        videoPlaying = true;
        playedSeconds = 0;
        selectCurrentSpeaker();
        // Marks this course as the owner of the shared player; the floating-window, PiP and
        // onDestroy checks compare this id against courseId.
        UserStatusManager.INSTANCE.setCurCourseId(courseId);
      }

      @Override
      public void onQuitFullscreen(String url, Object... objects) {
        super.onQuitFullscreen(url, objects);
        if (orientationUtils != null) {
          orientationUtils.backToProtVideo();
        }
      }

      @Override
      public void onStartPrepared(String url, Object... objects) {
        super.onStartPrepared(url, objects);
        // The first playback swaps the cover overlay for the player container, at 16:9 height.
        if (playContainer.getVisibility() == View.GONE) {
          playContainer.setVisibility(View.VISIBLE);
          SizeUtil.setViewHeight16x9(playContainer);
          coverBarLayout.setVisibility(View.GONE);
        }
      }
    }).build(player);
    // Rotation starts disabled and is enabled in onPrepared; the lock button turns it off while
    // the screen is locked.
    orientationUtils = new OrientationUtils(this, player);
    orientationUtils.setEnable(false);
    player.getTitleTextView().setVisibility(View.GONE);
    player.getBackButton().setVisibility(View.GONE);
    player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //直接横屏
        orientationUtils.resolveByClick();
        //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
        player.startWindowFullscreen(CourseDetailActivity.this, true, true);
      }
    });
    player.getBackButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CourseDetailActivity.this.onBackPressed();
      }
    });
  }

  /**
   * Guests skip this, so learnProgressLoaded stays false for them, which the poll does not wait
   * on. It runs again after each learn log that asks for it, which refreshes the percentage.
   */
  public final void loadLearnProgress() {
    if (!UserStatusManager.INSTANCE.isLogged()) {
      return;
    }
    EasyHttp.get(this)
        .api(new LearnProgressApi().setId(courseId))
        .request(new HttpCallback<HttpData<LearnProgressApi.CourseLearnProgress>>(this) {
          @Override
          public void onSucceed(HttpData<LearnProgressApi.CourseLearnProgress> data) {
            LearnProgressApi.CourseLearnProgress course = data.getData();
            learnedProgress = course.getLearn_duration();
            courseFinished = course.getIs_complete() == 1;
            totalProgress = course.getDuration();
            learnProgressLoaded = true;
            if (UserStatusManager.INSTANCE.isLogged()) {
              // 更新UI显示
              updateProgressText();
            }
          }

          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onEnd(Call call) {
          }

        });
  }

  /**
   * Aligns the keywords row with the organizers row. Without organizers it gets a 25 px top margin
   * and a wrap-content label; with them it gets no margin and the same 60 dp label width as the
   * organizer label.
   */
  public final void setupKeywordLayout(
      List<CourseDetailApi.Organizer> hostData,
      List<CourseDetailApi.Keywords> pointData
  ) {
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
        pointContainer.getLayoutParams();
    layoutParams.topMargin = hostData.size() <= 0 ? 25 : 0;
    pointContainer.setLayoutParams(layoutParams);

    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
        pointText.getLayoutParams();
    layoutParams2.width = hostData.size() <= 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT : SizeUtils.dp2px(60.0F);
    pointText.setLayoutParams(layoutParams2);
    if (pointData.size() <= 0) {
      pointContainer.setVisibility(View.GONE);
    } else {
      // 设置要点
      setupKeywordList(pointData);
    }
  }

  /**
   * Pays with the entered password. On success it marks the course bought and restarts the poll;
   * the loaded flags are still set, so the next tick rebuilds the page from the cached data with
   * learnMode 1.
   */
  public final void purchaseCourse(String password) {
    EasyHttp.post(this)
        .api(new PurchaseApi().setModel("100").setRelationId(String.valueOf(courseId)).setPayPwd(password))
        .request(new HttpCallback<HttpData>(this) {
          @Override
          public void onSucceed(HttpData data) {
            super.onSucceed(data);
            learnMode = 1;
            CourseDetailActivity.this.initData();
          }

          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onEnd(Call call) {
          }
        });
  }

  /**
   * The price block's top margin is 12 dp when an original price exists and 24 dp otherwise.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public final void updatePriceLayout() {
    updateBuyButton();
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
        priceContainer.getLayoutParams();
    layoutParams.topMargin = SizeUtils.dp2px(originalPrice > 0 ? 12.0F : 24.0F);
    priceContainer.setLayoutParams(layoutParams);
  }

  /**
   * isFollow is the requested new state. On success the item at position is set to it (1 stays 1,
   * anything else becomes 0) and the banner redraws.
   */
  public final void followSpeaker(int speakerId, int isFollow, int position, SpeakerPageAdapter adapter) {
    EasyHttp.put(this)
        .api(new SpeakerFollowApi().setId(speakerId).setStatus(isFollow))
        .request(new HttpCallback<HttpData>(this) {
          @Override
          public void onSucceed(HttpData data) {
            super.onSucceed(data);
            // 更新本地数据
            adapter.getData(position).setIsFollow(isFollow == 1 ? 1 : 0);
            adapter.notifyDataSetChanged();
          }

          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onEnd(Call call) {
          }

        });
  }

  /**
   * Each keyword chip opens its module page; every item except the last gets 10 dp of right
   * spacing.
   */
  public final void setupKeywordList(List<CourseDetailApi.Keywords> pointData) {
    KeyPointsAdapter adapter = new KeyPointsAdapter(getContext());
    adapter.setTextColor(mainColor);
    adapter.setData(pointData);
    adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        int id = adapter.getItem(position).getId();
        ModuleDetailActivity.start(CourseDetailActivity.this.getContext(), "keywords", String.valueOf(id));
      }
    });
    keyPointsRecycler.setAdapter(adapter);
    keyPointsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
          @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view); // item position
        if (position != adapter.getItemCount() - 1) {
          outRect.right = SizeUtils.dp2px(10.0F);
        }
      }
    });
  }

  /**
   * Before a chapter chosen elsewhere plays, switches a logged-in user to the study layout when
   * the course is bought or is not a paid one.
   */
  public final void resumeStudyIfNeeded() {
    if (UserStatusManager.INSTANCE.isLogged()
        && (learnMode == 1 || priceType != STATE_PAID)
        && studyContainer.getVisibility() == View.GONE) {
      switchToStudyLayout();
    }
  }

  /**
   * Rebuilds the titles, tab styling and a new fragment adapter from the detail's menus. Tabs
   * share width equally only when there are four or fewer. The offscreen limit of count minus one
   * keeps every page alive; with a single menu that is 0, which ViewPager raises to 1.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public final void setupMenus(CourseDetailApi.Bean course) {
    menuTitles.clear();
    menus = course.getMenu();
    for (int i = 0; i < menus.size(); i++) {
      menuTitles.add(menus.get(i).getTitle());
    }
    new StringBuilder().append(menus.size()).append("");
    slidingTabLayout.setTabSpaceEqual(menus.size() <= 4);
    slidingTabLayout.setIndicatorColor(mainColor == 0 ? getColor(R.color.colorPrimary) : mainColor);
    contentPager.setOffscreenPageLimit(menuTitles.size() - 1); // 预加载页面数量，避免Fragment销毁
    fragmentAdapter = new FragmentStatePagerAdapter<>((FragmentActivity) getContext());

    // 根据菜单类型添加相应的Fragment
    for (int i = 0; i < menus.size(); i++) {
      String s = menus.get(i).getType();
      // A null menu type throws here, as switching on a null String always does. Unknown types get
      // a recommendation fragment keyed by the menu's api.
      switch (s) {
        case "series_menu":  // 系列
          fragmentAdapter.addFragment(new CourseSeriesFragment(course.getId()), s);
          break;
        case "chapter_menu":  // 目录
          // The catalog page gets the current price type, theme colour, bought state and selected
          // chapter, as they stand at this rebuild.
          fragmentAdapter.addFragment(new CourseCatalogFragment(course.getId())
              .setCourseStatus(priceType)
              .setPlayMode(mainColor)
              .setLearnMode(learnMode)
              .setSelectedChapterId(chapterId), s);
          break;
        case "appraise_menu":  // 评价
          fragmentAdapter.addFragment(new CourseFeedbackFragment(course.getId()), s);
          break;
        case "intro_menu":  // 介绍
          fragmentAdapter.addFragment(BrowserFragment.newInstance2(StringUtil.toHttpsUrl(course.getIntro())), s);
          break;
        default:
          fragmentAdapter.addFragment(new CourseRecommedFragment(menus.get(i).getApi()), s);
          break;
      }
    }
    contentPager.setAdapter(fragmentAdapter);
    fragmentAdapter.notifyDataSetChanged();
    String[] titles = getMenuTitleArray();
    // The tab strip is bound only when there are titles, and tabPosition is reselected only if it
    // still indexes a tab.
    if (titles != null && titles.length > 0) {
      slidingTabLayout.setViewPager(contentPager, getMenuTitleArray());
      // 选中指定标签
      if (tabPosition < titles.length) {
        slidingTabLayout.setCurrentTab(tabPosition);
      }
    }
  }

  /**
   * Fetches the share options and lets appendShareItem add each one. An image option without an
   * image aborts the whole dialog after its toast. The dialog reports success, an error message or
   * cancellation as toasts.
   */
  public final void showShareDialog() {
    EasyHttp.get(this)
        .api(new UserShareInfoApi()
            .setModule("course")
            .setModuleId(courseId))
        .request(new HttpCallback<HttpData<List<UserShareInfoApi.Bean>>>(this) {
          @Override
          public void onSucceed(HttpData<List<UserShareInfoApi.Bean>> data) {
            List<UserShareInfoApi.Bean> beans = data.getData();
            ShareDialog2.Builder builder = new ShareDialog2.Builder(getActivity(), beans);
            for (int i = 0; i < beans.size(); i++) {
              UserShareInfoApi.Bean bean = beans.get(i);
              builder = appendShareItem(bean, builder);
              if (builder == null) {
                break;
              }
            }
            if (builder == null) {
              return;
            }
            builder.setListener(new UmengShare.OnShareListener() {

              @Override
              public void onSucceed(Platform platform) {
                toast("分享成功");
              }

              @Override
              public void onError(Platform platform, Throwable t) {
                toast(t.getMessage());
              }

              @Override
              public void onCancel(Platform platform) {
                toast("分享取消");
              }
            }).show();
          }

        });
  }

  /**
   * Fetches the catalog, the detail and, when logged in, both progress lists, one after another on
   * a single background thread with blocking execute calls. The results are only logged and do not
   * set the loaded flags. The first failure skips the remaining requests and is toasted.
   */
  public final void preloadCourseData() {
    ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
      @Override
      public Object doInBackground() throws Throwable {
        HttpRequest httpRequest = EasyHttp.get(CourseDetailActivity.this);
        try {
          HttpData<List<CourseCatalogApi.Bean>> catalogData = ((GetRequest) httpRequest.api(new CourseCatalogApi().setId(courseId)))
              .execute(new ResponseClass<HttpData<List<CourseCatalogApi.Bean>>>() {
              });
          new StringBuilder().append("课程目录接口是否拉取成功 ").append(catalogData.toString());
          CourseDetailApi api = new CourseDetailApi().setId(courseId);
          if (!StringUtils.isEmpty(meetingArguments)) {
            JSONObject jsonObject = JSON.parseObject(meetingArguments);
            for (String key : jsonObject.keySet()) {
              api.putParameter(key, jsonObject.getString(key));
            }
          }
          HttpData<CourseDetailApi.Bean> detailData = ((GetRequest) httpRequest.api(api))
              .execute(new ResponseClass<HttpData<CourseDetailApi.Bean>>() {
              });
          new StringBuilder().append("课程详情接口是否拉取成功 ").append(detailData.toString());
          if (UserStatusManager.INSTANCE.isLogged()) {
            HttpData<LearnProgressApi.CourseLearnProgress> progressData = ((GetRequest) httpRequest.api(new LearnProgressApi().setId(courseId)))
                .execute(new ResponseClass<HttpData<LearnProgressApi.CourseLearnProgress>>() {
                });
            new StringBuilder().append("课程学习进度接口是否拉取成功 ").append(progressData.toString());
            HttpData<List<LearnProgressApi.CourseChapterLearnProgress>> chapterProgressData = ((GetRequest) httpRequest.api(new LearnChapterProgressApi().setId(courseId)))
                .execute(new ResponseClass<HttpData<List<LearnProgressApi.CourseChapterLearnProgress>>>() {
                });
            new StringBuilder().append("课时学习进度接口是否拉取成功 ").append(chapterProgressData.toString());
          }
        } catch (Throwable e) {
          CourseDetailActivity.this.toast(e.getMessage());
        }
        return null;
      }

      @Override
      public void onSuccess(Object result) {

      }
    });
  }

  /**
   * Caches the available balance, and with checkBalance continues the purchase flow. Example: a
   * price of 50 against 30.5 available shows the low-balance popup; against 80 it opens the
   * password dialog showing 50.00 and 80.00. A null wallet returns silently.
   */
  public final void fetchWalletBalance(boolean checkBalance) {
    EasyHttp.get(this)
        .api(new UserWalletInfoApi())
        .request(new HttpCallback<HttpData<UserWalletInfoApi.Bean>>(this) {
          @Override
          public void onSucceed(HttpData<UserWalletInfoApi.Bean> data) {
            UserWalletInfoApi.Bean walletInfo = data.getData();
            if (walletInfo == null) {
              return;
            }
            // 使用Mmkv保存余额
            UserInfoManager.getMmkv().encode("user_balance", walletInfo.getAvailable().doubleValue());
            if (checkBalance) {
              if (price > walletInfo.getAvailable()) {
                showBalanceRemindPopup();
              } else {
                showPayPasswordDialog(walletInfo.getAvailable());
              }
            }
          }

          @Override
          public void onStart(Call call) {
          }

          @Override
          public void onEnd(Call call) {
          }
        });
  }

  public boolean isVideoPlayingState() {
    return videoPlaying;
  }

  /**
   * Not shown for a paid course that is not bought. The percentage is truncated, so 599 of 1000
   * gives 59%. A total of 0 shows 0% and leaves the bar unchanged.
   */
  public final void updateProgressText() {
    if (priceType == STATE_PAID && learnMode == 0) {
      return;
    }
    if (totalProgress == 0L) {
      progressText.setText(getString(R.string.common_studied) + "0%");
    } else {
      int progress = (int) ((float) learnedProgress / totalProgress * 100.0F);
      progressText.setText(getString(R.string.common_studied) + progress + "%");
      // 使用 post 延迟动画，等待 UI 布局完成
      progressView.post(new Runnable() {
        @Override
        public void run() {
          progressView.setProgress(progress);
        }
      });
    }
  }

  /**
   * 更新画中画窗口中的播放控制按钮
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  public void updatePipActions(@DrawableRes int iconRes, String title, int controlType, int requestCode) {
    new StringBuilder().append("更新播放状态图标 -> 传入类型: ").append(controlType);
    ArrayList<RemoteAction> actions = new ArrayList<>();
    PictureInPictureParams.Builder builder1 = new PictureInPictureParams.Builder();
    // Any other control type leaves the list empty, which removes the buttons.
    if (controlType == CONTROL_PLAY || controlType == CONTROL_PAUSE) {
      // PendingIntents that differ only in extras count as the same, so the request code, equal to
      // the control type, keeps the play and pause intents apart. Android 12 and later require a
      // mutability flag, hence FLAG_IMMUTABLE there.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), requestCode,
          new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType),
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
      Icon icon = Icon.createWithResource(getContext(), iconRes);
      actions.add(new RemoteAction(icon, title, title, pendingIntent));
    }
    builder1.setActions(actions);
    setPictureInPictureParams(builder1.build());
  }

  /**
   * When a PiP window is showing this same course, finishes the first activity found in PiP,
   * clears the pip flag and sets restoreFromFloat so that playback continues here.
   */
  @RequiresApi(api = Build.VERSION_CODES.N)
  public final void checkPipForCurrentCourse() {
    StringBuilder builder = new StringBuilder().append("当前课程id ").append(courseId).append(":");
    UserStatusManager manager = UserStatusManager.INSTANCE;
    builder.append(manager.getCurCourseId());
    new StringBuilder().append("当前pip ").append(manager.isPip());
    if (courseId == manager.getCurCourseId() && manager.isPip()) {
      new StringBuilder().append("当前课程是pip ").append(courseId);
      restoreFromFloat = true;
      List<Activity> activities = ActivityUtils.getActivityList();
      for (int i = 0; i < activities.size(); i++) {
        Activity activity = activities.get(i);
        if (activity.isInPictureInPictureMode()) {
          UserStatusManager.INSTANCE.setPip(false);
          activity.finish();
          return;
        }
      }
    }
  }

  /**
   * Plays a chapter from the start; auto-advance uses it.
   */
  public final void playChapter(CourseCatalogApi.Chapter chapter) {
    chapterId = chapter.getId(); // 设置当前选中的章节ID
    EventBus.getDefault().post(new MessageEvent("msg_refresh_play_status", chapterId));
    playChapterVideo(chapter.getVideo().getPath(), chapter.getTitle(), 0L, chapter.getVideo().getCover(), true);
    UserStatusManager.INSTANCE.setChapterId(chapter.getId());
  }

  /**
   * 播放课程章节视频
   *
   * @param videoUrl 视频地址
   * @param title    视频标题
   */
  public final void playChapterVideo(String videoUrl, String title, long time, String coverUrl, boolean needCheck) {
    loadAndPlayChapter(videoUrl, title, time, coverUrl, needCheck);
  }

  /**
   * The first call only restyles the buy button as a login button; later calls show a login dialog
   * when showDialog is true. Either way, loginPromptShown ends up true.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public final void showLoginPrompt(boolean showDialog) {
    if (!loginPromptShown) {
      ShapeDrawableBuilder b = buyButton.getShapeDrawableBuilder();
      b.setSolidColor(mainColor == 0 ? getColor(R.color.home_course_price) : mainColor).intoBackground();
      buyButton.setText(getString(R.string.common_to_login));
    } else if (showDialog) {
      new XPopup.Builder(getContext())
          .asConfirm("温馨提示", "是否登录记录学习进度",
              new OnConfirmListener() {
                @Override
                public void onConfirm() {
                  // 去登录
                  TLoginActivity.start(CourseDetailActivity.this.getContext(), "", "", false);
                }
              })
          .show();
    }
    loginPromptShown = true;
  }

  /**
   * Routes refresh (true) or load-more (false) to a fragment type fixed for each page index: 0
   * introduction, 1 catalog, 2 series, 3 feedback. A fragment responds only if its type matches
   * that index, and indexes above 3 do nothing.
   */
  public final void setFragmentRefreshing(boolean isRefreshing, int currentItem) {
    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      switch (currentItem) {
        case 0:
          if (fragment instanceof CourseIntroductionFragment) {
            if (isRefreshing) {
              ((CourseIntroductionFragment) fragment).postRefresh();
            } else {
              ((CourseIntroductionFragment) fragment).onRetry();
            }
          }
          break;
        case 1:
          if (fragment instanceof CourseCatalogFragment) {
            if (isRefreshing) {
              ((CourseCatalogFragment) fragment).onCatalogRefreshed();
            } else {
              ((CourseCatalogFragment) fragment).onCatalogRefreshed();
            }
          }
          break;
        case 2:
          if (fragment instanceof CourseSeriesFragment) {
            if (isRefreshing) {
              ((CourseSeriesFragment) fragment).postRefreshSeries();
            } else {
              ((CourseSeriesFragment) fragment).onRetry();
            }
          }
          break;
        case 3:
          if (fragment instanceof CourseFeedbackFragment) {
            if (isRefreshing) {
              ((CourseFeedbackFragment) fragment).reloadFeedbackLater();
            } else {
              ((CourseFeedbackFragment) fragment).loadNextPage();
            }
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Logged-in users record history on the server. Guests get a local row holding a type-5 action
   * that points at this course, with the cover taken from coverUrl, so setupCover must run first.
   */
  public final void recordHistory(String title) {
    if (UserStatusManager.INSTANCE.isLogged()) {
      addHistory(courseId);
    } else {
      BaseAction baseAction = new BaseAction();
      baseAction.setType(5);
      BaseAction.BaseData baseData = new BaseAction.BaseData();
      baseData.setId(courseId);
      baseAction.setData(baseData);
      DbController.getInstance(getApplicationContext()).insertData(
          new History(null, title, 2L, courseId, coverUrl, System.currentTimeMillis(), 0L,
              JSON.toJSONString(baseAction)));
    }
  }

  /**
   * Leaves the page in every outcome. With the overlay permission it shows the floating window and
   * finishes. Otherwise it asks for the permission, finishes on cancel or denial, and shows the
   * window after a full grant.
   */
  public final void showFloatWindowOrRequest() {
    if (XXPermissions.isGranted(getContext(), "android.permission.SYSTEM_ALERT_WINDOW")) {
      showFloatWindow();
      finish();
      return;
    }
    new MessageDialog.Builder(getActivity())
        .setTitle("检测到未授予悬浮窗权限")
        .setMessage("是否马上去授予")
        .setConfirm(getString(R.string.common_confirm))
        .setCancel(getString(R.string.common_cancel))
        .setListener(new MessageDialog.OnListener() {
          @Override
          public void onCancel(BaseDialog dialog) {
            CourseDetailActivity.this.finish();
          }

          @Override
          public void onConfirm(BaseDialog dialog) {
            XXPermissions.with(CourseDetailActivity.this.getContext()).permission("android.permission.SYSTEM_ALERT_WINDOW").request(new OnPermissionCallback() {
              @Override
              public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                CourseDetailActivity.this.finish();
              }

              @Override
              public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                CourseDetailActivity.this.finish();
                if (!allGranted) {
                  return;
                }
                CourseDetailActivity.this.toast("获取悬浮窗口权限成功");
                showFloatWindow();
              }
            });
          }
        }).show();
  }

  /**
   * Audio service requests get the application context's AudioManager, so players that obtain it
   * through this activity hold the application context instead.
   */
  @Override
  public Object getSystemService(@NonNull String name) {
    if ("audio".equals(name)) {
      return getApplicationContext().getSystemService(name);
    }
    return super.getSystemService(name);
  }

  /**
   * Rebuilds the player from the saved chapter and position after a floating-window handover,
   * using the current videoUrl; without a URL it only toasts. Ownership of the shared player is
   * cleared first. The rebuilt player gets its own callbacks, not the learn-log ones from
   * setupVideoPlayer.
   */
  public final void restorePlayer() {
    if (playContainer != null) {
      playContainer.setVisibility(View.VISIBLE);
    }
    if (titleBar != null) {
      titleBar.setVisibility(View.VISIBLE);
    }
    if (bottomBar != null) {
      bottomBar.setVisibility(View.VISIBLE);
    }
    UserStatusManager manager = UserStatusManager.INSTANCE;
    int curPlayPositon = manager.getCurPlayPositon();
    int savedChapterId = manager.getChapterId();
    String url = videoUrl;
    if (StringUtils.isEmpty(url)) {
      ToastUtils.show("恢复失败，视频地址丢失");
      return;
    }
    GSYVideoManager.releaseAllVideos();
    manager.setCurCourseId(-1);
    if (player != null) {
      // The old callbacks are removed before release so that releasing does not trigger them.
      player.setVideoAllCallBack(null);
      player.release();
      // The saved position is in milliseconds and is passed as is.
      new GSYVideoOptionBuilder()
          .setUrl(url)
          .setSeekOnStart(curPlayPositon)
          .setCacheWithPlay(true)
          .setIsTouchWiget(true)
          .setNeedLockFull(true)
          .setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
              super.onPrepared(url, objects);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
              super.onQuitFullscreen(url, objects);
              if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
              }
            }
          }).build(player);
      player.startPlayLogic();
      chapterId = savedChapterId;
      EventBus.getDefault().post(new MessageEvent("msg_refresh_play_status", chapterId));
    }
  }

  /**
   * Finds the current chapter and plays the next one in the same catalog, or the first one of the
   * next catalog. A next chapter with no duration releases the player instead, and the last
   * chapter of the last catalog does nothing. Example: finishing chapter 3 of 3 in catalog 1 plays
   * catalog 2's first chapter, so that list must not be empty.
   */
  public final void playNextChapter() {
    if (learnMode == 0 && priceType == STATE_PAID) {
      return;
    }
    int currentChapterId = chapterId;
    for (int i = 0; i < catalogs.size(); i++) {
      List<CourseCatalogApi.Chapter> chapterList = catalogs.get(i).getChapter();
      for (int j = 0; j < chapterList.size(); j++) {
        if (chapterList.get(j).getId() == currentChapterId) {
          // 播放下一个章节
          if (j + 1 < chapterList.size()) {
            CourseCatalogApi.Chapter nextData = chapterList.get(j + 1);
            if (nextData != null && nextData.getDuration() > 0) {
              playChapter(nextData);
            } else {
              player.release();
            }
          } else if (i + 1 < catalogs.size()) {
            CourseCatalogApi.Chapter nextData = catalogs.get(i + 1).getChapter().get(0);
            if (nextData != null && nextData.getDuration() > 0) {
              playChapter(nextData);
            } else {
              player.release();
            }
          }
          return;
        }
      }
    }
  }

  public void setPendingAction(BaseAction action) {
    pendingAction = action;
  }

  // 处理章节切换时的播放器更新
  public final void setPlayerForChapter() {
    // Loads the current chapter's URL into the player without starting it; nothing happens if no
    // chapter matches.
    if (catalogs.size() <= 0) {
      return;
    }
    for (int j = 0; j < catalogs.size(); j++) {
      List<CourseCatalogApi.Chapter> chapterList = catalogs.get(j).getChapter();
      for (int i = 0; i < chapterList.size(); i++) {
        CourseCatalogApi.Chapter data = chapterList.get(i);
        new StringBuilder().append(data.getId()).append(":").append(chapterId);
        if (data.getId() == chapterId) {
          CourseCatalogApi.Video video = data.getVideo();
          player.setUp(video.getPath(), true, data.getTitle());
          videoUrl = video.getPath();
          return;
        }
      }
    }
  }

  public void setExtraFlag(boolean extraFlag) {
    this.extraFlag = extraFlag;
  }

  public final void setTabPosition(int tabPosition) {
    this.tabPosition = tabPosition;
  }

  /**
   * 显示余额不足提示
   */
  public final void showBalanceRemindPopup() {
    new XPopup.Builder(getContext())
        .isDestroyOnDismiss(true)
        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
        .asCustom(new BalanceRemindPopup(getContext()))
        .show();
  }

  /**
   * Also called after a purchase, after the notice is dismissed and after login. Each call
   * restarts the readiness poll if it had stopped.
   */
  @Override
  public void initData() {
    startCheckTask();
  }

  /**
   * Suppressed while in PiP. Logged-in users can confirm straight into the purchase flow; guests
   * are sent to login.
   */
  public final void showTrialEndedDialog() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode()) {
      return;
    }
    if (UserStatusManager.INSTANCE.isLogged()) {
      new XPopup.Builder(getContext())
          .asConfirm("温馨提示", "试播已结束，请购买观看完整内容",
              new OnConfirmListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onConfirm() {
                  handlePlayAction(false);
                }
              })
          .show();
    } else {
      new XPopup.Builder(getContext())
          .asConfirm("温馨提示", "试播已结束，请登录后购买观看完整内容",
              new OnConfirmListener() {
                @Override
                public void onConfirm() {
                  // 去登录
                  TLoginActivity.start(CourseDetailActivity.this.getContext(), "", "", false);
                }
              })
          .show();
    }
  }

  /**
   * Forwards the result so the share SDK can complete its share callbacks.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UmengClient.onActivityResult(this, requestCode, resultCode, data);
  }

  /**
   * The order matters. A playing video that is not fullscreen enters PiP first (O and later, with
   * the PiP permission), which sets enteringPip so the final finish is skipped. A fullscreen video
   * only leaves fullscreen and keeps the activity open.
   */
  @Override
  public void onBackPressed() {
    if (isShowDialog()) {
      finish();
    }
    // 正在播放且非全屏时进入画中画
    if (!player.getCurrentPlayer().isIfCurrentIsFullscreen()
        && player.getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        && XXPermissions.isGranted(getContext(), "android.permission.PICTURE_IN_PICTURE")) {
      enterPipMode();
    }
    if (orientationUtils != null) {
      orientationUtils.backToProtVideo();
    }
    if (GSYVideoManager.backFromWindowFull(this)) {
      return; // 视频全屏时，返回键只退出全屏，不关闭Activity
    }
    if (!enteringPip) {
      finish();
    }
  }

  /**
   * On a paid course the cover play button plays the first free chapter directly; on other courses
   * it goes through handlePlayAction without the login dialog.
   */
  @SingleClick
  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override
  public void onClick(View view) {
    super.onClick(view);
    if (view == shareButton) {
      showShareDialog();
      return;
    }
    if (view == collectButton) {
      if (!UserStatusManager.INSTANCE.isLogged()) {
        TLoginActivity.start(getContext(), "", "", true);
      } else {
        toggleFavorite();
      }
      return;
    }
    if (view == buyButton) {
      handlePlayAction(true);
      return;
    }
    if (view == commentsButton) {
      if (!UserStatusManager.INSTANCE.isLogged()) {
        TLoginActivity.start(getContext(), "", "", true);
      } else {
        loadAppraiseTags();
      }
      return;
    }
    if (view == coverBarLayout) {
      return;
    }
    if (view == bottomBar) {
      return;
    }
    if (view == coverPlayButton) {
      if (priceType == STATE_PAID) {
        playFirstAvailableChapter();
      } else {
        handlePlayAction(false);
      }
    }
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * On N and later, the player is released only when no activity is in PiP and this course owns
   * it, so a PiP window keeps playing. Below N, all players are released unless one is still
   * playing. The EventBus registration from initView is removed on both paths.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    IPlayerManager currentPlayer = GSYVideoManager.instance().getCurPlayerManager();
    if (currentPlayer == null) {
      EventBus.getDefault().unregister(this);
      return;
    }
    boolean isPlay = currentPlayer.isPlaying();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      boolean isPip = false;
      List<Activity> activities = ActivityUtils.getActivityList();
      for (int i = 0; i < activities.size(); i++) {
        if (activities.get(i).isInPictureInPictureMode()) {
          isPip = true;
          break;
        }
      }
      if (!isPip) {
        UserStatusManager manager = UserStatusManager.INSTANCE;
        if (courseId == manager.getCurCourseId()) {
          manager.setCurCourseId(-1);
          player.release();
        }
      }
    } else if (!isPlay) {
      GSYVideoManager.releaseAllVideos();
    }
    EventBus.getDefault().unregister(this);
  }

  /**
   * Resizes the pager to the selected page's measured height when the two differ by more than 10
   * px, then records the tab position.
   */
  @Override
  public void onPageSelected(int position) {
    new StringBuilder().append(position).append("");
    View view = contentPager.getChildAt(position);
    if (view != null) {
      int height = view.getMeasuredHeight();
      ViewGroup.LayoutParams params = contentPager.getLayoutParams();
      // 高度变化超过10像素时更新高度
      if (params == null || Math.abs(params.height - height) > 10) {
        if (params == null) {
          params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
          params.height = height;
        }
        contentPager.setLayoutParams(params);
      }
    }
    tabPosition = position;
  }

  /**
   * From N on, the video keeps playing while the activity is paused so it can continue in PiP;
   * earlier versions pause it.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      player.onVideoPause();
    }
    if (orientationUtils != null) {
      orientationUtils.setIsPause(true);
    }
    isPaused = true;
  }

  /**
   * Entering PiP hides the bars and controls, registers the play/pause receiver and shows a pause
   * button. Leaving PiP restores them, unregisters the receiver and asks onResume for a one-time
   * check.
   */
  @Override
  public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
    super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    UserStatusManager.INSTANCE.setPip(isInPictureInPictureMode);
    if (isInPictureInPictureMode) {
      getTitleBar().setVisibility(View.GONE);
      bottomBar.setVisibility(View.GONE);
      player.hideControls();
      // 注册广播接收器
      mediaControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (intent != null && ACTION_MEDIA_CONTROL.equals(intent.getAction())) {
            int controlType = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0);
            // Play resumes a paused video; in any other state it replays the current chapter from
            // 0 s without closing PiP activities.
            if (controlType == CONTROL_PLAY) {
              int currentState = player.getCurrentState();
              new StringBuilder().append(currentState).append("");
              if (currentState == GSYVideoView.CURRENT_STATE_PAUSE) {
                player.onVideoResume();  // 暂停 -> 恢复播放
              } else {
                CourseCatalogApi.Chapter chapter = findChapterById(chapterId);
                EventBus.getDefault().post(new MessageEvent("msg_refresh_play_status", chapterId));
                playChapterVideo(chapter.getVideo().getPath(), chapter.getTitle(), 0L, chapter.getVideo().getCover(), false);
              }
            } else if (controlType == CONTROL_PAUSE) {
              player.onVideoPause();    // 播放 -> 暂停
            }
          }
        }
      };
      registerReceiver(mediaControlReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        updatePipActions(R.drawable.ic_pause_24dp, "Pause", CONTROL_PAUSE, CONTROL_PAUSE);
      }
    } else {
      bottomBar.setVisibility(View.VISIBLE);
      getTitleBar().setVisibility(View.VISIBLE);
      player.showControls();
      pendingResumeCheck = true;
      unregisterReceiver(mediaControlReceiver);
      mediaControlReceiver = null;
    }
  }

  /**
   * Resumes the player and refreshes the cached pay-password flag. enteringPip is cleared here so
   * that a later back press can finish again.
   */
  @Override
  public void onResume() {
    super.onResume();
    player.onVideoResume();
    if (orientationUtils != null) {
      orientationUtils.setIsPause(false);
    }
    isPaused = false;
    enteringPip = false;
    fetchPayPasswordStatus();
    if (learnMode == 0 && pendingResumeCheck) {
      pendingResumeCheck = false;
      IPlayerManager currentPlayer = GSYVideoManager.instance().getCurPlayerManager();
      if (currentPlayer != null && !currentPlayer.isPlaying()) {
        isCurrentChapterFree();
      }
    }
  }

  /**
   * Opens the online service page stored by updateOnlineService.
   */
  @Override
  public void onRightClick(View view) {
    super.onRightClick(view);
    if (!StringUtils.isEmpty(onlineServiceUrl)) {
      BrowserActivity.start(getContext(), onlineServiceUrl);
    }
  }

  /**
   * Pauses a prepared video unless a floating window exists; in that case the current player is
   * resumed instead. Stops both timers, which ends the poll and the periodic reports, and sends a
   * last learn log for the chosen chapter without reloading progress.
   */
  @Override
  public void onStop() {
    super.onStop();
    if (videoPrepared && FloatWindow.get() == null) {
      player.onVideoPause();
    }

    if (orientationUtils != null) {
      orientationUtils.releaseListener();
    }

    if (FloatWindow.get() != null) {
      player.getCurrentPlayer().onVideoResume();
    }

    // 停止计数任务
    cancelCountTask();
    cancelCheckTasks();
    // 上传最终进度
    if (chapterId >= 1) {
      reportLearnLog(playedSeconds, false);
    }
  }

  /**
   * Shown only to guests who are not in PiP.
   */
  public final void showLoginTrialDialog() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode()) {
      return;
    }
    if (UserStatusManager.INSTANCE.isLogged()) {
      return;
    }
    new XPopup.Builder(getContext())
        .asConfirm("温馨提示", "试播已结束，请登录观看完整内容",
            new OnConfirmListener() {
              @Override
              public void onConfirm() {
                TLoginActivity.start(CourseDetailActivity.this.getContext(), "", "", false);
              }
            })
        .show();
  }

  /**
   * Shows the price and balance with two decimals; completing the password entry starts
   * purchaseCourse.
   */
  public final void showPayPasswordDialog(double balance) {
    new PayPasswordDialog.Builder(this)
        .setTitle(getString(R.string.pay_title))
        .setSubTitle("T币：" + String.format("%.2f", Double.valueOf(price)))
        .setBalance("T币余额：" + String.format("%.2f", Double.valueOf(balance)))
        .setForgetText("忘记支付密码")
        .setListener(new PayPasswordDialog.OnListener() {
          @Override
          public void onCompleted(BaseDialog dialog, String password) {
            purchaseCourse(password);
          }
        })
        .show();
  }

  /**
   * Binds views and reads the course id (-1 when missing) and the meeting arguments. It then
   * configures the player, registers for EventBus and starts the learn-log reporter. Data loading
   * is started by initData, not here.
   */
  @Override
  @RequiresApi(api = Build.VERSION_CODES.M)
  public void initView() {
    keyPointsRecycler = findViewById(R.id.mRecyclerView);
    contentPager = findViewById(R.id.viewPager);
    scrollLayout = findViewById(R.id.mScrollView);
    player = findViewById(R.id.mPlayer);
    progressView = findViewById(R.id.progressBar_horizontal);
    coverBarLayout = findViewById(R.id.ll_bar_view);
    coverImage = findViewById(R.id.iv_cover);
    coverPlayButton = findViewById(R.id.cover_player);
    dividerLine = findViewById(R.id.line);
    organizerRecycler = findViewById(R.id.host_recy);
    titleText = findViewById(R.id.course_title);
    descText = findViewById(R.id.course_desc);
    bottomBar = findViewById(R.id.rl_bottom);
    pointContainer = findViewById(R.id.rl_point);
    hostContainer = findViewById(R.id.rl_host);
    studyContainer = findViewById(R.id.rl_study);
    purchaseContainer = findViewById(R.id.rl_purchase);
    tabContainer = findViewById(R.id.rl_tab);
    playContainer = findViewById(R.id.rl_play);
    infoContainer = findViewById(R.id.ll_info);
    priceContainer = findViewById(R.id.ll_price);
    progressContainer = findViewById(R.id.ll_progress);
    speakerLabel = findViewById(R.id.tv_speaker);
    shareButton = findViewById(R.id.tv_share);
    collectButton = findViewById(R.id.tv_collection);
    originalPriceText2 = findViewById(R.id.tv_originnal_price);
    priceText2 = findViewById(R.id.tv_price);
    priceInfoText2 = findViewById(R.id.tv_price_info);
    buyButton = findViewById(R.id.tv_buy);
    commentsButton = findViewById(R.id.tv_comments);
    progressText = findViewById(R.id.tv_progress);
    hostText = findViewById(R.id.tv_host);
    pointText = findViewById(R.id.course_point);
    speakerBanner = findViewById(R.id.banner);
    indicator = findViewById(R.id.indicator);
    numberIndicator = findViewById(R.id.number_indicator);
    indicatorSpace = findViewById(R.id.indicatorSpace);
    speakerSpace = findViewById(R.id.speakerSpace);
    descSpaceTop = findViewById(R.id.descSpaceTop);
    bannerSpace = findViewById(R.id.bannerSpace);
    speakerSpaceTop = findViewById(R.id.speakerSpaceTop);
    slidingTabLayout = findViewById(R.id.mSlidingTabLayout);
    titleBar = findViewById(R.id.mTitleBar);
    courseId = getIntent().getIntExtra(EXTRA_COURSE_ID, -1);
    meetingArguments = getIntent().getStringExtra(EXTRA_MEETING_ARGUMENTS);
    setupVideoPlayer();
    SizeUtil.setViewHeight16x9(coverBarLayout);
    contentPager.addOnPageChangeListener(this);
    EventBus.getDefault().register(this);
    // 设置点击监听
    setOnClickListener(shareButton, buyButton, collectButton, commentsButton,
        coverBarLayout, bottomBar, coverPlayButton);
    slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
      @Override
      public void onTabSelect(int position) {
        setTabPosition(position);
      }

      @Override
      public void onTabReselect(int position) {

      }
    });
    startCountTask();
  }

  /**
   * Confirming opens the set-password web page; coming back triggers onResume, which refreshes the
   * cached flag.
   */
  public final void showSetPayPasswordDialog() {
    new MessageDialog.Builder(getActivity())
        .setMessage("您尚未设置支付密码，是否马上设置？")
        .setConfirm(getString(R.string.common_confirm))
        .setCancel(getString(R.string.common_cancel))
        .setListener(new MessageDialog.OnListener() {
          @Override
          public void onConfirm(BaseDialog dialog) {
            BrowserActivity.start(CourseDetailActivity.this.getContext(), Constant.SET_PAY_PWD, null);
          }
        })
        .show();
  }

  /**
   * Offers to continue the last-learned chapter. Confirming selects it and plays from its saved
   * learn_at, which is treated as seconds, or from 0 when no progress is saved. A chapter without
   * a video does nothing.
   */
  public final void showContinueStudyDialog(CourseCatalogApi.Chapter chapter, CourseCatalogApi.Chapter firstChapter) {
    Logger.e("showPlayTips");
    firstChapter.toString();
    CourseCatalogApi.Video video = chapter.getVideo();
    firstChapter.getVideo();
    new MessageDialog.Builder(getActivity())
        .setTitle("温馨提示")
        .setMessage("是否继续学习：" + chapter.getTitle())
        .setConfirm(getString(R.string.common_confirm))
        .setCancel(getString(R.string.common_cancel))
        .setListener(new MessageDialog.OnListener() {
          @Override
          public void onCancel(BaseDialog dialog) {
            MessageDialog.OnListener.super.onCancel(dialog);
          }

          @Override
          public void onConfirm(BaseDialog dialog) {
            if (video != null) {
              chapterId = chapter.getId();
              selectChapterTab();
              EventBus.getDefault().post(new MessageEvent("msg_refresh_play_status", chapterId));
              LearnProgressApi.CourseChapterLearnProgress progress = chapter.getCourseChapterLearnProgress();
              playChapterVideo(video.getPath(), chapter.getTitle(),
                  progress == null ? 0L : progress.getLearn_at(), video.getCover(), true);
              UserStatusManager.INSTANCE.setChapterId(chapter.getId());
            }
          }
        })
        .show();
  }

  /**
   * Runs on the main thread. msg_play_video carries the id, URL (value), title, start time in
   * seconds and cover (subTitle) of a chapter chosen elsewhere. Follow-status values must parse as
   * an int. msg_login clears every loaded flag and releases the players, so initData reloads
   * everything for the new user.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  @SuppressLint("NewApi")
  public void subscribeMyEvent(MessageEvent event) {
    String message = event.getMessage();
    if (StringUtils.equals(message, "msg_play_video")) {
      resumeStudyIfNeeded();
      chapterId = event.getId();
      playChapterVideo(event.getValue(), event.getTitle(), event.getTime(), event.getSubTitle(), true);
      // Guests on non-paid courses get the login button after starting a chapter.
      if (priceType != STATE_PAID && !UserStatusManager.INSTANCE.isLogged()) {
        showLoginPrompt(false);
      }
    } else if (StringUtils.equals(message, "msg_speaker_follow_status")) {
      int speakerId = Integer.parseInt(event.getValue());
      List<CourseDetailApi.Speaker> data = speakerAdapter.getSpeakers();
      for (int i = 0; i < data.size(); i++) {
        if (data.get(i).getId() == speakerId) {
          CourseDetailApi.Speaker speaker = speakerAdapter.getData(i);
          // The event says only that the status changed, so the local value is toggled.
          speaker.setIsFollow(speaker.getIsFollow() == 0 ? 1 : 0);
          speakerAdapter.notifyDataSetChanged();
          return;
        }
      }
    } else if (StringUtils.equals(message, "msg_pay_success_update")) {
      fetchWalletBalance(false);
    } else if (StringUtils.equals(message, "msg_sale_cur_course")) {
      handlePlayAction(false);
    } else if (StringUtils.equals(message, "msg_login")) {
      // 登录状态变化，重新加载数据
      loginEventReceived = true;
      catalogLoaded = false;
      detailLoaded = false;
      learnProgressLoaded = false;
      chapterProgressLoaded = false;
      pendingVideoUpdate = true;
      GSYVideoManager.releaseAllVideos();
      initData();
    } else if (StringUtils.equals(message, "msg_into_pip")) {
    }
  }

  /**
   * Shows the purchase bar and restyles its button and price block for the current state.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public final void showPurchaseLayout() {
    purchaseContainer.setVisibility(View.VISIBLE);
    studyContainer.setVisibility(View.GONE);
    updatePriceLayout();
  }

  /**
   * For hide animations, the bottom bar is set to GONE only when the animation ends, so it stays
   * visible while animating.
   */
  public final Animation.AnimationListener createAnimationListener(boolean show) {
    return new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        if (!show) {
          bottomBar.setVisibility(View.GONE);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationStart(Animation animation) {

      }
    };
  }

  /**
   * Rating popup for this course, built with the tag map; back presses and drags do not dismiss
   * it, and it is destroyed on dismiss.
   */
  public final void showAppraisePopup(Map<String, AppraiseTagApi.Bean> tagsMap) {
    new XPopup.Builder(getContext())
        .autoOpenSoftInput(false)
        .autoFocusEditText(false)
        .dismissOnBackPressed(false)
        .enableDrag(false)
        .moveUpToKeyboard(true)
        .isDestroyOnDismiss(true)
        .asCustom(new LearnReviewPopUp(getContext())
            .setTagMap(tagsMap)
            .setAppraiseId(courseId))
        .show();
  }

  /**
   * Skipped for paid courses that are not bought. Attaches each chapter's progress to the matching
   * catalog chapter. Unless playback is being restored, the player is busy or the course is
   * finished, it then offers to continue the first chapter marked last_learn.
   */
  public final void updateChapterProgress() {
    if (priceType == STATE_PAID && learnMode == 0) {
      return;
    }
    // 将章节学习进度合并到目录中
    for (int i = 0; i < chapterProgresses.size(); i++) {
      int progressChapterId = chapterProgresses.get(i).getChapter_id();
      for (int j = 0; j < catalogs.size(); j++) {
        List<CourseCatalogApi.Chapter> chapterList = catalogs.get(j).getChapter();
        for (int k = 0; k < chapterList.size(); k++) {
          CourseCatalogApi.Chapter data = chapterList.get(k);
          if (data.getId() == progressChapterId) {
            data.setCourseChapterLearnProgress(chapterProgresses.get(i));
          }
        }
      }
    }
    IPlayerManager currentPlayer = GSYVideoManager.instance().getCurPlayerManager();
    boolean isPlaying = currentPlayer != null ? currentPlayer.isPlaying() : false;
    if (!restoreFromFloat && !isPlaying) {
      if (courseFinished) {
        return;
      }
      CourseCatalogApi.Chapter firstChapter = null;
      for (int i = 0; i < catalogs.size(); i++) {
        List<CourseCatalogApi.Chapter> chapterList = catalogs.get(i).getChapter();
        for (int j = 0; j < chapterList.size(); j++) {
          if (firstChapter == null && chapterList.get(j) != null) {
            firstChapter = chapterList.get(j);
          }
          LearnProgressApi.CourseChapterLearnProgress progress = chapterList.get(j).getCourseChapterLearnProgress();
          if (progress != null && progress.isLast_learn()) {
            chapterList.get(j).toString();
            showContinueStudyDialog(chapterList.get(j), firstChapter);
            return;
          }
        }
      }
    }
  }

  /**
   * Shows the study bar with the progress display in place of the purchase bar.
   */
  public final void switchToStudyLayout() {
    purchaseContainer.setVisibility(View.GONE);
    studyContainer.setVisibility(View.VISIBLE);
  }

  /**
   * Adds one option to the builder according to share_type: 1 mini program, 2 text, 3 image, 4 web
   * link; other types are ignored. It returns null only for an image option without an image,
   * which tells the caller to stop.
   */
  public final ShareDialog2.Builder appendShareItem(UserShareInfoApi.Bean bean, ShareDialog2.Builder builder) {
    switch (bean.getShare_type()) {
      case 1:
        UMMin umMin = new UMMin(StringUtils.isEmpty(bean.getUrl()) ? "https://portal.example/" : bean.getUrl());
        umMin.setThumb(new UMImage(getContext(), bean.getShare_img()));
        umMin.setTitle(bean.getTitle());
        umMin.setDescription(bean.getSub_title());
        umMin.setPath(bean.getPath());
        umMin.setUserName(bean.getUser_name());
        // Debug builds share the preview version of the mini program.
        if (AppConfig.isDebugMode()) {
          Config.setMiniPreView();
        }
        builder.setShareMin(umMin);
        break;
      case 2:
        builder.setShareText(bean.getSub_title());
        break;
      case 3:
        if (StringUtils.isEmpty(bean.getShare_img())) {
          ToastUtils.show("分享图片不能为空");
          return null;
        }
        UMImage image = new UMImage(getContext(), bean.getShare_img());
        image.setThumb(new UMImage(getContext(), bean.getThumb_share_img()));
        builder.setShareImage(image);
        break;
      case 4:
        UMWeb umWeb = new UMWeb(bean.getUrl());
        umWeb.setTitle(bean.getTitle());
        umWeb.setThumb(new UMImage(getContext(), bean.getShare_img()));
        umWeb.setDescription(bean.getSub_title());
        builder.setShareLink(umWeb);
        break;
      default:
        break;
    }
    return builder;
  }

  /**
   * Polls every 50 ms, starting at once; does nothing while a timer already exists.
   */
  public final void startCheckTask() {
    if (checkApiTask == null) {
      checkApiTask = new CheckApiTask();
    }
    if (checkApiTimer == null) {
      checkApiTimer = new Timer();
      checkApiTimer.schedule(checkApiTask, 0L, 50L);
    }
  }

  /**
   * Finishes the first PiP activity only when another course owns the shared player; when this
   * course is the owner, nothing is closed.
   */
  public final void finishOtherPipActivities() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return;
    }
    List<Activity> activities = ActivityUtils.getActivityList();
    int curCourseId = UserStatusManager.INSTANCE.getCurCourseId();
    new StringBuilder().append(courseId).append(":").append(curCourseId);
    for (int i = 0; i < activities.size(); i++) {
      Activity activity = activities.get(i);
      if (activity.isInPictureInPictureMode() && courseId != curCourseId) {
        activity.finish();
        break;
      }
    }
  }

  /**
   * 尝试显示悬浮窗，成功返回true，失败返回false
   */
  public boolean tryShowFloatWindow() {
    // 检查悬浮窗权限
    if (!XXPermissions.isGranted(getContext(), "android.permission.SYSTEM_ALERT_WINDOW")) {
      ToastUtils.show("请先授予悬浮窗权限");
      return false;
    }

    // 避免重复显示
    if (FloatWindow.get() != null) {
      // An existing window counts as success.
      return true;
    }

    try {
      FloatPlayerView floatPlayerView = new FloatPlayerView(getApplicationContext(), videoUrl, playPositionMs);
      FloatWindow.with(getApplicationContext())
          .setView(floatPlayerView)
          .setWidth(0, 0.4F)
          .setHeight(0, 0.225F)
          .setX(0, 0.8F)
          .setY(1, 0.3F)
          .setMoveType(2)
          .setDesktopShow(false)
          .setMoveStyle(500L, new BounceInterpolator())
          .build();

      // 显示悬浮窗
      FloatWindow.get().show();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Skipped while finishing; the result is ignored.
   */
  public final void requestPipPermission() {
    if (isFinishing()) {
      return;
    }
    XXPermissions.with(getContext())
        .permission("android.permission.PICTURE_IN_PICTURE")
        .request(new OnPermissionCallback() {
          @Override
          public void onGranted(@NonNull List<String> permissions, boolean all) {
          }
        });
  }

  /**
   * Hands playback over to a floating window. It saves the course, chapter and position to
   * UserStatusManager, pauses and hides the inline player, shows the floating player at that
   * position and sends the task to the background. closeFloatWindowIfSameCourse,
   * resumeChapterFromFloat and restorePlayer read these values back.
   */
  public void gotoFloatWindow() {
    // 先检查权限再显示悬浮窗
    if (!XXPermissions.isGranted(this, "android.permission.SYSTEM_ALERT_WINDOW")) {
      ToastUtils.show("请先授予悬浮窗权限");
      return;
    }

    // 如果已有悬浮窗，先关闭
    if (FloatWindow.get() != null) {
      FloatWindow.destroy();
    }

    UserStatusManager manager = UserStatusManager.INSTANCE;
    manager.setCurCourseId(courseId);//当前进入悬浮窗的课程id
    manager.setChapterId(chapterId);//章节id

    int curPlayPositon;
    if (player != null) {
      curPlayPositon = (int) player.getCurrentPositionWhenPlaying();
    } else {
      curPlayPositon = 0;
    }
    manager.setCurPlayPositon(curPlayPositon);//当前播放的进度

    if (player != null) {
      player.onVideoPause();
      if (playContainer != null) {
        playContainer.setVisibility(View.INVISIBLE);
      }
    }

    // 显示新的悬浮窗
    Context context = AppApplication.context;
    FloatPlayerView floatPlayerView = new FloatPlayerView(context, videoUrl, curPlayPositon);
    FloatWindow.with(context)
        .setView(floatPlayerView)
        .setWidth(0, 0.4F)
        .setHeight(0, 0.225F)
        .setX(0, 0.8F)
        .setY(1, 0.3F)
        .setMoveType(2)
        .setMoveStyle(500L, new BounceInterpolator())
        .build();
    FloatWindow.get().show();

    moveTaskToBack(true);
  }

  // 检查当前章节是否为试播章节
  public final boolean isCurrentChapterFree() {
    // A chapter missing from the catalog counts as a trial chapter, so onAutoComplete does not
    // auto-advance.
    CourseCatalogApi.Chapter data = findChapterById(chapterId);
    if (data == null) {
      return true;
    }
    return data.getIs_free() == 1;
  }

  /**
   * 启动观看进度上报任务
   */
  public final void startCountTask() {
    if (countTask == null) {
      countTask = new CountTask();
    }
    if (countTimer == null) {
      countTimer = new Timer();
      // First run after 200 ms, then every 10 s; reports are sent only while a video is playing.
      countTimer.schedule(countTask, 200L, 10000L);
    }
  }

  @Override
  public boolean isSwipeBackEnabled() {
    return false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.course_detail_activity2;
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Runs on the Timer thread. Each tick issues again every request whose flag is still false.
   * Logged-in users wait for four flags, guests for the catalog and detail flags only.
   */
  public class CheckApiTask extends TimerTask {
    private CheckApiTask() {
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void run() {
      if (UserStatusManager.INSTANCE.isLogged()) {//已登录
        // Polling stops before the UI build is posted, so the page is built once per poll.
        if (catalogLoaded && detailLoaded && learnProgressLoaded && chapterProgressLoaded) {
          cancelCheckTasks();
          refreshDetailUi();
        } else {
          new StringBuilder().append("登录有些接口拉取失败 isCourseCatalogApi=").append(catalogLoaded)
              .append(";isCourseDetailApi=").append(detailLoaded)
              .append(";isLearnProgressApi").append(learnProgressLoaded)
              .append(";isLearnChapterProgressApi=").append(chapterProgressLoaded);
          if (!catalogLoaded) {
            loadCourseCatalogData();
          }
          if (!detailLoaded) {
            loadCourseDetailData();
          }
          if (!learnProgressLoaded) {
            loadLearnProgress();
          }
          if (!chapterProgressLoaded) {
            loadChapterProgress();
          }
        }
      } else if (catalogLoaded && detailLoaded) {//未登录
        cancelCheckTasks();
        refreshDetailUi();
      } else {
        if (!catalogLoaded) {
          loadCourseCatalogData();
        }
        if (!detailLoaded) {
          loadCourseDetailData();
        }
      }
    }
  }

  /**
   * Runs on the Timer thread and reports playedSeconds while videoPlaying is set, reloading the
   * course progress after each report.
   */
  public class CountTask extends TimerTask {
    private CountTask() {
    }

    @Override
    public void run() {
      // 播放中定时上报学习进度
      if (isVideoPlayingState()) {
        reportLearnLog(playedSeconds, true);
      }
    }
  }
}
