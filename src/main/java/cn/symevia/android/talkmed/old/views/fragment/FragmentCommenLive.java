/*
 * Builds a scrolling live-video page for one disease id. A first request returns typed groups,
 * which are rendered into llBaseContent as title rows, banners, two-column grids or one-column
 * lists, and a paged two-column grid of further videos is then appended after them. onCreate reads
 * the id that newInstance stored, and onCreateView binds the views, hooks the scroll listener and
 * starts loadLiveVideos. Later pages come from loadMoreVideos, which runs when the scroll view
 * hits bottom or the paging helper reports its layout loaded, and always sends the groupId
 * captured while rendering titles. Every request is tagged with the fragment so onDestroyView can
 * cancel them before unbinding.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.MoreVideoAdapter;
import cn.symevia.android.talkmed.old.model.bean.LiveVideoBean;
import cn.symevia.android.talkmed.old.model.bean.MorevideoBean;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.MarqueeUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.listener.LoadLayoutListener;
import cn.symevia.android.talkmed.old.widget.CustomScrollView;
import cn.symevia.android.talkmed.old.widget.FullyGridLayoutManager;
import cn.symevia.android.talkmed.old.widget.InfiniteIconPageIndicator;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.MainViewPager;
import cn.symevia.android.talkmed.old.widget.RecyclerViewRefreshForMoreVideo;
import cn.symevia.android.talkmed.old.widget.SpacesItemDecoration;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the LoadLayoutListener of its own paging helper, so onLayoutLoaded becomes a second
 * trigger for fetching the next page.
 */
public class FragmentCommenLive extends Fragment implements LoadLayoutListener {
    public static final String TAG = "FragmentCommenLive";
    @BindView(R.id.ll_base_content)
    public LinearLayout llBaseContent;

    /**
     * Sent as disease_id in both requests; read once in onCreate and not reassigned afterwards.
     */
    public String diseaseId;
    public Unbinder unbinder;

    /**
     * Replaced by a new Handler in every addBannerLayout call, so with several banner groups only
     * the last one is held here.
     */
    public Handler handler;

    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;


    public static final String KEY_DISEASE_ID = "key_disease_id";
    /**
     * Stores the id in the arguments bundle so onCreate can read it back, including after the
     * system re-creates the fragment.
     */
    public static Fragment newInstance(String diseaseId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DISEASE_ID, diseaseId);
        Fragment fragment = new FragmentCommenLive();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; a fragment created without them has no
        // arguments to read here.
        diseaseId = getArguments().getString(KEY_DISEASE_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commen_live, null, false);
        // Binding must come before myScrollView is used below, because it is what fills the
        // @BindView fields.
        unbinder = ButterKnife.bind(this, view);
        myScrollView.setScrollChangedListener(new CustomScrollView.IScrollChangedListener() {
            @Override
            public void onScrolled() {
                XLog.e(TAG, "onScrolled\u4e2d\u95f4\u6ed1\u52a8");
            }

            @Override
            public void onScrolledToBottom() {
                XLog.e(TAG, "onScrolledToBottom\u6ed1\u52a8\u5230\u5e95\u90e8");
                // Reaching the bottom is what requests the next page of the more-videos grid.
                loadMoreVideos();
            }

            @Override
            public void onScrolledToTop() {
                XLog.e(TAG, "onScrolledToTop\u6ed1\u52a8\u5230\u9876\u90e8");
            }
        });

