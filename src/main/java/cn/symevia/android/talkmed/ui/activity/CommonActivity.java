/*
 * Generic paged course list whose request path and title come from the caller through start.
 * initData reads those extras, requests page 1 and attaches the adapter. Pull-to-refresh reloads
 * from page 1, and load-more asks for the next page only while the last reply said more data
 * exists. Every reply updates the shared page and loading fields, and onEnd switches the status
 * layout between empty and content.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.CommonApi;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import java.util.List;

import okhttp3.Call;

@Route(path = "/talkmed/commonPage")
public class CommonActivity extends AppActivity implements StatusAction {

    /**
     * Intent extra keys: start writes them and initArguments reads them back.
     */
    public static final String API_KEY = "api";
    public static final String TITLE_KEY = "title";
    public SmartRefreshLayout refreshLayout;
    public StatusLayout statusLayout;
    public RecyclerView recyclerView;
    public TalkMedAdapterNew adapter;
    /**
     * 1-based page number. It is reset on refresh, replaced by the server's page on success, and
     * stepped back when a load-more fails.
     */
    public int page = 1;

    public String apiUrl,pageTitle;

    /**
     * The server's hasMore from the last successful reply. It starts false, so a load-more before
     * any reply only closes the footer.
     */
    public boolean loading;
    public OnMultiListener refreshListener = new OnMultiListener() {
        @Override
        @SuppressLint("RestrictedApi")
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // Jumps the list to the top when a pull-down starts, so the header appears above the
            // first item.
            if (newState == RefreshState.PullDownToRefresh) {
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean gestureDrag, float dragRate, int offset, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onHeaderReleased(RefreshHeader header, int offset, int headerHeight) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean success) {

        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int offset, int footerHeight) {


        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int offset, int headerHeight) {

        }

        @Override
        public void onHeaderMoving(RefreshHeader header, boolean gestureDrag, float dragRate, int offset, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int offset, int footerHeight) {

        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean success) {

        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) { //加载更多

            // loading holds the server's hasMore flag; the page number only advances while more
            // data exists, and the footer is closed either way (by the request when it returns).
            if (loading) {
                page += 1;
                loadCourses(false);
            } else {
                CommonActivity.this.refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) { //下拉刷新
            // The header is closed right away, not when the request returns.
            loadCourses(true);
            CommonActivity.this.refreshLayout.finishRefresh();
        }
    };



    @Override
    public int getLayoutId() {
        return R.layout.common_activity;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refresh);
        statusLayout = findViewById(R.id.hl_status_hint);
        recyclerView = findViewById(R.id.recy);
        refreshLayout.setOnMultiListener(refreshListener);
    }

    @Log
    public static void start(Context context, String apiUrl,String title) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra(API_KEY, apiUrl);
        intent.putExtra(TITLE_KEY, title);
        // 如果当前 Context 不是 Activity 时，必须加入 Flag 标志
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    public void initData() {
        // The request starts before the adapter exists, which relies on the reply arriving later
        // on the main thread. The zero-delay post queues showComplete behind the current work, and
        // onEnd sets the final state later.
        showLoading();
        initArguments();
        loadCourses(true);
        adapter = new TalkMedAdapterNew(getContext());
        recyclerView.setAdapter(adapter);
        postDelayed(this::showComplete, 0);
    }

    public final void initArguments() {
        // Reads back the path and title that start put into the intent.
        apiUrl = getString(API_KEY);
        pageTitle = getString(TITLE_KEY);

        getTitleBar().setTitle(pageTitle);
    }

    public final void loadCourses(final boolean refresh) {
        if (refresh) {
            page = 1;
        }
        EasyHttp.get(this).api(new CommonApi().setPath(apiUrl).setNumber(page)).request(new HttpCallback<HttpListData<CourseApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpListData<CourseApi.Bean> rspBeans) {

                // The server's page replaces the local counter, and a returned 0 becomes 1.
                // Example: a reply with page 0 leaves page 1, so the next load-more asks for page
                // 2.
                loading = rspBeans.getData().hasMore();
                page = rspBeans.getData().getPage();
                page = page == 0 ? 1 : page;
                List<CourseApi.Bean> beans = rspBeans.getData().getList();
                // A null or empty list changes nothing, even on refresh, so the old items stay on
                // screen.
                if (beans != null && beans.size() > 0) {
                    Logger.e(beans.toString());
                    if (refresh) {
                        adapter.setData(beans);
                    } else {
                        adapter.addData(beans);
                    }
                }
            }

            /**
             * 请求结束后根据是否有数据切换界面状态
             */
            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                // Only a load-more closes its footer here, because onRefresh already closed the
                // header.
                if (!refresh) {
                    refreshLayout.finishLoadMore();
                }
                // Shows the empty view when the adapter holds no items once the request ends,
                // whether it succeeded or failed.
                if (adapter.getData() == null || adapter.getData().size() <= 0) {
                    showEmpty();
                } else {
                    showComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (!refresh) {
                    // Undoes the load-more increment so the next attempt asks for the same page.
                    // Example: a failed request for page 3 sets page back to 2, and the retry asks
                    // for page 3 again.
                    page -= 1;
                }
            }

        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }
}
