/*
 * Shows one live meeting's detail screen. It reads a meeting id and optional JSON arguments from
 * the launching intent, fetches the meeting over HTTP, and fills in the cover, title, organizers,
 * keywords, speaker carousel, participant avatars, an embedded description browser and the action
 * button. If the response carries a notice, that notice is shown first, and dismissing it re-runs
 * initData, so the second response is the one that gets bound. The status fields stored by
 * bindActionState drive later clicks on the commit and favorite buttons, and the subscribe and
 * auth calls refetch the detail to refresh them. Before the meeting starts, a Timer runs a
 * CountTask each second to redraw the countdown, and the countdown stops itself once the start
 * time passes.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.db.DbController;
import cn.symevia.android.talkmed.db.History;
import cn.symevia.android.talkmed.http.api.AddHistoryApi;
import cn.symevia.android.talkmed.http.api.AddUseFravoriteApi;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.CourseDetailApi;
import cn.symevia.android.talkmed.http.api.LiveAuthUrlApi;
import cn.symevia.android.talkmed.http.api.LiveDetailApi;
import cn.symevia.android.talkmed.http.api.LiveDetailApi2;
import cn.symevia.android.talkmed.http.api.LiveShareInfo;
import cn.symevia.android.talkmed.http.api.LiveSignApi;
import cn.symevia.android.talkmed.http.api.LiveSubscribeApi;
import cn.symevia.android.talkmed.http.api.SpeakerFollowApi;
import cn.symevia.android.talkmed.http.api.UserShareInfoApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.other.AppConfig;
import cn.symevia.android.talkmed.test.adapter.AvatarAdapter;
import cn.symevia.android.talkmed.test.adapter.KeyPointsAdapter;
import cn.symevia.android.talkmed.test.adapter.OrganizerAdapter;
import cn.symevia.android.talkmed.test.adapter.SpeakerPageAdapter;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.dialog.ShareDialog;
import cn.symevia.android.talkmed.ui.dialog.ShareDialog2;
import cn.symevia.android.talkmed.ui.fragment.BrowserFragment;
import cn.symevia.android.talkmed.util.ClickUtil;
import cn.symevia.android.talkmed.util.NoticeManager;
import cn.symevia.android.talkmed.util.SizeUtil;
import cn.symevia.android.talkmed.util.StringUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.hjq.umeng.UmengClient;
import com.hjq.umeng.UmengShare;
import com.umeng.socialize.Config;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this route path, so the screen can be opened by router path as well as through
 * the start methods.
 */
@Route(path = "/talkmed/meetingDetail")
public class MeetingDetailActivity extends AppActivity {

    /**
     * Key for the meeting id. readIntentAndLoad defaults it to -1 when absent and then makes no
     * request.
     */
    public static final String EXTRA_MEETING_ID = "meeting_id";
    /**
     * Key for a JSON object string. loadMeetingDetail adds each of its entries to the detail
     * request as an extra parameter.
     */
    public static final String EXTRA_MEETING_ARGUMENTS = "meeting_arguments";

    public AppCompatImageView coverImage;
    public Banner banner;
    public RectangleIndicator indicator;
    public TextView titleText;
    public TextView descText;
    public TextView timeText;
    public TextView speakerText;
    public TextView userText;
    public TextView infoText;
    public TextView shareText;
    public TextView collectionText;
    public ShapeTextView commitButton;
    public RecyclerView userRecycler;
    public LinearLayout speakerLayout;
    public LinearLayout userLayout;
    public LinearLayout remindLayout;
    public RelativeLayout bottomLayout;
    public TextView dayText;
    public TextView hoursText;
    public TextView minutesText;
    public TextView coursePointText;
    public TextView secondsText;
    public TextView dayDescText;
    public RelativeLayout hostLayout;
    public RelativeLayout pointLayout;
    public LinearLayout infoLayout;
    public TextView hostText;
    public RecyclerView hostRecycler;
    public RecyclerView keyPointsRecycler;
    public View timeMarginView;
    public LinearLayout browserContainer;

    public SpeakerPageAdapter speakerAdapter;
    public AvatarAdapter avatarAdapter;

    /**
     * Holds -1 when the intent has no id. In that case nothing is fetched and the screen keeps its
     * layout defaults.
     */
    public int meetingId;
    public String meetingArguments;
    public boolean hasLoaded = false;

