/*
 * Shows a list of coupons in one of three states (unused, used or expired) inside a
 * pull-to-refresh list. The type comes in through the constructor, is kept in the arguments, and
 * is read again in onCreate, so an instance recreated through the no-argument constructor gets it
 * back. initView binds the views and shows loading. initData then fills a new adapter with five
 * coupons built in code, whose state code depends on the type, and posts showComplete. Pull-down
 * and pull-up only close their indicators and fetch nothing.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.test.bean.CouponsBean;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.adapter.CouponsAdapter;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class CouponsFragment extends TitleBarFragment<HomeActivity> implements StatusAction {


    /**
     * Values accepted as type; createCoupons maps them to state codes 0, 1 and 2, and any other
     * value is treated as unused.
     */
    public static final String TYPE_UNUSED = "type_unused";
    public static final String TYPE_USED = "type_used";
    public static final String TYPE_EXPIRED = "type_expired";

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CouponsAdapter adapter;

    /**
     * Set by the type constructor, then replaced in onCreate by the value read under the "type"
     * key.
     */
    private String type;

    /**
     * The type has to be one of the TYPE_ constants, or the list falls back to unused coupons. It
     * is kept in the fragment arguments too, for the system's no-argument recreation.
     */
    public CouponsFragment(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    /**
     * Used when the fragment is recreated without arguments to the constructor; type is filled in
     * later, in onCreate.
     */
    public CouponsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same "type" key the constructor wrote, so the value is there again after
        // recreation.
        type = getString("type");
    }

    public static CouponsFragment newInstance(String type) {
        return new CouponsFragment(type);
    }

    public String getType() {
        return type;
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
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
            // Jumps to the top as soon as a pull-down starts.
            if (newState == RefreshState.PullDownToRefresh) {
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Refresh reloads nothing; the header closes at once and the list stays as it was.
            CouponsFragment.this.refreshLayout.finishRefresh();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Load-more also fetches nothing; the footer closes at once.
            CouponsFragment.this.refreshLayout.finishLoadMore();
        }
    };

    public void stopRefreshing() {
        // Starts a refresh from code unless the layout is unbound or already refreshing; with this
        // listener that only opens and closes the header.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) refreshLayout.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupons;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout.setOnMultiListener(refreshListener);
        // The loading state stays until the showComplete posted by initData runs.
        showLoading();
    }

    @Override
    public void initData() {
        initAdapter();
        // Posted with no delay, so it runs after the current message, once the adapter is set.
        postDelayed(this::showComplete, 0);
    }

    private void initAdapter() {
        adapter = new CouponsAdapter(getContext());
        // The data is built at once from type, so type must already have been set in onCreate.
        adapter.setData(createCoupons());

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // A tap only shows the item's position in a toast.
                toast(position);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int marginBottom = SizeUtils.dp2px(15.0F);
                // Every item gets 15 dp below it, and the first item also gets 20 dp above it.
                int marginTop = parent.getChildAdapterPosition(view) == 0 ? SizeUtils.dp2px(20.0F) : 0;
                outRect.top = marginTop;
                outRect.bottom = marginBottom;
            }
        });

    }

    private List<CouponsBean> createCoupons() {
        List<CouponsBean> couponsBeans = new ArrayList<>();
        int couponsType;
        // type must not be null here, because a switch on a null String throws
        // NullPointerException; any other unknown value falls to the default, code 0.
        switch (type) {
            case TYPE_USED:
                couponsType = 1;
                break;
            case TYPE_EXPIRED:
                couponsType = 2;
                break;
            case TYPE_UNUSED:
            default:
                couponsType = 0;
                break;
        }
        // Builds five identical coupons; only their state code changes with the type.
        for (int i = 0; i < 5; i++) {
            CouponsBean bean = new CouponsBean(couponsType, "20", "满100可用", "购买课程使用", "至2022-11-11");
            couponsBeans.add(bean);
        }
        return couponsBeans;
    }
}
