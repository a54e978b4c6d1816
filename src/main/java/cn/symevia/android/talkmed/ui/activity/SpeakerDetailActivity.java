/*
 * Shows one speaker's profile screen. It reads the speaker id from the launching intent, fetches
 * the detail with EasyHttp, fills the header views, and only then builds four tabbed fragment
 * pages keyed by that id. A SmartRefreshLayout wraps the pages, and pull-to-refresh and load-more
 * are handed to whichever fragment backs the current ViewPager page. The follow button, share
 * action and hospital row each start their own request or navigation. They read state
 * (celebrityId, followStatus, hospitalId, intro) that the detail callback writes, so they behave
 * as defaults until that response has arrived.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.TitleBarAction;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.db.DbController;
import cn.symevia.android.talkmed.db.History;
import cn.symevia.android.talkmed.http.api.AddHistoryApi;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.CelebrityDetailApi;
import cn.symevia.android.talkmed.http.api.SpeakerFollowApi;
import cn.symevia.android.talkmed.http.api.UserShareInfoApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.other.AppConfig;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.dialog.ShareDialog2;
import cn.symevia.android.talkmed.ui.fragment.SpeakeArticlesFragment;
import cn.symevia.android.talkmed.ui.fragment.SpeakeColumnFragment;
import cn.symevia.android.talkmed.ui.fragment.SpeakeCourseFragment;
import cn.symevia.android.talkmed.ui.fragment.SpeakeMeetingFragment;
import cn.symevia.android.talkmed.ui.popup.SpeakerInfoPopup;
import cn.symevia.android.talkmed.widget.MyTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.request.RequestOptions;
import com.cy.tablayoutniubility.FragPageAdapterVpNoScroll;
import com.cy.tablayoutniubility.IBaseTabPageAdapter;
import com.cy.tablayoutniubility.ITabAdapter;
import com.cy.tablayoutniubility.TabLayoutMulti;
import com.cy.tablayoutniubility.TabMediatorMultiVp;
import com.cy.tablayoutniubility.TabNoScrollViewHolder;
import com.hjq.base.action.ClickAction;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengClient;
import com.hjq.umeng.UmengShare;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.umeng.socialize.Config;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered under this ARouter path, so it can be opened by route as well as through start();
 * either way the speaker id must arrive in EXTRA_CELEBRITY_ID or nothing loads.
 */
