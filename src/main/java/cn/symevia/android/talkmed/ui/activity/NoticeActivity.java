/*
 * Lists the user's notices ten per page with pull-to-refresh and load-more, and reports a notice
 * as read when its item is tapped. initView binds the views and attaches refreshListener. initData
 * shows loading, builds the adapter and then sets the title, which sends the first refresh
 * request. page and hasMore are shared between refreshListener and requestNotices, and each
 * response's onEnd chooses between content and the empty state from the adapter's rows.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.UserNoticeApi;
import cn.symevia.android.talkmed.http.api.UserNoticeReadApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.TalkmedCall;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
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

@Route(path = "/talkmed/notice")
public class NoticeActivity extends AppActivity implements
        StatusAction {

    public StatusLayout statusLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TalkMedAdapterNew adapter;
    /**
     * hasMore holds the flag from the last successful response and gates load-more. page is the
     * 1-based page being shown, replaced by the server's value on each success.
     */
    public boolean hasMore;
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.notice_activity;
    }

    /**
     * A non-Activity context such as the application context has no task to start into, so Android
     * requires FLAG_ACTIVITY_NEW_TASK in that case.
     */
    @Log
    public static void start(Context context) {
        Intent intent = new Intent(context, NoticeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        showLoading();
        initAdapter();
        initTitleBar();
        // The zero-delay post clears the loading state without waiting for the first response, and
        // requestNotices' onEnd then settles on content or empty.
        postDelayed(this::showComplete, 0);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.mRecyclerView);
        // refreshListener is set by a field initialiser, so it is already built when this runs.
        refreshLayout.setOnMultiListener(refreshListener);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    public final void initTitleBar() {
        getTitleBar().setTitle("消息提醒");
        // The first notice load starts here after the title is set, so initAdapter must run first
        // or setData would hit a null adapter.
        requestNotices(true);
    }

    public final void initAdapter() {
        adapter = new TalkMedAdapterNew(getContext());
        // Stable ids are switched on before the adapter is attached to the list, because
        // RecyclerView rejects the change once observers are registered.
        adapter.setHasStableIds(true);
        adapter.setCallback(new TalkmedCall() {
            // A course item tap first runs the interface's default handling, then marks that
            // item's id as read on the server.
            @Override
            public void onCourseItems(int type, CourseApi.Items item) {
                TalkmedCall.super.onCourseItems(type, item);
                markAsRead(String.valueOf(item.getId()));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
    }

    /**
     * Sends a PUT for one message id. The success result is ignored, failures go to the base
     * callback's handling, and the local list is not changed.
     */
    public final void markAsRead(String mid) {
        EasyHttp.put(this)
                .api(new UserNoticeReadApi().setMessageId(mid))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {

                    }
                });
    }

    /**
     * Fetches a page of ten notices. A refresh resets page to 1 and replaces the adapter data; a
     * load-more appends the page that onLoadMore incremented.
     */
    public final void requestNotices(boolean refresh) {
        if (refresh) {
            page = 1;
        }
        EasyHttp.get(this)
                .api(new UserNoticeApi()
                        .setPage(page)
                        .setPageSize(10))
                .request(new HttpCallback<HttpListData<CourseApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        // A failed load-more steps page back before the base failure handling, so
                        // if page 4 fails the counter returns to 3 and the next load-more retries
                        // 4.
                        if (!refresh) {
                            page--;
                        }
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpListData<CourseApi.Bean> result) {
                        // Without data nothing is updated. An empty list still updates hasMore and
                        // page but leaves the adapter as it was, so a refresh that returns no
                        // notices keeps the old rows.
                        if (result.getData() == null) return;
                        hasMore = result.getData().hasMore();
                        page = result.getData().getPage();
                        List<CourseApi.Bean> list = result.getData().getList();
                        if (list == null || list.size() <= 0) {
                            return;
                        }
                        if (refresh) {
                            adapter.setData(list);
                        } else {
                            adapter.addData(list);
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Only load-more finishes its footer here, because the refresh header was
                        // finished when the request was sent.
                        if (!refresh) {
                            refreshLayout.finishLoadMore();
                        }
                        if (adapter.getData() != null && adapter.getData().size() > 0) {
                            showComplete();
                        } else {
                            showEmpty();
                        }
                    }
                });
    }

    /**
     * Only onStateChanged, onRefresh and onLoadMore do anything; the other OnMultiListener
     * callbacks are left empty.
     */
    public OnMultiListener refreshListener = new OnMultiListener() {

        @Override
        public void onHeaderReleased(RefreshHeader footer, int fraction, int maxDragHeight) {

        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // As soon as the user starts pulling down, the list jumps to its first row so the
            // refreshed content is seen from the top.
            if (newState == RefreshState.PullDownToRefresh) {
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean success) {

        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            requestNotices(true);
            // The header closes as soon as the request is sent, not when it returns.
            NoticeActivity.this.refreshLayout.finishRefresh();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            if (hasMore) {
                // Load-more only asks for the next page when the last response reported more; the
                // request finishes the footer when it returns.
                page++;
                requestNotices(false);
            } else {
                NoticeActivity.this.refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int fraction, int maxDragHeight) {

        }

        @Override
        public void onHeaderMoving(RefreshHeader footer, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int fraction, int maxDragHeight) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader footer, boolean success) {

        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader footer, int fraction, int maxDragHeight) {

        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

        }
    };
}
