/*
 * Shows a paged list of columns fetched from the server in a pull-to-refresh list, and opens a
 * tapped column's redirect in BrowserActivity. initView binds the views, attaches the refresh
 * listener and registers on EventBus, and initData shows loading, builds a fresh adapter and
 * requests page 1. Pulling down requests page 1 again and replaces the list, while pulling up
 * advances the page only when the last response reported more and appends the result. The request
 * callback and the listener share the page and hasMore fields, and each request ends by switching
 * the status layout to content or empty. A matching EventBus message reruns initData, and onDetach
 * unregisters.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.api.SpeakerColumnApi;
import cn.symevia.android.talkmed.http.api.UserColumApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.CategoryAdapter;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseAdapter;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryFragment extends TitleBarFragment<HomeActivity> implements StatusAction {

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.category_fragment;
    }

    /**
     * All four are assigned in initView and initAdapter, so the listener and the request callbacks
     * rely on those having run first.
     */
    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;


    /**
     * 是否有下一页
     */
    private boolean hasMore;
    /**
     * 当前页码
     */
    private int page = 1;


    /**
     * Starts a refresh from code, which reaches onRefresh and so reloads page 1. It does nothing
     * before initView has bound the layout or while a refresh is already running.
     */
    public void stopRefreshing() {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) refreshLayout.autoRefresh();
    }

    /**
     * 请求专栏
     *
     * @param refresh 刷新标识
     */
    private void requestColumns(final boolean refresh) {
        // Load-more has already incremented page before calling here, so only a refresh sets the
        // page itself.
        if (refresh) {
            page = 1;
        }
        EasyHttp.get(this).api(new UserColumApi().setPage(page)).request(new HttpCallback<HttpListData<SpeakerColumnApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpListData<SpeakerColumnApi.Bean> result) {
                // The page number the server echoes back replaces the local one, and 0 is treated
                // as 1. For example, a reply of page 0 leaves page at 1, so the next pull-up asks
                // for page 2.
                HttpListData.ListBean<SpeakerColumnApi.Bean> pageBean = result.getData();
                hasMore = result.getData().hasMore();
                page = result.getData().getPage();
                page = page == 0 ? 1 : page;
                List<SpeakerColumnApi.Bean> list = pageBean.getList();
                // A null list leaves the adapter untouched, but onEnd still runs and picks content
                // or empty from what the adapter already holds.
                if (list == null) {
                    return;
                }
                if (refresh) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Undoes the increment from onLoadMore so a retry asks for the same page again.
                // For example, if page 3 fails, page drops back to 2 and the next pull-up requests
                // 3 again.
                if (!refresh) {
                    page -= 1;
                }
            }

            @Override
            public void onEnd(Call call) {
                // Only load-more closes the footer here; the refresh header is closed in
                // onRefresh.
                if (!refresh) {
                    refreshLayout.finishLoadMore();
                }
                // The status depends on the adapter's whole list, not on this response, so a
                // failed request over existing items still shows content.
                if (adapter.getData() != null && adapter.getData().size() > 0) {
                    showComplete();
                } else {
                    showEmpty();
                }
            }

            @Override
            public void onStart(Call call) {
            }
        });
    }

    /**
     * 刷新监听
     */
    private OnMultiListener refreshListener = new OnMultiListener() {

        @Override
        public void onFooterStartAnimator(RefreshFooter refreshFooter, int i, int i1) {

        }

        @Override
        public void onFooterReleased(RefreshFooter refreshFooter, int i, int i1) {

        }

        @Override
        public void onFooterFinish(RefreshFooter refreshFooter, boolean b) {

        }

        @Override
        public void onHeaderMoving(RefreshHeader refreshHeader, boolean b, float v, int i, int i1, int i2) {

        }

        @Override
        public void onHeaderFinish(@NonNull RefreshHeader header, boolean isDragging) {

        }

        @Override
        public void onHeaderReleased(@NonNull RefreshHeader header, int height, int maxDragHeight) {

        }

        @Override
        public void onHeaderStartAnimator(@NonNull RefreshHeader header, int height, int maxDragHeight) {

        }

        @Override
        public void onFooterMoving(RefreshFooter refreshFooter, boolean b, float v, int i, int i1, int i2) {

        }

        @Override
        @SuppressLint("RestrictedApi")
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // Jumps to the top as soon as a pull-down starts, so the refresh is seen from the
            // first item.
            if (newState == RefreshState.PullDownToRefresh) {
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            requestColumns(true); // 下拉刷新
            // The header closes right after the request is sent, without waiting for the response.
            CategoryFragment.this.refreshLayout.finishRefresh();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // When the last response reported no further pages, the footer is just closed and
            // nothing is requested.
            if (hasMore) {
                page++;
                requestColumns(false); // 上拉加载更多
            } else {
                CategoryFragment.this.refreshLayout.finishLoadMore();
            }
        }
    };

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent event) {
        // Only this exact message string triggers a reload; any other event is ignored.
        if (StringUtils.equals(event.getMessage(), "msg_refresh_data_column")) {
            initData();
        }
    }

    @Override
    public void initData() {
        showLoading();
        // A new adapter is built on every call, so a reload triggered by the event starts from an
        // empty list until page 1 arrives.
        initAdapter();
        requestColumns(true);
        // Posted with no delay, so it runs after the current message; onEnd later switches to
        // content or empty once the request finishes.
        postDelayed(this::showComplete, 0);
    }


    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refresh);
        statusLayout = findViewById(R.id.hl_status_hint);
        recyclerView = findViewById(R.id.recy);
        refreshLayout.setOnMultiListener(refreshListener);
        // Registration happens here, and removal happens in onDetach. A repeated initView without
        // a detach in between finds the subscriber already registered and skips it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new CategoryAdapter(getContext());
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                SpeakerColumnApi.Bean item = adapter.getItem(position);
                // The tapped item's redirect is handed to BrowserActivity to open.
                BrowserActivity.start(getContext(), item.getRedirect());
            }
        });
        recyclerView.setAdapter(adapter);
        // 重新初始化时不再叠加间距
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Every item gets 15 dp below it, and the first item also gets 15 dp above it,
                    // so the list opens with the same gap that separates items.
                    int marginBottom = SizeUtils.dp2px(15.0F);
                    int marginTop = parent.getChildAdapterPosition(view) == 0 ? marginBottom : 0;
                    outRect.top = marginTop;
                    outRect.bottom = marginBottom;
                }
            });
        }
    }
}
