/*
 * Shows a company's live-video screen: server-driven sections on top and a paged two-column grid
 * of further videos below, inside a pull-to-refresh layout. onCreateView binds the views and calls
 * requestLiveVideos. When that POST answers with code 200, renderLayouts builds the top sections
 * from liveVideoBean, and one second later requestMoreVideos fetches the first grid page as a
 * refresh. Pull-to-refresh and load-more also go through requestMoreVideos, which sends the shared
 * page, pageCount and groupId fields and hands the flattened items to appendMoreVideoItems. Both
 * requests are tagged with the fragment so that onDestroyView can cancel them before the bound
 * views are released.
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

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Create it through newInstance, because onCreate reads its ids from the arguments bundle. Its
 * public fields are shared state between the refresh listener, the network callbacks and the view
 * builders, all of which run against the same bound views.
 */
public class FragmentCompanyLive extends Fragment {
    public static final String TAG = "FragmentLive";
    /**
     * Bundle keys written by newInstance and read back in onCreate. The disease and company ids
     * are stored as strings and company_home as an int.
     */
    public static final String KEY_DISEASE_ID = "key_disease_id";
    public static final String KEY_COMPANY_ID = "key_company_id";
    public static final String KEY_COMPANY_HOME = "key_company_home";
    /**
     * Container for the server-driven sections built by renderLayouts and its helpers. Like the
     * other bound views it becomes null after unbind in onDestroyView, which is why delayed
     * callbacks check for null first.
     */
    @BindView(R.id.ll_base_livevideo)
    public LinearLayout llBaseLivevideo;
    /**
     * Container for the paged grid. appendMoreVideoItems fills it, and clears it first when the
     * request was a refresh.
     */
    @BindView(R.id.ll_base_morevideo)
    public LinearLayout llBaseMorevideo;
    @BindView(R.id.my_scroll_view)
    public ScrollView myScrollView;
    @BindView(R.id.refresh)
    public MaterialRefreshLayout refresh;
    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;
    /**
     * Footer made visible once the last response reports no further pages. onRefresh hides it
     * again.
     */
    @BindView(R.id.ll_footer_status)
    public LinearLayout llFooterStatus;
    public Unbinder unbinder;
    public String diseaseId;
    public String companyId;
    public int companyHome;
    /**
     * Next page number sent as the page parameter. Every refresh resets it to 2, and each
     * delivered more-videos response raises it by one, so successive requests ask for pages 2, 3,
     * 4 and so on.
     */
    public int page = 2;
    /**
     * Page size sent as page_count with every more-videos request.
     */
    public int pageCount = 10;
    /**
     * Request types passed into the more-videos callbacks. A refresh clears the grid and finishes
     * the pull animation; a load-more appends to the grid and finishes the load-more animation.
     */
    public static final int REFRESH_REQUEST = 88;
    public static final int LOAD_MORE_REQUEST = 89;
    /**
     * True while a load-more request is in flight. onRefreshLoadMore ignores further triggers
     * until the callback or onDestroyView clears it.
     */
    public boolean loadingMore;
    /**
     * Sent as group_id with more-videos requests. It stays 0 until addTitleLayout meets the title
     * section whose id it copies.
     */
    public int groupId;
    public boolean refreshed = true;
    /**
     * Handler given to the banner scroller. Each banner replaces it, and onDestroyView drops it.
     */
    public Handler handler;
    /**
     * Last parsed live-sections response, read by renderLayouts.
     */
    public LiveVideoBean liveVideoBean;
    /**
     * Last parsed grid page. Its has_more flag decides whether a load-more gesture sends another
     * request, and it is null until the first response arrives.
     */
    public MorevideoBean moreVideoBean;

    public FragmentCompanyLive() {
    }