@Route(path = "/talkmed/speakerDetail")
public class SpeakerDetailActivity extends AppActivity
    implements
    ViewPager.OnPageChangeListener
{

    /**
     * Intent key for the speaker id; loadCelebrityDetail reads it with a default of -1 and treats
     * -1 as "no speaker".
     */
    public static final String EXTRA_CELEBRITY_ID = "celebrity_id";

    public ViewPager viewPager;
    public ImageView avatarView;
    public TextView nameView;
    public TextView sectionView;
    public TextView infoView;
    public TextView detailView;
    public TextView tvView;
    public MyTextView introductionView;
    public ShapeTextView followView;
    public NestedScrollView scrollView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Set from the intent in loadCelebrityDetail; it stays 0 until then and becomes -1 when the
     * extra is absent, and every request and every tab fragment is keyed by it.
     */
    public int celebrityId;
    /**
     * Index of the tab the user last clicked; onTabClick compares against it to detect a second
     * click on the same tab, and only tab clicks update it.
     */
    public int currentTab = 0;
    public TabLayoutMulti tabLayout;
    public ITabAdapter tabMediator;
    public IBaseTabPageAdapter pageAdapter;
    public String intro;
    public ImageView intoIcon;
    /**
     * Kept as the raw string from the server; the hospital row and its arrow icon are active only
     * when it is non-empty and parses to a number above zero.
     */
    public String hospitalId;
    public RelativeLayout infoLayout;
    /**
     * 0 means not followed; any other value from the server is treated as followed by
     * updateFollowButton and toggleFollow.
     */
    public int followStatus = 0;
    public boolean loaded = false;
    public RelativeLayout tvLayout;

    /**
     * Static bridge so the detail callback can record the visit; it simply delegates to
     * saveLocalHistory.
     */
    public static void saveHistory(SpeakerDetailActivity speakerDetailActivity, String title, String imgUrl) {
        speakerDetailActivity.saveLocalHistory(title, imgUrl);
    }

    @Log
    public static void start(Context context, int celebrityId) {
        Intent intent = new Intent(context, SpeakerDetailActivity.class);
        intent.putExtra(EXTRA_CELEBRITY_ID, celebrityId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service context; an Activity context keeps the new
        // screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.celebirty_detail_activity;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void initData() {
        loadCelebrityDetail();
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager);
        refreshLayout = findViewById(R.id.refresh);
        avatarView = findViewById(R.id.iv_avartar);
        nameView = findViewById(R.id.tv_name);
        sectionView = findViewById(R.id.tv_section);
        infoView = findViewById(R.id.tv_info);
        introductionView = findViewById(R.id.tv_introduction);
        detailView = findViewById(R.id.tv_detail);
        followView = findViewById(R.id.tv_follow);
        tvView = findViewById(R.id.tv);
        scrollView = findViewById(R.id.mScrollView);
        tabLayout = findViewById(R.id.tablayout);
        intoIcon = findViewById(R.id.iv_into);
        infoLayout = findViewById(R.id.rl_info);
        tvLayout = findViewById(R.id.rl_tv);
        // Only these three views get click handling; onClick tells them apart by identity.
        setOnClickListener(detailView, followView, infoLayout);

        viewPager.addOnPageChangeListener(this);
        // The listener does work only in onRefresh and onLoadMore, which forward to the visible
        // fragment.
        refreshLayout.setOnMultiListener(refreshListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng client so share flows that return through onActivityResult
        // can deliver their outcome to the share listener set in share().
        UmengClient.onActivityResult(this, requestCode, resultCode, data);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the full introduction in a draggable popup using the intro text cached by the
        // detail callback; before that response it is null.
        if (v == detailView) {
            showSpeakerInfo();
            return;
        }

        // Following needs a logged-in user; otherwise the login screen opens and the follow state
        // is not touched.
        if (v == followView) {
            if (UserStatusManager.INSTANCE.isLogged()) {
                toggleFollow();
            } else {
                TLoginActivity.start(getContext(), "", "", true);
            }
            return;
        }

        // Same test as the arrow icon's visibility in loadCelebrityDetail, so the row only
        // navigates when the arrow is shown; for example "0" or an empty id does nothing, while
        // "12" opens the hospital module page with id "12".
        if (v == infoLayout && !StringUtils.isEmpty(hospitalId) && Integer.parseInt(hospitalId) > 0) {
            ModuleDetailActivity.start(getContext(), "hospital", hospitalId);
            return;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Sets the pager's height to the measured height of the child at the selected index, so
        // the surrounding NestedScrollView's scroll length follows the page being shown instead of
        // keeping the height of an earlier one.
        View view = viewPager.getChildAt(position);
        int height = view.getMeasuredHeight();
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        lp.height = height;
        viewPager.setLayoutParams(lp);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRightClick(View view) {
        // The title bar's right button is the share action.
        super.onRightClick(view);
        share();
    }

    /**
     * The static accessors and setters from here on take the activity explicitly and are used by
     * the anonymous callbacks; the setters return the value they assign.
     */
    public static NestedScrollView getScrollView(SpeakerDetailActivity detailActivity) {
        return detailActivity.scrollView;
    }

    public static int setCurrentTab(SpeakerDetailActivity detailActivity, int currentTabId) {
        return detailActivity.currentTab = currentTabId;
    }

    public static TextView getSectionView(SpeakerDetailActivity detailActivity) {
        return detailActivity.sectionView;
    }

    public static void refreshPageFragments(SpeakerDetailActivity detailActivity, boolean b, int currentTab) {
        detailActivity.refreshFragments(b, currentTab);
    }

    public static void setupTabsWrapper(SpeakerDetailActivity detailActivity) {
        detailActivity.setupTabs();
    }

    public static MyTextView getIntroductionView(SpeakerDetailActivity detailActivity) {
        return detailActivity.introductionView;
    }

    public static TextView getNameView(SpeakerDetailActivity detailActivity) {
        return detailActivity.nameView;
    }

    public static ImageView getAvatarView(SpeakerDetailActivity detailActivity) {
        return detailActivity.avatarView;
    }

    public static String getHospitalId(SpeakerDetailActivity detailActivity) {
        return detailActivity.hospitalId;
    }

    public static SmartRefreshLayout getRefreshLayout(SpeakerDetailActivity detailActivity) {
        return detailActivity.refreshLayout;
    }

    public static int setFollowStatus(SpeakerDetailActivity detailActivity, int status) {
        return detailActivity.followStatus = status;
    }

    public static ShareDialog2.Builder addShareItem(SpeakerDetailActivity detailActivity, UserShareInfoApi.Bean item, ShareDialog2.Builder builder) {
        return detailActivity.buildShareContent(item, builder);
    }

    public static int getCelebrityId(SpeakerDetailActivity detailActivity) {
        return detailActivity.celebrityId;
    }

    public static TextView getInfoView(SpeakerDetailActivity detailActivity) {
        return detailActivity.infoView;
    }

    public static int getCurrentTab(SpeakerDetailActivity detailActivity) {
        return detailActivity.currentTab;
    }

    public static ImageView getIntoIcon(SpeakerDetailActivity speakerDetailActivity) {
        return speakerDetailActivity.intoIcon;
    }

    public static TextView getDetailView(SpeakerDetailActivity detailActivity) {
        return detailActivity.detailView;
    }

    public static String getIntro(SpeakerDetailActivity detailActivity) {
        return detailActivity.intro;
    }

    public static String setIntro(SpeakerDetailActivity detailActivity, String intro) {
        return detailActivity.intro = intro;
    }

    public static RelativeLayout getTvLayout(SpeakerDetailActivity detailActivity) {
        return detailActivity.tvLayout;
    }

    public static void refreshFollowButtonWrapper(SpeakerDetailActivity speakerDetailActivity) {
        speakerDetailActivity.updateFollowButton();
    }

    /**
     * Adds one share entry to the builder according to its share_type and returns the same
     * builder, or null to cancel the whole share; an unknown type leaves the builder unchanged.
     */
    public final ShareDialog2.Builder buildShareContent(UserShareInfoApi.Bean item, ShareDialog2.Builder builder) {

        switch (item.getShare_type()) {
            case 1:  //微信小程序
                // An empty url is replaced by the fixed portal address, so the mini-program share
                // always has a fallback web link.
                String url = StringUtils.isEmpty(item.getUrl()) ?
                    "https://portal.example/" : item.getUrl();
                UMMin umMin = new UMMin(url);
                umMin.setThumb(new UMImage(getContext(), item.getShare_img()));
                umMin.setTitle(item.getTitle());
                umMin.setDescription(item.getSub_title());
                umMin.setPath(item.getPath());
                umMin.setUserName(item.getUser_name());
                // Only debug mode changes the global Umeng Config here; release builds share with
                // the default setting.
                if (AppConfig.isDebugMode()) {
                    Config.setMiniPreView();
                }
                builder.setShareMin(umMin);
                break;
            case 2:  //纯文本
                builder.setShareText(item.getSub_title());
                break;
            case 3: //单图
                // An empty image cannot be shared, so the user is told and null is returned, which
                // makes share() stop and show no dialog.
                if (StringUtils.isEmpty(item.getShare_img())) {
                    ToastUtils.show("分享图片不能为空");
                    return null;
                }
                UMImage uMImage = new UMImage(getContext(), item.getShare_img());
                uMImage.setThumb(new UMImage(getContext(), item.getThumb_share_img()));
                builder.setShareImage(uMImage);
                break;
            case 4: //网页链接
                // Unlike case 1, no fallback is applied here, so the url is passed on exactly as
                // the server sent it.
                UMWeb umWeb = new UMWeb(item.getUrl());
                umWeb.setTitle(item.getTitle());
                umWeb.setThumb(new UMImage(getContext(), item.getShare_img()));
                umWeb.setDescription(item.getSub_title());
                builder.setShareWeb(umWeb);
                break;
        }

        return builder;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void updateFollowButton() {
        // Example: followStatus 0 gives the primary colour with focus_title; after a successful
        // toggle it is 1, giving the hint colour with focus_title2.
        followView.getShapeDrawableBuilder()
            .setSolidColor(getColor(followStatus == 0 ? R.color.colorPrimary : R.color.font_edit_text_hint))
            .intoBackground();
        followView.setText(getString(followStatus == 0 ? R.string.focus_title : R.string.focus_title2));
    }

    /**
     * Rebuilds the four tabs. The tab order here must match the position switches in createFragment() and
     * refreshFragments: 0 is course, 1 is meeting, 2 is articles, 3 is column. Because it clears
     * first, calling it again on a later detail response does not duplicate titles.
     */
    public final void setupTabs() {
        tabTitles.clear();
        tabTitles.add(getString(R.string.celebrity_course));
        tabTitles.add(getString(R.string.celebrity_meeting));
        tabTitles.add(getString(R.string.celebrity_articles));
        tabTitles.add(getString(R.string.celebrity_column));
        // With four titles the limit is 3, so all four pages stay alive; refreshFragments relies
        // on that because it looks the fragments up in the fragment manager rather than through
        // the adapter.
        viewPager.setOffscreenPageLimit(tabTitles.size() - 1);

        // A new adapter is created on every call; the constant 1 passed with the fragment manager
        // is handed to the library unchanged.
        pageAdapter = new FragPageAdapterVpNoScroll<String>(getSupportFragmentManager(), 1) {

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void bindDataToTab(TabNoScrollViewHolder viewHolder, int position, String bean, boolean isSelectedPosition) {
                TextView tab = viewHolder.getView(R.id.tv_title);
                tab.setText(bean);
                // The selected tab is drawn one sp larger and in the highlight colour, so
                // selection is visible without an indicator.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelectedPosition ? 14 : 13);
                tab.setTextColor(getColor(isSelectedPosition ? R.color.home_live : R.color.font_main_gray));
            }

            @NonNull
            @Override
            public Fragment createFragment(String s, int position) {
                // Each page receives the speaker id at construction; since tabs are built only
                // after the detail response, celebrityId is already set by then.
                switch (position) {
                    case 0:
                        return new SpeakeCourseFragment(getCelebrityId(SpeakerDetailActivity.this));
                    case 1:
                        return new SpeakeMeetingFragment(getCelebrityId(SpeakerDetailActivity.this));
                    case 2:
                        return new SpeakeArticlesFragment(getCelebrityId(SpeakerDetailActivity.this));
                    case 3:
                        return new SpeakeColumnFragment(getCelebrityId(SpeakerDetailActivity.this));
                    // Any position beyond the four titles falls back to the course page.
                    default:
                        return new SpeakeCourseFragment(getCelebrityId(SpeakerDetailActivity.this));
                }
            }

            @Override
            public int getTabLayoutID(int i, String s) {
                return R.layout.item_follow_tab;
            }

            @Override
            public void onTabClick(TabNoScrollViewHolder viewHolder, int position, String bean) {
                super.onTabClick(viewHolder, position, bean);
                // A second click on the tab that is already current scrolls back to the top and
                // starts a refresh, unless one is already running; autoRefresh then reaches
                // onRefresh in refreshListener.
                if (getCurrentTab(SpeakerDetailActivity.this) == position
                    && getRefreshLayout(SpeakerDetailActivity.this) != null
                    && !getRefreshLayout(SpeakerDetailActivity.this).isRefreshing()) {
                    getScrollView(SpeakerDetailActivity.this).smoothScrollTo(0, 0);
                    getRefreshLayout(SpeakerDetailActivity.this).autoRefresh();
                }
                // Recorded after the check so that the first click on a different tab only
                // switches pages and does not refresh.
                setCurrentTab(SpeakerDetailActivity.this, position);

            }
        };

        // The mediator ties the tab strip to the pager through the adapter; titles are then pushed
        // to both, and both lists must stay in the same order.
        tabMediator = new TabMediatorMultiVp(tabLayout).setAdapter(viewPager, pageAdapter);
        pageAdapter.add(tabTitles);

        tabMediator.add(tabTitles);

    }

    /**
     * Calls refresh or load-more on the fragment whose type matches the given tab index, scanning
     * every fragment the activity's manager holds; the four fragment types use different method
     * names for the same two actions.
     */
    public final void refreshFragments(boolean isRefresh, int currentTab) {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // If several fragments of the matching type are present, each one is called; if none is,
        // nothing is reloaded but the indicator below still finishes.
        for (Fragment fragment : fragmentList) {
            switch (currentTab) {
                case 0:
                    if (fragment instanceof SpeakeCourseFragment) {
                        SpeakeCourseFragment fragment1 = (SpeakeCourseFragment) fragment;
                        if (isRefresh) {
                            fragment1.refresh();
                        } else {
                            fragment1.loadMore();
                        }
                    }
                    break;
                case 1:
                    if (fragment instanceof SpeakeMeetingFragment) {
                        SpeakeMeetingFragment fragment2 = (SpeakeMeetingFragment) fragment;
                        if (isRefresh) {
                            fragment2.refreshContent();
                        } else {
                            fragment2.loadNextPage();
                        }
                    }
                    break;
                case 2:
                    if (fragment instanceof SpeakeArticlesFragment) {
                        SpeakeArticlesFragment fragment3 = (SpeakeArticlesFragment) fragment;
                        if (isRefresh) {
                            fragment3.refreshDelayed();
                        } else {
                            fragment3.loadMore();
                        }
                    }
                    break;
                case 3:
                    if (fragment instanceof SpeakeColumnFragment) {
                        SpeakeColumnFragment fragment4 = (SpeakeColumnFragment) fragment;
                        if (isRefresh) {
                            fragment4.refresh();
                        } else {
                            fragment4.loadMore();
                        }
                    }
                    break;
            }
        }
        // The refresh indicator closes after a 500 ms delay whether or not the fragment has
        // finished loading, so the spinner never waits on the page's own request.
        if (isRefresh) {
            refreshLayout.finishRefresh(500);
        } else {
            refreshLayout.finishLoadMore(500);
        }
    }

    /**
     * Logged-in visits go to the server; guest visits are stored in the local database so they
     * survive without an account.
     */
    public final void saveLocalHistory(String title, String imgUrl) {

        if (UserStatusManager.INSTANCE.isLogged()) {
            recordHistory(celebrityId);

        } else {
            BaseAction action = new BaseAction();
            // Type 4 appears twice, in the action's type and in the History row, and the action is
            // stored as a JSON string, so whatever reads the row back can rebuild the action with
            // the speaker id.
            action.setType(4);
            BaseAction.BaseData data = new BaseAction.BaseData();
            data.setId(celebrityId);
            action.setData(data);

            History history = new History(
                null,
                title,
                4L,
                celebrityId,
                imgUrl,
                System.currentTimeMillis(),
                0L,
                JSON.toJSONString(action)
            );
            // A row is written on every successful detail load, so repeated visits add repeated
            // rows.
            DbController.getInstance(getApplicationContext()).insertData(history);
        }
    }

    /**
     * Posts a "speaker" history entry for the given id; all three callbacks are empty overrides,
     * so they replace what HttpCallback's base does at these points and the result is not checked
     * or shown.
     */
    public final void recordHistory(int id) {
        EasyHttp.post(this)
            .api(new AddHistoryApi()
                .setModule("speaker")
                .setModuleId(id)
            )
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

    public final void loadCelebrityDetail() {
        // Read here rather than in onCreate-style setup, so celebrityId is only valid after
        // initData has run.
        celebrityId = getIntent().getIntExtra(EXTRA_CELEBRITY_ID, -1);
        // Without a speaker id no request is sent, so the header stays empty and the tabs are
        // never built.
        if (celebrityId == -1) {
            return;
        }
        EasyHttp.get(this)
            .api(new CelebrityDetailApi().setId(celebrityId))
            .request(new HttpCallback<HttpData<CelebrityDetailApi.Bean>>(this) {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onSucceed(HttpData<CelebrityDetailApi.Bean> result) {
                    CelebrityDetailApi.Bean celebrityBean = result.getData();
                    // A response without data leaves the screen as it was, and no history is
                    // saved.
                    if (celebrityBean == null) {
                        return;
                    }
                    // 保存历史记录
                    saveHistory(SpeakerDetailActivity.this, celebrityBean.getName(), celebrityBean.getAvatar());

                    // These fields are written before updateFollowButton and the arrow visibility
                    // read them.
                    SpeakerDetailActivity.this.hospitalId = celebrityBean.getHospital_id();
                    SpeakerDetailActivity.this.followStatus = celebrityBean.getIs_follow();
                    getNameView(SpeakerDetailActivity.this).setText(celebrityBean.getName());
                    List<CelebrityDetailApi.Department> department =
                        celebrityBean.getDepartment();
                    // Only the first department is shown; with none the section reads as the job
                    // title followed by a trailing space.
                    String dpName = "";
                    if (department != null && department.size() > 0) {
                        dpName = department.get(0).getTitle();
                    }
                    getSectionView(SpeakerDetailActivity.this)
                        .setText(celebrityBean.getJob_title() + " " + dpName);
                    getIntoIcon(SpeakerDetailActivity.this).setVisibility(!StringUtils.isEmpty(getHospitalId(SpeakerDetailActivity.this)) && Integer.parseInt(getHospitalId(SpeakerDetailActivity.this)) > 0 ? View.VISIBLE : View.GONE);
                    refreshFollowButtonWrapper(SpeakerDetailActivity.this);
                    CelebrityDetailApi.Hospital hospital =
                        celebrityBean.getHospital();
                    if (hospital != null) {
                        getInfoView(SpeakerDetailActivity.this).setText(hospital.getName());
                    }

                    getIntroductionView(SpeakerDetailActivity.this).setText(celebrityBean.getIntro());
                    SpeakerDetailActivity.this.intro = celebrityBean.getIntro();
                    // The overflow check runs right after the text is set, and the detail link is
                    // shown only when MyTextView reports that the introduction overflows.
                    boolean can_expand = getIntroductionView(SpeakerDetailActivity.this).isTextOverflow();
                    getDetailView(SpeakerDetailActivity.this).setVisibility(can_expand ? View.VISIBLE : View.GONE);

                    // The introduction row is hidden for a null or empty intro.
                    getTvLayout(SpeakerDetailActivity.this).setVisibility(StringUtils.isEmpty(getIntro(SpeakerDetailActivity.this)) ? View.GONE : View.VISIBLE);

                    // The default avatar, cropped to a circle, is loaded as a thumbnail so a round
                    // placeholder shows while the real avatar loads, and the real one gets the
                    // same circle transform.
                    GlideApp.with(getContext())
                        .load(celebrityBean.getAvatar())
                        .thumbnail(GlideApp.with(getContext()).load(R.mipmap.avatar_default).apply(new RequestOptions().centerCrop()
                                .transform(new GlideCircleTransform(getContext()))))
                        .transform(new GlideCircleTransform(getContext()))
                        .into(getAvatarView(SpeakerDetailActivity.this));

                    // Tabs are built last, after celebrityId and the header are set; a later
                    // detail response rebuilds them from the cleared title list.
                    setupTabsWrapper(SpeakerDetailActivity.this);
                }
            });
    }

    public final void showSpeakerInfo() {
        new XPopup.Builder(getContext())
            .enableDrag(true)
            .asCustom(new SpeakerInfoPopup(getContext(), intro))
            .show();
    }

    /**
     * Tab titles shared by the page adapter and the tab mediator; setupTabs clears and refills it.
     */
    public List<String> tabTitles = new ArrayList<>();

    /**
     * Sends status 1 to follow when not following and 2 to unfollow otherwise; the local state is
     * changed only after the server succeeds.
     */
    public final void toggleFollow() {
        EasyHttp.put(this)
            .api(new SpeakerFollowApi()
                .setId(celebrityId)
                .setStatus(followStatus == 0 ? 1 : 2))
            .request(new HttpCallback<HttpData>(this) {

                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onSucceed(HttpData data) {
                    super.onSucceed(data);
                    // The EventBus message carries the speaker id as a string so other screens
                    // showing this speaker can update their own follow state.
                    EventBus.getDefault().post(new MessageEvent("msg_speaker_follow_status", String.valueOf(getCelebrityId(SpeakerDetailActivity.this))));
                    // Flips 0 to 1 and any nonzero value back to 0, then redraws the button; for
                    // example is_follow 1 from the server, a click sends status 2 and the state
                    // becomes 0.
                    setFollowStatus(SpeakerDetailActivity.this, followStatus == 0 ? 1 : 0);
                    SpeakerDetailActivity.this.refreshFollowButtonWrapper(SpeakerDetailActivity.this);
                }
            });
    }

    public final void share() {
        EasyHttp.get(this)
            .api(new UserShareInfoApi().setModule("speaker").setModuleId(celebrityId))
            .request(new HttpCallback<HttpData<List<UserShareInfoApi.Bean>>>(this) {
                @Override
                public void onSucceed(HttpData<List<UserShareInfoApi.Bean>> result) {
                    // The server supplies the list of share entries, and the dialog builder is
                    // created with it before each entry's content is attached.
                    List<UserShareInfoApi.Bean> list = result.getData();
                    ShareDialog2.Builder builder = new ShareDialog2.Builder(getActivity(), list);
                    for (int i = 0; i < list.size(); i++) {
                        UserShareInfoApi.Bean item = list.get(i);
                        // Once an entry returns null, the loop stops and the null check below
                        // aborts the share.
                        builder = SpeakerDetailActivity.addShareItem(SpeakerDetailActivity.this, item, builder);
                        if (builder == null) {
                            break;
                        }
                    }

                    if (builder == null) {
                        return;
                    }

                    // Reached only when every entry was accepted; each share outcome is reported
                    // to the user as a toast, and an error toasts the exception message.
                    builder.setListener(new UmengShare.OnShareListener() {
                        @Override
                        public void onSucceed(Platform platform) {
                            toast("分享成功");
                        }

                        @Override
                        public void onCancel(Platform platform) {
                            toast("分享取消");
                        }

                        @Override
                        public void onError(Platform platform, Throwable t) {
                            toast(t.getMessage());
                        }
                    })
                        .show();
                }
            });

    }

    /**
     * Most callbacks are empty because the interface requires them; only the refresh and load-more
     * callbacks do any work.
     */
    public OnMultiListener refreshListener = new OnMultiListener() {
        @Override
        @SuppressLint("RestrictedApi")
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        }

        @Override
        public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean isDragging) {

        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean isDragging) {

        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            // Uses the pager's current item rather than currentTab, so a page reached by any means
            // is the one reloaded.
            refreshPageFragments(SpeakerDetailActivity.this, true, getViewPager(SpeakerDetailActivity.this).getCurrentItem());
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            // Load-more goes to the same page and closes its footer after the same 500 ms delay in
            // refreshFragments.
            refreshPageFragments(SpeakerDetailActivity.this, false, getViewPager(SpeakerDetailActivity.this).getCurrentItem());
        }
    };

    /**
     * Used by refreshListener to find which page is currently shown.
     */
    public static ViewPager getViewPager(SpeakerDetailActivity detailActivity) {
        return detailActivity.viewPager;
    }

}
