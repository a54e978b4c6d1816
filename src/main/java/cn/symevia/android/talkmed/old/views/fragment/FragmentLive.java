/*
 * Shows one disease's live-broadcast page, optionally limited to one company, as a pull-to-refresh
 * scroll view with two stacked containers: a sectioned top area and an endless two-column list.
 * Creating the view calls requestLiveVideos. Its response is parsed into liveVideoBean and drawn
 * by renderLayouts, which hands each section to a builder chosen by layout_type. One second later
 * requestMoreVideos fetches the first page of the lower list, using the groupId that
 * addTitleLayout captured while rendering. Load-more gestures fetch further pages through the
 * shared page, loadingMore and moreVideoBean fields, and appendMoreVideoItems either replaces or
 * extends the lower container. Views bound by ButterKnife become null after onDestroyView, so the
 * delayed callbacks re-check them.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.LiveVideoBean;
import cn.symevia.android.talkmed.old.model.bean.MorevideoBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.LiveOpenUtil;
import cn.symevia.android.talkmed.old.utils.MarqueeUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.CompanyActivity;
import cn.symevia.android.talkmed.old.views.activity.LiveMoreActivity;
import cn.symevia.android.talkmed.old.widget.GlideRoundTransform;
import cn.symevia.android.talkmed.old.widget.InfiniteIconPageIndicator;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.MainViewPager;
import cn.symevia.android.talkmed.old.widget.RotateTextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 疾病-直播阁 的二级 直播Fragment
 */
public class FragmentLive extends Fragment {

    public static final String TAG = "FragmentLive";

    /**
     * 疾病id
     */
    public static final String KEY_DISEASE_ID = "key_disease_id";
    /**
     * Read from the arguments in onCreate, sent as disease_id in both requests, and passed on when
     * the more-live screen is opened.
     */
    public String diseaseId;

    /**
     * 公司id
     */
    public static final String KEY_COMPANY_ID = "key_company_id";
    /**
     * Null when the one-argument factory was used; when null or empty, company_id and company_home
     * are left out of both requests.
     */
    public String companyId;

    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;

    /**
     * Container for the sectioned top area; renderLayouts clears and refills it on every
     * successful live-video response.
     */
    @BindView(R.id.ll_base_livevideo)
    public LinearLayout llBaseLivevideo;// 动态显示最新直播
    /**
     * Container for the paged two-column list; a REFRESH_REQUEST result replaces its children and
     * a LOAD_MORE_REQUEST result appends to them.
     */
    @BindView(R.id.ll_base_morevideo)
    public LinearLayout llBaseMorevideo;// 动态显示更多直播
    /**
     * Last parsed live-video response; renderLayouts reads its data list, so it must be set before
     * rendering.
     */
    public LiveVideoBean liveVideoBean;// 最新直播接口data
    /**
     * Last parsed more-video response; its has_more flag decides whether the next load-more
     * gesture fetches or ends paging, and while it is still null a gesture always fetches.
     */
    public MorevideoBean moreVideoBean;// 更多直播接口data
    /**
     * A new Handler is stored here for each banner section and handed to MarqueeUtils;
     * onDestroyView clears it.
     */
    public Handler handler;

    /**
     * Footer shown once the server reports no further pages, hidden again on every
     * pull-to-refresh.
     */
    @BindView(R.id.ll_footer_status)
    public LinearLayout llFooterStatus;

    @BindView(R.id.refresh)
    public MaterialRefreshLayout refresh;

    @BindView(R.id.my_scroll_view)
    public ScrollView myScrollView;

    /**
     * Binding made in onCreateView; unbinding in onDestroyView sets the bound view fields back to
     * null.
     */
    public Unbinder unbinder;

    /**
     * 分页参数
     */
    public int page = 2;
    /**
     * page starts at 2, is reset to 2 on every refresh, and rises by one after each successful
     * more-video response; pageCount is the fixed page size sent as page_count.
     */
    public int pageCount = 10;
    public boolean refreshed = true;
    /**
     * True while a load-more request is outstanding, so repeated gestures are ignored; only the
     * callbacks of a LOAD_MORE_REQUEST clear it.
     */
    public boolean loadingMore = false;

