/*
 * Couples a SwipeRefreshLayout, a LoadingLayout and a RecyclerView adapter into paged list
 * loading, and routes every refresh and load-more request through one Handler. A pull or a retry
 * resets paging and posts STATE_REFRESH, and scrolling to the end posts STATE_LOAD. Both end in
 * the registered LoadLayoutListener's onLayoutLoaded, which is expected to fetch data and hand it
 * back through sendHandlerSuccessMessage. That call stores the list and advances currentPage
 * before posting the message whose branch stops the spinner and fills the adapter. The constructor
 * already starts a refresh, so addLoadLayoutListener must be called before that posted message
 * runs.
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

public class RecyclerViewRefreshForMoreVideo<T> implements SwipeRefreshLayout.OnRefreshListener {

    public static final int STATE_SUCCESS = 0;
    public static final int STATE_REFRESH = 2;
    public static final int STATE_LOAD = 3;
    public static final int DEF_DELAY = 1000;

    public long currentTime = 0;
    /**
     * Reset to 2 on each refresh and raised by one for each successful page, so the value 3 marks
     * the first page after a refresh.
     */
    public int currentPage = 2;
    public int pageSize = 10;
    public String title;

    private Context mContext;
    public SwipeRefreshLayout mSwipeRefreshWidget;
    public LoadingLayout mLoadingLayout;
    public RecyclerView mRecyclerView;
    public BaseHeaderAndFooterAdapter mAdapter;
    public List<T> mResponseList;
    public static final int LOADING_LAYOUT_TYPE_SUCCESS = 1;
    public int mResultType = STATE_SUCCESS;

    public boolean hasMoreData = true;

    private LoadLayoutListener layoutListener;

    private int lastPosition;
    private int lastOffset;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this object, and messages are handled later on that thread, after the constructor has
     * returned.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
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

    public RecyclerViewRefreshForMoreVideo(Context context, SwipeRefreshLayout mSwipeRefreshWidget, LoadingLayout mLoadingLayout, RecyclerView mRecyclerView, BaseHeaderAndFooterAdapter mAdapter) {
        this.mContext = context;
        this.mSwipeRefreshWidget = mSwipeRefreshWidget;
        this.mLoadingLayout = mLoadingLayout;
        this.mRecyclerView = mRecyclerView;
        this.mAdapter = mAdapter;
        init();
    }


    /**
     * Records the adapter position and top pixel offset of the first attached child so
     * scrollToPosition can restore them; the cast needs a LinearLayoutManager, and nothing is
     * recorded while the list has no children.
     */
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    /**
     * 定位到上次位置
     */
    public void scrollToPosition() {
        // lastPosition starts at 0, so restoring before any scroll has been recorded goes to the
        // top of the list.
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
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
                RecyclerViewRefreshForMoreVideo.this.onRefresh();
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
                // hasMoreData comes from the last sendHandlerSuccessMessage and is set back to
                // true by every refresh.
                if (hasMoreData) {
                    mAdapter.setShowFooter(true);
                    // Jumps to the last adapter item so the newly shown footer is on screen while
                    // the next page loads.
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                    showMoreData();
                } else {
                    mAdapter.setLoadingAndFooter(false, true);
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

        // Starts the first load during construction; the listener is actually called only from the
        // handler's delayed refresh branch.
        showRefreshData();
    }

    /**
     * 发送成功消息
     */
    public void sendHandlerSuccessMessage(int what, List<T> responseList,boolean hasMore) {
        // Fields are set here, before the message is queued, so the handler reads the new list,
        // result type and page number. Callers pass STATE_SUCCESS as what to reach the branch that
        // updates the views.
        mResponseList = responseList;
        mResultType = LOADING_LAYOUT_TYPE_SUCCESS;
        hasMoreData = hasMore;
        currentPage++;
        sendHandlerMessage(what);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getCurrentPage() {
        return currentPage + "";
    }

    public String getPageSize() {
        return pageSize + "";
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLoadingLayout(int resultType) {
        if (resultType == LOADING_LAYOUT_TYPE_SUCCESS) {
            mLoadingLayout.showContent();
            initData(mResponseList);
        }
    }

    /**
     * Checks the argument for null but appends the field; from setLoadingLayout both are the same
     * list.
     */
    public void initData(List<T> mResponseList) {
        if (mResponseList == null) {
            return;
        }
        // 刷新
        if (currentPage == STATE_LOAD) {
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
        // With the handler null, sendHandlerMessage, and through it showMoreData, showRefreshData
        // and onRefresh, throw a NullPointerException, so call this only once the screen no longer
        // loads.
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
        hasMoreData = true;
        currentPage = 2;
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
