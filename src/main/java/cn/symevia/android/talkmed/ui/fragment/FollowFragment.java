/*
 * Shows a paged, pull-to-refresh list of courses for the department set through setCategoryId.
 * initData builds the adapter and requests page one. loadCourses fills or extends the adapter, and
 * refreshListener either advances the shared page counter for load-more or resets it through a
 * refresh, guided by hasMore from the last response. Each request's onEnd chooses the content or
 * empty state from the adapter's rows.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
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

public class FollowFragment extends TitleBarFragment<HomeActivity> implements StatusAction {

    public StatusLayout statusLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TalkMedAdapterNew adapter;
    /**
     * Sent as the department id of every course request, so it must be set before initData.
     */
    public int categoryId;
    public boolean hasMore;
    /**
     * Starts at 0 and becomes 1 on the first loadCourses(true); after that it follows the server's
     * page and is stepped back after a failed load-more.
     */
    public int page;

    /**
     * Plain factory; callers chain setCategoryId on the result.
     */
    public static FollowFragment newInstance(){
        return new FollowFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout.setOnMultiListener(refreshListener);
    }

    public final void initAdapter() {
        adapter =new TalkMedAdapterNew(getContext());
        // Stable ids let RecyclerView keep rows matched across data changes; this relies on the
        // adapter's getItemId returning a fixed id for each item.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        showLoading();
        initAdapter();
        loadCourses(true);
        // Posted with a zero delay, so the loading state is cleared on the next main-thread pass,
        // even before the request finishes. If the response is empty, onEnd can then switch to the
        // empty state.
        postDelayed(this::showComplete, 0);
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Triggers onRefresh through auto-refresh unless a refresh is already running, which reloads
     * page one.
     */
    public void finishRefreshing() {
        if (null != refreshLayout && !refreshLayout.isRefreshing()) {
            refreshLayout.autoRefresh();
        }
    }

    public FollowFragment setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public final void loadCourses(final boolean refresh) {
        // Reset before the api is built, so a refresh always asks for page 1, while a load-more
        // uses the page that onLoadMore advanced.
        if (refresh) page = 1;
        final CourseApi api = new CourseApi().setDepartment_id(categoryId).setPage(page);
        EasyHttp.get(this).api(api)
                .request(new HttpCallback<HttpListData<CourseApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<CourseApi.Bean> result) {
                        // A response with no data leaves hasMore and page unchanged, and onEnd still
                        // sets the status view.
                        if(result.getData() == null){
                            return;
                        }
                        hasMore = result.getData().hasMore();
                        page = result.getData().getPage();
                        List<CourseApi.Bean> data = result.getData().getList();
                        if(data != null){
                            // Recreates the adapter if a response arrives while none exists.
                            if(adapter == null){
                               initAdapter();
                            }
                            // 获取列表数据
                            if (refresh) {
                                adapter.setData(data);
                            } else {
                                adapter.addData(data);
                            }
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Only a load-more finishes the footer here; onRefresh finishes the header
                        // itself.
                        if (!refresh) {
                            refreshLayout.finishLoadMore();
                        }
                        // Empty is shown only when the adapter holds no rows at all.
                        if (adapter.getData() != null && adapter.getData().size() > 0) {
                            showComplete();
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // For example, a load-more from page 2 asks for 3; on failure page returns
                        // to 2, so the next attempt asks for 3 again.
                        if (!refresh) {
                            page -= 1;
                        }
                    }
                });
    }

    // 刷新控件监听器
    public OnMultiListener refreshListener = new OnMultiListener() {
        @Override
        @SuppressLint("RestrictedApi")
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // Jumping to the top when a pull-down begins keeps the header next to the first
            // course.
            if (newState == RefreshState.PullDownToRefresh) {
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onFooterFinish(RefreshFooter refreshFooter, boolean b) {

        }

        @Override
        public void onLoadMore(RefreshLayout layout) {
            // With no more pages nothing is requested, but the footer is still finished so the
            // load-more spinner stops; a request finishes it when it returns.
            if (hasMore) {
                page+=1;
                loadCourses(false);
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onHeaderMoving(RefreshHeader refreshHeader, boolean b, float v, int i, int i1, int i2) {

        }

        @Override
        public void onRefresh(RefreshLayout layout) {
            // The header is finished right after the request starts, without waiting for the
            // response.
            loadCourses(true);
            refreshLayout.finishRefresh();
        }

        @Override
        public void onFooterMoving(RefreshFooter refreshFooter, boolean b, float v, int i, int i1, int i2) {

        }

        @Override
        public void onHeaderReleased(RefreshHeader refreshHeader, int i, int i1) {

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
    };

}
