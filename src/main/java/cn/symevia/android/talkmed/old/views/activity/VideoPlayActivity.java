/*
 * Plays a recorded session that arrives as a serialized MediaInfo extra, and surrounds the player
 * with sharing, reward, likes, comments, web info pages and lists of related sessions. onCreate
 * and onNewIntent run the same chain: bindVideoInfo fills the header, watermark and related lists,
 * loadVideoSource builds videoModels and timeLines from one of three possible sources, and
 * initVideoPlayer hands both lists to BaseVideoPlayer along with the clip selector. The player
 * reports back through the VideoPlayCallbackImpl methods, which advance clips, switch orientation
 * and keep the watch-time interval in recordStartTime. A comment image travels from the topic list
 * layer through the permission check, the picker screen and onActivityResult to uploadImage, and
 * currentLayerView ties the result to the layer that asked for it.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.SpecialLiveAdapter;
import cn.symevia.android.talkmed.old.adapters.TagLiveAdapter;
import cn.symevia.android.talkmed.old.adapters.VideoPlaySelectAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.live.model.TimeLine;
import cn.symevia.android.talkmed.old.model.MediaInfo;
import cn.symevia.android.talkmed.old.model.Root;
import cn.symevia.android.talkmed.old.model.Video;
import cn.symevia.android.talkmed.old.model.event.SpecialLive;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.AnimationUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.ClickUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.LiveAdUtil;
import cn.symevia.android.talkmed.old.utils.LiveOpenUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.listener.HideLayerListener;
import cn.symevia.android.talkmed.old.views.popuplayout.LIveWebViewLayer;
import cn.symevia.android.talkmed.old.views.popuplayout.RewardPopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.SharePopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.TopicListLayer;
import cn.symevia.android.talkmed.old.views.popuplayout.WebViewLayer;
import androidx.recyclerview.widget.DividerItemDecoration;
import cn.symevia.android.talkmed.old.widget.FullyLinearLayoutManager;
import cn.symevia.android.talkmed.old.widget.PopupWindowHelper;
import cn.symevia.android.talkmed.old.widget.RecyclerScrollView;
import cn.symevia.android.talkmed.old.widget.player.BaseVideoPlayer;
import cn.symevia.android.talkmed.old.widget.player.PageType;
import cn.symevia.android.talkmed.old.widget.player.VideoModel;
import cn.symevia.android.talkmed.old.widget.player.VideoPlayCallbackImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 录播视频播放页
 */