    /**
     * Copied from btn_status on every bind. 0 styles the button by signStatus, 1 shows enter, 2
     * shows ended, and handleCommitClick branches on it again when the button is tapped.
     */
    public int buttonStatus;
    /**
     * Copied from sign_status. 1 shows the register style, 3 shows enter, and 2 or any other value
     * leaves the button as it was.
     */
    public int signStatus;
    public int signType;
    public String signUrl;
    /**
     * 1 selects the filled icon. toggleFavorite flips the value between 1 and 0 only after the
     * server accepts the change.
     */
    public int collectStatus;

    /**
     * Start time in epoch seconds, parsed from start_at. It is compared against the current epoch
     * seconds on every tick.
     */
    public long startTime;
    public long currentTime;
    /**
     * Non-null only while a countdown is running. startCountdown checks it so a second call does
     * not schedule a second timer.
     */
    public Timer timer;
    public CountTask countTask;

    /**
     * Set once a notice has been shown or skipped. The reload after dismissal, and any later
     * refetch, then binds data instead of showing the notice again. Nothing in this class resets
     * it.
     */
    public boolean noticeShown = false;

    /**
     * 打开会议详情页
     */
    @Log
    public static void start(Context context, int meetingId) {
        // An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        Intent intent = new Intent(context, MeetingDetailActivity.class);
        intent.putExtra(EXTRA_MEETING_ID, meetingId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开指定会议详情页，可附带额外参数
     */
    @Log
    public static void start(Context context, int meetingId, String meetingArguments) {
        // meetingArguments must be a JSON object string, because loadMeetingDetail passes it to
        // JSON.parseObject. A null or empty value is skipped there.
        Intent intent = new Intent(context, MeetingDetailActivity.class);
        intent.putExtra(EXTRA_MEETING_ID, meetingId);
        intent.putExtra(EXTRA_MEETING_ARGUMENTS, meetingArguments);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.meeting_detail_activity2;
    }

    @Override
    public void initView() {
        coverImage = findViewById(R.id.iv_img);
        banner = findViewById(R.id.banner);
        indicator = findViewById(R.id.indicator);
        titleText = findViewById(R.id.meeting_title);
        descText = findViewById(R.id.meeting_desc);
        timeText = findViewById(R.id.meeting_time);
        speakerText = findViewById(R.id.tv_speaker);
        userText = findViewById(R.id.tv_user);
        infoText = findViewById(R.id.tv_info);
        shareText = findViewById(R.id.tv_share);
        commitButton = findViewById(R.id.btn_commit);
        collectionText = findViewById(R.id.tv_collection);
        userRecycler = findViewById(R.id.recy_user);
        speakerLayout = findViewById(R.id.ll_speaker);
        userLayout = findViewById(R.id.ll_user);
        remindLayout = findViewById(R.id.ll_remind);
        bottomLayout = findViewById(R.id.rl_bottom);
        dayText = findViewById(R.id.tv_day);
        hoursText = findViewById(R.id.tv_hours);
        minutesText = findViewById(R.id.tv_min);
        coursePointText = findViewById(R.id.course_point);
        secondsText = findViewById(R.id.tv_seconds);
        dayDescText = findViewById(R.id.tv_day_desc);
        hostLayout = findViewById(R.id.rl_host);
        pointLayout = findViewById(R.id.rl_point);
        infoLayout = findViewById(R.id.ll_info);
        hostText = findViewById(R.id.tv_host);
        hostRecycler = findViewById(R.id.host_recy);
        keyPointsRecycler = findViewById(R.id.mRecyclerView);
        timeMarginView = findViewById(R.id.time_margin);
        browserContainer = findViewById(R.id.browserFragment);
        // The cover is sized to 16:9 here, before any image loads, and sized again in
        // bindLiveDetail.
        SizeUtil.setViewHeight16x9(coverImage);
        // Paired with the unregister call in onDestroy. subscribeMyEvent receives speaker
        // follow-status messages through this registration.
        EventBus.getDefault().register(this);
        // onClick tells these three views apart by identity.
        setOnClickListener(commitButton, collectionText, shareText);

        // On the one channel checked here, the share entry stays hidden until the stored
        // um_privacy flag is true. A missing flag counts as false.
        if (StringUtils.equals("google", AppConfig.getChannel())) {
            if (!SPUtils.getInstance().getBoolean("um_privacy", false)) {
                shareText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {
        // The notice dialog's dismiss callback calls this again, which re-reads the intent and
        // refetches. Because initAvatarList runs synchronously before the request returns,
        // avatarAdapter always exists by the time loadSignInList uses it.
        readIntentAndLoad();
        initAvatarList();
    }

    public final void readIntentAndLoad() {
        meetingId = getIntent().getIntExtra(EXTRA_MEETING_ID, -1);
        meetingArguments = getIntent().getStringExtra(EXTRA_MEETING_ARGUMENTS);
        // -1 is the default from getIntExtra, so a launch without an id stops here.
        if (meetingId == -1) {
            return;
        }
        loadMeetingDetail();
    }

    /**
     * Also called after a successful subscribe and after the auth URL is fetched. Each call
     * re-binds the whole screen from the fresh response.
     */
    public final void loadMeetingDetail() {
        LiveDetailApi2 api = new LiveDetailApi2().setId(meetingId);
        if (!StringUtils.isEmpty(meetingArguments)) {
            // Each value is sent as text through getString. For example, {"a":1} adds parameter a
            // with value 1.
            JSONObject jsonObject = JSON.parseObject(meetingArguments);
            for (String key : jsonObject.keySet()) {
                api.addParameter(key, jsonObject.getString(key));
            }
        }
        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpData<LiveDetailApi.Bean>>(this) {
                    // Binding reaches Context.getColor(int), which exists from API 23 (M) onward.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onSucceed(HttpData<LiveDetailApi.Bean> response) {
                        LiveDetailApi.Bean data = response.getData();
                        // A response without data leaves the screen exactly as it was.
                        if (data == null) {
                            return;
                        }
                        LiveDetailApi.Notice notice = data.getNotice();
                        // A notice is shown once before any binding; when it is dismissed, initData
                        // reloads and this branch is skipped because noticeShown is already true.
                        if (notice != null && !noticeShown) {
                            showNoticeDialog(notice);
                            return;
                        }
                        // Set here as well, so a later refetch after subscribe or auth never shows
                        // a notice, even when the first response had none.
                        noticeShown = true;

                        // Binding runs only after the notice check. bindActionState runs last
                        // because it may start the countdown, which reads startTime.
                        saveHistory(data.getTitle(), data.getBanner());
                        bindLiveDetail(data);
                        bindOrganizerAndKeywords(data.getOrganizer(), data.getKeywords());
                        bindSpeakers(data.getSpeakers());
                        bindJoinCount(data.getJoin_count());
                        loadBrowser(data.getDes());
                        bindActionState(data);
                    }
                });
    }

    public final void bindLiveDetail(LiveDetailApi.Bean data) {
        // Glide shows default_image while the banner loads and also when loading fails.
        GlideApp.with(getContext())
                .load(data.getBanner())
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .into(coverImage);
        SizeUtil.setViewHeight16x9(coverImage);
        titleText.setText(data.getTitle());
        // The title and subtitle are hidden when empty. The time line is always shown, with its
        // label prefix.
        titleText.setVisibility(StringUtils.isEmpty(data.getTitle())?View.GONE:View.VISIBLE);
        descText.setVisibility(StringUtils.isEmpty(data.getSub_title())?View.GONE:View.VISIBLE);
        descText.setText(data.getSub_title());
        timeText.setText("会议时间：" + data.getStart_at());
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void bindActionState(LiveDetailApi.Bean data) {
        // These fields are kept so that handleCommitClick and toggleFavorite can act on the last
        // server state without asking again.
        buttonStatus = data.getBtn_status();
        signStatus = data.getSign_status();
        signType = data.getSign_type();
        signUrl = data.getSign_url();
        collectStatus = data.getIs_collect();
        updateCollectIcon();

        // For buttonStatus 0 the look depends on signStatus. Values 1 and 2 set the look directly.
        // Any other value leaves the button as laid out.
        switch (buttonStatus) {
            case 0:
                updateSignButton();
                break;
            case 1:
                showEnterMeeting();
                break;
            case 2:
                showMeetingEnded();
                break;
            default:
                break;
        }
        // With live_status 0, start_at is converted to epoch seconds, the remind strip is shown,
        // and the bottom bar grows to 93dp to fit it before the timer starts. If start_at is
        // already past, the first tick stops the countdown and hides the strip again.
        if (data.getLive_status() == 0) {
            startTime = TimeUtils.string2Millis(data.getStart_at()) / 1000;
            remindLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(93);
            bottomLayout.setLayoutParams(layoutParams);
            startCountdown();
        } else {
            // Uses the same UI-thread helper the timer thread uses, so the strip is hidden for any
            // live_status other than 0.
            hideRemindOnUiThread();
        }
    }

    public final void updateCollectIcon() {
        // setCompoundDrawables draws only drawables whose bounds are already set, so the icon gets
        // a 19dp square first. Without that it would not appear.
        Drawable drawable = getResources().getDrawable(
                collectStatus == 1 ? R.mipmap.collection : R.mipmap.collection_null);
        drawable.setBounds(0, 0, SizeUtils.dp2px(19), SizeUtils.dp2px(19));
        collectionText.setCompoundDrawables(null, drawable, null, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void updateSignButton() {
        switch (signStatus) {
            case 1:
                showRegisterButton();
                break;
            case 3:
                showEnterMeeting();
                break;
            case 2:
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void showRegisterButton() {
        // Outlined style: white fill with a primary-colored stroke of width 2, and text in the
        // same primary color.
        int primaryColor = getColor(R.color.colorPrimary);
        commitButton.getShapeDrawableBuilder()
                .setStrokeWidth(2)
                .setStrokeColor(primaryColor)
                .setSolidColor(getColor(R.color.white))
                .intoBackground();
        commitButton.setTextColor(primaryColor);
        commitButton.setText(getString(R.string.common_register));
        commitButton.setEnabled(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void showEnterMeeting() {
        commitButton.setText(getString(R.string.common_step_into_meeting));
        commitButton.setEnabled(true);
        commitButton.setTextColor(getColor(R.color.white));
        // The stroke width is set back to 0 alongside the gradient fill, so the outline from the
        // register style is cleared.
        commitButton.getShapeDrawableBuilder()
                .setSolidGradientColors(getColor(R.color.colorPrimary_end), getColor(R.color.colorPrimary))
                .setStrokeWidth(0)
                .setSolidGradientOrientation(270)
                .intoBackground();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void showMeetingEnded() {
        commitButton.setText("会议已结束");
        // Disabling the button means taps on an ended meeting never reach handleCommitClick.
        commitButton.setEnabled(false);
        commitButton.setTextColor(getColor(R.color.white));
        commitButton.getShapeDrawableBuilder()
                .setSolidGradientColors(getColor(R.color.home_card_5), getColor(R.color.home_card_4))
                .setStrokeWidth(0)
                .setSolidGradientOrientation(270)
                .intoBackground();
    }

    /**
     * Both lists are read without null checks, so the response has to supply them, even if empty.
     */
    public final void bindOrganizerAndKeywords(List<CourseDetailApi.Organizer> organizers,
                                          List<CourseDetailApi.Keywords> keywords) {
        // When either list has items, the info block stays and the spacer is hidden. When both are
        // empty, the whole block is hidden and the spacer shows instead.
        if (organizers.size() > 0 || keywords.size() > 0) {
            timeMarginView.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.GONE);
            timeMarginView.setVisibility(View.VISIBLE);
        }

        if (organizers.size() <= 0) {
            hostLayout.setVisibility(View.GONE);
        } else {
            final OrganizerAdapter adapter = new OrganizerAdapter(getContext());
            adapter.setData(organizers);
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // Opens ModuleDetailActivity with type organizer and the tapped item's id
                    // converted to a string.
                    ModuleDetailActivity.start(getContext(), "organizer",
                            String.valueOf(adapter.getItem(position).getId()));
                }
            });
            hostRecycler.setAdapter(adapter);
            // Every item gets 10dp on the right, and every item except the last gets 10dp below.
            // For example, three organizers get bottom gaps after positions 0 and 1 only.
            hostRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent,
                                           @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildAdapterPosition(view);
                    int right = SizeUtils.dp2px(10);
                    outRect.right = right;
                    if (pos != adapter.getItemCount() - 1) {
                        outRect.bottom = right;
                    }
                }
            });
        }
        bindInfoLayout(organizers, keywords);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void bindSpeakers(List<CourseDetailApi.Speaker> speakers) {
        speakerLayout.setVisibility(speakers != null && speakers.size() > 0 ? View.VISIBLE : View.GONE);
        if (speakers == null || speakers.size() <= 0) {
            return;
        }
        // The page indicator is shown only when there is more than one speaker to swipe between.
        indicator.setVisibility(speakers.size() > 1 ? View.VISIBLE : View.GONE);
        // Kept in a field because the follow callback, the banner click and subscribeMyEvent all
        // look speakers up through this adapter.
        speakerAdapter = new SpeakerPageAdapter(speakers, this);
        speakerAdapter.setOnFollowListener(new SpeakerPageAdapter.OnFollowListerner() {
            @Override
            public void onFollow(int position, CourseDetailApi.Speaker speaker, int status) {
                // A logged-out user is sent to the login screen, and no follow request is made.
                if (UserStatusManager.INSTANCE.isLogged()) {
                    followSpeaker(speaker.getId(), status, position, speakerAdapter);
                } else {
                    TLoginActivity.start(getContext(), "", "", true);
                }
            }
        });
        // Rounded 5dp pages with 15dp margins between them. The indicator bars are 10dp wide and
        // 3dp tall, and the selected bar uses the primary color.
        banner.addBannerLifecycleObserver(this)
                .setBannerRound(SizeUtils.dp2px(5))
                .setAdapter(speakerAdapter)
                .setIndicator(indicator, false)
                .setIndicatorGravity(1)
                .setIndicatorWidth(SizeUtils.dp2px(10), SizeUtils.dp2px(10))
                .setIndicatorHeight(SizeUtils.dp2px(3))
                .setIndicatorSpace(SizeUtils.dp2px(10))
                .setIndicatorRadius(SizeUtils.dp2px(2))
                .setIndicatorSelectedColor(getColor(R.color.colorPrimary))
                .setIndicatorNormalColor(getColor(R.color.page_unselect))
                .addPageTransformer(new MarginPageTransformer(SizeUtils.dp2px(15)))
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // Opens the detail of the speaker at the tapped banner position, read back
                        // from the adapter.
                        SpeakerDetailActivity.start(getContext(),
                                speakerAdapter.getData(position).getId());
                    }
                });
    }

    public final void bindJoinCount(int count) {
        // Avatars are fetched only when the count is positive. For a count of 12 the label is the
        // involved-users string followed by "(12)".
        userLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count <= 0) {
            return;
        }
        loadSignInList();
        userText.setText(
                getString(R.string.common_user_involved) + "(" + count + ")");
    }

    public final void loadBrowser(String html) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each call replaces the BrowserFragment already in the container rather than adding
        // another one.
        transaction.replace(R.id.browserFragment, BrowserFragment.newInstance2(StringUtil.toHttpsUrl(html)));
        transaction.commit();
    }

