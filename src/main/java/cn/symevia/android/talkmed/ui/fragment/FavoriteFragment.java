/*
 * Shows the user's favorites as a paged, pull-to-refresh list fetched from UserFavoriteApi, with
 * the keyword sent as the module filter. The host sets title, keyword and layout mode through
 * chained setters before the data loads. initData then shows the loading state, creates the
 * adapter and requests page 1. Pull-down and load-more gestures reach the shared listener, which
 * calls reloadFavorites. The response callbacks update pageIndex, hasMore and total, then switch
 * the status layout to content or empty. pageIndex is shared by every request method and is reset
 * to 1 only when isRefresh is true.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.FavoriteCourseApi;
import cn.symevia.android.talkmed.http.api.FavoriteLiveApi;
import cn.symevia.android.talkmed.http.api.FavoriteNewsApi;
import cn.symevia.android.talkmed.http.api.UserFavoriteApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.HomeCourseAdapter2;
import cn.symevia.android.talkmed.test.adapter.MeetingListAdapter2;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
import cn.symevia.android.talkmed.ui.activity.FavoritesActivity;
import cn.symevia.android.talkmed.ui.adapter.InfomationAdapter;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import java.util.List;

import okhttp3.Call;

/**
 * Implements StatusAction so that showLoading, showComplete and showEmpty act on the layout that
 * getStatusLayout returns.
 */
public class FavoriteFragment extends TitleBarFragment<FavoritesActivity> implements StatusAction {
    private TalkMedAdapterNew talkMedAdapter;
    private HomeCourseAdapter2 homeCourseAdapter;
    private MeetingListAdapter2 meetingAdapter;
    private InfomationAdapter infomationAdapter;
    /**
     * The 1-based page to request. After each successful response it is replaced by the page
     * number the server reports, and onLoadMore increments it from there.
     */
    private int pageIndex = 1;
    /**
     * Taken from the last successful response; while it is false, load-more closes the footer
     * without sending a request.
     */
    private boolean hasMore;

    /**
     * Becomes the title of the course bean built from each page of results.
     */
    private String title;
    /**
     * Sent as the module parameter of each UserFavoriteApi request.
     */
    private String keyword;
    private String category;


    /**
     * The total count from the last successful response; onEnd shows the empty state when it is 0,
     * even if the adapter still holds rows.
     */
    private int total;

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;


    /**
     * 当前布局模式
     */
    private int layoutMode = 0;


