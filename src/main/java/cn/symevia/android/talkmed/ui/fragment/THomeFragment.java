/*
 * A home feed of courses loaded page by page from HomeDataApi, with pull-to-refresh and load-more.
 * initView binds the views, installs the refresh listener and registers for EventBus. initData
 * shows loading, sends the page 1 request and then builds a fresh adapter for the response
 * callback to fill. A "msg_refresh_data_index" event reruns initData, which replaces the adapter
 * and reloads from page 1.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.HomeDataApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.StringUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class THomeFragment extends TitleBarFragment<HomeActivity> implements StatusAction {

    public static THomeFragment newInstance() {
        return new THomeFragment();
    }

    /**
     * hasMore and page are written by the request callback and read by onLoadMore; page stays
     * one-based.
     */
    public SmartRefreshLayout refreshLayout;
    public StatusLayout statusLayout;
    public RecyclerView recyclerView;
    public TalkMedAdapterNew adapter;
    public boolean hasMore;
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.t_home_fragment;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refresh);
        statusLayout = findViewById(R.id.hl_status_hint);
        recyclerView = findViewById(R.id.recy);
        refreshLayout.setOnMultiListener(multiListener);
        // Paired with unregister in onDetach. A view recreated without a detach in between runs
        // initView again and finds the subscriber already registered, so it is skipped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initData() {
        // The request is sent before the adapter exists; its callback reads adapter only when the
        // response arrives.
        showLoading();
        requestData(true);
        adapter = new TalkMedAdapterNew(getAttachActivity());
        recyclerView.setAdapter(adapter);
        // A zero delay still queues showComplete behind the current main-thread work, so the
        // loading view gives way to the list; onEnd later picks the empty view or the list again.
        postDelayed(this::showComplete, 0);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent messageEvent) {
        //刷新数据
        if (StringUtils.equals(messageEvent.getMessage(), "msg_refresh_data_index")) {
               // Each refresh event builds a new, empty adapter and reloads page 1, dropping the
               // rows shown so far.
               initData();
        }
    }

    @Override
    public boolean isStatusBarDarkFont() {
        // false asks for light status-bar text over this screen.
        return false;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        // Inverts the base class setting, so this screen turns the immersion bar on when the base
        // turns it off, and the reverse.
        return !super.isImmersionBarEnabled();
    }

    public void stopRefresh() {
        // Starts an automatic refresh only when the layout is bound and not already refreshing.
        if (this.refreshLayout != null && !this.refreshLayout.isRefreshing()) {
            this.refreshLayout.autoRefresh();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    public OnMultiListener multiListener = new OnMultiListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            requestData(true);
            // The header closes right after the request is sent; onEnd closes only the footer.
            THomeFragment.this.refreshLayout.finishRefresh();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // A new page is requested only while the server reports more; the request closes the
            // footer when it returns.
            if (hasMore) {
                page++;
                requestData(false);
            } else {
                THomeFragment.this.refreshLayout.finishLoadMore();
            }
        }

        @Override
        @SuppressLint("RestrictedApi")
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            new StringBuilder().append(oldState).append(":").append(newState);
            if (newState == RefreshState.PullDownToRefresh) {
                // Jumps the list to the top as soon as a pull-down begins.
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean isSuccess) {

        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int bottomHeight, int extendHeight) {

        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean isSuccess) {

        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

        }

    };

    public final void requestData(boolean isRefresh) {
        if (isRefresh) {
            // A refresh restarts at page 1; a load-more uses the page already raised in
            // onLoadMore.
            page = 1;
        }
        EasyHttp.get(this)
                .api(new HomeDataApi()
                        .setPage(page)
                )
                .request(new HttpCallback<HttpListData<CourseApi.Bean>>(this) {

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        if (!isRefresh) {
                            // Only load-more calls close the footer here.
                            refreshLayout.finishLoadMore();
                        }
                        // Status is chosen from the whole adapter, so rows kept from earlier loads
                        // still show after a failure.
                        if (adapter.getData() == null || adapter.getData().size() <= 0) {
                            showEmpty();
                        } else {
                            showComplete();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes onLoadMore's increment but never lets page fall below 1, e.g. a
                        // failed page 2 goes back to 1.
                        if (!isRefresh && page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSucceed(HttpListData<CourseApi.Bean> result) {
                        hasMore = result.getData().hasMore();
                        page = result.getData().getPageIndex();
                        // A server page index of 0 is stored as 1, keeping page one-based.
                        page = page == 0 ? 1 : page;
                        List<CourseApi.Bean> results = result.getData().getItems();
                        // An empty or null item list leaves the current rows, even on a refresh.
                        if (results != null && results.size() > 0) {
                            Logger.e(results.toString());
                            if (isRefresh) {
                                adapter.setData(results);
                            } else {
                                adapter.addData(results);
                            }
                        }

                    }
                });
    }

    @Override
    public void onDestroy() {
        // Does nothing beyond the base class; EventBus unregistration happens in onDetach.
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the guarded register in initView.
        EventBus.getDefault().unregister(this);
    }
}