        // Starts the first request; the more-videos grid and its paging helper only exist once
        // this succeeds.
        loadLiveVideos();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every in-flight request tagged with this fragment, so no callback touches views
        // after the unbind that follows releases them.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
        handler=null;
    }

    public MoreVideoAdapter moreVideoAdapter;
    /**
     * Null until setupMoreVideoList runs; loadMoreVideos reads its page number and page size, so
     * it must be created first.
     */
    public RecyclerViewRefreshForMoreVideo<MorevideoBean.DataBeanX.DataBean> refreshRecyclerView;
    /**
     * Buffer reused for one page of results and cleared at the start of each MORE_VIDEO response.
     */
    public List<MorevideoBean.DataBeanX.DataBean> videoList = new ArrayList();

    public LiveVideoBean liveVideoBean;

    /**
     * Posts token, platform and disease id. On code 200 it renders the groups first and only then
     * adds the more-videos grid, so the grid becomes the last child of llBaseContent. Other codes
     * and network errors are only logged.
     */
    public final void loadLiveVideos() {
        OkGo.post(ApiUrl.LIVE_VIDEO).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("disease_id", diseaseId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        XLog.e(TAG, diseaseId + "|" + "LIVE_VIDEO onSuccess:" + response + "|" + body);
                        // The whole body is mapped onto LiveVideoBean, whose getData() list then
                        // drives renderLiveVideos.
                        liveVideoBean = JSON.parseObject(body, LiveVideoBean.class);
                        if (liveVideoBean.getCode() == 200) {
                            renderLiveVideos();
                            setupMoreVideoList();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        XLog.e(TAG, diseaseId + "|" + "LIVE_VIDEO onError:" + exception);
                    }
                });
    }

    /**
     * Page number and size come from refreshRecyclerView, and group_id is whatever addTitleLayout
     * captured, or 0 if no title group matched.
     */
    public final void loadMoreVideos() {
        XLog.e(TAG, "page:" + refreshRecyclerView.getCurrentPage() + "page_count:" + refreshRecyclerView.getPageSize());
        OkGo.post(ApiUrl.MORE_VIDEO).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("disease_id", diseaseId)
                .params("group_id", groupId)
                .params("page", refreshRecyclerView.getCurrentPage())
                .params("page_count", refreshRecyclerView.getPageSize())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        XLog.e(TAG, diseaseId + "|" + "MORE_VIDEO onSuccess:" + response + "|" + body);
                        MorevideoBean morevideoBean = JSON.parseObject(body, MorevideoBean.class);
                        // Clearing happens before the code check, so a non-200 reply also empties
                        // the buffer but sends nothing to the helper.
                        videoList.clear();
                        if (morevideoBean.getCode() == 200) {
                            // The reply is nested: each outer group carries its own item list, and
                            // all inner items are flattened in response order, so groups of 3 and
                            // 2 items give 5 entries.
                            for (MorevideoBean.DataBeanX dataBeanX : morevideoBean.getData()
                            ) {
                                for (MorevideoBean.DataBeanX.DataBean dataBean1 : dataBeanX.getData()
                                ) {
                                    videoList.add(dataBean1);
                                }
                            }
                            XLog.e(TAG, "\u8be5\u6b21\u53d6\u5230\u6570\u636e\u91cf\uff1a" + videoList.size());
                            // Hands the flattened page and the has_more flag to the paging helper,
                            // which fills the adapter.
                            refreshRecyclerView.sendHandlerSuccessMessage(0, videoList, morevideoBean.isHas_more());
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        XLog.e(TAG, diseaseId + "|" + "MORE_VIDEO onError:" + exception);
                    }
                });
    }
    @Override
    public void onLayoutLoaded() {
        // The paging helper calls this through the listener registered in setupMoreVideoList; it
        // is answered with the next page.
        loadMoreVideos();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Layout rendering
    ///////////////////////////////////////////////////////////////////////////

    @BindView(R.id.my_scroll_view)
    public CustomScrollView myScrollView;

    /**
     *  Adds the title layout of a group
     */
    public final void addTitleLayout(LiveVideoBean.DataBeanX dataBeanX) {
        // remember the id of the history live group for loading more videos
        if (TextUtils.equals("\u5386\u53f2\u76f4\u64ad","" + dataBeanX.getGroup().getTitle())) {
            // Only a group whose title equals this fixed string sets groupId; if several match,
            // the last one rendered wins.
            groupId = dataBeanX.getGroup().getId();
        }
        // Inflated without a parent, so llBaseContent applies its own default layout params when
        // the row is added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tittlelayout_fragment_commen_live,
                null);
        ImageView ivTittleIcon = (ImageView) view.findViewById(R.id.iv_tittle_icon);
        TextView tvTittle      = (TextView) view.findViewById(R.id.tv_tittle);
        TextView tvRightTittle = (TextView) view.findViewById(R.id.tv_right_tittle);
        tvTittle.setText(dataBeanX.getGroup().getTitle());
        tvRightTittle.setText(dataBeanX.getGroup().getRight_button_title());
        // Glide ties the load to this fragment's lifecycle; the live icon is shown both while
        // loading and on failure.
        Glide.with(this)
                .load(dataBeanX.getGroup().getIcon())
                .placeholder(R.drawable.icon_live)
                .error(R.drawable.icon_live)
                .into(ivTittleIcon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Rows are appended, so their order on screen follows the order of the groups in the
        // response.
        llBaseContent.addView(view);

    }


    /**
     * Id of the matched title group, sent as group_id with each more-videos page; stays 0 until
     * such a title is rendered.
     */
    public int groupId;

    /**
     * Adds a one-column live layout
     */
    public final void addColOneLayout(LiveVideoBean.DataBeanX dataBeanX) {

        // Adds one inflated row per item directly to llBaseContent, running each thumbnail path
        // through CDNUtil before Glide loads it.
        for (LiveVideoBean.DataBeanX.DataBean dataBean : dataBeanX.getData()
        ) {
            View viewOne = LayoutInflater.from(getContext()).inflate(R.layout.item_one_fragment_commen_live,
                    null);
            ImageView ivImg        = (ImageView) viewOne.findViewById(R.id.iv_img);
            TextView  tvTittle     = (TextView) viewOne.findViewById(R.id.tv_tittle);
            TextView  tvShortIntro = (TextView) viewOne.findViewById(R.id.tv_shortIntro);

            tvTittle.setText(dataBean.getTitle());
            tvShortIntro.setText(dataBean.getIntroduction());

            Glide.with(this)
                    .load(CDNUtil.getCdnPath(dataBean.getImg_thumb()))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(ivImg);
            viewOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            llBaseContent.addView(viewOne);
        }


    }

    /**
     * Creates an empty horizontal row, full width and as tall as its content, already attached to
     * llBaseContent; callers fill it afterwards.
     */
    public final LinearLayout addRowLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(params);
        llBaseContent.addView(linearLayout);
        return linearLayout;
    }


    /**
     * Walks the groups in response order and chooses a renderer by the layout_type string; types
     * with no matching case add nothing.
     */
    public final void renderLiveVideos() {
        for (LiveVideoBean.DataBeanX dataBeanX : liveVideoBean.getData()
        ) {
            switch (dataBeanX.getLayout_type()) {
                case "LayoutTitle":

                    addTitleLayout(dataBeanX);

                    break;

                case "LayoutImgList":

                    addBannerLayout(dataBeanX);


                    break;

                case "LayoutColTwo":
                    int count = 0;
                    // Each cell gets half of the screen width minus 10dp. For example, a 1080px
                    // screen at 3x density gives (1080 - 30) >> 1 = 525px wide and 525 * 0.84 =
                    // 441px tall.
                    int width = (int) (DensityUtil.getWidthInPx(getContext()) - DensityUtil.dip2px(getContext(), 10)) >> 1;
                    int height = (int) (width * 0.84);
                    XLog.e(TAG, "width:" + width + "height:" + height);

                    // This one LayoutParams instance is shared by every cell in the group, so all
                    // cells get the same size and the 10dp right margin set below.
                    LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(width, height);

                    LinearLayout linearLayoutTwo = null;
                    // add the items, two per row
                    for (LiveVideoBean.DataBeanX.DataBean dataBean : dataBeanX.getData()
                    ) {
                        // A new row opens at counts 0, 2, 4 and so on, so 5 items become rows of
                        // 2, 2 and 1.
                        if (count % 2 == 0) {
                            // add a new row
                            linearLayoutTwo = addRowLayout();
                            paramsTwo.rightMargin = DensityUtil.dip2px(getContext(), 10);
                        }
                        View viewTwo = LayoutInflater.from(getContext()).inflate(R.layout.item_two_fragment_commen_live,
                                null);

                        viewTwo.setLayoutParams(paramsTwo);

                        ImageView ivImg     = (ImageView) viewTwo.findViewById(R.id.iv_img);
                        TextView  tvTittle  = (TextView) viewTwo.findViewById(R.id.tv_tittle);
                        TextView  tvTime    = (TextView) viewTwo.findViewById(R.id.tv_time);
                        tvTittle.setText(dataBean.getTitle());
                        tvTime.setText(dataBean.getStart_time());
                        Glide.with(this)
                                .load(CDNUtil.getCdnPath(dataBean.getImg_thumb()))
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.placeholder)
                                .into(ivImg);
                        viewTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        // linearLayoutTwo is already set here, because the first item (count 0)
                        // always creates a row.
                        linearLayoutTwo.addView(viewTwo);
                        count++;
                    }


                    break;

                case "LayoutColOne":

                    // Falls through to default, which only breaks.
                    addColOneLayout(dataBeanX);
                default:
                    break;

            }

        }


    }




   ///////////////////////////////////////////////////////////////////////////
    // More videos list
    ///////////////////////////////////////////////////////////////////////////

    public RecyclerView recyclerView;

    /**
     * Two-column grid appended as the last child of llBaseContent; refreshRecyclerView pages it
     * through loadMoreVideos.
     */
    public final void setupMoreVideoList() {
        // Built in code and appended after all rendered groups, since loadLiveVideos calls this
        // after renderLiveVideos.
        recyclerView = new RecyclerView(getContext());
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        moreVideoAdapter = new MoreVideoAdapter(getContext());
        moreVideoAdapter.setOnItemClickListener(new MoreVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
            }

            @Override
            public void onItemLongClick(View view, int viewType, int position) {
            }
        });


        recyclerView.setAdapter(moreVideoAdapter);
        // spacing between the items
        recyclerView.addItemDecoration(new SpacesItemDecoration(20));
        // The helper receives the swipe widget, loading layout, list and adapter; registering this
        // fragment lets it ask for pages through onLayoutLoaded.
        refreshRecyclerView = new RecyclerViewRefreshForMoreVideo<>(getContext(), swipeRefreshWidget, loadingLayout, recyclerView, moreVideoAdapter);
        refreshRecyclerView.addLoadLayoutListener(this);
        llBaseContent.addView(recyclerView);
    }


    /**
     * Inflates the banner view, sizes its pager container from the screen width and appends it to
     * llBaseContent at the current position.
     */
    public final void addBannerLayout(LiveVideoBean.DataBeanX dataBeanX) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.banner_fragment_commen_live2,
                null,
                false);
        InfiniteIconPageIndicator indicator = (InfiniteIconPageIndicator) view.findViewById(R.id.indicator);
        MainViewPager bannerViewPage = (MainViewPager) view.findViewById(R.id.main_banner);
        RelativeLayout adPagerContainer = (RelativeLayout) view.findViewById(R.id.adPagerC);
        handler = new Handler();
        MarqueeUtils marqueeUtils = new MarqueeUtils(handler);

        // banner height is 15/38 of the screen width
        int height = (int) DensityUtil.getWidthInPx(getContext()) * 15 / 38;
        // The cast applies to the width before integer math, so a 1080px screen gives 1080 * 15 /
        // 38 = 426px, with 426.3 truncated.
        adPagerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height));

        llBaseContent.addView(view);
    }



}