    /**
     * Request types carried through requestMoreVideos to appendMoreVideoItems: REFRESH_REQUEST
     * clears the list first, and LOAD_MORE_REQUEST also clears loadingMore and stops the load-more
     * animation.
     */
    public static final int REFRESH_REQUEST = 100;
    public static final int LOAD_MORE_REQUEST = 101;

    /**
     * 根据 疾病id 创建一个Fragment
     * @param diseaseId 疾病id
     */
    public static Fragment newInstance(String diseaseId) {
        // Only the disease id goes into the bundle, so companyId reads as null in onCreate and the
        // requests are not limited to a company.
        Bundle arg = new Bundle();
        arg.putString(KEY_DISEASE_ID, diseaseId);
        Fragment fragment = new FragmentLive();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * 根据 疾病id 和 公司id 创建一个Fragment
     * @param diseaseId 疾病id
     * @param companyId 公司id
     */
    public static Fragment newInstance(String diseaseId, String companyId) {
        // Both ids travel in the arguments bundle, which the framework restores when it recreates
        // the fragment.
        Bundle arg = new Bundle();
        arg.putString(KEY_DISEASE_ID, diseaseId);
        arg.putString(KEY_COMPANY_ID, companyId);
        Fragment fragment = new FragmentLive();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, which holds when the fragment is built through
        // either newInstance factory.
        diseaseId = getArguments().getString(KEY_DISEASE_ID);
        companyId = getArguments().getString(KEY_COMPANY_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container here.
        View root = inflater.inflate(R.layout.fragment_live, null, false);
        unbinder = ButterKnife.bind(this, root);
        refresh.autoRefresh();
        refresh.setLoadMore(true);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                XLog.e(TAG, "onRefresh ==>");
                // The binding may already be gone if the view was destroyed after the gesture
                // began.
                if (refresh == null) return;
                // After 200 ms, paging is reset to page 2, load-more is re-enabled, the end footer
                // is hidden and the whole page is reloaded; finishRefresh here only stops the
                // spinner, while the asynchronous request is still running.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshed = true;
                        page = 2;
                        if (refresh != null) {
                            refresh.setLoadMore(true);
                        }
                        if (llFooterStatus != null) {
                            llFooterStatus.setVisibility(View.GONE);
                        }
                        reloadLiveVideo(FragmentLive.this);
                        if (refresh != null) {
                            refresh.finishRefresh();
                        }
                    }
                }, 200);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                XLog.e(TAG, "onRefreshLoadMore ==>");
                // A second gesture is dropped while the previous load-more is still waiting for
                // its response.
                if (loadingMore) {
                    return;
                }
                // Once the last response said there are no more pages, the footer is shown and
                // load-more is disabled instead of sending a request.
                if (moreVideoBean != null && !moreVideoBean.isHas_more()) {
                    llFooterStatus.setVisibility(View.VISIBLE);
                    refresh.finishRefreshLoadMore();
                    refresh.setLoadMore(false);
                } else {
                    callRequestMoreVideos(FragmentLive.this, LOAD_MORE_REQUEST);
                    // The response arrives later through the callback, which clears this flag
                    // again in both its success and error paths.
                    loadingMore = true;
                }
            }

            @Override
            public void onfinish() {
                super.onfinish();
                XLog.e(TAG, "onfinish ==>");
            }
        });
        refresh.autoRefresh();
        // Starts the first load directly; its success path then schedules the first page of the
        // lower list.
        requestLiveVideos();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every @BindView field, which is why the delayed runnables and network
        // callbacks check refresh, llBaseMorevideo and the other views for null.
        unbinder.unbind();
        handler = null;
    }

    /**
     * 根据返回的数据填充布局
     */
    public final void renderLayouts() {
        // Returns before liveVideoBean is read when the view is already unbound, so a response
        // arriving after onDestroyView draws nothing.
        if (llBaseLivevideo == null) return;
        if (llBaseLivevideo != null) {
            // Clearing first stops a reload from stacking a second copy of every section.
            llBaseLivevideo.removeAllViews();
        }
        // Sections are drawn in server order; an unrecognised layout_type is skipped, and a null
        // one would throw in the string switch.
        for (LiveVideoBean.DataBeanX db : liveVideoBean.getData()) {
            String layoutType = db.getLayout_type();
            // UI 布局 对应 layout_type
            switch (layoutType) {
                case "LayoutImgList":
                    // 语义：轮播图
                    addImageBannerLayout(db);
                    break;
                case "LayoutCompany":
                    // 语义：专题(公司)推荐
                    addCompanyBanner(db);
                    break;
                case "LayoutTitle":
                    // 语义：直播 标题
                    addTitleLayout(db);
                    break;
                case "LayoutColOne":
                    // 单排显示
                    addOneColumnItems(db);
                    break;
                case "LayoutColTwo":
                    // 两列显示
                    addTwoColumnItems(db);
                    break;
            }
        }
    }

    /**
     * 两列显示的直播
     * 设置两列显示的样式
     */
    public final void addTwoColumnItems(LiveVideoBean.DataBeanX db) {
        final int COLUMN = 2;
        int columnWidth;
        int width = 486;
        int height = 292;
        int margin = 0;
        // margin is 0, so the full screen width is split in two; for a 1080 px wide screen
        // columnWidth becomes 1080 >> 1 = 540.
        columnWidth = (int) (DensityUtil.getWidthInPx(getActivity()) - (margin * 2) - 0.f);
        columnWidth = columnWidth >> 1;
        // Keeps the 486:292 cover ratio with integer division rounding down, e.g. 540 * 292 / 486
        // = 324 px.
        int imgHeight = columnWidth * height / width;
        // Every cell takes exactly half the width; the horizontal padding set per cell below makes
        // the gaps.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout rowLayout = null;
        for (int i = 0; i < db.getData().size(); i++) {
            LiveVideoBean.DataBeanX.DataBean data = db.getData().get(i);
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_two_fragment_commen_live, null);
            ImageView img = item.findViewById(R.id.iv_img);
            FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) img.getLayoutParams();
            imgParams.height = imgHeight;
            img.setLayoutParams(imgParams);
            // Even indexes open a new row through createRowLayout, which also places a separator
            // under it, and the odd item that follows joins the same row; with five items, rows
            // open at 0, 2 and 4, and the last row holds one half-width cell.
            if (i % COLUMN == 0) {
                // 每两项新起一行
                rowLayout = createRowLayout();
                // The left cell gets 10 dp outside and 5 dp inside, the right cell the mirror,
                // giving 10 dp between the columns and 10 dp at both screen edges.
                item.setPadding(DensityUtil.dip2px(getActivity(), 10f), 0, DensityUtil.dip2px(getActivity(), 5f), 0);
            } else {
                item.setPadding(DensityUtil.dip2px(getActivity(), 5f), 0, DensityUtil.dip2px(getActivity(), 10f), 0);
            }
            item.setLayoutParams(itemParams);
            // 主标题
            TextView tvTool = item.findViewById(R.id.tv_tittle);
            // 副标题
            TextView tvTime = item.findViewById(R.id.tv_time);
            // 设置数据
            tvTool.setText(data.getTitle());
            tvTime.setText(data.getStart_time());
            Glide
                    .with(this)
                    .load(CDNUtil.getCdnPath(data.getImg_thumb()))
                    .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 5))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(img);
            final LiveVideoBean.DataBeanX.DataBean item1 = data;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening a live room needs a login; when ensureLogin returns false nothing
                    // else happens, otherwise the item id is passed as a string.
                    if (!AccessTokenUtil.ensureLogin(getActivity())) return;
                    LiveOpenUtil.enterLiveInfo(getActivity(), item1.getId() + "");
                }
            });
            // rowLayout is set by now because index 0 is even and always opens the first row.
            rowLayout.addView(item);
        }
    }

    /**
     * Without a saved access token the V2 endpoint is used and no token is sent; with one, the
     * LIVE_VIDEO endpoint is used and the token goes in the accesstoken parameter.
     */
    public final void requestLiveVideos() {
        String url = ApiUrl.LIVE_VIDEO_V2;
        HttpParams httpParams = new HttpParams();
        if (!TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getAccessToken())) {
            httpParams.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
            url = ApiUrl.LIVE_VIDEO;
        }
        httpParams.put("platform", "android");// 请求设备，区分Android/IOS
        httpParams.put("disease_id", diseaseId);
        // company_id together with company_home = 1 is added only for a non-empty companyId.
        if (!TextUtils.isEmpty(companyId)) {
            httpParams.put("company_id", companyId);
            httpParams.put("company_home", 1);
        }
        // The params string contains the token, so it is masked before logging.
        XLog.e(TAG, "params:" + hideAccessToken(httpParams.toString()));
        OkGo
                .post(url)
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Any request failure shows the empty state in place of the sections.
                        XLog.e(TAG, diseaseId + "|LIVE_VIDEO onError:" + e);
                        if (loadingLayout != null)
                            loadingLayout.showEmpty();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AccessTokenUtil.checkCode(getActivity(), s);
                        XLog.e(TAG, diseaseId + "|LIVE_VIDEO onSuccess:" + response + "|" + s);
                        // The raw body is parsed with fastjson; only code 200 is treated as
                        // success, and any other code shows the empty state.
                        liveVideoBean = JSON.parseObject(s, LiveVideoBean.class);
                        if (liveVideoBean.getCode() == 200) {
                            // Rendering comes first because addTitleLayout sets groupId, which the
                            // delayed more-video request then reads.
                            renderLayouts();
                            // A destroyed view stops here, so no more-video request is scheduled.
                            if (llBaseMorevideo == null) return;
                            // After one second, paging is reset and page 2 of the lower list is
                            // requested as a REFRESH_REQUEST, which replaces that list's previous
                            // rows.
                            llBaseMorevideo.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshed = true;
                                    page = 2;
                                    callRequestMoreVideos(FragmentLive.this, REFRESH_REQUEST);
                                    if (refresh != null) {
                                        refresh.finishRefresh();
                                    }
                                }
                            }, 1000);
                        } else {
                            if (loadingLayout != null)
                                loadingLayout.showEmpty();
                        }
                    }
                });
    }

    /**
     * 日志中隐藏 accesstoken
     */
    private static String hideAccessToken(String text) {
        // Every occurrence of the current token is replaced with ***; with no token the text is
        // returned unchanged, which also avoids String.replace with an empty target, since that
        // would insert *** between every character.
        String accessToken = PreferencesFactory.getsUserPreferences().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) return text;
        return text.replace(accessToken, "***");
    }

    /**
     * 重新请求直播数据
     */
    public static void reloadLiveVideo(FragmentLive of) {
        // Used by the refresh runnable to repeat the full live-video request for the given
        // fragment.
        of.requestLiveVideos();
    }

    /**
     * 添加轮播图组件
     */
    public final void addImageBannerLayout(LiveVideoBean.DataBeanX db) {
        // Added at the end of the top container, so the banner keeps its place in server order.
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.banner_fragment_commen_live2, null, false);
        InfiniteIconPageIndicator indicator = item.findViewById(R.id.indicator);
        MainViewPager mainViewPager = item.findViewById(R.id.main_banner);
        RelativeLayout adPagerC = item.findViewById(R.id.adPagerC);

        // Each banner section replaces the handler field with a fresh Handler; MarqueeUtils
        // receives it together with the pager, the indicator, the refresh layout and the banner
        // entries.
        handler = new Handler();
        new MarqueeUtils(handler).initUI(getActivity(), mainViewPager, db.getData(), indicator, refresh, R.drawable.selector_marquee_indicator);
        // Half the screen width gives the 2:1 cover, e.g. 1080 px wide gives 540 px high.
        int height = (int) (DensityUtil.getWidthInPx(getActivity()) / 2);// 封面比例 2:1
        adPagerC.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        llBaseLivevideo.addView(item);
    }

    /**
     * Static forwarder the anonymous callbacks use to start a more-video request of the given
     * type.
     */
    public static void callRequestMoreVideos(FragmentLive fragmentLive, int refreshRequest) {
        fragmentLive.requestMoreVideos(refreshRequest);
    }

    /**
     * 请求更多直播
     */
    public final void requestMoreVideos(final int requestType) {
        HttpParams hp = new HttpParams();
        String url;
        // Same endpoint choice as requestLiveVideos: MORE_VIDEO_V2 without a token, MORE_VIDEO
        // with the token sent as accesstoken.
        if (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getAccessToken())) {
            url = ApiUrl.MORE_VIDEO_V2;
        } else {
            url = ApiUrl.MORE_VIDEO;
            hp.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        }
        hp.put("platform", "android");// 请求设备，区分Android/IOS
        hp.put("disease_id", diseaseId);
        // groupId holds whatever the last matching addTitleLayout stored, or 0 if none has matched
        // yet.
        hp.put("group_id", groupId);
        // page selects the slice and page_count its size; page is 2 right after every refresh.
        hp.put("page", page);
        hp.put("page_count", pageCount);
        if (!TextUtils.isEmpty(companyId)) {
            hp.put("company_id", companyId);
            hp.put("company_home", 1);
        }
        XLog.e(TAG, url + hideAccessToken(hp.toString()));
        OkGo
                .post(url)
                .tag(this)
                .params(hp)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, diseaseId + "|MORE_VIDEO onError:" + e);
                        // Only a load-more failure clears loadingMore and stops the load-more
                        // animation after 100 ms; on any failure the list and page stay as they
                        // were.
                        if (requestType == LOAD_MORE_REQUEST) {
                            loadingMore = false;
                            if (refresh != null)
                                refresh.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (refresh != null) {
                                            refresh.finishRefreshLoadMore();
                                        }
                                    }
                                }, 100);
                        }
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // For load-more, the flag is cleared, and after 100 ms the animation stops
                        // and the scroll view moves 30 px down; this runs before parsing, so it
                        // happens even when the body carries an error code.
                        if (requestType == LOAD_MORE_REQUEST) {
                            loadingMore = false;
                            if (refresh != null)
                                refresh.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (refresh != null) {
                                            refresh.finishRefreshLoadMore();
                                        }
                                        if (myScrollView != null) {
                                            myScrollView.smoothScrollBy(0, 30);
                                        }
                                    }
                                }, 100);
                        }
                        AccessTokenUtil.checkCode(getActivity(), s);
                        XLog.e(TAG, diseaseId + "|MORE_VIDEO onSuccess:" + response + "|" + s);
                        // The new bean replaces the previous one, so its has_more flag governs the
                        // next load-more gesture.
                        moreVideoBean = JSON.parseObject(s, MorevideoBean.class);
                        if (moreVideoBean.getCode() == 200) {
                            // The nested groups are flattened into one list in order, e.g. groups
                            // of 3 and 2 items give 5 cells.
                            List<MorevideoBean.DataBeanX.DataBean> dataBanners = new ArrayList<>();
                            for (MorevideoBean.DataBeanX days : moreVideoBean.getData()) {
                                for (MorevideoBean.DataBeanX.DataBean banners : days.getData()) {
                                    dataBanners.add(banners);
                                }
                            }
                            callAppendMoreVideoItems(FragmentLive.this, requestType, dataBanners);
                        }
                        // Runs after every successful HTTP response, including a non-200 code, so
                        // the next request asks for the following page either way.
                        page++;// 加1为下一页
                    }
                });
    }

    /**
     * 以两列追加更多直播条目
     */
    public final void appendMoreVideoItems(int requestType, List<MorevideoBean.DataBeanX.DataBean> dataBanners) {
        // An empty page returns before the clear, so a refresh that yields no items keeps the
        // previous rows; an unbound container also stops here.
        if (dataBanners.size() < 1) return;
        if (llBaseMorevideo == null) return;
        // Only REFRESH_REQUEST clears; LOAD_MORE_REQUEST appends below the existing rows.
        if (requestType == REFRESH_REQUEST) {
            if (llBaseMorevideo != null) {
                llBaseMorevideo.removeAllViews();
            }
        }
        final int COLUMN = 2;
        int columnWidth;
        int width = 486;
        int height = 292;
        int margin = 0;
        columnWidth = (int) (DensityUtil.getWidthInPx(getActivity()) - (margin * 2) - 0.f);
        columnWidth = columnWidth >> 1;
        // Same sizing as addTwoColumnItems: half the screen width, and 292/486 of that as the
        // image height, e.g. 540 px wide gives 324 px.
        int imgHeight = columnWidth * height / width;

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout rowLayout = null;
        // i counts only within this call, so each appended page starts on a new row even when the
        // previous page ended with a single cell.
        int i = 0;
        for (MorevideoBean.DataBeanX.DataBean data : dataBanners) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_two_fragment_commen_live, null);
            // Even positions add a new horizontal row and then a separator to the container; here
            // the separator has 5 dp above and below, against 10 dp in the top section.
            if (i % COLUMN == 0) {
                // 设置边距
                item.setPadding(DensityUtil.dip2px(getActivity(), 10f), 0, DensityUtil.dip2px(getActivity(), 5f), 0);
                rowLayout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(params);
                llBaseMorevideo.addView(rowLayout);

                View line = new View(getActivity());
                LinearLayout.LayoutParams lines = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 0.5f));
                lines.topMargin = DensityUtil.dip2px(getActivity(), 5f);
                lines.bottomMargin = DensityUtil.dip2px(getActivity(), 5f);
                line.setLayoutParams(lines);
                line.setBackgroundResource(R.color.line);
                llBaseMorevideo.addView(line);
            } else {
                item.setPadding(DensityUtil.dip2px(getActivity(), 5f), 0, DensityUtil.dip2px(getActivity(), 10f), 0);
            }
            item.setLayoutParams(itemParams);
            ImageView iv_img = item.findViewById(R.id.iv_img);
            FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) iv_img.getLayoutParams();
            imgParams.height = imgHeight;
            iv_img.setLayoutParams(imgParams);
            // 主标题
            TextView tvTool = item.findViewById(R.id.tv_tittle);
            // 副标题
            TextView tvTime = item.findViewById(R.id.tv_time);
            // 设置数据
            tvTool.setText(data.getTitle());
            tvTime.setText(data.getStart_time());
            Glide
                    .with(this)
                    .load(CDNUtil.getCdnPath(data.getImg_thumb()))
                    .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 5))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(iv_img);
            final MorevideoBean.DataBeanX.DataBean item1 = data;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!AccessTokenUtil.ensureLogin(getActivity())) return;
                    LiveOpenUtil.enterLiveInfo(getActivity(), item1.getId() + "");
                }
            });
            // rowLayout is non-null here because the first item, with i = 0, always opens a row.
            rowLayout.addView(item);
            i++;
        }
    }

    /**
     * 追加更多直播条目
     */
    public static void callAppendMoreVideoItems(FragmentLive of, int requestType,
                                                List<MorevideoBean.DataBeanX.DataBean> dataBanners) {
        // Static forwarder used by the more-video success callback.
        of.appendMoreVideoItems(requestType, dataBanners);
    }

    /**
     * Sent as group_id in more-video requests; set by addTitleLayout, and it keeps its last value
     * when a render contains no matching title.
     */
    public int groupId;

    /**
     * 显示标题的布局
     * @param db 一组直播模块的数据
     */
    public final void addTitleLayout(final LiveVideoBean.DataBeanX db) {
        // Only a group whose title equals the literal compared here sets groupId; appending ""
        // turns a null title into the text "null", which does not match.
        if (TextUtils.equals("历史直播", db.getGroup().getTitle() + "")) {
            groupId = db.getGroup().getId();
        }
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.tittlelayout_fragment_commen_live, null);
        ImageView ivIcon = item.findViewById(R.id.iv_tittle_icon);
        TextView tvTool = item.findViewById(R.id.tv_tittle);
        TextView tvRightTittle = item.findViewById(R.id.tv_right_tittle);
        tvTool.setText(db.getGroup().getTitle());
        tvRightTittle.setText(db.getGroup().getRight_button_title());
        // 设置数据
        Glide
                .with(this)
                .load(db.getGroup().getIcon())
                .placeholder(R.drawable.icon_live)
                .error(R.drawable.icon_live).into(ivIcon);
        // Unlike the item cells, this click needs no login; the group id goes out as a string
        // together with the disease id, company id and title.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveMoreActivity.start(getActivity(), diseaseId, companyId, db.getGroup().getId() + "", db.getGroup().getTitle());
            }
        });
        llBaseLivevideo.addView(item);
    }

    /**
     * 添加直播单行显示的组件
     * @param db 一组直播模块的数据
     */
    public final void addOneColumnItems(LiveVideoBean.DataBeanX db) {
        // Each entry gets its own full-width row, added directly to the top container.
        for (LiveVideoBean.DataBeanX.DataBean data : db.getData()) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_one_fragment_commen_live, null);
            // 设置封面
            ImageView ivImg = item.findViewById(R.id.iv_img);
            // The cover is a third of the screen wide and keeps the 486:292 ratio, e.g. 1080 px
            // gives 356 px wide and 356 * 292 / 486 = 213 px high.
            int width = (int) (DensityUtil.getWidthInPx(getActivity()) * 0.33);
            ivImg.setLayoutParams(new FrameLayout.LayoutParams(width, width * 292 / 486));
            // 直播类型
            ImageView ivTag = item.findViewById(R.id.iv_live_type);
            // 主标题
            TextView tvTool = item.findViewById(R.id.tv_tittle);
            // 副标题
            TextView tvTime = item.findViewById(R.id.tv_shortIntro);
            // 设置数据
            tvTool.setText(data.getTitle());
            tvTime.setText(data.getStart_time());
            Glide
                    .with(this)
                    .load(CDNUtil.getCdnPath(data.getImg_thumb()))
                    .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 5))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(ivImg);
            // 类型设置
            if (data.getLive_status() == 1 || data.getLive_status() == 2) {
                // The live-type badge is set only for live_status 1 or 2, picked by pushlivetype
                // 0, 1 or 2; any other combination leaves the badge as the layout defines it.
                if (data.getPushlivetype() == 0) {
                    ivTag.setBackgroundResource(R.drawable.islive);
                } else if (data.getPushlivetype() == 1) {
                    ivTag.setBackgroundResource(R.drawable.islive2);
                } else if (data.getPushlivetype() == 2) {
                    ivTag.setBackgroundResource(R.drawable.islive1);
                }
            }
            final LiveVideoBean.DataBeanX.DataBean item1 = data;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!AccessTokenUtil.ensureLogin(getActivity())) return;
                    LiveOpenUtil.enterLiveInfo(getActivity(), item1.getId() + "");
                }
            });
            llBaseLivevideo.addView(item);
        }
    }

    /**
     * 创建一行横向布局，并在其后添加分隔线
     */
    public final LinearLayout createRowLayout() {
        // 设置行
        LinearLayout rowLayout = new LinearLayout(getActivity());
        // The row goes into the container before its separator, so the cells added to it later sit
        // above the line; the separator is 0.5 dp high with 10 dp above and below.
        LinearLayout.LayoutParams paramsCommon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(paramsCommon);
        llBaseLivevideo.addView(rowLayout);

        View line = new View(getActivity());
        LinearLayout.LayoutParams lines = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 0.5f));
        lines.topMargin = DensityUtil.dip2px(getActivity(), 10f);
        lines.bottomMargin = DensityUtil.dip2px(getActivity(), 10f);
        line.setLayoutParams(lines);
        line.setBackgroundResource(R.color.line);
        llBaseLivevideo.addView(line);
        // Returned empty; the caller adds up to two cells to it.
        return rowLayout;
    }

    /**
     * 添加公司(专题)横幅组件
     * @param db 一组直播模块的数据
     */
    public final void addCompanyBanner(final LiveVideoBean.DataBeanX db) {
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_company_fragment_commen_live, null);
        RelativeLayout rl_wrap = item.findViewById(R.id.rl_wrap);
        // Half the screen width, as for the image banner, gives a 2:1 area.
        int height = (int) (DensityUtil.getWidthInPx(getActivity()) / 2);// 封面比例 2:1
        rl_wrap.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // 设置标题栏显示的布局
        RotateTextView tvTool = item.findViewById(R.id.tv_tittle);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // titlecolor must hold a valid color; the color is set again below, after the background.
        tvTool.setTextColor(Color.parseColor(db.getGroup().getTitlecolor()));
        TextView tvChong = item.findViewById(R.id.tv_right_tittle);
        // 下面是布局显示
        TextView tvBannerTittle = item.findViewById(R.id.tv_bannertittle);
        TextView tvLiveNum = item.findViewById(R.id.tv_live_num);
        TextView tvRecodNum = item.findViewById(R.id.tv_historylive_num);
        ImageView ivBanner = item.findViewById(R.id.iv_banner_img);
        // 数据填充
        tvTool.setBgColor(db.getGroup().getTitlebgcolor());
        tvTool.setTextColor(Color.parseColor(db.getGroup().getTitlecolor()));
        tvTool.setText(db.getGroup().getTitle());
        tvChong.setText(db.getGroup().getRight_button_title());
        tvBannerTittle.setText(db.getGroup().getBanner_title());
        tvLiveNum.setText(getString(R.string.fragment_live_living) + db.getGroup().getLivecount());
        tvRecodNum.setText(getString(R.string.fragment_live_history) + db.getGroup().getRecordcount());

        XLog.e(TAG, "company banner:" + CDNUtil.getCdnPath(db.getGroup().getBanner()));
        XLog.e(TAG, "company icon:" + CDNUtil.getCdnPath(db.getGroup().getIcon()));
        Glide
                .with(this)
                .load(CDNUtil.getCdnPath(db.getGroup().getBanner()))
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).into(ivBanner);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a login, then opens the company page with this group's id as a string plus
                // its title, banner and logo; key_company_home is set to 0.
                if (!AccessTokenUtil.ensureLogin(getActivity())) return;
                // 打开公司主页
                Intent intent = new Intent(getActivity(), CompanyActivity.class);
                XLog.e(TAG, "COMPANY_ID:" + db.getGroup().getId());
                intent.putExtra("key_company_id", db.getGroup().getId() + "");
                intent.putExtra("key_company_name", db.getGroup().getTitle());
                intent.putExtra("key_company_banner", db.getGroup().getBanner());
                intent.putExtra("key_company_logo", db.getGroup().getLogo());
                intent.putExtra("key_company_home", 0);
                startActivity(intent);
            }
        });
        llBaseLivevideo.addView(item);
    }

    /**
     * 得到 疾病id
     * @param of FragmentLive
     */
    public static String getDiseaseId(FragmentLive of) {
        // Static accessor for the id read in onCreate; it is null until onCreate has run.
        return of.diseaseId;
    }

    /**
     * 填充布局
     */
    public static void callRenderLayouts(FragmentLive of) {
        // Static forwarder to renderLayouts; liveVideoBean must already hold a parsed response.
        of.renderLayouts();
    }

    /**
     * 得到 公司id
     * @param of FragmentLive
     */
    public static String getCompanyId(FragmentLive of) {
        // Static accessor for the company id; it is null before onCreate and also when the
        // one-argument factory was used.
        return of.companyId;
    }
}
