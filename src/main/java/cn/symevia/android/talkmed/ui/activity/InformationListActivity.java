/*
 * Shows a scrollable, paged list of news items for the one category whose id and title arrive in
 * the launching Intent. start() puts both extras into the Intent. initView() finds the status
 * layout, refresh layout and RecyclerView and attaches the refresh listener. initData() then
 * builds the adapter and reads the extras, and requestNews(true) loads page 1. Pull-to-refresh
 * reloads page 1 and replaces the list. Load-more appends the next page while the server reports
 * more pages. The shared fields page and loading carry paging state between these callbacks and
 * the HTTP responses.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.action.TitleBarAction;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.UserNewsApi;
import cn.symevia.android.talkmed.http.api.UserNewsCategoryApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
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

public class InformationListActivity extends AppActivity
        implements TitleBarAction, StatusAction {
    private StatusLayout mStatusLayout;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    /**
     * Holds the server's hasMore flag from the last successful news response. It stays false until
     * a response arrives, so a load-more gesture before that only closes the footer.
     */
    private boolean loading;
    /**
     * Page number of the latest news request. Refresh resets it to 1, load-more increments it
     * before sending, a failed load-more rolls it back, and a successful response overwrites it
     * with the server's page. Example: at page 3 a load-more sends 4, and if that fails page
     * returns to 3.
     */
    private int page;

    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_TITLE = "category_title";

    /**
     * Set to -1 when the Intent has no id; readIntentData then skips all network requests.
     */
    private int categoryId;
    private String categoryTitle;

    private TalkMedAdapterNew adapter;



    private final OnMultiListener listener= new OnMultiListener() {
        @Override
        @SuppressLint("RestrictedApi")
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // Jumping to the first item as the pull begins lets the header slide in above the top
            // of the list instead of mid-list.
            if (newState== RefreshState.PullDownToRefresh) {
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int offset, int headerHeight) {

        }

        @Override
        public void onHeaderReleased(RefreshHeader header, int offset, int headerHeight) {

        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int offset, int footerHeight) {

        }

        @Override
        public void onHeaderMoving(RefreshHeader header, boolean fromDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean fromDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int offset, int footerHeight) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean success) {

        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean success) {

        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // The header is closed right after the request is queued, not when it returns; the
            // list changes later in onSucceed.
            requestNews(true);
            InformationListActivity.this.refreshLayout.finishRefresh();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // With no further pages, the footer is still closed, so the load-more gesture ends
            // without a request; a request closes it when it returns.
            if (loading) {
                page++;
                requestNews(false);
            } else {
                InformationListActivity.this.refreshLayout.finishLoadMore();
            }
        }
    };

    @Log
    public static void start(Context context, int categoryId, String categoryTitle) {
        Intent intent = new Intent(context, InformationListActivity.class);
        intent.putExtra(CATEGORY_ID, categoryId);
        intent.putExtra(CATEGORY_TITLE, categoryTitle);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK for this startActivity call.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void readIntentData() {
        categoryId = getIntent().getIntExtra(CATEGORY_ID, -1);
        categoryTitle = getIntent().getStringExtra(CATEGORY_TITLE);
        getTitleBar().setTitle(categoryTitle);
        // The title is still shown with a missing id, but no request is sent and the adapter stays
        // empty.
        if(categoryId==-1){
            return;
        }
        requestNews(true);
        requestCategories();

    }


    private void initAdapter() {
        adapter = new TalkMedAdapterNew(getContext());
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
    }

    /**
     * With refresh true, page 1 is requested and its items replace the adapter data; with false,
     * the current page is requested and its items are appended.
     */
    private void requestNews(final boolean refresh) {
        if (refresh) {
            page=1;
        }
        EasyHttp.get(this)
                .api(new UserNewsApi().setCategoryId(String.valueOf(categoryId)).setPage(page))
                .request(new HttpCallback<HttpListData<CourseApi.Bean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        // Only a load-more advanced the counter, so only a load-more undoes it; a
                        // refresh keeps page at 1.
                        if (!refresh) {
                            page--;
                        }
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpListData<CourseApi.Bean> result) {
                        // A response without data leaves page, loading and the list untouched, but
                        // onEnd still runs and picks the status view.
                        if (result.getData() == null) {
                            return;
                        }

                        loading = result.getData().hasMore();
                        // Taking the server's page keeps the next load-more in step with what the
                        // server actually returned.
                        page = result.getData().getPage();


                        List<CourseApi.Bean> beans = result.getData().getList();
                        // An empty or null page changes nothing, so an empty refresh keeps the
                        // items already shown rather than clearing them.
                        if (beans != null && beans.size() > 0) {
                            if (refresh) {
                                adapter.setData(beans);
                            } else {
                                adapter.addData(beans);
                            }
                        }
                    }


                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Only load-more needs closing here; onRefresh already closed the header
                        // when the refresh request started.
                        if (!refresh) {
                            refreshLayout.finishLoadMore();
                        }
                        // The status comes from everything in the adapter, not from this response.
                        // For example, a failed load-more with 20 items already listed still shows
                        // content.
                        List<CourseApi.Bean> data = adapter.getData();

                        if (data != null && data.size() > 0) {
                            showContent();
                        } else {
                            showEmpty();
                        }
                    }
                });
    }


    private void requestCategories() {

        EasyHttp.get(this)
                .api(new UserNewsCategoryApi())
                .request(new HttpCallback<HttpData<List<UserNewsCategoryApi.Bean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<UserNewsCategoryApi.Bean>> result) {
                        if (result.getData() == null) {
                            return;
                        }

                        result.toString();
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.information_list_activity;
    }

    @Override
    public void initView() {

        mStatusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.mRecyclerView);
        // The listener reads recyclerView and refreshLayout, which are assigned just above.
        refreshLayout.setOnMultiListener(listener);

    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void initData() {
        // The adapter is created before readIntentData because requestNews's callbacks write into
        // it.
        showLoading();
        initAdapter();
        readIntentData();
        postDelayed(this::showContent, 0);
    }

    @Override
    public void onRightClick(View v) {
        // The right title button opens the search screen for the "news" type.
        super.onRightClick(v);
        SearchActivity.start(this,"news",null);

    }
}