    /**
     * Packs the three values into the arguments bundle, which Android keeps across fragment
     * re-creation, so onCreate can read them back.
     */
    public static Fragment newInstance(String diseaseId, String companyId, int companyHome) {
        Bundle args = new Bundle();
        args.putString(KEY_DISEASE_ID, diseaseId);
        args.putString(KEY_COMPANY_ID, companyId);
        args.putInt(KEY_COMPANY_HOME, companyHome);
        Fragment fragment = new FragmentCompanyLive();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static forwarder used from the anonymous callbacks. It only calls the instance method on the
     * given fragment.
     */
    public static void callRequestMoreVideos(FragmentCompanyLive fragmentCompanyLive, int requestType) {
        fragmentCompanyLive.requestMoreVideos(requestType);
    }

    /**
     * Static accessors that return the ids read in onCreate.
     */
    public static String getDiseaseId(FragmentCompanyLive fragmentCompanyLive) {
        return fragmentCompanyLive.diseaseId;
    }

    public static String getCompanyId(FragmentCompanyLive fragmentCompanyLive) {
        return fragmentCompanyLive.companyId;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless arguments were set, as newInstance does, so these reads
        // depend on that factory.
        diseaseId = getArguments().getString(KEY_DISEASE_ID);
        companyId = getArguments().getString(KEY_COMPANY_ID);
        companyHome = getArguments().getInt(KEY_COMPANY_HOME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the root layout params from the XML are not applied.
        // ButterKnife then fills the @BindView fields from this view.
        View view = inflater.inflate(R.layout.fragment_company_live, null, false);
        unbinder = ButterKnife.bind(this, view);

        // Starts the refresh animation before the listener is attached. The listener's callbacks
        // drive paging from then on.
        refresh.autoRefresh();
        refresh.setLoadMore(true);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                XLog.e(TAG, "onRefresh ==>");
                // A pull restarts paging. Page goes back to 2, load-more is re-enabled in case an
                // earlier last page turned it off, and the end footer is hidden.
                refreshed = true;
                page = 2;
                if (refresh != null) {
                    refresh.setLoadMore(true);
                }
                if (llFooterStatus != null) {
                    llFooterStatus.setVisibility(View.GONE);
                }
                // Only the grid is requested again on pull. The top sections stay as renderLayouts
                // last built them.
                requestMoreVideos(REFRESH_REQUEST);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                XLog.e(TAG, "onRefreshLoadMore ==>");
                // Drops repeated load-more triggers while one request is still pending.
                if (loadingMore) return;
                // When the last page said there is nothing more, no request is sent. The footer is
                // shown, the animation is stopped and load-more is switched off until the next
                // pull. Before the first grid response moreVideoBean is null, so the request goes
                // out.
                if (moreVideoBean != null && !moreVideoBean.isHas_more()) {
                    llFooterStatus.setVisibility(View.VISIBLE);
                    refresh.finishRefreshLoadMore();
                    refresh.setLoadMore(false);
                    return;
                }
                // The flag is set right after the asynchronous request is dispatched. Its
                // callbacks clear it on both success and error.
                requestMoreVideos(LOAD_MORE_REQUEST);
                loadingMore = true;
            }

            @Override
            public void onfinish() {
                super.onfinish();
                XLog.e(TAG, "onfinish ==>");
            }
        });
        refresh.autoRefresh();
        // Loads the top sections. A successful answer also starts the first grid request.
        requestLiveVideos();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request tagged with this fragment, which covers both request methods.
        OkGo.getInstance().cancelTag(this);
        // A cancelled load-more gets no callback, so its in-flight flag is cleared here.
        loadingMore = false;
        // ButterKnife's unbind sets the bound view fields to null. Later delayed runnables rely on
        // their null checks for that reason.
        unbinder.unbind();
        handler = null;
    }

    /**
     * 请求直播列表
     */
    public final void requestLiveVideos() {
        XLog.e(TAG, "company_id" + companyId + "|company_home" + companyHome);
        // The access token is read from user preferences at call time. disease_id, company_id and
        // company_home come from the arguments read in onCreate.
        PostRequest request = OkGo.post(ApiUrl.LIVE_VIDEO)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("disease_id", diseaseId)
                .params("company_id", companyId)//公司id
                .params("company_home", companyHome);

        request.execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, diseaseId + "|COMPANY LIVE_VIDEO onError:" + e);
                // 请求失败
                loadingLayout.showEmpty();
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                AccessTokenUtil.checkCode(getActivity(), s);
                XLog.e(TAG, diseaseId + "|COMPANY LIVE_VIDEO onSuccess:" + response + "|" + s);
                // Parses the whole body with fastjson into the field that renderLayouts reads.
                liveVideoBean = JSON.parseObject(s, LiveVideoBean.class);
                if (liveVideoBean.getCode() == 200) {

                    // Sections are rendered before the grid request is scheduled. addTitleLayout
                    // sets groupId during rendering, so the delayed request below already sends
                    // it.
                    callRenderLayouts(FragmentCompanyLive.this);
                    // After 1000 ms the grid is fetched as a refresh from page 2, and the pull
                    // animation started in onCreateView is finished. The runnable checks refresh
                    // for null because the view may have been unbound during the delay.
                    llBaseMorevideo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshed = true;
                            page = 2;
                            callRequestMoreVideos(FragmentCompanyLive.this, REFRESH_REQUEST);
                            if (refresh != null) {
                                refresh.finishRefresh();
                            }
                        }
                    }, 1000);
                } else {
                    // Any code other than 200 also ends in the empty state.
                    loadingLayout.showEmpty();
                }
            }
        });
    }

    /**
     * 请求更多视频
     */
    public final void requestMoreVideos(final int requestType) {
        XLog.e(TAG, "company_id" + companyId + "|company_home" + companyHome);
        // page and groupId are read when the request is built, so changes made after this call
        // only affect the next request.
        PostRequest request = OkGo.post(ApiUrl.MORE_VIDEO)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("disease_id", diseaseId)
                .params("group_id", groupId)
                .params("page", page)
                .params("page_count", pageCount)
                .params("company_id", companyId)//公司id
                .params("company_home", companyHome);

        request.execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, diseaseId + "|MORE_VIDEO onError:" + e);
                // A failed load-more clears the in-flight flag so the user can retry, then stops
                // the load-more animation 100 ms later. page is left unchanged, so the retry asks
                // for the same page.
                if (requestType == LOAD_MORE_REQUEST) {
                    loadingMore = false;
                    if (refresh != null) {
                        refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (refresh != null)
                                    refresh.finishRefreshLoadMore();
                            }
                        }, 100);
                    }
                }
                // A failed refresh only ends the pull animation. The grid keeps whatever it showed
                // before.
                if (requestType == REFRESH_REQUEST) {
                    if (refresh != null) {
                        refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (refresh != null)
                                    refresh.finishRefresh();
                            }
                        }, 100);
                    }

                }
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Animations are finished first, whatever the response code. After a load-more the
                // scroll view is nudged down 30 px so the new rows come into view.
                if (requestType == LOAD_MORE_REQUEST) {
                    loadingMore = false;
                    if (refresh != null) {
                        refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (refresh != null)
                                    refresh.finishRefreshLoadMore();
                                //稍微下滑
                                if (myScrollView != null)
                                    myScrollView.smoothScrollBy(0, 30);

                            }
                        }, 100);
                    }

                }
                if (requestType == REFRESH_REQUEST) {
                    if (refresh != null) {
                        refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (refresh != null)
                                    refresh.finishRefresh();
                            }
                        }, 100);
                    }
                }
                // 请求成功
                //处理token
                AccessTokenUtil.checkCode(getActivity(), s);

                XLog.e(TAG, diseaseId + "|MORE_VIDEO onSuccess:" + response + "|" + s);

                // Replaces the previous page, so has_more always reflects the most recent
                // response.
                moreVideoBean = JSON.parseObject(s, MorevideoBean.class);
                if (moreVideoBean.getCode() == 200) {
                    List<MorevideoBean.DataBeanX.DataBean> data = new ArrayList<>();

                    // Flattens every group's inner list into one list in server order. For
                    // example, groups of 3 and 2 items give 5 grid cells.
                    for (MorevideoBean.DataBeanX dataBeanX : moreVideoBean.getData()) {
                        for (MorevideoBean.DataBeanX.DataBean dataBean : dataBeanX.getData()) {
                            data.add(dataBean);
                        }
                    }

                    //获取更多视频数据
                    callAppendMoreVideoItems(FragmentCompanyLive.this, requestType, data);
                }
                // Runs for every delivered response, including one whose code is not 200, so the
                // next request asks for the following page.
                page++;
            }
        });
    }

    public static void callAppendMoreVideoItems(FragmentCompanyLive fragmentCompanyLive, int requestType, List<MorevideoBean.DataBeanX.DataBean> data) {
        fragmentCompanyLive.appendMoreVideoItems(requestType, data);
    }

    public final void appendMoreVideoItems(int requestType, List<MorevideoBean.DataBeanX.DataBean> data) {
        // An empty page returns before anything is cleared, so even a refresh leaves the old grid
        // in place.
        if (data.size() < 1) {
            return;
        }

        if (llBaseMorevideo == null) {
            return;
        }
        // A refresh replaces the grid, while a load-more appends rows below the existing ones.
        if (requestType == REFRESH_REQUEST) {
            if (llBaseMorevideo != null)
                llBaseMorevideo.removeAllViews();
        }
        // Counts cells placed so far. An even count opens a new row, and an odd count fills the
        // right half of the current row.
        int three = 0;
        LinearLayout linearLayout = null;
        // Each cell is half the screen width. For example, a 1080 px screen gives 1080 >> 1 = 540
        // px.
        int width = (int) (DensityUtil.getWidthInPx(getActivity()) - 0f) >> 1;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (final MorevideoBean.DataBeanX.DataBean item : data) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_two_fragment_commen_live, null);
            //每行两个，每两个为一组
            if (three % 2 == 0) {
                // Left cells get 10 dp outside and 5 dp inside padding, and right cells the
                // mirror, so the gap between cells equals the outer margins. Each new row is added
                // to the grid followed by a 0.5 dp divider with 5 dp margins. Five items give rows
                // of 2, 2 and 1 cells, each row with its own divider below it.
                view.setPadding(DensityUtil.dip2px(getActivity(), 10), 0, DensityUtil.dip2px(getActivity(), 5), 0);
                linearLayout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(ly);
                llBaseMorevideo.addView(linearLayout);

                //添加分隔线
                View view_line = new View(getActivity());
                LinearLayout.LayoutParams layoutParams_one = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 0.5f));
                layoutParams_one.topMargin = DensityUtil.dip2px(getActivity(), 5);
                layoutParams_one.bottomMargin = DensityUtil.dip2px(getActivity(), 5);
                view_line.setLayoutParams(layoutParams_one);
                view_line.setBackgroundResource(R.color.line);
                llBaseMorevideo.addView(view_line);
            } else {
                view.setPadding(DensityUtil.dip2px(getActivity(), 5), 0, DensityUtil.dip2px(getActivity(), 10), 0);
            }

            view.setLayoutParams(layoutParams);
            ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_img.getLayoutParams();
            // The image height follows the cell width in the fixed ratio 292/486 using integer
            // division. A 540 px cell gets 540 * 292 / 486 = 324 px.
            params.height = (width * 292 / 486);
            iv_img.setLayoutParams(params);
            TextView titleView = (TextView) view.findViewById(R.id.tv_tittle);
            TextView timeView = (TextView) view.findViewById(R.id.tv_time);

            titleView.setText(item.getTitle());
            timeView.setText(item.getStart_time());

            // Loads the CDN path of the thumbnail, centre-cropped with rounded corners, and shows
            // the placeholder while loading and on error.
            Glide.with(FragmentCompanyLive.this)
                    .load(CDNUtil.getCdnPath(item.getImg_thumb()))
                    .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 5))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(iv_img);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the live detail for this item, passing its id as a string.
                    LiveOpenUtil.enterLiveInfo(getActivity(), item.getId() + "");
                }
            });
            // linearLayout is never null here, because the first item has an even count and
            // creates the row.
            linearLayout.addView(view);

            three++;
        }
    }

    public static void callRenderLayouts(FragmentCompanyLive fragmentCompanyLive) {
        fragmentCompanyLive.renderLayouts();
    }

    /**
     * 渲染数据
     */
    public final void renderLayouts() {
        // Rebuilds the top area from scratch on each successful live-sections response.
        if (llBaseLivevideo != null)
            llBaseLivevideo.removeAllViews();
        List<LiveVideoBean.DataBeanX> data = liveVideoBean.getData();
        //data就是所有的数据
        for (LiveVideoBean.DataBeanX item : data) {
            // Each section's layout_type selects one builder. Sections are appended in server
            // order, and a type not listed here is skipped.
            switch (item.getLayout_type()) {
                //标题
                case "LayoutTitle":
                    addTitleLayout(item);
                    break;
                //单列视频
                case "LayoutColOne":
                    addOneColumnItems(item);
                    break;
                //两列视频
                case "LayoutColTwo":
                    addTwoColumnItems(item);
                    break;
                case "LayoutImgList":
                    //自适应左滚图
                    addImageBannerLayout(item);
                    break;
            }
        }
    }

    /**
     * 自适应左滚图
     */
    public final void addImageBannerLayout(LiveVideoBean.DataBeanX item) {
        // Builds a banner that the scroller fills with the section's items. The refresh layout is
        // passed to MarqueeUtils as well.
        View viewBanner = LayoutInflater.from(getActivity()).inflate(R.layout.banner_fragment_commen_live2, null, false);
        InfiniteIconPageIndicator indicator = (InfiniteIconPageIndicator) viewBanner.findViewById(R.id.indicator);
        MainViewPager viewPager = (MainViewPager) viewBanner.findViewById(R.id.main_banner);
        RelativeLayout layout = (RelativeLayout) viewBanner.findViewById(R.id.adPagerC);

        // A fresh Handler for each banner overwrites the field, so only the last banner's handler
        // stays referenced.
        handler = new Handler();
        new MarqueeUtils(handler).initUI(getActivity(), viewPager, item.getData(), indicator, refresh, R.drawable.selector_marquee_indicator);
        //动态设置宽高
        int mheight = (int) DensityUtil.getWidthInPx(getActivity()) / 2;
        // The banner's height is half the screen width, so a 1080 px screen gives a 540 px tall
        // banner.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mheight);
        layout.setLayoutParams(layoutParams);
        llBaseLivevideo.addView(viewBanner);
    }

    /**
     * 两列视频
     */
    public final void addTwoColumnItems(LiveVideoBean.DataBeanX item) {
        // Same two-per-row grid as appendMoreVideoItems, but rows go into the top container
        // through createRowLayout, which uses 10 dp divider margins instead of 5.
        int three = 0;
        LinearLayout linearLayout = null;
        int width = (int) (DensityUtil.getWidthInPx(getActivity()) - 0f) >> 1;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        List<LiveVideoBean.DataBeanX.DataBean> data = item.getData();
        for (final LiveVideoBean.DataBeanX.DataBean item1 : data) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_two_fragment_commen_live, null);
            //每行两个，每两个为一组
            if (three % 2 == 0) {
                // Every even count adds a new row and its divider to the top container before this
                // cell is placed in the row.
                linearLayout = createRowLayout();
                view.setPadding(DensityUtil.dip2px(getActivity(), 10), 0, DensityUtil.dip2px(getActivity(), 5), 0);
            } else {
                view.setPadding(DensityUtil.dip2px(getActivity(), 5), 0, DensityUtil.dip2px(getActivity(), 10), 0);
            }

            view.setLayoutParams(layoutParams);
            ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_img.getLayoutParams();
            // A 540 px cell again gives a 324 px image, from 540 * 292 / 486.
            params.height = (width * 292 / 486);
            iv_img.setLayoutParams(params);
            TextView titleView = (TextView) view.findViewById(R.id.tv_tittle);
            TextView timeView = (TextView) view.findViewById(R.id.tv_time);

            titleView.setText(item1.getTitle());
            timeView.setText(item1.getStart_time());

            Glide.with(FragmentCompanyLive.this)
                    .load(CDNUtil.getCdnPath(item1.getImg_thumb()))
                    .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 5))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(iv_img);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //进入直播间
                    LiveOpenUtil.enterLiveInfo(getActivity(), item1.getId() + "");
                }
            });

            // The cell goes into the row created for the current pair, and the counter decides the
            // next cell's side.
            linearLayout.addView(view);
            three++;
        }
    }

    /**
     * 创建行布局
     */
    public final LinearLayout createRowLayout() {
        // Adds the empty row to the top container at once, followed by a 0.5 dp divider line. The
        // caller then fills the returned row with up to two cells.
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(ly);
        llBaseLivevideo.addView(linearLayout);

        //添加分隔线
        View view = new View(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 0.5f));
        layoutParams.topMargin = DensityUtil.dip2px(getActivity(), 10);
        layoutParams.bottomMargin = DensityUtil.dip2px(getActivity(), 10);
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(R.color.line);
        llBaseLivevideo.addView(view);
        return linearLayout;
    }

    /**
     * 公司
     */
    public final void addCompanyBanner(LiveVideoBean.DataBeanX item) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_company_fragment_commen_live, null);

        TextView titleView = (TextView) view.findViewById(R.id.tv_tittle);
        // The group's title color must be a string Color.parseColor accepts, such as "#RRGGBB",
        // otherwise it throws IllegalArgumentException.
        titleView.setTextColor(Color.parseColor(item.getGroup().getTitlecolor()));
        TextView tv_right_tittle = (TextView) view.findViewById(R.id.tv_right_tittle);
        TextView bannerTittle = (TextView) view.findViewById(R.id.tv_bannertittle);
        TextView live_num = (TextView) view.findViewById(R.id.tv_live_num);
        TextView history_num = (TextView) view.findViewById(R.id.tv_historylive_num);
        ImageView bannerImage = (ImageView) view.findViewById(R.id.iv_banner_img);

        titleView.setText(item.getGroup().getTitle());
        tv_right_tittle.setText(item.getGroup().getRight_button_title());
        bannerTittle.setText(item.getGroup().getBanner_title());
        // The two counters are shown after fixed Chinese labels, with no number formatting.
        live_num.setText("正在直播：" + item.getGroup().getLivecount());
        history_num.setText("历史直播：" + item.getGroup().getRecordcount());

        Glide.with(FragmentCompanyLive.this)
                .load(item.getGroup().getBanner())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(bannerImage);

        // Tapping opens CompanyActivity with no extras attached to the intent.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入直播公司页面
                startActivity(new Intent(getActivity(), CompanyActivity.class));
            }
        });

        llBaseLivevideo.addView(view);
    }

    /**
     * 单列视频
     */
    public final void addOneColumnItems(LiveVideoBean.DataBeanX item) {
        View view1;
        ImageView iv_img;
        ImageView iv_live_type;
        TextView titleView;
        TextView timaView;
        List<LiveVideoBean.DataBeanX.DataBean> data = item.getData();
        // Adds one full-width row per item straight into the top container, with no row wrapper
        // and no divider.
        for (final LiveVideoBean.DataBeanX.DataBean item1 : data) {
            view1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_one_fragment_commen_live, null);
            iv_img = (ImageView) view1.findViewById(R.id.iv_img);
            // The thumbnail is 33% of the screen width in the same 292/486 ratio. A 1080 px screen
            // gives 356 px wide and 356 * 292 / 486 = 213 px tall.
            int width = (int) (DensityUtil.getWidthInPx(getActivity()) * 0.33);
            int height = (width * 292 / 486);
            FrameLayout.LayoutParams params_one = new FrameLayout.LayoutParams(width, height);
            iv_img.setLayoutParams(params_one);

            iv_live_type = (ImageView) view1.findViewById(R.id.iv_live_type);
            titleView = (TextView) view1.findViewById(R.id.tv_tittle);
            timaView = (TextView) view1.findViewById(R.id.tv_shortIntro);
            titleView.setText(item1.getTitle());
            timaView.setText(item1.getStart_time());

            Glide.with(FragmentCompanyLive.this)
                    .load(CDNUtil.getCdnPath(item1.getImg_thumb()))
                    .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 5))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(iv_img);

            // The badge is set only when live_status is 1 or 2. pushlivetype 0, 1 and 2 each pick
            // a different drawable, and any other value leaves the freshly inflated badge without
            // a background.
            if (item1.getLive_status() == 1 || item1.getLive_status() == 2) {
                if (item1.getPushlivetype() == 0) {
                    iv_live_type.setBackgroundResource(R.drawable.islive);
                } else if (item1.getPushlivetype() == 1) {
                    iv_live_type.setBackgroundResource(R.drawable.islive2);
                } else if (item1.getPushlivetype() == 2) {
                    iv_live_type.setBackgroundResource(R.drawable.islive1);
                }
            }

            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入直播间
                    LiveOpenUtil.enterLiveInfo(getActivity(), item1.getId() + "");
                }
            });
            llBaseLivevideo.addView(view1);
        }
    }

    /**
     * 添加标题
     */
    public final void addTitleLayout(LiveVideoBean.DataBeanX item) {
        // Adds a section header with the group's title, right-hand button text and icon, using the
        // live icon as placeholder and error image.
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.tittlelayout_fragment_commen_live, null);
        ImageView iv_icon = (ImageView) view1.findViewById(R.id.iv_tittle_icon);
        TextView titleView = (TextView) view1.findViewById(R.id.tv_tittle);
        TextView tv_right_tittle = (TextView) view1.findViewById(R.id.tv_right_tittle);
        titleView.setText(item.getGroup().getTitle());
        tv_right_tittle.setText(item.getGroup().getRight_button_title());
        Glide.with(FragmentCompanyLive.this)
                .load(item.getGroup().getIcon())
                .placeholder(R.drawable.icon_live)
                .error(R.drawable.icon_live)
                .into(iv_icon);

        // The group whose title equals the fixed label 历史直播 supplies groupId for later grid
        // requests. The + "" turns a null title into the text "null" rather than passing null.
        if (TextUtils.equals("历史直播", item.getGroup().getTitle() + "")) {
            groupId = item.getGroup().getId();
        }
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list for this group, passing the disease id, company id, group id
                // as a string and the title.
                LiveMoreActivity.start(getActivity(), diseaseId, companyId, item.getGroup().getId() + "", item.getGroup().getTitle());
            }
        });

        // Headers are appended in the order renderLayouts visits the sections.
        llBaseLivevideo.addView(view1);
    }

}