    /**
     * Returns the mode that the item decoration reads: 2 draws divider lines, and any other value
     * spaces items apart.
     */
    public int getLayoutMode() {
        return layoutMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupons;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.mRecyclerView);
        // The listener field is built when the fragment is constructed, so it already exists here
        // and can be attached before any data load starts.
        refreshLayout.setOnMultiListener(multiListener);

    }

    @Override
    public void initData() {
        // The adapter must exist before the request's callbacks call clearData, addItem and
        // getData on it.
        showLoading();
        initAdapter();
        reloadFavorites(true);

    }

    private OnMultiListener multiListener = new OnMultiListener() {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // With no request sent the footer is closed right away; otherwise it is closed when
            // the response arrives, with the new items.
            if (hasMore) {
                pageIndex++;
                reloadFavorites(false);
            } else {
                FavoriteFragment.this.refreshLayout.finishLoadMore();
            }
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // Only the PullDownToRefresh state does anything; every other state change is ignored,
            // as are the empty header and footer callbacks below.
            if (newState == RefreshState.PullDownToRefresh) {
                recyclerView.scrollToPosition(0);

            }

        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean isDragging) {

        }

        @Override
        public void onFooterReleased(RefreshFooter header, int headerHeight, int extendHeight) {

        }

        @Override
        public void onFooterStartAnimator(RefreshFooter header, int headerHeight, int extendHeight) {

        }

        @Override
        public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

        }

        @Override
        public void onHeaderMoving(RefreshHeader footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean isSuccess) {

        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            reloadFavorites(true);
            // The header closes right after the request is sent, not when the response returns, so
            // the indicator disappears before the new data arrives; the list is replaced later in
            // onSucceed.
            FavoriteFragment.this.refreshLayout.finishRefresh();
        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

        }
    };

    /**
     * layoutMode is read on every offset and draw pass, so changing the mode affects the next pass
     * of the same decoration.
     */
    private void addItemDecoration() {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Mode 2 separates items with drawn dividers instead of gaps, so no offsets are
                // added.
                if (layoutMode == 2) {
                    return;
                }

                // Only the item at layout position 0 gets a 15 dp top gap; every item gets 10 dp
                // below it.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = SizeUtils.dp2px(15);
                }
                outRect.bottom = SizeUtils.dp2px(10);
            }

            /**
             * 绘制分割线
             */
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (layoutMode != 2) {
                    return;
                }
                // A new drawable is created on each draw pass, coloured from the home_live_line
                // color resource.
                ColorDrawable mLeftDivider = new ColorDrawable(getColor(R.color.home_live_line));
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                //只进行左右padding，上下padding忽略
                int childCount = parent.getChildCount();
                // The loop stops one short of childCount, so no line is drawn under the last
                // visible child; with 0 or 1 children nothing is drawn.
                for (int i = 0; i < childCount - 1; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The line starts just below the child's bottom margin and spans the parent's
                    // width inside its left and right padding.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + mLeftDivider.getIntrinsicHeight();
                    mLeftDivider.setBounds(left, top, right, bottom);
                    mLeftDivider.draw(c);
                }
            }
        });
    }

    private void initAdapter() {
        // A new adapter is created on each call and replaces any earlier one on the RecyclerView;
        // its news items get a 15 dp top spacing.
        talkMedAdapter = new TalkMedAdapterNew(getContext());
        talkMedAdapter.setNewsTopSpacing(SizeUtils.dp2px(15));
        recyclerView.setAdapter(talkMedAdapter);

    }

    public void finishRefreshing() {
        // Only finishes the header when the layout is not in the state isRefreshing checks, which avoids
        // finishing it twice.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            // Starts the header's refresh, which calls onRefresh and reloads page 1. Nothing
            // happens while a refresh is already running, or before initView has bound the layout.
            refreshLayout.autoRefresh();
        }
    }

    /**
     * These setters return this so calls can be chained. They only store values, which are read
     * when the next request is built, the next response arrives or the next decoration pass runs.
     */
    public FavoriteFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public FavoriteFragment setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public FavoriteFragment setCategory(String category) {
        this.category = category;
        return this;
    }

    public FavoriteFragment setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        return this;
    }

    /**
     * Every reload goes through the user-favorites endpoint with the keyword as the module.
     * isRefresh true restarts at page 1; false requests the current pageIndex.
     */
    private void reloadFavorites(boolean isRefresh) {
        requestUserFavorites(isRefresh, keyword);


    }
    private void requestCourseFavorites(boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        }
        EasyHttp.get(this)
                .api(new FavoriteCourseApi()
                        .setPage(pageIndex))
                .request(new HttpCallback<HttpListData<FavoriteNewsApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<FavoriteNewsApi.Bean> result) {
                        hasMore = result.getData().hasMore();
                        pageIndex = result.getData().getPage();
                        List<FavoriteNewsApi.Bean> news = result.getData().getList();

                        if (news == null || news.size() <= 0) {
                            return;
                        }
                        if (isRefresh) {
                            meetingAdapter.setData(news);
                        } else {
                            meetingAdapter.addData(news);
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        List<FavoriteNewsApi.Bean> dataBeans = meetingAdapter.getData();
                        if (dataBeans != null && dataBeans.size() > 0) {
                            postDelayed(() -> showComplete(), 1000);
                        } else {
                            postDelayed(() -> showEmpty(), 1000);
                        }

                    }
                });
    }

    private void requestLiveFavorites(boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        }
        EasyHttp.get(this)
                .api(new FavoriteLiveApi()
                        .setPage(pageIndex))
                .request(new HttpCallback<HttpListData<FavoriteNewsApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<FavoriteNewsApi.Bean> result) {
                        hasMore = result.getData().hasMore();
                        pageIndex = result.getData().getPage();
                        List<FavoriteNewsApi.Bean> news = result.getData().getList();

                        if (news == null || news.size() <= 0) {
                            return;
                        }
                        if (isRefresh) {
                            meetingAdapter.setData(news);
                        } else {
                            meetingAdapter.addData(news);
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        List<FavoriteNewsApi.Bean> dataBeans = meetingAdapter.getData();
                        if (dataBeans != null && dataBeans.size() > 0) {
                            postDelayed(() -> showComplete(), 1000);
                        } else {
                            postDelayed(() -> showEmpty(), 1000);
                        }

                    }
                });
    }

    private void requestNewsFavorites(boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        }
        EasyHttp.get(this)
                .api(new FavoriteNewsApi()
                        .setPage(pageIndex))
                .request(new HttpCallback<HttpListData<FavoriteNewsApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<FavoriteNewsApi.Bean> result) {
                        hasMore = result.getData().hasMore();
                        pageIndex = result.getData().getPage();
                        List<FavoriteNewsApi.Bean> news = result.getData().getList();
                        if (news == null || news.size() <= 0) {
                            return;
                        }
                        if (isRefresh) {
                            infomationAdapter.setData(news);
                        } else {
                            infomationAdapter.addData(news);
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        List<FavoriteNewsApi.Bean> dataBeans = infomationAdapter.getData();
                        if (dataBeans != null && dataBeans.size() > 0) {
                            postDelayed(() -> showComplete(), 1000);
                        } else {
                            postDelayed(() -> showEmpty(), 1000);
                        }

                    }
                });
    }
    private void requestUserFavorites(boolean isRefresh, String module) {
        // Refresh resets paging before the request is built; load-more relies on onLoadMore having
        // already incremented pageIndex.
        if (isRefresh) {
            pageIndex = 1;
        }
        EasyHttp.get(this)
                .api(new UserFavoriteApi()
                        .setPage(pageIndex)
                        .setModule(module))
                .request(new HttpCallback<HttpListData<FavoriteNewsApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<FavoriteNewsApi.Bean> result) {
                        hasMore = result.getData().hasMore();
                        // The server's page number replaces the local one, so the next onLoadMore
                        // increments from the page the server actually returned.
                        pageIndex = result.getData().getPage();
                        total = result.getData().getTotal();
                        List<FavoriteNewsApi.Bean> news = result.getData().getList();
                        // A null or empty page returns before touching the adapter, so on refresh
                        // the previous rows stay; onEnd then relies on total to show the empty
                        // state.
                        if (news == null || news.size() <= 0) {
                            return;
                        }
                        // All favorites of one page are wrapped into a single course bean carrying
                        // the title, so each page becomes one adapter item.
                        CourseApi.Bean dataBean = ActionUtil.createCourseBean(-1, "",
                                "", true, title,
                                ActionUtil.convertFavorites(news));
                        new Gson().toJson(dataBean);
                        if (isRefresh) {
                            // Refresh clears the adapter and inserts at position 0, leaving
                            // exactly one item. Load-more appends, so after a refresh and two
                            // load-mores the adapter holds three beans, one per page.
                            talkMedAdapter.clearData();
                            talkMedAdapter.addItem(0, dataBean);
                        } else {
                            talkMedAdapter.addItem(dataBean);
                        }

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // The load-more footer is closed here after both success and failure; the
                        // refresh header is closed in onRefresh instead.
                        if (!isRefresh) {
                            refreshLayout.finishLoadMore();
                        }
                        List<CourseApi.Bean> beanList = talkMedAdapter.getData();
                        // Content is shown only when the adapter has items and the last reported
                        // total is nonzero. For example, total 0 with old rows still in the
                        // adapter shows the empty view.
                        if (beanList != null && beanList.size() > 0 && total != 0) {
                            postDelayed(() -> showComplete(), 0);
                        } else {
                            postDelayed(() -> showEmpty(), 0);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes the increment from onLoadMore so the same page is requested next
                        // time. For example, a failed request for page 3 leaves pageIndex at 2,
                        // and the next load-more asks for page 3 again.
                        if (!isRefresh) {
                            pageIndex--;
                        }
                    }
                });
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
