/*
 * Drives paged loading for a RecyclerView with a SwipeRefreshLayout and a LoadingLayout. All
 * refresh, load-more, success and error signals pass through one Handler. A refresh resets paging
 * and, after a delay, calls the registered LoadLayoutListener. Reaching the list end calls the
 * same listener unless the data is exhausted. Results come back through sendHandlerSuccessMessage
 * or sendHandlerErrorMessage, which set the result type and page state before posting the message
 * whose branch updates the spinner, footer, loading layout and adapter. The constructor already
 * queues a refresh, so addLoadLayoutListener must run before that message is handled.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.BaseLoadMoreHeadRecyclerAdapter;
import cn.symevia.android.talkmed.old.views.listener.LoadLayoutListener;
import cn.symevia.android.talkmed.old.views.listener.OnRecycleViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class RecyclerviewHeadRefresh<T> implements SwipeRefreshLayout.OnRefreshListener {
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_REFRESH = 2;
    public static final int STATE_LOAD = 3;
    public static final int DEF_DELAY = 1000;

    public long currentTime = 0;
    /**
     * Reset to 1 on refresh; the first successful page raises it to 2, which is how initData and
     * setLoadingLayout recognise the first page.
     */
    public int currentPage = 1;
    public int lastId = 0;
    public int pageSize = 10;
    public String title;

    public boolean isVisible;
    public boolean isPred;

    private Context mContext;
    public SwipeRefreshLayout mSwipeRefreshWidget;
    public LoadingLayout mLoadingLayout;
    public RecyclerView mRecyclerView;
    public BaseLoadMoreHeadRecyclerAdapter mAdapter;
    public List<T> mResponseList;
    public static final int LOADING_LAYOUT_TYPE_ERROR = -1;
    public static final int LOADING_LAYOUT_TYPE_NULL = 0;
    public static final int LOADING_LAYOUT_TYPE_SUCCESS = 1;
    public int mResultType = LOADING_LAYOUT_TYPE_NULL;

    /**
     * Set by a short or empty page and cleared by each refresh; while it is true, reaching the
     * list end shows the footer with loading off instead of requesting another page.
     */
    private boolean isNoMoreData = false;

    private LoadLayoutListener layoutListener;

    private int lastPosition;
    private int lastOffset;

    /**
     * Bound to the Looper of the constructing thread, so each branch runs later on that thread,
     * never inside the send call that queued it.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reached when callers pass STATE_ERROR to sendHandlerErrorMessage; mResultType is
                // then ERROR, which setLoadingLayout leaves untouched, so the loading layout keeps
                // whatever it showed.
                case STATE_ERROR:
                    // 网络请求停止并停止动画
                    mSwipeRefreshWidget.setRefreshing(false);
                    // 隐藏footerview
                    mAdapter.setLoadingAndFooter(false,false);
                    // 设置loadlayout（错误提示）
                    setLoadingLayout(mResultType);
                    break;
                case STATE_SUCCESS:
                    //更改界面
                    mSwipeRefreshWidget.setRefreshing(false);
                    mAdapter.setLoadingAndFooter(true,false);
                    setLoadingLayout(mResultType);
                    break;
                case STATE_REFRESH:
                    //更改界面
                    mSwipeRefreshWidget.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshWidget.setRefreshing(true);
                            layoutListener.onLayoutLoaded();
                        }
                    }, 600L);
                    break;
                case STATE_LOAD:
                    layoutListener.onLayoutLoaded();
                    break;
                default:
                    break;
            }

        }
    };

    public RecyclerviewHeadRefresh(Context context, SwipeRefreshLayout mSwipeRefreshWidget, LoadingLayout mLoadingLayout, RecyclerView mRecyclerView, BaseLoadMoreHeadRecyclerAdapter mAdapter) {
        this.mContext = context;
        this.mSwipeRefreshWidget = mSwipeRefreshWidget;
        this.mLoadingLayout = mLoadingLayout;
        this.mRecyclerView = mRecyclerView;
        this.mAdapter = mAdapter;
        init();
    }


    /**
     * Saves the adapter position and top pixel offset of the first attached child for
     * scrollToPosition; it needs a LinearLayoutManager and records nothing when no child is
     * attached.
     */
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if(topView != null){
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    /**
     * 定位到上次位置
     */
    public void scrollToPosition(){
        // lastPosition defaults to 0, so restoring before any scroll has been recorded goes to the
        // top.
        if(mRecyclerView.getLayoutManager() != null && lastPosition >= 0){
            ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition,lastOffset);
        }
    }

    private void init() {
        mResponseList = new ArrayList<>();
        mAdapter.setLoading(true);
        //  设置进度动画的颜色
        mSwipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);
        //触摸进行刷新时的监听器
        mSwipeRefreshWidget.setOnRefreshListener(this);
        //  网络请求错误的监听
        mLoadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingLayout.showLoading();
                RecyclerviewHeadRefresh.this.onRefresh();
            }
        });
        mLoadingLayout.setOnMainClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mRecyclerView.addOnScrollListener(new OnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                if (isNoMoreData) {
                    mAdapter.setLoading(false);
                    mAdapter.setShowFooter(true);
                } else {
                    mAdapter.setShowFooter(true);
                    // Scrolls to the last adapter item so the footer stays visible while the next
                    // page is requested.
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount()- 1);
                    showMoreData();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                if (null != view.getLayoutManager()) {
                    getPositionAndOffset();
                }
            }
        });

        // Queues the first refresh while still constructing; the listener is reached only through
        // the delayed refresh branch.
        showRefreshData();
    }

    /**
     * 发送错误消息
     */
    public void sendHandlerErrorMessage(int whitch) {
        // Only the result type changes; the list, currentPage and isNoMoreData keep their values.
        mResultType = LOADING_LAYOUT_TYPE_ERROR;
        sendHandlerMessage(whitch);
    }

    /**
     * 发送成功消息
     */
    public void sendHandlerSuccessMessage(int whitch, List<T> responseList) {
        this.mResponseList = responseList;
        // A null responseList, or a page shorter than pageSize, for example 7 of 10, marks the end
        // of the data.
        if (responseList == null || responseList.size() < pageSize) {
            isNoMoreData = true;
        }
        // A non-empty page counts as SUCCESS; null or empty counts as NULL, which setLoadingLayout
        // turns into the empty view or into the end of data.
        if (this.mResponseList != null && this.mResponseList.size() > 0) {
            mResultType = LOADING_LAYOUT_TYPE_SUCCESS;
        } else {
            mResultType = LOADING_LAYOUT_TYPE_NULL;
        }
        // Raised even for an empty page, before the message is queued, so the handler sees the
        // number after the page just received.
        currentPage++;
        sendHandlerMessage(whitch);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getCurrentPage() {
        return currentPage + "";
    }

    public int getLastId() {
        return lastId;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public String getPageSize() {
        return pageSize + "";
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Reads the type stored by the send methods: SUCCESS shows content and fills the adapter,
     * ERROR changes nothing here, and NULL depends on which page came back empty.
     */
    public void setLoadingLayout(int resultType) {
        if (resultType == LOADING_LAYOUT_TYPE_SUCCESS) {
            mLoadingLayout.showContent();
            initData(mResponseList);
            return;
        }
        if (resultType == LOADING_LAYOUT_TYPE_ERROR) {
            return;
        }
        if (resultType == LOADING_LAYOUT_TYPE_NULL) {
            // A currentPage of 2 means the empty result answered the first request after a refresh
            // (1 raised to 2), so the whole screen shows the empty view; an empty later page only
            // stops further loading.
            if (currentPage == STATE_REFRESH) {
                mLoadingLayout.showEmpty();
            } else {
                isNoMoreData = true;
            }
            return;
        }
    }

    public void initData(List<T> mResponseList) {
        // Checks the argument but appends the field; from setLoadingLayout both are the same list.
        if (mResponseList == null) {
            return;
        }
        // 刷新
        if (currentPage == 2) {
            mAdapter.clear();
        }
        mAdapter.appendItems(this.mResponseList);
    }

    @Override
    public void onRefresh() {
        showRefreshData();
    }

    /**
     * 清除数值
     */
    public void clear() {
        // After this, sendHandlerMessage and every method that calls it throws a
        // NullPointerException, so call it only once the screen no longer loads.
        if (mHandler != null) {
            mHandler = null;
        }
        if (null != mResponseList) {
            mResponseList.clear();
        }
    }

    /**
     * 发通信加载更多
     */
    public void showMoreData() {
        sendHandlerMessage(STATE_LOAD);
    }

    /**
     * send Refresh Message
     */
    public void showRefreshData() {
        // Clearing the end flag here lets load-more work again after a refresh; lastId is reset,
        // but nothing in this class reads it.
        isNoMoreData = false;
        lastId = 0;
        currentPage = 1;
        sendHandlerMessage(STATE_REFRESH);
    }

    /**
     * Notify handle messages
     */
    public void sendHandlerMessage(int whitch) {
        Message msg = Message.obtain();
        msg.what = whitch;
        mHandler.sendMessage(msg);
    }

    public void addLoadLayoutListener(LoadLayoutListener listener) {
        this.layoutListener = listener;
    }
}