    /**
     * The flag is set before the notice is shown, so when onDismiss calls initData, the refetched
     * response passes the notice check and gets bound.
     */
    public final void showNoticeDialog(LiveDetailApi.Notice notice) {
        noticeShown = true;
        NoticeManager noticeManager = NoticeManager.INSTANCE;
        noticeManager.setPopCall(new NoticeManager.PopCall() {
            @Override
            public void onDismiss() {
                initData();
            }
        });
        noticeManager.showNotice(notice, getContext());
    }

    public final void bindInfoLayout(List<CourseDetailApi.Organizer> organizers,
                                List<CourseDetailApi.Keywords> keywords) {
        // Without organizers, the keyword row gets a top margin of 25. topMargin is in raw pixels,
        // not dp.
        LinearLayout.LayoutParams pointParams = (LinearLayout.LayoutParams) pointLayout.getLayoutParams();
        pointParams.topMargin = organizers.size() > 0 ? 0 : 25;
        pointLayout.setLayoutParams(pointParams);

        RelativeLayout.LayoutParams courseParams = (RelativeLayout.LayoutParams) coursePointText.getLayoutParams();
        // The keyword label is fixed at 60dp wide when organizers are present, and otherwise wraps
        // its content.
        courseParams.width = organizers.size() > 0 ? SizeUtils.dp2px(60) : ViewGroup.LayoutParams.WRAP_CONTENT;
        coursePointText.setLayoutParams(courseParams);

        // An empty keyword list hides the row, and no adapter is created for it.
        if (keywords.size() <= 0) {
            pointLayout.setVisibility(View.GONE);
        } else {
            bindKeywords(keywords);
        }
    }

