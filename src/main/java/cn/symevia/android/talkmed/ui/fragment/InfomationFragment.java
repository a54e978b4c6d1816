/*
 * Shows one category's items as a paged list that can be pulled down to reload and pulled up to
 * load more. initView finds the views and attaches refreshListener, and initData then builds the
 * adapter and asks for page 1, so initView must run first. requestNews is the only loader:
 * pull-down calls it with isRefresh true, pull-up calls it with false after raising page, and its
 * callback writes back the server's page and hasMore, which the next pull-up reads. When each
 * request ends, the status view switches to the list or to an empty page, depending on whether the
 * adapter holds any rows.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.UserNewsApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
import cn.symevia.android.talkmed.ui.activity.InformationListActivityNew;
import cn.symevia.android.talkmed.widget.StatusLayout;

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

public class InfomationFragment extends TitleBarFragment<InformationListActivityNew>
        implements StatusAction {
    /**
     * Created anew by initAdapter; a successful response replaces its rows on refresh and appends
     * to them on load-more, and onEnd reads its size to choose between content and empty views.
     */
    public TalkMedAdapterNew adapter;


    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public StatusLayout statusLayout;

    public int columnId;
    public String columnName;

    public int tabIndex = 0;

    /**
     * 1-based number of the page last asked for: set to 1 on refresh, raised by one on load-more,
     * then overwritten by the page the server reports, or lowered again if a load-more fails.
     */
    public int page;
    /**
     * Server's flag from the last successful response; it stays false until one arrives, so a
     * pull-up does nothing before the first page loads.
     */
    public boolean hasMore;

    /**
     * The setters return this so they can be chained on a new instance; columnId must be set
     * before initData, because every requestNews sends it as the category id.
     */
    public InfomationFragment setColumnId(int columnId) {
        this.columnId = columnId;
        return this;
    }

    public InfomationFragment setColumnName(String columnName) {
        this.columnName = columnName;
        return this;
    }

    public InfomationFragment setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        return this;
    }

    @Override
    public int getLayoutId() {
        // This layout must contain hl_status_hint, refresh and mRecyclerView, which initView looks
        // up by id.
        return R.layout.fragment_coupons;
    }

    /**
     * initView reassigns statusLayout from the layout, so a value passed here before initView is
     * replaced.
     */
    public void setStatusLayout(StatusLayout statusLayout) {
        this.statusLayout = statusLayout;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.mRecyclerView);
        // The listener is attached here, before initData starts the first request.
        refreshLayout.setOnMultiListener(refreshListener);
    }

    @Override
    public void initData() {
        showLoading();
        // The adapter must exist before requestNews, whose callbacks call adapter methods.
        initAdapter();
        requestNews(true);
        // showComplete is queued with no delay, so it runs after this method returns and hides the
        // loading view without waiting for the response; onEnd then settles on content or empty.
        postDelayed(this::showComplete, 0);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public OnMultiListener refreshListener =
            new OnMultiListener() {
                @Override
                public void onFooterStartAnimator(RefreshFooter footer, int offset, int footerHeight) {
                }

                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // When hasMore is false, page is left unchanged and no request is sent. finishLoadMore() is
                    // called in either case, by the request when it returns.
                    if (hasMore) {
                        page++;
                        requestNews(false);
                    } else {
                        InfomationFragment.this.refreshLayout.finishLoadMore();
                    }
                }

                @Override
                public void onHeaderReleased(RefreshHeader header, int color, int backgroundColor) {
                }

                @SuppressLint("RestrictedApi")
                @Override
                public void onStateChanged(
                        @NonNull RefreshLayout refreshLayout,
                        @NonNull RefreshState oldState,
                        @NonNull RefreshState newState) {
                    if (newState == RefreshState.PullDownToRefresh) {
                        // Jumps the list back to the top as soon as the pull-down starts, so the
                        // reloaded page 1 is seen from its first row.
                        recyclerView.scrollToPosition(0);
                    }
                }

                @Override
                public void onFooterReleased(RefreshFooter footer, int color, int backgroundColor) {

                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                    // requestNews resets page to 1 itself; finishRefresh right after it closes the
                    // header without waiting for the response.
                    requestNews(true);
                    InfomationFragment.this.refreshLayout.finishRefresh();
                }

                @Override
                public void onFooterFinish(RefreshFooter footer, boolean success) {
                }

                @Override
                public void onFooterMoving(
                        RefreshFooter footer,
                        boolean isDragging,
                        float percent,
                        int offset,
                        int footerHeight,
                        int extendHeight) {
                }

                @Override
                public void onHeaderFinish(RefreshHeader header, boolean isRefreshing) {
                }

                @Override
                public void onHeaderMoving(
                        RefreshHeader header,
                        boolean isDragging,
                        float percent,
                        int offset,
                        int headerHeight,
                        int maxDragHeight) {
                }

                @Override
                public void onHeaderStartAnimator(RefreshHeader header, int offset, int headerHeight) {

                }
            };


    public final void initAdapter() {
        adapter = new TalkMedAdapterNew(getContext());
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
    }

    public final void requestNews(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        EasyHttp.get(this).api(new UserNewsApi().setCategoryId(String.valueOf(columnId)).setPage(page))
                .request(new HttpCallback<HttpListData<CourseApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        if (!isRefresh) {
                            // Undoes the increment made in onLoadMore, so the next pull-up asks
                            // for the same page again, e.g. page 3 fails and goes back to 2. A
                            // failed refresh keeps page at 1.
                            page--;
                        }
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpListData<CourseApi.Bean> result) {
                        if (result.getData() == null) {
                            // With no data object, hasMore, page and the rows keep their old
                            // values; onEnd still runs.
                            return;
                        }

                        hasMore = result.getData().hasMore();

                        // The server's page number replaces the local one, so the next load-more
                        // counts on from it.
                        page = result.getData().getPage();
                        List<CourseApi.Bean> list = result.getData().getList();
                        // A null or empty list changes nothing, so on refresh the old rows stay on
                        // screen and onEnd still shows content if there were any.
                        if (list != null && list.size() > 0) {
                            if (isRefresh) {
                                adapter.setData(list);
                            } else {
                                adapter.addData(list);
                            }
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        if (!isRefresh) {
                            // Only load-more needs closing here; onRefresh already finished the
                            // refresh when it sent the request.
                            refreshLayout.finishLoadMore();
                        }
                        if (adapter.getData() != null && adapter.getData().size() > 0) {

                            showComplete();
                        } else {
                            //无数据显示空页面
                            showEmpty();
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    public void stopRefresh() {
        // The null check covers calls made before initView has looked up the view.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            // autoRefresh starts a refresh that calls onRefresh, which reloads page 1.
            refreshLayout.autoRefresh();
        }
    }


}
