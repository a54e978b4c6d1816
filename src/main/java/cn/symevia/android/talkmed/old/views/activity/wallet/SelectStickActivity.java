/*
 * Lets the user pick at most one coupon for a live session and returns the choice to the caller.
 * The caller passes liveId, which is sent in the coupon request, and checkIndex, an earlier
 * position that is marked again when the list loads. loadCoupons runs on start and on
 * pull-to-refresh and replaces the coupons list. Taps toggle a single checked item and keep
 * checkIndex in step, and the submit button finishes with RESULT_OK, adding the coupon's id, name
 * and index only when checkIndex points inside the current list.
 */
package cn.symevia.android.talkmed.old.views.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.LiveCouponAdapter;
import cn.symevia.android.talkmed.old.model.bean.CouPonListBean;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.BaseActivity;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectStickActivity extends BaseActivity implements LiveCouponAdapter.OnItemClickListener {
    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.base_btn)
    public TextView base_btn;
    @BindView(R.id.loading_layout)
    public LoadingLayout mLoadingLayout;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview_mylive)
    public RecyclerView mRecyclerView;
    public LinearLayoutManager layoutManager;
    public LiveCouponAdapter adapter;

    /**
     * onSuccess replaces this with the server list and gives that same list to the adapter, so
     * click handling and display act on the same objects.
     */
    public List<CouPonListBean.DataBean> coupons = new ArrayList<>();
    public String liveId;
    public static final String TAG = "SelectStickActivity";
    /**
     * Position of the selected coupon, or -1 for none; it is not reset when a reload returns a
     * shorter list.
     */
    public int checkIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_stick);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        liveId = intent.getStringExtra("liveId");
        checkIndex = intent.getIntExtra("checkIndex", -1);
        initViews();
    }

    public final void initViews() {
        setSupportActionBar(mToolBar);
        setTitle("选择抵用劵");
        base_btn.setVisibility(View.VISIBLE);
        base_btn.setText("提交");
        adapter = new LiveCouponAdapter(this, 2);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setDatas(coupons);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCoupons();
                // The spinner is hidden after a fixed 1000 ms, whether or not the request has
                // finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        base_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // An index of -1 or one past the list leaves the intent without extras, yet the
                // caller still gets RESULT_OK: checkIndex 3 with two coupons returns no stickId.
                if (checkIndex >= 0 && checkIndex < coupons.size()) {
                    intent.putExtra("stickId", coupons.get(checkIndex).getId());
                    intent.putExtra("stickName", coupons.get(checkIndex).getName());
                    intent.putExtra("checkIndex", checkIndex);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        loadCoupons();
    }

    public final void loadCoupons() {
        // Requests this user's coupons filtered by status, product type and the live id passed in
        // by the caller.
        OkGo.post(ApiUrl.MYTICKETS)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("status", 0)
                .params("product_type_id", 2)
                .params("live_id", liveId)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failures are only logged, so the screen keeps whatever list and empty
                        // state it already had.
                        XLog.e(TAG, "coupon onError:" + e);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "coupon onSuccess:" + response + "|" + s);
                        CouPonListBean couPonListBean = JSON.parseObject(s, CouPonListBean.class);
                        if (couPonListBean.getCode() == 200) {
                            coupons = couPonListBean.getData();
                            // An empty list shows the empty state and returns before the adapter
                            // is updated.
                            if (coupons.size() == 0) {
                                mLoadingLayout.showEmpty();
                                return;
                            } else {
                                mLoadingLayout.hiddenEmpty();
                            }
                            //接口正常处理
                            if (checkIndex >= 0 && checkIndex < coupons.size()) {
                                coupons.get(checkIndex).setChecked(true);
                            }
                            adapter.setDatas(coupons);
                            adapter.notifyDataSetChanged();
                        } else {
                            mLoadingLayout.showEmpty();
                            return;
                        }
                    }
                });
    }


    @Override
    public void onItemClick(View view, int position, int viewType) {
        // Single-choice toggle: with item 1 checked, tapping 2 clears every item, checks 2 and
        // sets checkIndex to 2; tapping 2 again unchecks it and sets checkIndex to -1.
        checkIndex = position;
        if (!coupons.get(position).isChecked()) {
            for (CouPonListBean.DataBean dataBean : coupons
            ) {
                dataBean.setChecked(false);
            }
            coupons.get(position).setChecked(true);
        } else {
            coupons.get(position).setChecked(false);
            checkIndex = -1;
        }
        // Refreshes the whole list because one tap can change two rows.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemLongClick(View view, int position, int viewType) {

    }
}