    public final void bindKeywords(List<CourseDetailApi.Keywords> keywords) {
        // Tapping a keyword opens ModuleDetailActivity with type keywords and the item's id as a
        // string.
        final KeyPointsAdapter adapter = new KeyPointsAdapter(getContext());
        adapter.setData(keywords);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                ModuleDetailActivity.start(getContext(), "keywords",
                        String.valueOf(adapter.getItem(position).getId()));
            }
        });
        keyPointsRecycler.setAdapter(adapter);
        keyPointsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // Every keyword except the last gets a 10dp gap on its right, so the row ends
                // flush.
                if (pos != adapter.getItemCount() - 1) {
                    outRect.right = SizeUtils.dp2px(10);
                }
            }
        });
    }

    /**
     * A logged-in user's visit is recorded on the server. A guest's visit is stored as a local
     * History row instead.
     */
    public final void saveHistory(String title, String cover) {
        if (UserStatusManager.INSTANCE.isLogged()) {
            recordLiveHistory(meetingId);
            return;
        }

        // The row carries a JSON-serialized BaseAction of type 8 that wraps the meeting id.
        BaseAction action = new BaseAction();
        action.setType(8);
        BaseAction.BaseData data = new BaseAction.BaseData();
        data.setId(meetingId);
        action.setData(data);

        // The row holds the title, a fixed 3, the meeting id as a long, the cover, the current
        // epoch milliseconds, a 0, and the action JSON.
        History history = new History(null, title, 3L,
                (long) meetingId, cover, System.currentTimeMillis(), 0L, JSON.toJSONString(action));
        DbController.getInstance(getApplicationContext()).insertData(history);
    }

    public final void initAvatarList() {
        // Created before the detail request returns, so the adapter can be filled as soon as the
        // sign-in list arrives.
        avatarAdapter = new AvatarAdapter(getContext());
        userRecycler.setAdapter(avatarAdapter);
        userRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = 0;
                // Each avatar has no left gap and a 5dp gap on its right.
                outRect.right = SizeUtils.dp2px(5);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == shareText && ClickUtil.isValidClick()) {
            shareMeeting();
        } else if (view == collectionText && ClickUtil.isValidClick()) {
            if (!UserStatusManager.INSTANCE.isLogged()) {
                TLoginActivity.start(getContext(), "", "", true);
            } else {
                toggleFavorite();
            }
        } else if (view == commitButton && ClickUtil.isValidClick()) {
            if (!UserStatusManager.INSTANCE.isLogged()) {
                TLoginActivity.start(getContext(), "", "", true);
            } else {
                handleCommitClick();
            }
        }
    }

    /**
     * Fetches the share targets for this live meeting and adds each one to the dialog builder. If
     * any target makes addShareTarget return null, the dialog is not shown at all.
     */
    public final void shareMeeting() {
        EasyHttp.get(this)
                .api(new UserShareInfoApi()
                        .setModule("live")
                        .setModuleId(meetingId))
                .request(new HttpCallback<HttpData<List<UserShareInfoApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<UserShareInfoApi.Bean>> result) {
                        List<UserShareInfoApi.Bean> shareData = result.getData();
                        ShareDialog2.Builder builder = new ShareDialog2.Builder(getActivity(), shareData);
                        // Example: with targets of types 1 and 3, where the type-3 target has no
                        // image, the loop breaks at the second target and nothing is shown.
                        for (int i = 0; i < shareData.size(); i++) {
                            UserShareInfoApi.Bean data = shareData.get(i);
                            builder = addShareTarget(data, builder);
                            if (builder == null) {
                                break;
                            }
                        }
                        if (builder == null) {
                            return;
                        }
                        // The three listener callbacks each toast a result: success, the error's
                        // message, or cancel.
                        builder.setListener(new UmengShare.OnShareListener() {
                                    @Override
                                    public void onSucceed(com.hjq.umeng.Platform platform) {
                                        toast("分享成功");
                                    }

                                    @Override
                                    public void onError(com.hjq.umeng.Platform platform, Throwable t) {
                                        toast(t.getMessage());
                                    }

                                    @Override
                                    public void onCancel(com.hjq.umeng.Platform platform) {
                                        toast("分享取消");
                                    }
                                })
                                .show();
                    }
                });
    }

    public final ShareDialog2.Builder addShareTarget(UserShareInfoApi.Bean data,
                                                ShareDialog2.Builder builder) {
        // Returns null only for an image target with no image, after showing a toast. Unknown
        // types are ignored and the builder is returned unchanged.
        switch (data.getShare_type()) {
            case 1:
                // An empty url falls back to a fixed page address, so the mini-program share
                // always has a web address.
                String shareUrl = StringUtils.isEmpty(data.getUrl())
                        ? "https://portal.example/" : data.getUrl();
                UMMin min = new UMMin(shareUrl);
                min.setThumb(new UMImage(getContext(), data.getShare_img()));
                min.setTitle(data.getTitle());
                min.setDescription(data.getSub_title());
                min.setPath(data.getPath());
                min.setUserName(data.getUser_name());
                // In debug mode Config.setMiniPreView is called before the mini-program share is
                // set.
                if (AppConfig.isDebugMode()) {
                    Config.setMiniPreView();
                }
                builder.setShareMin(min);
                break;
            case 2:
                builder.setShareText(data.getSub_title());
                break;
            case 3:
                if (StringUtils.isEmpty(data.getShare_img())) {
                    ToastUtils.show("分享图片不能为空");
                    return null;
                }
                UMImage image = new UMImage(getContext(), data.getShare_img());
                image.setThumb(new UMImage(getContext(), data.getThumb_share_img()));
                builder.setShareImage(image);
                break;
            case 4:
                // The web share uses the target's url as given, with no fallback like the one for
                // type 1.
                UMWeb web = new UMWeb(data.getUrl());
                web.setTitle(data.getTitle());
                web.setThumb(new UMImage(getContext(), data.getShare_img()));
                web.setDescription(data.getSub_title());
                builder.setShareWeb(web);
                break;
            default:
                break;
        }
        return builder;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void handleCommitClick() {
        // buttonStatus 0 and 1 react the same way: signStatus 1 subscribes and 3 fetches the auth
        // URL. Anything else, including an ended meeting, does nothing.
        switch (buttonStatus) {
            case 0:
                switch (signStatus) {
                    case 1:
                        subscribeMeeting();
                        break;
                    case 3:
                        openLiveAuthUrl();
                        break;
                    case 2:
                    default:
                        break;
                }
                break;
            case 1:
                switch (signStatus) {
                    case 1:
                        subscribeMeeting();
                        break;
                    case 3:
                        openLiveAuthUrl();
                        break;
                    case 2:
                    default:
                        break;
                }
                break;
            case 2:
            default:
                break;
        }
    }

    public final void subscribeMeeting() {
        EasyHttp.post(this)
                .api(new LiveSubscribeApi().setId(meetingId))
                .request(new HttpCallback<HttpData<LiveSubscribeApi.Bean>>(this) {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onSucceed(HttpData<LiveSubscribeApi.Bean> response) {
                        if (buttonStatus == 0 && signStatus == 1) {
                            toast("预约成功");
                            loadMeetingDetail();
                        } else if (buttonStatus == 1 && signStatus == 1) {
                            openLiveAuthUrl();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    public final void openLiveAuthUrl() {
        EasyHttp.get(this)
                .api(new LiveAuthUrlApi().setId(meetingId))
                .request(new HttpCallback<HttpData<LiveAuthUrlApi.Bean>>(this) {
                    private void openAuthBrowser(HttpData<LiveAuthUrlApi.Bean> result) {
                        BrowserActivity.start(getContext(), result.getData().getUrl(), null);
                    }

                    @Override
                    public void onSucceed(HttpData<LiveAuthUrlApi.Bean> result) {
                        // The browser opens 500ms later, while the detail is refetched
                        // immediately, so the refreshed button state is in place when the user
                        // comes back.
                        postDelayed(() -> openAuthBrowser(result), 500);
                        loadMeetingDetail();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    public final void loadSignInList() {
        EasyHttp.get(this)
                .api(new LiveSignApi().setId(meetingId))
                .request(new HttpCallback<HttpData<List<LiveSignApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<LiveSignApi.Bean>> result, boolean cache) {
                        List<LiveSignApi.Bean> data = result.getData();
                        if (data != null && data.size() > 0) {
                            avatarAdapter.setData(data);
                        }
                    }
                });
    }

    public final void toggleFavorite() {
        EasyHttp.post(this)
                .api(new AddUseFravoriteApi()
                        .setModule("live")
                        .setModuleId(meetingId)
                        .setStatus(collectStatus == 0 ? 1 : 2))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData response) {
                        super.onSucceed(response);
                        // Local state flips only after the server succeeds, so a failed request
                        // leaves the icon unchanged.
                        collectStatus = collectStatus == 1 ? 0 : 1;
                        updateCollectIcon();
                    }
                });
    }

    public final void followSpeaker(int speakerId, int status, int position,
                               SpeakerPageAdapter adapter) {
        // status comes straight from the adapter's follow callback. On success, the speaker at
        // position is marked followed when status is 1, and unfollowed for any other value.
        EasyHttp.put(this)
                .api(new SpeakerFollowApi()
                        .setId(speakerId)
                        .setStatus(status))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData response) {
                        super.onSucceed(response);
                        adapter.getData(position).setIsFollow(status == 1 ? 1 : 0);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public final void recordLiveHistory(int id) {
        // Fired only from saveHistory for logged-in users. The empty onStart, onEnd and onSucceed
        // overrides replace HttpCallback's own handling of those events with nothing.
        EasyHttp.post(this)
                .api(new AddHistoryApi()
                        .setModuleName("live")
                        .setModuleId(id))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData response) {

                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent event) {
        if (StringUtils.equals(event.getMessage(), "msg_speaker_follow_status")) {
            int speakerId = Integer.parseInt(event.getValue());
            List<CourseDetailApi.Speaker> speakers = speakerAdapter.getSpeakers();
            for (int i = 0; i < speakers.size(); i++) {
                if (speakers.get(i).getId() == speakerId) {
                    CourseDetailApi.Speaker speaker = speakerAdapter.getData(i);
                    speaker.setIsFollow(speaker.getIsFollow() == 0 ? 1 : 0);
                    speakerAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * A TimerTask can be scheduled only once. This is why stopCountdown drops countTask along with
     * the timer, so the next start builds a fresh task. Ticks begin immediately and repeat every
     * 1000ms on the Timer's own thread.
     */
    public final void startCountdown() {
        if (countTask == null) {
            countTask = new CountTask();
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(countTask, 0, 1000);
        }
    }

    /**
     * Reached from the timer thread through updateCountdown and from onDestroy, so the hide goes
     * through runOnUiThread. Cancelling a Timer from inside its own task is allowed.
     */
    public final void stopCountdown() {
        hideRemindOnUiThread();
        if (countTask != null) {
            countTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void hideRemindOnUiThread() {
        // runOnUiThread runs the hide at once on the main thread and posts it from any other
        // thread.
        runOnUiThread(this::hideRemindLayout);
    }

    private void hideRemindLayout() {
        remindLayout.setVisibility(View.GONE);
    }

    public final void updateCountdown() {
        // Runs on the timer thread. Both times are whole epoch seconds, so the interval is a count
        // of seconds.
        currentTime = System.currentTimeMillis() / 1000;
        // The built strings below are never used
        new StringBuilder().append(startTime).append("");
        new StringBuilder().append(currentTime).append("");
        long interval = startTime - currentTime;
        // Once the start time is reached, the timer is cancelled and the strip hidden, so the
        // fields never show negative values.
        if (interval <= 0) {
            stopCountdown();
            return;
        }
        new StringBuilder().append(interval).append("");
        // Splits the remaining seconds into days, hours, minutes and seconds. For example, 93784
        // gives day 1, leaving 7384; hour 2, leaving 184; minute 3; second 4.
        long day = interval / (24 * 3600);
        long hour = (interval - day * (24 * 3600)) / 3600;
        long minute = (interval - day * (24 * 3600) - hour * 3600) / 60;
        long second = interval - day * (24 * 3600) - hour * 3600 - minute * 60;
        // These visibility calls are posted through runOnUiThread like the text update below.
        runOnUiThread(() -> {
            // The day value and its label are hidden when less than one day remains.
            dayText.setVisibility(day > 0 ? View.VISIBLE : View.GONE);
            dayDescText.setVisibility(day > 0 ? View.VISIBLE : View.GONE);
        });
        long finalDay = day;
        long finalHour = hour;
        long finalMinute = minute;
        long finalSecond = second;
        runOnUiThread(() -> setCountdownText(finalDay, finalHour, finalMinute, finalSecond));
        new StringBuilder().append(day).append(":").append(hour).append(":").append(minute).append(":").append(second);
    }

    private void setCountdownText(long day, long hour, long minute, long second) {
        dayText.setText(String.valueOf(day));
        hoursText.setText(String.valueOf(hour));
        minutesText.setText(String.valueOf(minute));
        secondsText.setText(String.valueOf(second));
    }

    /**
     * Fetches a single share payload for this meeting and hands it to shareLive.
     */
    public final void loadShareInfo() {
        EasyHttp.get(this)
                .api(new LiveShareInfo().setId(meetingId))
                .request(new HttpCallback<HttpData<LiveShareInfo.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LiveShareInfo.Bean> result) {
                        shareLive(result.getData());
                    }
                });
    }

    public final void shareLive(LiveShareInfo.Bean data) {
        // An empty url falls back to a fixed address. The thumbnail is always the launcher icon,
        // not an image from the server.
        String url = StringUtils.isEmpty(data.getUrl())
                ? "https://www.baidu.com" : data.getUrl();
        UMWeb web = new UMWeb(url);
        web.setTitle(data.getTitle());
        web.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        web.setDescription(data.getSub_title());
        new ShareDialog.Builder(this)
                .setShareWeb(web)
                .setListener(new UmengShare.OnShareListener() {
                    @Override
                    public void onSucceed(com.hjq.umeng.Platform platform) {
                        toast("分享成功");
                    }

                    @Override
                    public void onError(com.hjq.umeng.Platform platform, Throwable t) {
                        toast(t.getMessage());
                    }

                    @Override
                    public void onCancel(com.hjq.umeng.Platform platform) {
                        toast("分享取消");
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share flows report their results back through this activity, so results are passed on to
        // UmengClient.
        UmengClient.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it EventBus would keep this activity
        // reachable.
        EventBus.getDefault().unregister(this);
        // Cancels the timer so no later tick posts view updates to a destroyed activity.
        stopCountdown();
    }

    /**
     * Refreshes the countdown once per second
     */
    public class CountTask extends TimerTask {
        /**
         * Private, yet startCountdown can still create it, because an outer class may use the
         * private members of its nested classes.
         */
        private CountTask() {}

        @Override
        public void run() {
            new StringBuilder().append(startTime).append(":").append(currentTime);
            updateCountdown();
        }
    }
}
