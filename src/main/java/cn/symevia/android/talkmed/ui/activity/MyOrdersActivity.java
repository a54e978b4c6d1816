/*
 * Lists the user's purchase orders in a paged RecyclerView with pull-to-refresh and load-more, and
 * shows a loading, content or empty state through StatusLayout. initData shows loading, builds the
 * adapter, then fetches page 1. Each response overwrites pageNumber and hasNextPage, which decide
 * the next load-more request. Tapping an order opens its detail with the order picture as a shared
 * element, and onPause clears those transition names when the activity is finishing.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.PurchaseRecordApi;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.test.adapter.OrderAdapter;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import okhttp3.Call;

/**
 * 我的订单
 */
@Route(path = "/talkmed/orderList")
public class MyOrdersActivity extends AppActivity implements StatusAction, OnRefreshLoadMoreListener {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public OrderAdapter orderAdapter;
    public StatusLayout statusLayout;

    /**
     * Page numbers start at 1. A refresh resets it to 1, load-more adds one before its request, a
     * success takes the server's page value, and a failed load-more subtracts one so the next
     * attempt asks for the same page again.
     */
    public int pageNumber = 1;
    public boolean hasNextPage;

    @Override
    public int getLayoutId() {
        return R.layout.order_activity;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout = findViewById(R.id.refresh);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void initData() {
        showLoading();
        initRecyclerView();
        loadOrders(true);
    }

    public final void initRecyclerView(){
        orderAdapter = new OrderAdapter(getContext());
        orderAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Opens the tapped order's detail by id, passing the item's picture view as the
                // shared element.
                int id = orderAdapter.getItem(position).getId();
                ImageView logoImageView = itemView.findViewById(R.id.iv_order_pic);
                OrderDetailActivity.startWithSharedElement(MyOrdersActivity.this, id, logoImageView);
            }
        });
        recyclerView.setAdapter(orderAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 15dp gap under every item, including the last one.
                outRect.bottom = SizeUtils.dp2px(15f);
            }
        });
    }

    public final void loadOrders(boolean isRefresh){
        if(isRefresh){
            pageNumber = 1;
        }
        EasyHttp.get(this).api(new PurchaseRecordApi().setPage(pageNumber)).request(new HttpCallback<HttpListData<PurchaseRecordApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpListData<PurchaseRecordApi.Bean> listHttpData) {
                // The server's page and next-page flag replace the local values on every success.
                hasNextPage = listHttpData.getData().hasNextPage();
                pageNumber = listHttpData.getData().getPage();
                List<PurchaseRecordApi.Bean> list = listHttpData.getData().getList();
                listHttpData.toString();
                // A null or empty list leaves the adapter untouched, so after a refresh that
                // returns nothing the earlier rows stay shown.
                if (list != null && list.size() > 0) {
                    if(isRefresh){
                        orderAdapter.setData(list);
                    }else{
                        orderAdapter.addData(list);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Only a load-more undoes its increment; a refresh always restarts at page 1.
                if (!isRefresh) {
                    pageNumber--;
                }
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                // Only load-more closes its indicator here, because onRefresh closes the refresh
                // indicator as soon as it sends the request.
                if (!isRefresh) {
                    refreshLayout.finishLoadMore();
                }
                // The state is chosen from what the adapter holds, not from this one response. Any
                // rows give the content view at once; none give the empty view after 1000ms. A
                // first load that returns an empty list therefore shows empty a second later.
                List<PurchaseRecordApi.Bean> data = orderAdapter.getData();
                if(data != null && data.size() > 0)
                    postDelayed(() -> showComplete(), 0);
                else
                    postDelayed(()-> retry(),1000);
            }

            private void retry(){
                showEmpty();
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadOrders(true);
        // Closes the refresh indicator straight away instead of waiting for the response.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more sends nothing once the server reports no next page, but the loading indicator
        // is still closed; a request closes it when it returns.
        if (hasNextPage) {
            pageNumber++;
            loadOrders(false);
        } else {
            this.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onBackPressed() {
        /*
         不调用super
         */
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs only when the activity is finishing. It clears the transition name on each order
        // picture in the visible rows, skipping rows that have no such view.
        if (!isFinishing() || recyclerView == null) {
            return;
        }

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            ImageView logoImageView = recyclerView.getChildAt(i).findViewById(R.id.iv_order_pic);
            if (logoImageView == null) {
                continue;
            }
            logoImageView.setTransitionName(null);
        }
    }
}
