/*
 * Wraps a SwipeRefreshLayout, a LoadingLayout and a RecyclerView with a
 * BaseLoadMoreRecyclerAdapter into a paged list that refreshes on pull and loads more on scroll.
 * Construction, pull-to-refresh and retry clicks reset paging and send STATE_REFRESH. Reaching the
 * list end sends STATE_LOAD, and both end in the one LoadLayoutListener callback, which fetches
 * the data. The caller reports back through sendHandlerSuccessMessage or sendHandlerErrorMessage,
 * which update the result type and page counter. The handler then closes the spinner, picks the
 * empty or content view and appends the page to the adapter. All view work runs on the handler's
 * thread, and after clear no further message is sent.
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
import cn.symevia.android.talkmed.old.adapters.BaseLoadMoreRecyclerAdapter;
import cn.symevia.android.talkmed.old.views.listener.LoadLayoutListener;
import cn.symevia.android.talkmed.old.views.listener.OnRecycleViewScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @function: 下拉刷新与加载更多的封装，带footer的recycleview
 */
public class RecyclerViewRefresh<T> implements SwipeRefreshLayout.OnRefreshListener {
    //初始化页码
    public int currentPage = 1;
    //正常每页显示的数量
    public int pageSize = 10;
    //返回给刷新的数据集
    public List<T> mResponseList;
    /******************************************/
    private Context mContext;
    /**
     * The views and adapter come from the constructor; the adapter's footer flags and items are
     * driven from the handler and the scroll listener.
     */
    public SwipeRefreshLayout mSwipeRefreshWidget;
    public LoadingLayout mLoadingLayout;
    public RecyclerView mRecyclerView;
    public BaseLoadMoreRecyclerAdapter mAdapter;
    private LoadLayoutListener layoutListener;
    /******************************************/
    //当前界面名称
    public String title;
    //当前界面可见状态
    public boolean isVisible;
    public boolean isPred;
    //数据类型:成功
    public static final int LOADING_LAYOUT_TYPE_SUCCESS = 1;
    //数据类型:null
    public static final int LOADING_LAYOUT_TYPE_NULL = 0;
    //数据类型:错误
    public static final int LOADING_LAYOUT_TYPE_ERROR = -1;
    //初始化数据类型:null
    public int mResultType = LOADING_LAYOUT_TYPE_NULL;
    //每一条item后面显示：没有更多数据
    private boolean isNoMoreData;
    /******************************************/
    public long currentTime = 0L;
    /**
     * Reset to 0 by showRefreshData; callers otherwise set and read it themselves through
     * getLastId and setLastId.
     */
    public int lastId = 0;
    public static final int DEF_DELAY = 1000;
    //请求数据成功
    public static final int STATE_SUCCESS = 0x00;
    //请求数据失败
    public static final int STATE_ERROR = 0x01;
    //请求数据刷新:小圈显示
    public static final int STATE_REFRESH = 0x02;
    //加载更多数据
    public static final int STATE_LOAD = 0x03;
    /**
     * Adapter position and top offset of the first visible child, recorded whenever the scroll
     * state changes and restored by scrollToPosition; both start at 0.
     */
    private int lastPosition;
    private int lastOffset;
    /******************************************/
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case runs on the looper thread the handler was created on. Success and error
            // differ in the footer flags passed to the adapter. Refresh and load both end in the
            // listener callback, with refresh delayed 600 ms and the spinner shown.
            switch (msg.what) {
                case STATE_SUCCESS: {
                    //小圈关闭
                    mSwipeRefreshWidget.setRefreshing(false);
                    mAdapter.setLoadingAndFooter(true, false);
                    //页面内容显示
                    setLoadingLayout(mResultType);
                }
                break;
                case STATE_ERROR: {
                    //小圈关闭
                    mSwipeRefreshWidget.setRefreshing(false);
                    //去掉所有footer
                    mAdapter.setLoadingAndFooter(false, false);
                    //页面内容显示
                    setLoadingLayout(mResultType);
                }
                break;
                case STATE_REFRESH: {
                    mSwipeRefreshWidget.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // clear removes the handler's messages but not this runnable, which is
                            // posted on the view, so this check stops a pending refresh from
                            // calling back after clear.
                            if (mHandler == null)
                                return;
                            //小圈显示
                            mSwipeRefreshWidget.setRefreshing(true);
                            //回调告诉刷新数据
                            layoutListener.onLayoutLoaded();
                        }
                    }, 600L);
                }
                break;
                // Load more calls the same callback as refresh with no delay; the listener can
                // tell them apart by getCurrentPage, which showRefreshData resets to 1 and each
                // successful page raises.
                case STATE_LOAD: {
                    //回调告诉加载更多数据
                    layoutListener.onLayoutLoaded();
                }
                break;
                default:
                    break;
            }
        }
    };
    /******************************************/

    public RecyclerViewRefresh(Context context, SwipeRefreshLayout mSwipeRefreshWidget, LoadingLayout mLoadingLayout, RecyclerView mRecyclerView, BaseLoadMoreRecyclerAdapter mAdapter) {
        // init runs here, so the first STATE_REFRESH is queued during construction;
        // addLoadLayoutListener must be called before its 600 ms runnable runs, or onLayoutLoaded
        // is called on a null listener.
        this.mContext = context;
        this.mSwipeRefreshWidget = mSwipeRefreshWidget;
        this.mLoadingLayout = mLoadingLayout;
        this.mRecyclerView = mRecyclerView;
        this.mAdapter = mAdapter;
        init();
    }

    //记录位置
    private void getPositionAndOffset() {
        // The cast requires a LinearLayoutManager; with no attached children the saved position
        // and offset keep their previous values.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (null != topView) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    //加载数据
    private void init() {
        mResponseList = new ArrayList<>();
        mAdapter.setLoading(true);
        //下拉刷新
        mSwipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        //失败了还能刷新
        mLoadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading view first, while the main click below refreshes without
                // it.
                mLoadingLayout.showLoading();
                //刷新数据
                onRefresh();
            }
        });
        mLoadingLayout.setOnMainClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新数据
                onRefresh();
            }
        });
        //监控滚动事件
        mRecyclerView.addOnScrollListener(new OnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Once a short or empty page has been seen, scrolling only swaps in the no-more
                // footer and sends no request.
                if (isNoMoreData) {//没有更多数据时不加载数据
                    //关闭小菊花、加载更多
                    mAdapter.setLoadingAndFooter(false, true);
                } else {
                    //显示footerView
                    mAdapter.setShowFooter(true);
                    //滚动到最后一itemView
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                    //加载更多数据
                    showMoreData();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 此处是为了记录当前滑动的位置Position
                if (null != recyclerView.getLayoutManager()) {
                    getPositionAndOffset();
                }
            }
        });
        //开始加载数据
        showRefreshData();
    }

    /**
     * 处理数据
     *
     * @param mResponseList
     */
    public void initData(List<T> mResponseList) {
        // Called from setLoadingLayout with the field itself, so the null check and the appended
        // list are the same list. currentPage is already raised by then, so 2 means the first page
        // of a refresh: old items are cleared and replaced, while later pages are appended.
        if (mResponseList == null)
            return;
        if (currentPage == 2)
            //清空mDatas
            mAdapter.clear();
        mAdapter.appendItems(this.mResponseList);
    }

    @Override
    public void onRefresh() {
        showRefreshData();
    }

    /**
     * 返回给adapter的数据
     *
     * @param mResponseList
     */
    public void sendHandlerSuccessMessage(int msgId, List<T> mResponseList) {
        // A null list, or a page shorter than pageSize, e.g. 7 of 10, marks the end so
        // onLoadMore only shows the no-more footer.
        this.mResponseList = mResponseList;
        //小于每页加载数则没有更多数据
        if (mResponseList == null || mResponseList.size() < pageSize) {
            isNoMoreData = true;
        }
        //若数据不为空或者0才显示成功
        if (this.mResponseList != null && this.mResponseList.size() > 0)
            mResultType = LOADING_LAYOUT_TYPE_SUCCESS;
        else
            mResultType = LOADING_LAYOUT_TYPE_NULL;
        //下一次
        currentPage++;
        // The counter is raised before the message is sent, so the handler sees the next page
        // number: after a successful page 1 it reads 2.
        sendHandlerMessage(msgId);
    }

    /**
     * 返回给adapter无数据
     *
     * @param msgId
     */
    public void sendHandlerErrorMessage(int msgId) {
        // currentPage is not raised on error. A failed first refresh leaves it at 1 and the
        // handler shows the empty view, while a failed later page keeps the shown content and the
        // same page number for the next try.
        mResultType = LOADING_LAYOUT_TYPE_ERROR;
        sendHandlerMessage(msgId);
    }

    /**
     * 无论成功与否发消息
     *
     * @param msgId
     */
    public void sendHandlerMessage(int msgId) {
        if (mHandler == null)
            return;
        // Message.obtain takes a pooled message; sending it hands the view work to the handler's
        // thread whichever thread calls this.
        Message message = Message.obtain();
        message.what = msgId;
        mHandler.sendMessage(message);
    }

    /**
     * 根据数据类型设置layout显示
     */
    public void setLoadingLayout(int resultType) {
        // Example: a first refresh returning 0 items raises currentPage to 2, so the empty view
        // shows; an empty later page, with currentPage 3 or more, only marks the end of data.
        if (resultType == LOADING_LAYOUT_TYPE_NULL) {
            if (currentPage == 2)
                mLoadingLayout.showEmpty();
            else
                isNoMoreData = true;
        } else if (resultType == LOADING_LAYOUT_TYPE_ERROR) {
            if (currentPage == 1)
                mLoadingLayout.showEmpty();
            //请求失败
        } else if (resultType == LOADING_LAYOUT_TYPE_SUCCESS) {
            mLoadingLayout.showContent();
            initData(mResponseList);
        }
    }

    public void showMoreData() {
        sendHandlerMessage(STATE_LOAD);
    }

    /**
     * Resets the end flag, page and lastId before queuing the refresh, so the listener sees page 1
     * when it is called.
     */
    public void showRefreshData() {
        isNoMoreData = false;
        currentPage = 1;
        lastId = 0;
        sendHandlerMessage(STATE_REFRESH);
    }

    public void scrollToPosition() {
        // Restores the first visible item and its pixel offset as recorded by
        // getPositionAndOffset.
        if (null != mRecyclerView.getLayoutManager() && lastPosition >= 0) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    /**
     * Both page getters return decimal strings, for example "1" right after a refresh.
     */
    public String getCurrentPage() {
        return "" + currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getLastId() {
        return lastId;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public void addLoadLayoutListener(LoadLayoutListener listener) {
        this.layoutListener = listener;
    }

    public String getPageSize() {
        return "" + pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void clear() {
        // After clear the handler is null, so any later send, refresh or load call is ignored.
        if (mHandler != null) {
            // Passing null removes every pending message and callback posted through this handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mResponseList != null)
            mResponseList.clear();
    }
}
