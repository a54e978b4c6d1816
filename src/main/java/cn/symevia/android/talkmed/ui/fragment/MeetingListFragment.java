/*
 * Shows a user's meeting history as a paged list with pull-to-refresh and load-more. onLazyLoad
 * builds the adapter and requests page one. After that, the refresh listener drives further calls
 * to requestData, which wraps each returned page into one adapter group and flags items whose day
 * differs from the previous page. The page counter, the hasMore flag from the last success and
 * lastDate are shared across requests. initView must run before onLazyLoad, because the adapter
 * setup and the request callbacks use the views it finds.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.UserLiveHistoryApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
import cn.symevia.android.talkmed.ui.activity.PreviousIssuesActivity;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class MeetingListFragment extends TitleBarFragment<PreviousIssuesActivity> implements StatusAction {
    /**
     * Stored and returned through setType and getType; the request in this class never reads it.
     */
    public int type = 0;

    /**
     * Passed to the history API through setDate on every request, so it needs to be set with
     * setUserId before the first lazy load.
     */
    public String userId;

    public StatusLayout statusLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public TalkMedAdapterNew adapter;


    /**
     * One-based page index: reset to 1 on refresh, raised by onLoadMore, lowered again when a
     * load-more fails, and overwritten by the page the server returns.
     */
    public int page = 1;
    /**
     * Starts false, so a load-more before the first successful response closes the footer without
     * sending a request.
     */
    public boolean hasMore;

    /**
     * Day of the last item in the newest page, in yyyy-MM-dd form; empty until a page with items
     * has been loaded.
     */
    public String lastDate = "";

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    /**
     * Must run before requestData, because the callbacks add to this adapter and read from it;
     * onLazyLoad calls it first.
     */
    public final void initAdapter() {
        adapter = new TalkMedAdapterNew(getContext());
        adapter.setMeetingFlag(true);
        adapter.setGroupSpacingEnabled(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts an automatic refresh when none is running, which fires onRefresh and so a new
     * first-page request; the error view uses it as its retry action.
     */
    public void stopRefresh() {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.autoRefresh();
        }
    }

    public MeetingListFragment setUserId(String id) {
        userId = id;
        return this;
    }

    public MeetingListFragment setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * With isRefresh true it reloads from page one and replaces the groups; with false it fetches
     * the current page and appends it as a new group.
     */
    public final void requestData(boolean isRefresh) {
        if (isRefresh) page = 1;
        EasyHttp.get(this)
                .api(new UserLiveHistoryApi().setDate(userId).setPage(page).setPageSize(10))
                .request(new HttpCallback<HttpListData<CourseApi.Items>>(this) {

                    // Set in onFail so that onEnd leaves the error view on screen instead of
                    // switching to content or the empty state.
                    private boolean failed;

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        failed = true;
                        if (!isRefresh) {
                            // Undoes the increment made in onLoadMore, so the next load-more asks
                            // for the same page again.
                            page -= 1;
                        }
                        showError(new StatusLayout.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout layout) {
                                stopRefresh();
                            }
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<CourseApi.Items> result) {
                        hasMore = result.getData().isHasMore();
                        // The server's page number replaces the local one, and a zero is treated
                        // as the first page.
                        page = result.getData().getPage();
                        if (page == 0) page = 1;

                        List<CourseApi.Items> list = result.getData().getList();
                        if (list != null && list.size() > 0) {
                            if (isRefresh) {
                                // Cleared only when a refresh brings items, so a refresh that
                                // returns nothing keeps the old groups on screen.
                                lastDate = "";
                                adapter.clearData();
                            }
                            // The whole page becomes a single bean, which is added below as one
                            // adapter entry.
                            CourseApi.Bean bean = ActionUtil.createCourseBean(8,"action_show_date_time","",true,"meeting",list);

                            bean.toString();
                            String date = "";
                            if (list.size() > 0) date = formatDate(list.get(0).getStart_at());
                            // On refresh the first item always gets a date heading. On load-more
                            // it gets one only when its day differs from the last day of the
                            // previous page, so a page that begins on the day the previous one
                            // ended continues that run without a new heading.
                            if (!isRefresh && !lastDate.isEmpty() && !lastDate.equals(date)) {
                                list.get(0).setShow_date_time(true);
                            } else if (isRefresh) {
                                list.get(0).setShow_date_time(true);
                            }
                            adapter.addItem(bean);
                            // After an append, rebinds the group just before the new one; with
                            // three groups loaded, that is index 1.
                            if (!isRefresh && adapter.getData().size() > 1)
                                adapter.notifyItemChanged(adapter.getData().size() - 2);
                            if (list.size() > 0)
                                lastDate = formatDate(list.get(list.size() - 1).getStart_at());

                            // A zero delay posts the switch to content so that it runs after the
                            // current callback returns.
                            postDelayed(() -> showComplete(), 0);
                        } else {
                            postDelayed(() -> showEmpty(), 1000);
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // A refresh is already finished in onRefresh, so only the load-more footer
                        // is closed here.
                        if (!isRefresh) {
                            refreshLayout.finishLoadMore();
                        }
                        // When the request finishes without failing, the view shows content if
                        // any group is already loaded and the empty state otherwise.
                        if (failed) return;
                        if (adapter.getData() != null && adapter.getData().size() > 0) showComplete();
                        else showEmpty();
                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }


    /**
     * Reduces a yyyy-MM-dd HH:mm:ss timestamp to its day, so a 19-character input keeps its first
     * 10 characters; null or empty input gives an empty string.
     */
    public final String formatDate(String startTime) {
        if (startTime == null || startTime.isEmpty()) return "";

        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = inputFormat.parse(startTime);

            @SuppressLint("SimpleDateFormat") SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            return outputFormat.format(date);
        } catch (Exception e) {
            // 如果解析失败，尝试直接返回日期部分
            return startTime.length() >= 10 ? startTime.substring(0, 10) : "";
        }
    }


    //下拉刷新和上拉加载监听
    public OnMultiListener multiListener = new OnMultiListener() {

        @Override
        @SuppressLint("RestrictedApi")
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            switch (newState) {
                case PullDownToRefresh:
                    // Jumps the list to its top as soon as the header starts being pulled.
                    recyclerView.scrollToPosition(0);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFooterFinish(RefreshFooter refreshFooter, boolean b) {

        }

        @Override
        public void onHeaderReleased(RefreshHeader refreshHeader, int i, int i1) {

        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout layout) {
            // The page is advanced only while the server reports more data; the footer is finished
            // when the request returns, or at once when there is none.
            if (hasMore) {
                page++;
                requestData(false);
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onHeaderMoving(RefreshHeader refreshHeader, boolean b, float v, int i, int i1, int i2) {

        }

        @Override
        public void onRefresh(@NonNull RefreshLayout layout) {
            requestData(true);
            // Runs right after the request is started, so the header closes before the response
            // arrives and the list changes later in the callbacks.
            refreshLayout.finishRefresh();
        }

        @Override
        public void onFooterStartAnimator(RefreshFooter refreshFooter, int i, int i1) {

        }

        @Override
        public void onFooterReleased(RefreshFooter refreshFooter, int i, int i1) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader refreshHeader, boolean b) {

        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader refreshHeader, int i, int i1) {

        }

        @Override
        public void onFooterMoving(RefreshFooter refreshFooter, boolean b, float v, int i, int i1, int i2) {

        }
    };

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout.setOnMultiListener(multiListener);
        // The loading state stays until a response callback replaces it.
        showLoading();
    }

    @Override
    public void onLazyLoad() {
        // The adapter is created here rather than in initView, right before the first request that
        // fills it.
        initAdapter();
        requestData(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.meeting_list_fragment;
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the layout found in initView, which is null before initView runs.
        return statusLayout;
    }
}