public class VideoPlayActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks,
        VideoPlayCallbackImpl, TagLiveAdapter.OnItemClickListener, VideoPlaySelectAdapter.OnItemClickListener, SpecialLiveAdapter.OnItemClickListener, TopicListLayer.OnChoosePicListener {
    public static final String TAG = "VideoPlayActivity";
    /**
     * Intent extra key under which callers put the serialized MediaInfo; onCreate and onNewIntent
     * both read it back, and a missing extra leaves mediaInfo null.
     */
    public static final String EXTRA_VIDEO_DETAIL_DATA = "key_video_detail_data";
    /**
     * Argument values for showWebViewLayer: TYPE_SUMMARY opens the principles page, and any other
     * value, TYPE_INFO included, opens the introduction page.
     */
    public static final int TYPE_SUMMARY = 1;
    public static final int TYPE_INFO = 2;

    @BindView(R.id.small_back)
    public ImageView smallBack;
    @BindView(R.id.tv_tittle)
    public TextView tvTittle;
    /**
     * The player widget; every playback change in this activity goes through it, and its events
     * come back through the VideoPlayCallbackImpl methods implemented below.
     */
    @BindView(R.id.super_video_player)
    public BaseVideoPlayer baseVideoPlayer;
    @BindView(R.id.scroll_view)
    public RecyclerScrollView scrollView;
    @BindView(R.id.tv_share)
    public TextView tvShare;
    @BindView(R.id.iv_reward)
    public ImageView ivReward;
    @BindView(R.id.iv_praise)
    public ImageView ivPraise;
    @BindView(R.id.iv_msg)
    public ImageView ivMsg;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.wrap_ll_tag_video)
    public LinearLayout wrapLlTagVideo;
    @BindView(R.id.ll_video_2d)
    public LinearLayout llVideo2d;
    @BindView(R.id.recyclerview_video_select)
    public RecyclerView recyclerviewVideoSelect;
    @BindView(R.id.wrap_ll_select_video)
    public LinearLayout wrapLlSelectVideo;
    @BindView(R.id.layout_webviewlayer)
    public WebViewLayer layoutWebviewlayer;
    @BindView(R.id.iv_summary)
    public ImageView ivSummary;
    @BindView(R.id.iv_danmu)
    public ImageView ivDanmu;
    @BindView(R.id.iv_info)
    public ImageView ivInfo;
    @BindView(R.id.iv_praise_content)
    public ImageView ivPraiseContent;
    @BindView(R.id.iv_watermark)
    public ImageView ivWatermark;
    /**
     * Comment list layer; it is the only layer whose picked image gets uploaded in
     * onActivityResult.
     */
    @BindView(R.id.layout_topiclistlayer)
    public TopicListLayer layoutTopiclistlayer;
    @BindView(R.id.ll_video_info)
    public LinearLayout llVideoInfo;
    @BindView(R.id.ll_special_live)
    public LinearLayout llSpecialLive;
    @BindView(R.id.recyclerview_special_live)
    public RecyclerView recyclerviewSpecialLive;
    @BindView(R.id.wrap_ll_special_live)
    public LinearLayout wrapLlSpecialLive;

    public static final int REQUEST_CODE_PERMISSIONS = 100;
    // 选择图片
    public static final int REQUEST_CODE_PICK_IMAGE = 101;

    /**
     * Details of the session on screen, read from the intent extra and replaced on each new
     * intent; it is null when the extra is missing.
     */
    public MediaInfo mediaInfo;
    public Root root;
    public AndroidImagePicker imagePicker;
    /**
     * Layer most recently opened by showCommentLayer or showWebViewLayer; hideLayerListener sets
     * it back to null when that layer hides, and onActivityResult compares it with the topic list
     * layer to decide whether a picked image is uploaded.
     */
    public View currentLayerView;
    /**
     * Start of the current viewing interval as a 'yyyy-MM-dd HH:mm:ss' string; onPlayStart sets it
     * only while it is null or empty, and a successful log upload empties it again.
     */
    public String recordStartTime;

    /**
     * Playable sources of the current session in play order; loadVideoSource clears it, then the
     * record_file branch or parseMediaJson fills it, and initVideoPlayer gives it to both the
     * selector and the player.
     */
    public List<VideoModel> videoModels = new ArrayList<>();
    /**
     * Timeline entries whose file paths point into an images folder; cleared and refilled together
     * with videoModels and passed to the player's initViewPagerFile.
     */
    public List<TimeLine> timeLines = new ArrayList<>();
    public List<SpecialLive> specialLives = new ArrayList<>();

    public TagLiveAdapter tagLiveAdapter;
    public VideoPlaySelectAdapter videoPlaySelectAdapter;
    public SpecialLiveAdapter specialLiveAdapter;
    /**
     * Likes tapped but not yet confirmed by the server; each tap adds one, and only a reply with
     * code 200 resets it to 0, so taps that did not send a request are carried into the next one.
     */
    public int likeCount;

    /**
     * Built on the first like tap by playPraiseAnimation and reused for every later tap.
     */
    public AnimationSet praiseAnimation;

    /**
     * Shared by every layer this activity opens, so whichever layer hides clears the current layer
     * reference.
     */
    public HideLayerListener hideLayerListener = new HideLayerListener() {
        @Override
        public void onHideLayer() {
            currentLayerView = null;
        }
    };

    /**
     * Opens the picker once camera and both storage permissions are held; otherwise it asks for
     * them, and the annotation makes EasyPermissions call this method again after all three are
     * granted, which then reaches openImagePicker.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSIONS)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.videoplayactivity_need_permission), REQUEST_CODE_PERMISSIONS, perms);
        } else {
            // Already have permission, do the thing
            openImagePicker();
        }
    }

    /**
     * These flag checks are null-safe and true only when the setupview flag equals 1; any other
     * value, or a missing mediaInfo or setupview, counts as disabled.
     */
    public final boolean isRewardEnabled() {
        return mediaInfo != null && mediaInfo.getSetupview() != null && mediaInfo.getSetupview().getIs_show_reward() == 1;
    }

    public final boolean isShareEnabled() {
        return mediaInfo != null && mediaInfo.getSetupview() != null && mediaInfo.getSetupview().getIs_allow_app() == 1;
    }

    public final boolean isCommentEnabled() {
        return mediaInfo != null && mediaInfo.getSetupview() != null && mediaInfo.getSetupview().getIs_show_comment() == 1;
    }

    /**
     * Requests an ad for the current video, doing nothing when mediaInfo or its video is missing.
     */
    public final void loadLiveAd() {
        if (mediaInfo == null) {
            return;
        }
        Video video = mediaInfo.getVideo();
        if (video == null) {
            return;
        }
        LiveAdUtil.loadAd(this, 10, video.getId(), "live", false);
    }

    /**
     * Shows the reward popup centered over the window, or a toast when rewards are off for this
     * session.
     */
    public final void showRewardPopup() {
        if (!isRewardEnabled()) {
            ToastUtils.showLong("该录播暂时不支持打赏！");
            return;
        }
        // The popup opens only when ClickUtil.isValidClick() returns true; a tap it rejects shows
        // nothing.
        if (ClickUtil.isValidClick()) {
            PopupWindow popupWindow = new RewardPopupWindow(this, mediaInfo.getVideo().getId() + "");
            //window背景变暗
            WindowManager.LayoutParams params1 = getWindow().getAttributes();
            // The window is dimmed to half opacity while the popup is open; only the dismiss
            // listener below sets alpha back to 1.0, so the screen brightens again only when the
            // popup is closed through dismiss.
            params1.alpha = 0.5f;
            getWindow().setAttributes(params1);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            PopupWindowHelper popupWindowHelper = new PopupWindowHelper(ivReward, popupWindow);
            popupWindowHelper.setCancelAndOutSideOnClick(true, true);
            //显示在中间
            popupWindowHelper.showInCenter(getWindow().getDecorView(), 3);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //恢复window背景颜色
                    WindowManager.LayoutParams params2 = getWindow().getAttributes();
                    params2.alpha = 1.0f;
                    getWindow().setAttributes(params2);
                }
            });
        }
    }

    /**
     * Same check, dim, center and restore sequence as showRewardPopup, but the share popup
     * receives the whole Video object rather than its id.
     */
    public final void showSharePopup() {
        if (!isShareEnabled()) {
            ToastUtils.showLong("该录播不支持分享");
            return;
        }
        if (ClickUtil.isValidClick()) {
            PopupWindow popupWindow = new SharePopupWindow(this, mediaInfo.getVideo(), true);
            //window背景变暗
            WindowManager.LayoutParams params1 = getWindow().getAttributes();
            params1.alpha = 0.5f;
            getWindow().setAttributes(params1);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            PopupWindowHelper popupWindowHelper = new PopupWindowHelper(ivPraise, popupWindow);
            popupWindowHelper.setCancelAndOutSideOnClick(true, true);
            //显示在中间
            popupWindowHelper.showInCenter(getWindow().getDecorView(), 1);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //恢复window背景颜色
                    WindowManager.LayoutParams params2 = getWindow().getAttributes();
                    params2.alpha = 1.0f;
                    getWindow().setAttributes(params2);
                }
            });
        }
    }

    /**
     * Opens the comment layer for the session's topic; registering this activity as the pick
     * listener routes the layer's image button to onChoosePic and so into the permission and
     * picker flow.
     */
    public void showCommentLayer() {
        if (!isCommentEnabled()) {
            ToastUtils.showLong("该录播暂时不支持评论");
            return;
        }
        // Set before showing so that an image returning through onActivityResult can be matched to
        // this layer.
        currentLayerView = layoutTopiclistlayer;
        layoutTopiclistlayer.setOnChoosePicListener(this);
        layoutTopiclistlayer.show(getString(R.string.videoplayactivity_topic), mediaInfo.getTopic().getTopic_id() + "", hideLayerListener);
        AnimationUtil.show(layoutTopiclistlayer);
    }

    /**
     * Builds the page URL from the base web URL, the video's own page path and three query
     * parameters; for a video with id 42 the URL ends in
     * '?live_id=42&platform=android&accesstoken=' followed by the stored token.
     */
    public void showWebViewLayer(int type) {
        currentLayerView = layoutWebviewlayer;
        StringBuilder urlBuilder;
        if (type == TYPE_SUMMARY) {
            urlBuilder = new StringBuilder(ApiUrl.BASE_WEB_URL + mediaInfo.getVideo().getLivevprinciples_url());
        } else {
            urlBuilder = new StringBuilder(ApiUrl.BASE_WEB_URL + mediaInfo.getVideo().getIntroduction_url());
        }
        urlBuilder.append("?")//
                .append("live_id=").append(mediaInfo.getVideo().getId())//
                .append("&")//
                .append("platform=").append("android")//
                .append("&")//
                .append("accesstoken=").append(PreferencesFactory.getsUserPreferences().getAccessToken());
        // The layer title follows the same type test as the URL, so the summary title appears only
        // for TYPE_SUMMARY.
        layoutWebviewlayer.show(getString(type == TYPE_SUMMARY ? R.string.videoplayactivity_video_summary : R.string.videoplayactivity_video_info), urlBuilder.toString(), hideLayerListener);
        AnimationUtil.show(layoutWebviewlayer);
    }

    /**
     * Turns one media description into videoModels and timeLines, then starts the player. Two
     * shapes are read: a 'medialist' object whose 'video_2d' array lists several clips, or a
     * 'media' object whose 'video_2d' string names one. When fromCallback is true the JSON came
     * from timeline.json, so relative paths are resolved against the unzip folder; when false, as
     * for lvb_record, paths are kept as given. Entries are appended, so callers clear the lists
     * first.
     */
    public final void parseMediaJson(String jString, boolean fromCallback) {
        VideoModel videoModel;
        TimeLine timeLine;
        JSONObject object = JSON.parseObject(jString);
        JSONObject mediaListJSONObject = object.getJSONObject("medialist");
        if (mediaListJSONObject != null) {
            JSONObject videoListObject = object.getJSONObject("medialist");
            JSONArray videoModelArray = videoListObject.getJSONArray("video_2d");
            for (int i = 0; i < videoModelArray.size(); i++) {
                videoModel = JSON.parseObject(videoModelArray.getString(i), VideoModel.class);
                if (fromCallback) {
                    //来自timeline.json时，相对路径需拼接解压目录地址
                    String videoUrl = JSON.parseObject(videoModelArray.getString(i)).getString("file");
                    // Only paths without an http, https or rtmp scheme are treated as relative:
                    // for unzip_url 'U' and file 'a.mp4' the clip plays from
                    // CDNUtil.getCdnPath('U/a.mp4'), while an absolute URL is stored unchanged.
                    if (!(videoUrl.startsWith("http://")//
                            || videoUrl.startsWith("https://")//
                            || videoUrl.startsWith("rtmp://"))) {
                        videoUrl = CDNUtil.getCdnPath(mediaInfo.getRecord_video_info().getUnzip_url() + "/" + videoUrl);
                    }
                    videoModel.setFile(videoUrl);
                }
                videoModels.add(videoModel);
            }
        } else if (object.getJSONObject("media") != null) {
            videoModel = new VideoModel();
            // In the single-media shape the path is prefixed with the unzip folder whenever
            // fromCallback is true, without the scheme check used for the array shape.
            String path = object.getJSONObject("media").getString("video_2d");
            if (fromCallback) {
                videoModel.setFile(CDNUtil.getCdnPath(mediaInfo.getRecord_video_info().getUnzip_url() + "/" + path));
            } else {
                videoModel.setFile(path);
            }
            videoModels.add(videoModel);
        }

        //处理时间轴
        JSONArray timelineJSONArray = object.getJSONArray("timeline");
        // A missing or empty 'timeline' array leaves timeLines empty; the player is still set up
        // below.
        if (timelineJSONArray != null && timelineJSONArray.size() > 0) {
            for (int i = 0; i < timelineJSONArray.size(); i++) {
                timeLine = JSON.parseObject(timelineJSONArray.getString(i), TimeLine.class);
                if (fromCallback) {
                    // Timeline files sit in an 'images' subfolder: for unzip_url 'U' and filePath
                    // 'p1.jpg' the stored path becomes CDNUtil.getCdnPath('U/images/p1.jpg').
                    timeLine.setFilePath(CDNUtil.getCdnPath(mediaInfo.getRecord_video_info().getUnzip_url() + "/images/" + timeLine.getFilePath()));
                }
                timeLines.add(timeLine);
            }
        }
        // Runs even when neither 'medialist' nor 'media' is present, in which case
        // setupVideoSelect shows the no-video toast.
        initVideoPlayer();
    }

    //记录直播日志
    public final void recordLiveLog() {
        // Reports one viewing interval, from recordStartTime to now, for the video's room. The
        // records parameter is a JSON array holding a single object with room_id, start_time and
        // end_time.
        XLog.e(TAG, "recordlivelog");
        String endTime = getCurrentTimeString();
        JSONArray records = new JSONArray();
        JSONObject log = new JSONObject();
        log.put("room_id", mediaInfo.getVideo().getRoom_id());
        XLog.e("terry", recordStartTime + "recordlivelog" + endTime);
        log.put("start_time", recordStartTime);
        log.put("end_time", endTime);
        records.add(log);
        String mRecords = JSON.toJSONString(records);
        // The post is skipped when the room id is 0, no start was recorded, or start and end
        // format to the same second, since the strings carry second resolution only.
        if (mediaInfo != null && mediaInfo.getVideo() != null && mediaInfo.getVideo().getRoom_id() != 0 && recordStartTime != null && endTime != null && !recordStartTime.equals(endTime)) {
            XLog.e("terry", "have");
            OkGo.post(ApiUrl.RECORDLIVELOG)
                    .tag(this)
                    .params("accesstoken", PreferencesFactory
                            .getsUserPreferences()
                            .getAccessToken())
                    .params("platform", "android")
                    .params("records", mRecords)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            XLog.e(TAG, "RECORDLIVELOG onSuccess:" + s);
                            // Emptying the start lets the next onPlayStart open a new interval;
                            // after an error the start is kept, so the next report covers the time
                            // from that same start.
                            recordStartTime = "";
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            XLog.e(TAG, "RECORDLIVELOG onError:" + e);
                        }
                    });
        } else {
            XLog.e("terry", "not have");
        }
    }

    /**
     * The selector is built from videoModels first, then the player gets the timeline pager and
     * the same clip list, and finally the window it needs for orientation changes.
     */
    public final void initVideoPlayer() {
        setupVideoSelect();
        XLog.e(TAG, "filesList:" + timeLines.toString());
        baseVideoPlayer.initViewPagerFile(timeLines);
        //加载视频源
        baseVideoPlayer.loadMultipleVideo(videoModels, -1, 0);
        //横竖屏切换需要
        baseVideoPlayer.setWindow(getWindow());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // With all three granted, the @AfterPermissionGranted re-run of requestPermissions opens
        // the picker; with only some granted that re-run does not happen, so it is opened here.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openImagePicker();
        }
    }

    /**
     * Configures the shared picker singleton and launches the picker screen without cropping;
     * onActivityResult later reads the selection back from the same singleton rather than from the
     * result intent.
     */
    public final void openImagePicker() {
        Intent intent = new Intent(this, PickerImgActivity.class);
        intent.putExtra("isCrop", false);
        imagePicker.setSelectMode(0);
        imagePicker.setShouldShowCamera(true);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Makes the heart image visible and plays the rise-and-grow effect; the animation's end
     * listener hides it again, so each tap starts from a visible view.
     */
    public final void playPraiseAnimation() {
        if (praiseAnimation == null) {
            praiseAnimation = createPraiseAnimation();
        }
        if (ivPraiseContent.getVisibility() == View.GONE) {
            ivPraiseContent.setVisibility(View.VISIBLE);
        }
        ivPraiseContent.startAnimation(praiseAnimation);
    }

    //提交点赞数据接口
    public final void sendLikeRequest() {
        // Sends the accumulated likeCount for this video; a null or empty access token is sent as
        // an empty string.
        OkGo.post(ApiUrl.VIDEOLIKE)
                .tag(this)
                .params("accesstoken", TextUtils.isEmpty(PreferencesFactory
                        .getsUserPreferences()
                        .getAccessToken()) ? "" : PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("live_id", mediaInfo.getVideo().getId())
                .params("like_num", likeCount)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "|VIDEOLIKE onSuccess:" + response + "|" + s);
                        JSONObject result = JSON.parseObject(s);
                        int returnCode = result.getIntValue("code");
                        // Only a code 200 reply clears the counter; other codes and network errors
                        // keep the taps for the next request.
                        if (returnCode == 200) {
                            likeCount = 0;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "|VIDEOLIKE onError:" + e);
                    }
                });
    }

    @Override
    public void onItemClick(View view, int count, int code) {
        //code: 0 视频选择，1 标签课跳转，2 专题录播跳转
        if (code == 0) {
            // Tapping the clip already playing does nothing.
            if (baseVideoPlayer != null && count == baseVideoPlayer.getmCurrentModelPosition()) {
                return;
            }
            //设置选择的视频为选中状态
            for (VideoModel videoModel : videoPlaySelectAdapter.getItems()) {
                videoModel.setSelected(false);
            }
            VideoModel videoModel = videoPlaySelectAdapter.getItem(count);
            if (videoModel == null) {
                return;
            }
            videoModel.setSelected(true);
            // The player's current position is updated before loading, so a later onPlayFinish
            // computes the next clip from the tapped one.
            baseVideoPlayer.setmCurrentModelPosition(count);
            videoPlaySelectAdapter.notifyDataSetChanged();
            baseVideoPlayer.loadAndPlaywithPosition(count, 0);
        } else if (code == 1) {
            // Tag items open another session by id through LiveOpenUtil.
            LiveOpenUtil.enterLive(this, tagLiveAdapter.getTagLive(count).getId() + "");
        } else if (code == 2) {
            // Tapping the series entry of the session already on screen is ignored.
            if (mediaInfo.getVideo().getId() == specialLiveAdapter.getSpecialLive(count).getId()) {
                return;
            }
            LiveOpenUtil.enterLive(this, specialLiveAdapter.getSpecialLive(count).getId() + "");
            specialLiveAdapter.getSpecialLive(count).setSelected(true);
        }
    }

    @Override
    public void onItemLongClick(View view, int count, int code) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial, partial or full, only shows a toast; the picker is not opened.
        Toast.makeText(this, R.string.videoplayactivity_permission_denied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onChoosePic() {
        requestPermissions();
    }

    //加载视频源
    public final void loadVideoSource() {
        // Both lists are cleared and the player reset before the null check, so a new intent
        // without media still drops the previous session's clips.
        if (videoModels != null) {
            videoModels.clear();
        }
        if (timeLines != null) {
            timeLines.clear();
        }
        baseVideoPlayer.resetVideoPlayer();

        if (mediaInfo == null) {
            return;
        }
        XLog.e(TAG, "getRecord_file():" + mediaInfo.getRecord_video_info().getRecord_file());
        XLog.e(TAG, "getZip_url():" + mediaInfo.getRecord_video_info().getZip_url());
        XLog.e(TAG, "getLvb_record():" + mediaInfo.getRecord_video_info().getLvb_record());
        // When nothing is set only a toast appears, and the branches below find nothing to load.
        // This check looks at zip_url, while the download branch below looks at unzip_url.
        if (TextUtils.isEmpty(mediaInfo.getRecord_video_info().getZip_url())//
                && TextUtils.isEmpty(mediaInfo.getRecord_video_info().getRecord_file())//
                && mediaInfo.getRecord_video_info().getLvb_record() == null) {
            XLog.e(TAG, "视频正在整理中，请稍后再试");
            ToastUtils.showShort(getString(R.string.videoplayactivity_toast_no_video));
        }

        // Sources are tried in order: a merged record_file, then timeline.json under unzip_url,
        // then the embedded lvb_record; the first one present wins and the rest are ignored.
        if (!TextUtils.isEmpty(mediaInfo.getRecord_video_info().getRecord_file())) {
            XLog.e(TAG, "hava getRecord_file");
            //mp4
            //不带zip文件应该只有一个合并后的完整mp4
            VideoModel videoModel = new VideoModel();
            videoModel.setFile(CDNUtil.getCdnPath(mediaInfo.getRecord_video_info().getRecord_file()));
            videoModels.add(videoModel);
            initVideoPlayer();
        } else if (!TextUtils.isEmpty(mediaInfo.getRecord_video_info().getUnzip_url())) {
            XLog.e(TAG, "hava getUnzip_url：" + CDNUtil.getCdnPath(mediaInfo.getRecord_video_info().getUnzip_url() + "/timeline.json"));
            //包含了timeline和多mp4的情况
            OkGo.get(CDNUtil.getCdnPath(mediaInfo.getRecord_video_info().getUnzip_url() + "/timeline.json"))//
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            XLog.e(TAG, "" + s);
                            parseMediaJson(s, true);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            XLog.e(TAG, "" + e);
                            // A failed download leaves videoModels empty and the player without a
                            // source; only a toast is shown.
                            ToastUtils.showShort(getString(R.string.videoplayactivity_no_upload_video));
                        }
                    });
        } else if (mediaInfo.getRecord_video_info().getLvb_record() != null) {
            XLog.e(TAG, "hava Lvb_record");
            // The embedded record is serialized back to JSON so it can share parseMediaJson; false
            // keeps its paths exactly as stored.
            parseMediaJson(JSON.toJSONString(mediaInfo.getRecord_video_info().getLvb_record()), false);
        }
    }

    /**
     * Asks the server whether a form must be shown, and only when the video's checkinfo flag
     * equals 1.
     */
    public final void checkVideoInfo() {
        if (mediaInfo == null) {
            return;
        }
        Video video = mediaInfo.getVideo();
        if (video == null) {
            return;
        }
        if (video.getCheckinfo() == 1) {
            checkLiveInfo("" + video.getId());
        }
    }

    //检查评论弹窗接口
    public void checkLiveInfo(String liveId) {
        // Shows the LIveWebViewLayer only when the reply has code 200 and data.required equals 1;
        // any other reply, or a network error, leaves the page unchanged.
        OkGo.post(ApiUrl.CHECKINFO)
                .tag(this)
                .params("accesstoken", PreferencesFactory
                        .getsUserPreferences()
                        .getAccessToken())
                .params("platform", "android")
                .params("live_id", liveId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "CHECKINFO onSuccess:" + s);
                        JSONObject result = JSON.parseObject(s);
                        int returnCode = result.getIntValue("code");
                        if (returnCode == 200) {
                            JSONObject dataObject = result.getJSONObject("data");
                            if (dataObject != null && dataObject.getIntValue("required") == 1) {
                                // The layer is looked up by id here rather than bound with the
                                // other views, and it receives the whole data object to render.
                                LIveWebViewLayer liveWebViewLayer = (LIveWebViewLayer) findViewById(R.id.layout_liwebviewlayer);
                                liveWebViewLayer.setVisibility(View.VISIBLE);
                                liveWebViewLayer.showLayer("test", dataObject, null);
                                AnimationUtil.show(liveWebViewLayer);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "CHECKINFO onError:" + e);
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                List<ImageItem> images = imagePicker.getSelectedImages();
                // Only the first selected image is used.
                String path = images.get(0).path;
                File file = new File(path);
                //首先判断是不是从topiclistlayer选择的图片
                if (currentLayerView == layoutTopiclistlayer && layoutTopiclistlayer.getVisibility() == View.VISIBLE) {
                    uploadImage(file);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves landscape; only in portrait does it close the comment layer and ask
        // whether to exit.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if (layoutTopiclistlayer != null) {
            layoutTopiclistlayer.hide();
        }
        showExitDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (baseVideoPlayer == null) {
            return;
        }
        // Branches on the actual new orientation, not the requested one: landscape sets
        // fullscreen, stretches the player over the screen and hides the info bar and scroll
        // content; portrait reverses each step and restores the 16:9 player size.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().getDecorView().invalidate();
            adjustPlayerSize(2);
            baseVideoPlayer.setPageType(PageType.LANDSCAPE, baseVideoPlayer.getCurrentMainViewType());
            llVideoInfo.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Fullscreen is removed from the window attributes and the no-limits flag is cleared
            // as well, so the portrait layout is not drawn under the status bar.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            llVideoInfo.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            adjustPlayerSize(1);
            baseVideoPlayer.setPageType(PageType.PORTRAIT, baseVideoPlayer.getCurrentMainViewType());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Views must be bound before anything else runs, since every step after this one touches
        // bound fields.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        imagePicker = AndroidImagePicker.getInstance();
        // The loaders below all read this field; bindVideoInfo shows a toast when it is null, and
        // the others return early.
        mediaInfo = (MediaInfo) getIntent().getSerializableExtra(EXTRA_VIDEO_DETAIL_DATA);
        bindVideoInfo();
        loadVideoSource();
        checkVideoInfo();
        loadLiveAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and stops receiving exit events.
        baseVideoPlayer.close();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDisconnect(int reason) {
        XLog.e(TAG, "onDisconnect:" + reason);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        String msg = event.getMessage();
        XLog.e(TAG, "onEvent  msg:" + msg);
        if (msg.equals("msg_exit_live")) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new extra, after which the same loading
        // chain as onCreate runs for the new session.
        setIntent(intent);
        getWindow().getDecorView().invalidate();
        mediaInfo = (MediaInfo) getIntent().getSerializableExtra(EXTRA_VIDEO_DETAIL_DATA);
        bindVideoInfo();
        loadVideoSource();
        checkVideoInfo();
        loadLiveAd();
    }

    @Override
    public void onPPTChangeVideo(int index) {
        if (index < 0) {
            return;
        }
        if (videoPlaySelectAdapter == null) {
            return;
        }
        if (videoPlaySelectAdapter.getItems().size() < 1) {
            return;
        }
        for (VideoModel videoModel : videoPlaySelectAdapter.getItems()) {
            videoModel.setSelected(false);
        }
        VideoModel videoModel = videoPlaySelectAdapter.getItem(index);
        if (videoModel == null) {
            return;
        }
        videoModel.setSelected(true);
        baseVideoPlayer.setmCurrentModelPosition(index);
        videoPlaySelectAdapter.notifyDataSetChanged();
        baseVideoPlayer.loadAndPlaywithPosition(index, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only a visible player that is still playing; onResume resumes when isPaused
        // reports true.
        if (baseVideoPlayer.getVisibility() == View.VISIBLE && !baseVideoPlayer.isPaused()) {
            baseVideoPlayer.pausePlay();
        }
    }

    @Override
    public void onPlayFinish() {
        if (videoPlaySelectAdapter == null) {
            return;
        }
        int nextPosition = baseVideoPlayer.getmCurrentModelPosition() + 1;
        if (nextPosition < 0 || nextPosition >= videoPlaySelectAdapter.getItems().size()) {
            //最后了
            return;
        }
        for (VideoModel videoModel : videoPlaySelectAdapter.getItems()) {
            videoModel.setSelected(false);
        }
        videoPlaySelectAdapter.getItems().get(nextPosition).setSelected(true);
        videoPlaySelectAdapter.notifyDataSetChanged();
        baseVideoPlayer.loadAndPlaywithPosition(nextPosition, 0);
    }

    @Override
    public void onPlayPause() {
        XLog.e("terry", "onPlayPause" + recordStartTime);
        // Every pause closes the current viewing interval and reports it to the server.
        recordLiveLog();
    }

    @Override
    public void onPlayProgress() {

    }

    @Override
    public void onPlayStart() {
        // Only the first start after a successful report records a time; resuming after a failed
        // report keeps the older start.
        if (TextUtils.isEmpty(recordStartTime)) {
            recordStartTime = getCurrentTimeString();
        }
        XLog.e("terry", "onPlayStart" + recordStartTime);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (baseVideoPlayer != null && baseVideoPlayer.isPaused()) {
            baseVideoPlayer.goOnPlay(0);
        }
    }

    @Override
    public void onShowTopLayer(boolean isEnable) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Same guard as onPause, so a player already paused is not paused twice.
        if (baseVideoPlayer.getVisibility() == View.VISIBLE && !baseVideoPlayer.isPaused()) {
            baseVideoPlayer.pausePlay();
        }
    }

    @Override
    public void onSwitchPageType() {
        // Toggles the requested orientation; the layout changes themselves are applied in
        // onConfigurationChanged once the new orientation is reported.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //切换竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @OnClick({R.id.small_back, R.id.tv_share, R.id.iv_reward, R.id.iv_praise, R.id.iv_msg, R.id.iv_summary, R.id.iv_danmu, R.id.iv_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.small_back:
                onBackPressed();
                break;
            case R.id.tv_share:
                showSharePopup();
                break;
            case R.id.iv_reward:
                showRewardPopup();
                break;
            case R.id.iv_praise:
                // The heart effect and the counter run on every tap, but the request is sent only
                // when ClickUtil.isValidClick() allows it, and it then carries all counted taps.
                playPraiseAnimation();
                likeCount++;
                if (ClickUtil.isValidClick()) {
                    //点赞
                    sendLikeRequest();
                }
                break;
            case R.id.iv_msg:
                showCommentLayer();
                break;
            case R.id.iv_summary:
                showWebViewLayer(TYPE_SUMMARY);
                break;
            case R.id.iv_info:
                showWebViewLayer(TYPE_INFO);
                break;
        }
    }

    //返回键退出确认
    public final void showExitDialog() {
        // Confirm finishes the activity; cancel only closes the dialog and playback continues.
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("温馨提示")
                .setMessage("您确定要退出播放吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Builds the like effect and also stores it in praiseAnimation: over 500 ms the image moves
     * from 100 px below to 80 px above its place while scaling from 0 to twice its size, pivoting
     * on its left edge and at twice its own height.
     */
    public final AnimationSet createPraiseAnimation() {
        praiseAnimation = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 100, -80);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 2, 0, 2, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f);
        praiseAnimation.addAnimation(translateAnimation);
        praiseAnimation.addAnimation(scaleAnimation);
        praiseAnimation.setDuration(500);
        praiseAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Hiding at the end means the heart is visible only while the animation plays.
                if (ivPraiseContent != null) {
                    ivPraiseContent.setVisibility(View.GONE);
                }
            }
        });
        return praiseAnimation;
    }

    /**
     * Formats the current time with second resolution in the device's default time zone;
     * recordLiveLog compares two of these strings to spot an interval shorter than a second.
     */
    public final String getCurrentTimeString() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    /**
     * Uploads a picked image and, on success, passes the returned 'file' value to the comment
     * layer's sendTopic together with an empty string.
     */
    public final void uploadImage(File file) {
        XLog.e(TAG, "file.getAbsolutePath():" + file.getAbsolutePath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        String mime = options.outMimeType;// 常用判断jpg,png,gif
        XLog.e(TAG, "image type:" + mime);
        String fileName;
        // The upload file name and media type come from the decoded image header, not from the
        // file extension. Unknown types, and files the decoder cannot read (null type), keep the
        // original name. Only bounds are decoded, so no bitmap is allocated.
        switch (mime == null ? "" : mime) {
            case "image/jpeg":
            case "application/x-jpg":
                fileName = "talkmed.jpg";
                break;
            case "image/gif":
                fileName = "talkmed.gif";
                break;
            case "image/png":
            case "application/x-png":
                fileName = "talkmed.png";
                break;
            case "application/x-bmp":
                fileName = "talkmed.bmp";
                break;
            default:
                fileName = file.getName();
                break;
        }

        OkGo.post(ApiUrl.UPLOAD_IMG)//
                .tag(this)//
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())//
                .params("platform", "android")//
                .params("img", file, fileName, mime == null ? null : MediaType.parse(mime))//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // AccessTokenUtil.checkCode sees every success reply before it is parsed
                        // here.
                        AccessTokenUtil.checkCode(VideoPlayActivity.this, s);
                        XLog.e(TAG, "图片cdn上传结果：" + s);
                        JSONObject result = JSON.parseObject(s);
                        int rCode = result.getIntValue("code");
                        if (rCode == 200) {
                            JSONObject data = result.getJSONObject("data");
                            if (data == null) {
                                return;
                            }
                            layoutTopiclistlayer.sendTopic("", data.getString("file"));
                        }  else {
                            // Any code other than 200 shows the server's error_msg as a toast.
                            ToastUtils.showShort(result.getString("error_msg"));
                        }
                    }
                });
    }

    /**
     * 页面样式改变时，动态调整播放器的窗口大小
     *
     * @param pageType 1 竖屏，2 横屏
     */
    public void adjustPlayerSize(int pageType) {
        // In portrait the player spans the screen width at 16:9; on a 1080 px wide screen the
        // height is 1080 * 9 / 16 = 607.5, truncated to 607.
        if (pageType == 1) {
            //竖屏模式
            float playerHeight = DensityUtil.getWidthInPx(VideoPlayActivity.this) * 9 / 16;
            baseVideoPlayer.getLayoutParams().width = (int) DensityUtil.getWidthInPx(VideoPlayActivity.this);
            baseVideoPlayer.getLayoutParams().height = (int) playerHeight;
        } else if (pageType == 2) {
            //横屏模式
            float playerWidth = DensityUtil.getWidthInPx(VideoPlayActivity.this);
            // In landscape the player takes the full width and height DensityUtil reports; a
            // pageType other than 1 or 2 keeps the current size and only calls reSetLayoutParams.
            float playerHeight = DensityUtil.getHeightInPx(VideoPlayActivity.this);
            baseVideoPlayer.getLayoutParams().width = (int) playerWidth;
            baseVideoPlayer.getLayoutParams().height = (int) playerHeight;
        }
        baseVideoPlayer.reSetLayoutParams(pageType);
    }

    /**
     * 设置专题录播的跳转
     */
    public final void setupSpecialLive() {
        // The field is replaced by the media's list, and the section is hidden when that list is
        // null or empty.
        specialLives = mediaInfo.getSpecial_live();
        if (specialLives == null || specialLives.size() < 1) {
            wrapLlSpecialLive.setVisibility(View.GONE);
            return;
        }
        specialLiveAdapter = new SpecialLiveAdapter(specialLives, this);
        specialLiveAdapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewSpecialLive.setLayoutManager(linearLayoutManager);
        // 0 is DividerItemDecoration.HORIZONTAL, matching the horizontal list.
        recyclerviewSpecialLive.addItemDecoration(new DividerItemDecoration(this, 0));
        recyclerviewSpecialLive.setAdapter(specialLiveAdapter);

        if (specialLiveAdapter.getSpecialLives().size() > 0) {
            if (specialLiveAdapter.getSpecialLives().get(0) != null) {
                for (int i = 0; i < specialLiveAdapter.getSpecialLives().size(); i++) {
                    // The entry matching the current video is marked selected and scrolled into
                    // view; with no match nothing is selected.
                    if (specialLiveAdapter.getSpecialLives().get(i).getId() == mediaInfo.getVideo().getId()) {
                        specialLiveAdapter.getSpecialLives().get(i).setSelected(true);
                        recyclerviewSpecialLive.getLayoutManager().scrollToPosition(i);
                    }
                }
            }
        }
        specialLiveAdapter.notifyDataSetChanged();
    }

    /**
     * 设置标签课的跳转
     */
    public final void setupTagLive() {
        // An empty tag list hides the section, and an adapter is still built for it below.
        if (mediaInfo.getTag_live() == null || mediaInfo.getTag_live().size() < 1) {
            wrapLlTagVideo.setVisibility(View.GONE);
        }
        // The previous adapter is cleared before being replaced when a new intent rebinds the
        // page.
        if (tagLiveAdapter != null) {
            tagLiveAdapter.clear();
        }
        tagLiveAdapter = new TagLiveAdapter(mediaInfo.getTag_live(), this);
        tagLiveAdapter.setOnItemClickListener(this);
        //禁止滑动
        recyclerview.setNestedScrollingEnabled(false);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        // 1 is DividerItemDecoration.VERTICAL, matching the vertical list.
        recyclerview.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerview.setAdapter(tagLiveAdapter);
    }

    //绑定视频信息
    public final void bindVideoInfo() {
        // With no media info only a toast is shown and every view keeps its previous content.
        if (mediaInfo == null) {
            ToastUtils.showShort(getString(R.string.videoplayactivity_no_videoinfo));
            return;
        }
        // Sizes the player for portrait before the title, callback and watermark are set.
        adjustPlayerSize(1);
        tvTittle.setText(mediaInfo.getVideo().getTitle());
        baseVideoPlayer.setVideoPlayCallback(this);

        //水印：1开启
        if (mediaInfo.getVideo().getIs_use_watermark() == 1) {
            ivWatermark.setVisibility(View.VISIBLE);
            //水印宽高为屏幕宽度的15%
            int screenWidth = (int) DensityUtil.getWidthInPx(VideoPlayActivity.this);
            ((RelativeLayout.LayoutParams) ivWatermark.getLayoutParams()).height = ((RelativeLayout.LayoutParams) ivWatermark.getLayoutParams()).width = (int) (0.15 * screenWidth);
            ivWatermark.setLayoutParams(ivWatermark.getLayoutParams());
            // The watermark image is loaded from the CDN path of watermark_url.
            Glide.with(this).load(CDNUtil.getCdnPath(mediaInfo.getVideo().getWatermark_url())).into(ivWatermark);
        } else {
            ivWatermark.setVisibility(View.GONE);
        }
        // The related lists come last, and both read mediaInfo.getVideo() and its lists directly.
        setupSpecialLive();
        setupTagLive();
    }

    //初始化视频选择控件
    public final void setupVideoSelect() {
        // An empty list gets the no-video toast here and is then also caught by the hide check
        // below.
        if (videoModels == null || videoModels.size() == 0) {
            ToastUtils.showShort(getString(R.string.videoplayactivity_no_upload_video));
        }
        if (videoModels == null || videoModels.size() <= 1) {//一个视频源时不需要视频选择模块
            wrapLlSelectVideo.setVisibility(View.GONE);
            return;
        }
        XLog.e(TAG, "videoModels.toString:" + videoModels.toString());
        // A new adapter is created on each call, so reloading a session replaces the selector's
        // contents and listener.
        videoPlaySelectAdapter = new VideoPlaySelectAdapter(videoModels, this);
        videoPlaySelectAdapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewVideoSelect.setLayoutManager(linearLayoutManager);
        recyclerviewVideoSelect.addItemDecoration(new DividerItemDecoration(this, 0));
        recyclerviewVideoSelect.setAdapter(videoPlaySelectAdapter);

        if (videoPlaySelectAdapter.getItems().size() > 0) {
            if (videoPlaySelectAdapter.getItems().get(0) != null) {
                for (VideoModel videoModel : videoPlaySelectAdapter.getItems()) {
                    videoModel.setSelected(false);
                }
                // The first clip starts marked selected and every other clip is cleared.
                videoPlaySelectAdapter.getItems().get(0).setSelected(true);
            }
        }
        videoPlaySelectAdapter.notifyDataSetChanged();
    }

}
