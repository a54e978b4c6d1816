/*
 * Drives paged loading for a RecyclerView inside a SwipeRefreshLayout. A pull-down or retry resets
 * paging and posts STATE_REFRESH, and reaching the list end posts STATE_LOAD when more pages are
 * expected; both end in the LoadLayoutListener's onLayoutLoaded. The caller then reports back
 * through sendHandlerSuccessMessage or sendHandlerErrorMessage, which set mResultType and post a
 * message whose handler stops the spinner, sets the adapter flags and calls setLoadingLayout to
 * show the empty view or append items. The constructor already posts the first refresh, so
 * addLoadLayoutListener has to be called before that delayed call runs.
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
import cn.symevia.android.talkmed.old.adapters.BaseHeaderAndFooterAdapter;
import cn.symevia.android.talkmed.old.views.listener.LoadLayoutListener;
import cn.symevia.android.talkmed.old.views.listener.OnRecycleViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class RecylerviewRefreshHeaderAndFooter<T> implements SwipeRefreshLayout.OnRefreshListener {
    public static final int DEF_DELAY = 1 * 1000;//头延时时间
    public long currentTime = 0; //上次刷新时间
    private Context mContext;
    public SwipeRefreshLayout mSwipeRefreshWidget;
    public LoadingLayout mLoadingLayout;
    public RecyclerView mRecyclerView;
    public BaseHeaderAndFooterAdapter mAdapter;
    /**
     * 当前页数
     */
    public int currentPage = 1;
    /**
     * 每页数量
     */
    public int pageSize = 10;
    /**
     * -1错误,0空布局,1有数据
     */
    public int mResultType = 0;
    /**
     * 上拉有无加载下一页标志
     */
    public boolean hasMoreData = true;
    /**
     * 最后一个ID
     */
    public int lastId = 0;
    /**
     * 拿数据方法的标记[0(默认):refresh最新,1:more更多]
     */
    public int prev = 0;
    /**
     * 更新时间
     */
    public String updatedAt;
    /**
     * 请求的结果数据List<>
     */
    public List<T> mResponseList;
    /**
     * 当前fragment是否显示
     */
    public boolean isVisible;
    /**
     * 当前fragment是否加载过
     */
    public boolean isPred;
    /**
     * 界面标题
     */
    public String title;
    /**
     * Values of mResultType, read by setLoadingLayout.
     */
    public static final int LOADING_LAYOUT_TYPE_ERROR = -1;
    public static final int LOADING_LAYOUT_TYPE_NULL = 0;
    public static final int LOADING_LAYOUT_TYPE_SUCCESS = 1;
    /**
     * Message codes for mHandler: SUCCESS and ERROR are the codes to pass to the send methods
     * after a request, while REFRESH and LOAD are posted by showRefreshData and showMoreData.
     */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_REFRESH = 2;
    public static final int STATE_LOAD = 3;
    /**
     * Holds only one listener; a second addLoadLayoutListener call replaces the first.
     */
    private LoadLayoutListener layoutListener;
    /**
     * Built without an explicit Looper, so it is bound to the creating thread's looper and every
     * view update below runs on that thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_SUCCESS:
                    mSwipeRefreshWidget.setRefreshing(false);
                    // Differs from the error branch only in the first adapter flag.
                    mAdapter.setLoadingAndFooter(true, false);
                    // By now mResultType is set and currentPage has already been advanced by
                    // sendHandlerSuccessMessage.
                    setLoadingLayout(mResultType);
                    break;
                case STATE_ERROR:
                    mSwipeRefreshWidget.setRefreshing(false);
                    mAdapter.setLoadingAndFooter(false, false);
                    setLoadingLayout(mResultType);
                    break;
                case STATE_REFRESH:
                    // Waits 600 ms, then shows the spinner and asks the listener to load. This
                    // delay is posted on the refresh widget and is separate from DEF_DELAY.
                    mSwipeRefreshWidget.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshWidget.setRefreshing(true);
                            layoutListener.onLayoutLoaded();
                        }
                    }, 600);
                    break;
                case STATE_LOAD:
                    // Load-more calls the listener at once and leaves the spinner alone.
                    layoutListener.onLayoutLoaded();
                    break;
            }
        }
    };

    /**
     * Recorded on every scroll-state change and restored by scrollToPosition; both start at 0.
     */
    private int lastPosition;
    private int lastOffset;

    /**
     * init runs here, which includes posting the first refresh, so all four views and the adapter
     * must be non-null.
     */
    public RecylerviewRefreshHeaderAndFooter(Context mContext, SwipeRefreshLayout mSwipeRefreshWidget, LoadingLayout mLoadingLayout, RecyclerView mRecyclerView, BaseHeaderAndFooterAdapter mAdapter) {
        this.mContext = mContext;
        this.mSwipeRefreshWidget = mSwipeRefreshWidget;
        this.mLoadingLayout = mLoadingLayout;
        this.mRecyclerView = mRecyclerView;
        this.mAdapter = mAdapter;
        this.init();
    }

    /**
     * 记录滚动位置
     */
    private void getPositionAndOffset() {
        // The cast needs a LinearLayoutManager or a subclass; any other manager throws
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // With no attached children the previous position and offset are kept.
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    private void init() {
        this.mResponseList = new ArrayList();
        this.mAdapter.setLoading(true);
        this.mSwipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);// 设置下拉刷新的颜色
        this.mSwipeRefreshWidget.setOnRefreshListener(this);//设置下拉刷新监听
        this.mLoadingLayout.setOnRetryClickListener(new View.OnClickListener() {//错误事件监听
            @Override
            public void onClick(View v) {
                mLoadingLayout.showLoading();
                // Retry goes through the full refresh path, so paging restarts at page 1.
                onRefresh();
            }
        });
        this.mLoadingLayout.setOnMainClickListener(new View.OnClickListener() {//主布局点击，不做处理
            @Override
            public void onClick(View v) {
            }
        });
        this.mRecyclerView.addOnScrollListener(new OnRecycleViewScrollListener() {//recyclerview滑动监听
            @Override
            public void onLoadMore() {
                // No request is made here; only the adapter flags change.
                if (!hasMoreData) {
                    mAdapter.setLoadingAndFooter(false, true);
                } else {
                    mAdapter.setShowFooter(true);
                    // Jumps to the last adapter position before the next page is requested.
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                    showMoreData();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    //记录状态
                    getPositionAndOffset();
                }
            }
        });
        // The first load starts from construction, with no call needed from outside.
        this.showRefreshData();
    }

    /**
     * 下拉刷新监听
     */
    @Override
    public void onRefresh() {
        this.showRefreshData();
    }

    /**
     * 设置页面状态,布局
     *
     * @param mResultType 结果类型[-1错误,0空,1成功]
     */
    public void setLoadingLayout(int mResultType) {
        // Because each success advances currentPage first, 2 means the first page just arrived. An
        // empty first page shows the empty view unless a header exists, and an empty later page
        // stops paging.
        if (mResultType == LOADING_LAYOUT_TYPE_NULL) {
            if (currentPage == 2) {
                if (this.mAdapter.getHeaderView() == null) {
                    this.mLoadingLayout.showEmpty();
                }
            } else {
                hasMoreData = false;
            }
        } else if (mResultType == LOADING_LAYOUT_TYPE_ERROR) {
            // currentPage is not advanced on error, so this branch only acts when currentPage
            // already equals 2.
            if (currentPage == 2) {
                //当没有头部信息的时候
                if (this.mAdapter.getHeaderView() == null) {
                    this.mLoadingLayout.showEmpty();
                }
            }
        } else if (mResultType == LOADING_LAYOUT_TYPE_SUCCESS) {
            this.mLoadingLayout.showContent();
            this.initData(this.mResponseList);
        }
    }

    /**
     * Receives the list that sendHandlerSuccessMessage stored, but the items appended are read
     * from mResponseList itself.
     */
    public void initData(List<T> responseList) {
        if (responseList == null) {
            return;
        }
        // On the first page after a refresh the old items are cleared so the new page replaces
        // them; later pages (currentPage 3 and up) are appended.
        if (currentPage == 2) {
            this.mAdapter.clear();
        }
        this.mAdapter.appendItems(mResponseList);
    }


    //最新请求成功
    public void sendHandlerSuccessMessage(int what, List<T> mList) {
        this.mResponseList = mList;
        // A short page, e.g. 7 items with pageSize 10, or a null list ends paging.
        if (this.mResponseList == null || this.mResponseList.size() < pageSize) {
            this.hasMoreData = false;
        }
        // A non-empty list gives type 1 and a null or empty list gives 0.
        if (this.mResponseList != null && this.mResponseList.size() > 0) {
            this.mResultType = 1;
        } else {
            this.mResultType = 0;
        }
        // Advances even for an empty page; for example, a refresh sets page 1 and a successful
        // reply makes it 2.
        currentPage++;
        this.sendHandlerMessage(what);
    }

    //请求发生错误
    public void sendHandlerErrorMessage(int what) {
        // currentPage is left unchanged on error.
        this.mResultType = -1;
        this.sendHandlerMessage(what);
    }

    //状态变更
    public void sendHandlerMessage(int what) {
        if (this.mHandler == null) {
            return;
        }
        // Message.obtain reuses a pooled message rather than allocating a new one.
        Message msg = Message.obtain();
        msg.what = what;
        this.mHandler.sendMessage(msg);
    }

    //显示最新数据
    public void showRefreshData() {
        this.hasMoreData = true;//最新后默认全部加载
        this.lastId = 0;//最新
        this.updatedAt = "";//initdata  最新
        this.prev = 0;//最新
        this.currentPage = 1;//页数为1
        this.sendHandlerMessage(STATE_REFRESH);//更新状态
    }

    //显示更多数据
    public void showMoreData() {
        this.prev = 1;//获取更多
        this.sendHandlerMessage(STATE_LOAD);//更新状态
    }

    public void addLoadLayoutListener(LoadLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * 滚动到原来的位置
     */
    public void scrollToPosition() {
        // For example, a top item at position 5 with top at -40 is restored as item 5 shifted 40
        // px up.
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    /**
     * Returns the number as text, e.g. "3", for use as a request parameter.
     */
    public String getCurrentPage() {
        return "" + currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getPageSize() {
        return "" + pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPrev() {
        return prev;
    }

    public void setPrev(int prev) {
        this.prev = prev;
    }

    public int getLastId() {
        return lastId;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Drops the handler, so any later send is ignored.
     */
    public void clear() {
        if (mHandler != null) {
            mHandler = null;
        }
        // mResponseList is the same list passed to sendHandlerSuccessMessage, so this empties the
        // caller's list too.
        if (this.mResponseList != null) {
            this.mResponseList.clear();
        }
    }
}
