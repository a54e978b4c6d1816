/*
 * Shows one short video with its intro header, praise and share buttons, and a comment list with a
 * send box. onCreate binds the views, sizes the player for portrait, reads the video id from the
 * launching Intent, requests the video info, builds the comment list and requests an ad. When the
 * info reply has code 200 it is stored in videoInfo and setupVideoPlayer adds the header and loads
 * the video. togglePraise, sendComment and onLayoutLoaded return early while videoInfo is null.
 * Comments are fetched by the video's topic id whenever the refresh helper reports its layout
 * loaded, and a successful post asks that helper to refresh.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.ShortVideoCommentsAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.model.bean.ShortVideoInfoBean;
import cn.symevia.android.talkmed.old.model.bean.TopiclistBean;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.ClickUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.LiveAdUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.listener.LoadLayoutListener;
import cn.symevia.android.talkmed.old.views.popuplayout.SharePopupWindow;
import androidx.recyclerview.widget.DividerItemDecoration;
import cn.symevia.android.talkmed.old.widget.ExpandableTextView;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.PopupWindowHelper;
import cn.symevia.android.talkmed.old.widget.RecylerviewRefreshHeaderAndFooter;
import cn.symevia.android.talkmed.old.widget.player.BaseVideoPlayer;
import cn.symevia.android.talkmed.old.widget.player.PageType;
import cn.symevia.android.talkmed.old.widget.player.VideoModel;
import cn.symevia.android.talkmed.old.widget.player.VideoPlayCallbackImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短视频详情
 */
public class ShortvideoinfoActivity extends AppCompatActivity implements VideoPlayCallbackImpl, LoadLayoutListener {

