/*
 * Lists the courses of one series in pages, using the id and title passed in the launching intent.
 * initData reads the extras, sets the title bar, attaches the adapter and requests page 1.
 * Pull-to-refresh repeats that request and replaces the rows, while load-more raises page and
 * appends. The shared page and hasMore fields tie these calls together: each response overwrites
 * both, and a failed load-more steps page back. When a request ends, the status layout shows the
 * empty view if the adapter holds no rows.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.CourseMoreApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import okhttp3.Call;

/**
 * 专题课程（按分类或者专题显示更多）
 */
@Route(path = "/talkmed/courseMore")
public class CourseSeriesActivity extends AppActivity implements StatusAction, OnRefreshLoadMoreListener {
    public RecyclerView recyclerView;

    public SmartRefreshLayout refreshLayout;
    public StatusLayout statusLayout;
    public TalkMedAdapterNew adapter;
    public static final String KEY_SERIES_ID = "series_id";
    public static final String KEY_SERIES_TITLE = "series_title";
    public String seriesId;
    public String seriesTitle;
    /**
     * Page to request next; loadData(true) resets it to 1 before sending.
     */
    public int page;
    /**
     * Set from the last successful response; it is false until one arrives, so load-more only
     * closes its footer before the first page loads.
     */
    public boolean hasMore;


    @Override
    public int getLayoutId() {
        return R.layout.course_series_activity;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout = findViewById(R.id.refresh);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        showLoading();
        loadIntentData();
        initAdapter();
        loadData(true);
        // The loading view is replaced on the next turn of the main loop; onEnd then switches to
        // content or empty once the response is in.
        postDelayed(this::showComplete, 0);
    }

    @Log
    public static void start(Context context, String seriesId, String title) {
        final Intent intent = new Intent(context, CourseSeriesActivity.class);
        intent.putExtra(KEY_SERIES_ID, seriesId);
        intent.putExtra(KEY_SERIES_TITLE, title);
        // Starting an activity from a non-Activity context requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public final void loadIntentData() {
        seriesId = getIntent().getStringExtra(KEY_SERIES_ID);
        seriesTitle = getIntent().getStringExtra(KEY_SERIES_TITLE);
        getTitleBar().setTitle(seriesTitle);


    }

    public final void initAdapter() {
        adapter = new TalkMedAdapterNew(getContext());
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
    }

    public final void loadData(boolean refresh) {
        if (refresh)
            page = 1;
        // With no series id no request is sent, so the loading state set in initData is cleared
        // only by the posted showComplete.
        if (seriesId != null) {
            EasyHttp.get(this)
                    .api(new CourseMoreApi().setDepVal(seriesId).setPage(page))
                    .request(new HttpCallback<HttpListData<CourseApi.Bean>>(this) {
                        @Override
                        public void onEnd(Call call) {
                            // Only load-more closes its footer here; the refresh header is closed
                            // separately in onRefresh.
                            if (!refresh)
                                refreshLayout.finishLoadMore();
                            List<CourseApi.Bean> courseBeanList = adapter.getData();
                            if (null != courseBeanList && courseBeanList.size() > 0)
                                showComplete();
                            else
                                showEmpty();
                        }

                        @Override
                        public void onFail(Exception e) {
                            if (!refresh) {
                                // Undoes the increment made in onLoadMore, so the next load-more
                                // retries the same page.
                                page--;
                            }
                            super.onFail(e);
                        }

                        @Override
                        public void onSucceed(HttpListData<CourseApi.Bean> listData) {
                            // A missing payload leaves page, hasMore and the rows unchanged.
                            if (listData.getData() == null)
                                return;
                            hasMore = listData.getData().hasMore();
                            // The page number is overwritten with the one the server reports, so
                            // the local increment in onLoadMore only takes effect if the server
                            // echoes it.
                            page = listData.getData().getPage();
                            List<CourseApi.Bean> beans = listData.getData().getItems();
                            // Refresh replaces the rows and load-more appends them; a null item
                            // list changes neither.
                            if (beans != null)
                                if (refresh)
                                    adapter.setData(beans);
                                else
                                    adapter.addData(beans);
                        }

                        // 请求开始时不做处理
                        @Override
                        public void onStart(Call call) {
                        }
                    });
        }

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData(true);
        // The header is closed as soon as the request is issued, not when the response arrives.
        this.refreshLayout.finishRefresh();
    }

    /**
     * Load-more asks for the next page only while the last response reported more; a request
     * finishes the footer when it returns.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (hasMore) {
            page++;
            loadData(false);
        } else
            this.refreshLayout.finishLoadMore();
    }
}