    /**
     * Log tag passed to every XLog call in this class.
     */
    public static final String TAG = "ShortvideoinfoActivity";
    /**
     * 视频id
     */
    public static final String EXTRA_VIDEO_ID = "KEY_VIDEO_ID";
    @BindView(R.id.super_video_player)
    public BaseVideoPlayer baseVideoPlayer;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.btn_comment_send)
    public Button btnCommentSend;
    @BindView(R.id.fl_video_info_wrap)
    public RelativeLayout flVideoInfoWrap;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;
    @BindView(R.id.et_comment_content)
    public EditText etCommentContent;
    /**
     * 视频详情
     */
    public ShortVideoInfoBean.DataBean videoInfo;

    /**
     * 视频id
     */
    public String videoId;
    public int playerFlag;
    public int playerState;
    /**
     * Created in initRecyclerView; addVideoHeader sets the header on it, so initRecyclerView must
     * have run before the video info reply is handled.
     */
    public ShortVideoCommentsAdapter commentsAdapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Paging helper for the comment list: loadComments reads its prev and page size, hands results
     * back to it, and it calls onLayoutLoaded on this activity.
     */
    public RecylerviewRefreshHeaderAndFooter<TopiclistBean.DataBean> refreshLayout;
    /**
     * Assigned only in addVideoHeader; togglePraise updates its drawable after a successful call
     * and showSharePopup anchors the popup helper to it.
     */
    public ImageView praiseIcon;

    /**
     * 跳转到短视频详情
     *
     * @param context
     * @param videoId 视频id
     */
    public static void start(Context context, String videoId) {
        // Explicit Intent carrying the id under EXTRA_VIDEO_ID, which onCreate reads back into
        // videoId.
        Intent intent = new Intent(context, ShortvideoinfoActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        context.startActivity(intent);
    }

    /**
     * 加载评论
     */
    @Override
    public void onLayoutLoaded() {
        // Comments are keyed by the video's topic id, which exists only after loadVideoInfo
        // succeeds, so nothing is requested before then; the int id becomes a String by
        // concatenation with an empty string.
        if (videoInfo != null) {
            loadComments(videoInfo.getTopic_id() + "");
        }
    }

    /**
     * 添加短视频头部
     */
    public final void addVideoHeader() {
        // Runs only from setupVideoPlayer, after videoInfo is set and commentsAdapter exists.
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_shortvideo_comments, null);
        ExpandableTextView expandableTextView = headerView.findViewById(R.id.etv_intro);
        TextView tvViewCount = headerView.findViewById(R.id.tv_view_count);
        TextView tvCommentsCount = headerView.findViewById(R.id.tv_comments_count);
        praiseIcon = headerView.findViewById(R.id.iv_praise);
        // An is_laud of 1 shows the praised icon; any other value shows the unpraised one.
        if (videoInfo.getIs_laud() == 1) {
            praiseIcon.setBackgroundResource(R.drawable.icon_short_video_praised);
        } else {
            praiseIcon.setBackgroundResource(R.drawable.icon_short_video_praise);
        }
        ImageView ivShare = headerView.findViewById(R.id.iv_share);
        praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePraise();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        });
        // Title and summary are joined by a blank line; the spans cover only the range 0 to title
        // length. For a title "Intro" chars 0 to 4 turn black and 16sp, while the two newlines and
        // the summary keep the default style.
        String sb = videoInfo.getTitle() +
                "\n\n" +
                videoInfo.getSummary();
        Spannable sp = new SpannableString(sb);
        sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, videoInfo.getTitle().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan with a single int takes pixels, so 16sp is converted with sp2px first.
        sp.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(this, 16)), 0, videoInfo.getTitle().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        expandableTextView.setText(sp);
        // Text is a prefix resource, the visit total, then a suffix resource.
        tvViewCount.setText(getString(R.string.shortvideoinfoactivity_play) + videoInfo.getVisit_total() + getString(R.string.shortvideoinfoactivity_play_num));
        tvCommentsCount.setText(videoInfo.getCommentTotal() + getString(R.string.shortvideoinfoactivity_comment_num));
        commentsAdapter.setHeaderView(headerView);
    }

    @Override
    public void onBackPressed() {
        // Compares the requested orientation, not the current one: back in landscape only asks for
        // portrait, and a second back leaves the screen.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing to resize if the player view is not bound.
        if (baseVideoPlayer == null) {
            return;
        }
        // Landscape: set fullscreen, redraw the decor view, stretch the player to the whole
        // screen, switch its page type while keeping its current main view type, and hide the info
        // panel.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            adjustPlayerSize(Configuration.ORIENTATION_LANDSCAPE);
            baseVideoPlayer.setPageType(PageType.LANDSCAPE, baseVideoPlayer.getCurrentMainViewType());
            flVideoInfoWrap.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            // Portrait: clear FULLSCREEN through the window attributes and clear LAYOUT_NO_LIMITS,
            // show the info panel again, then return the player to its 16:9 size.
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            flVideoInfoWrap.setVisibility(View.VISIBLE);
            adjustPlayerSize(Configuration.ORIENTATION_PORTRAIT);
            baseVideoPlayer.setPageType(PageType.PORTRAIT, baseVideoPlayer.getCurrentMainViewType());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortvideoinfo);
        // Binding must come before every step below, since each one uses bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initVideoPlayer();
        // videoId is read before loadVideoInfo and loadAd, which both send it. initRecyclerView
        // can follow loadVideoInfo because the info reply is handled in a later callback.
        videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        loadVideoInfo();
        initRecyclerView();
        loadAd();
    }

    @Override
    public void onDestroy() {
        // Stops EventBus delivery to this activity and closes the player.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        baseVideoPlayer.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        String msg = event.getMessage();
        XLog.e(TAG, "onEvent  msg:" + msg);
        // Only the msg_exit_live message has an effect: it pauses the player if visible; any other
        // message is just logged.
        if (msg.equals("msg_exit_live")) {
            //退出直播间
            if (baseVideoPlayer != null && baseVideoPlayer.getVisibility() == View.VISIBLE) {
                baseVideoPlayer.pausePlay();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is made visible in initVideoPlayer, so this pauses it whenever the activity
        // leaves the foreground.
        if (baseVideoPlayer.getVisibility() == View.VISIBLE) {
            baseVideoPlayer.pausePlay();
        }
    }

    /**
     * 点击了全屏或窗口播放
     */
    @Override
    public void onSwitchPageType() {
        // Only flips the requested orientation; the resize and panel changes follow in
        // onConfigurationChanged.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * This and the other player callbacks below are left empty; onSwitchPageType is the only one
     * that acts.
     */
    @Override
    public void onPlayStart() {

    }

    @Override
    public void onDisconnect(int type) {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayFinish() {

    }

    /**
     * 顶部区域是否显示
     *
     * @param isShow
     */
    @Override
    public void onShowTopLayer(boolean isShow) {
    }

    @Override
    public void onPlayProgress() {

    }

    @Override
    public void onPPTChangeVideo(int pptOrVideo) {

    }

    /**
     * Called through the binding's debouncing listeners for the back button and the send button.
     */
    @OnClick({R.id.iv_back, R.id.btn_comment_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_comment_send:
                String content = etCommentContent.getText().toString();
                // An empty box shows a toast and sends nothing; text made only of spaces is not
                // empty and is sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(getString(R.string.shortvideoinfoactivity_content_empty));
                    return;
                }
                // Text-only comment, so the file path is an empty string.
                sendComment(content, "");
                break;
        }
    }

    /**
     * Vertical list with divider lines; the refresh helper wraps the swipe widget, loading layout,
     * list and adapter, and registering this as its listener is what makes onLayoutLoaded fire.
     */
    public final void initRecyclerView() {
        //初始化布局管理器
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        commentsAdapter = new ShortVideoCommentsAdapter(this);
        recyclerview.setAdapter(commentsAdapter);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        refreshLayout = new RecylerviewRefreshHeaderAndFooter<>(this, swipeRefreshWidget,
                loadingLayout, recyclerview, commentsAdapter);
        refreshLayout.addLoadLayoutListener(this);
    }

    /**
     * 加载视频详情
     */
    public final void loadVideoInfo() {
        // Request is tagged with this activity. On error the failure is only logged, so the header
        // and player are never set up; a reply with a code other than 200 is likewise ignored.
        OkGo.post(ApiUrl.SHORT_VIDEO_INFO)
                .tag(this)
                .params("id", videoId)
                .params("appversion", "V3")
                .params("platform", "android")
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "SHORT_VIDEO_INFO onError:" + e);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "SHORT_VIDEO_INFO onSuccess:" + response + "|" + s);
                        ShortVideoInfoBean bean = com.alibaba.fastjson.JSON.parseObject(s, ShortVideoInfoBean.class);
                        if (bean.getCode() == 200) {
                            videoInfo = bean.getData();
                            // videoInfo must be assigned before setupVideoPlayer, which reads it
                            // through addVideoHeader.
                            setupVideoPlayer();
                        }
                    }
                });
    }

    public final void loadComments(String topicId) {
        XLog.e(TAG, "pdatedAt:" + refreshLayout.getUpdatedAt() + "getPrev():" + refreshLayout.getPrev());
        HttpParams params = new HttpParams();
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken(), new boolean[0]);
        params.put("platform", "android", new boolean[0]);
        params.put("topic_id", topicId, new boolean[0]);
        // prev and page_count come from the refresh helper, which tracks paging state.
        params.put("prev", refreshLayout.getPrev(), new boolean[0]);
        params.put("page_count", refreshLayout.getPageSize(), new boolean[0]);
        OkGo.post(ApiUrl.TOPIC_LIST)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "TOPIC_LIST onError:" + e);
                        // A network failure shows the empty view and stops the spinner.
                        loadingLayout.showEmpty();
                        swipeRefreshWidget.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The spinner is stopped first, so it ends for both code 200 and other
                        // codes.
                        swipeRefreshWidget.setRefreshing(false);
                        XLog.e(TAG, "TOPIC_LIST onSuccess:" + response + "|" + s);
                        TopiclistBean bean = com.alibaba.fastjson.JSON.parseObject(s, TopiclistBean.class);
                        if (bean.getCode() == 200) {
                            loadingLayout.showContent();
                            List<TopiclistBean.DataBean> list = bean.getData();
                            // The received list is reversed and the new last item's updated_at
                            // stored: received A, B, C becomes C, B, A, and updatedAt is taken
                            // from A. An empty list skips both steps and is still passed on.
                            if (list.size() > 0) {
                                Collections.reverse(list);
                                refreshLayout.setUpdatedAt(list.get(list.size() - 1).getUpdated_at());
                            }
                            XLog.e(TAG, list.toString());
                            refreshLayout.sendHandlerSuccessMessage(0, list);
                        } else {
                            // Any code other than 200 shows the empty view.
                            loadingLayout.showEmpty();
                        }
                    }
                });
    }

    /**
     * Portrait uses the screen width and a 16:9 height, for example width 1080 gives height 1080 *
     * 9 / 16 = 607.5, cut to 607. Landscape fills the whole screen. Any other value leaves the
     * size as is, but reSetLayoutParams still runs.
     */
    public void adjustPlayerSize(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            //调整播放器的大小
            float screenWidth = DensityUtil.getWidthInPx(this);
            baseVideoPlayer.getLayoutParams().width = (int) screenWidth;
            baseVideoPlayer.getLayoutParams().height = (int) (screenWidth * 9 / 16);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            //调整播放器的大小
            float screenWidth = DensityUtil.getWidthInPx(this);
            float screenHeight = DensityUtil.getHeightInPx(this);
            baseVideoPlayer.getLayoutParams().width = (int) screenWidth;
            baseVideoPlayer.getLayoutParams().height = (int) screenHeight;
        }
        baseVideoPlayer.reSetLayoutParams(orientation);
    }

    /**
     * Registers this activity for player callbacks and starts in the portrait size, before any
     * video is loaded.
     */
    public final void initVideoPlayer() {
        baseVideoPlayer.setVideoPlayCallback(this);
        baseVideoPlayer.setVisibility(View.VISIBLE);
        adjustPlayerSize(Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * 切换点赞状态
     */
    public final void togglePraise() {
        if (videoInfo == null) {
            return;
        }
        // Target state: 1 becomes 0, any other value becomes 1; final so the callback can compare
        // against it.
        final int is_laud = videoInfo.getIs_laud() == 1 ? 0 : 1;
        OkGo.post(ApiUrl.LAUD)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("id", videoInfo.getId())
                .params("is_laud", is_laud)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "SPEAK_LIKE onError:" + e);
                        ToastUtils.showShort(getString(R.string.shortvideoinfoactivity_handle_fail));
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "SPEAK_LIKE onSuccess:" + s);
                        JSONObject object = JSON.parseObject(s);
                        final int code = object.getIntValue("code");
                        // The icon and videoInfo change only after code 200, so on failure both
                        // keep the old state and the server's error_msg is shown.
                        if (code == 200) {
                            if (is_laud == 1) {
                                praiseIcon.setBackgroundResource(R.drawable.icon_short_video_praised);
                                videoInfo.setIs_laud(1);
                            } else {
                                praiseIcon.setBackgroundResource(R.drawable.icon_short_video_praise);
                                videoInfo.setIs_laud(0);
                            }
                        } else {
                            ToastUtils.showShort(object.getString("error_msg"));
                        }
                    }
                });
    }

    public final void loadAd() {
        if (!TextUtils.isEmpty(videoId)) {
            // Without an id no ad is requested; with one, videoId must parse as an int or parseInt
            // throws.
            LiveAdUtil.loadAd(this, 12, Integer.parseInt(videoId), "shortvideo", false);
        }
    }

    /**
     * 分享
     */
    public final void showSharePopup() {
        // Reached only from the header's share icon, so videoInfo and praiseIcon are already set.
        // The window is dimmed to alpha 0.7 while the popup shows and the dismiss listener
        // restores alpha 1.
        if (ClickUtil.isValidClick()) {
            SharePopupWindow window = new SharePopupWindow(this, videoInfo.getId() + "", videoInfo.getTitle(), videoInfo.getThumb_img(), "", "shortvideo", false);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.alpha = 0.7f;
            getWindow().setAttributes(attr);
            // Keeps the keyboard from resizing or panning the popup.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            PopupWindowHelper popupWindowHelper = new PopupWindowHelper(praiseIcon, window);
            popupWindowHelper.setCancelAndOutSideOnClick(true, true);
            popupWindowHelper.showInCenter(getWindow().getDecorView(), 1);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = ShortvideoinfoActivity.this.getWindow().getAttributes();
                    attributes.alpha = 1f;
                    ShortvideoinfoActivity.this.getWindow().setAttributes(attributes);
                }
            });
        }
    }

    public void sendComment(String content, String filePath) {
        if (videoInfo == null) {
            return;
        }
        int topicId = videoInfo.getTopic_id();
        // Sends parent_id 0 with the topic id, text and file path; on error the failure is only
        // logged and the text stays in the box.
        OkGo.post(ApiUrl.TOPIC_STORE)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("parent_id", 0)
                .params("topic_id", topicId)
                .params("info", content)
                .params("filepath", filePath)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "TOPIC_STORE onError:" + e);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "TOPIC_STORE onSuccess:" + response + "|" + s);
                        JSONObject object = JSON.parseObject(s);
                        // A code other than 200 shows the server's error_msg and stops here.
                        if (object.getIntValue("code") != 200) {
                            ToastUtils.showShort(object.getString("error_msg"));
                            return;
                        }
                        // The input is cleared only after the server returns code 200, so a
                        // failed send keeps the text for another try.
                        if (!TextUtils.isEmpty(content)) {
                            etCommentContent.setText("");
                        }
                        // Reloads the list so the new comment shows.
                        if (refreshLayout != null) {
                            refreshLayout.showRefreshData();
                        }
                    }
                });
    }

    /**
     * The header is added first, then the player gets a one-item list whose file is the CDN path
     * of the video URL, the activity's window, and dragging turned off.
     */
    public final void setupVideoPlayer() {
        addVideoHeader();
        List<VideoModel> list = new ArrayList<>();
        VideoModel videoSource = new VideoModel();
        videoSource.setFile(CDNUtil.getCdnPath(videoInfo.getUrl()));
        list.add(videoSource);
        //加载视频
        baseVideoPlayer.loadMultipleVideo(list, -1, 0);
        baseVideoPlayer.setWindow(getWindow());
        baseVideoPlayer.setDrager(false);
    }
}
