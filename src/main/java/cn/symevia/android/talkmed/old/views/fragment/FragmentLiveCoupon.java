/*
 * Lists the user's coupons for the status passed in the arguments. They reload on pull to refresh,
 * when the loading layout asks, and on two EventBus messages. Tapping a coupon opens
 * CreateLiveActivity with its product and ticket id, and the buy button opens the store in a web
 * page. After each reload, the flags pendingPayUpdate and pendingCreateUpdate, set by the events
 * and by a tap, choose between a range update, removing the tapped row and a full refresh.
 * onCreateView binds the views and registers for events before initView builds the adapter and
 * starts the first load.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.LiveCouponAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.model.bean.CouPonListBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.CreateLiveActivity;
import cn.symevia.android.talkmed.old.views.activity.WebViewActivity;
import cn.symevia.android.talkmed.old.views.listener.LoadLayoutListener;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentLiveCoupon extends Fragment implements LoadLayoutListener, View.OnClickListener, LiveCouponAdapter.OnItemClickListener {

    public static final String TAG = "FragmentLiveCoupon";
    public LiveCouponAdapter adapter;
    /**
     * The list the adapter shows. loadCoupons replaces it with fetchedCoupons only when the reply
     * is not empty, so after an empty reply the adapter keeps its old rows.
     */
    public List<CouPonListBean.DataBean> coupons = new ArrayList<>();
    public List<CouPonListBean.DataBean> fetchedCoupons = new ArrayList<>();
    @BindView(R.id.loading_layout)
    public LoadingLayout mLoadingLayout;
    @BindView(R.id.recyclerview_mylive)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.bt_buy_live_coupon)
    public Button btBuyLiveCoupon;
    public LinearLayoutManager layoutManager;
    /**
     * Starts true, so the first load, with no rows before it, takes the range-update branch and
     * scrolls to the top.
     */
    public boolean pendingPayUpdate = true;
    /**
     * status and showBuy come from the arguments in initView; status goes both to the adapter and
     * to every request.
     */
    public int status;
    public boolean showBuy;
    /**
     * Position of the last tapped coupon. A later reload removes it from the adapter when it
     * returns fewer rows while pendingCreateUpdate is set.
     */
    public int selectedPosition;
    public boolean pendingCreateUpdate;

    /**
     * Needs the bound views. It reads the arguments, shows the buy button only when showbuy is
     * true, and hands the adapter the current coupons list before loading.
     */
    public final void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            status = arguments.getInt("status");
            showBuy = arguments.getBoolean("showbuy");
        }
        if (showBuy) {
            btBuyLiveCoupon.setVisibility(View.VISIBLE);
        }

        adapter = new LiveCouponAdapter(getContext(), status);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        //noinspection unchecked
        adapter.setDatas(coupons);
        adapter.notifyRangeChanged(0);
        mRecyclerView.setItemAnimator(new SlideInLeftAnimator());
        mRecyclerView.getItemAnimator().setAddDuration(800);
        mRecyclerView.getItemAnimator().setRemoveDuration(800);
        adapter.setOnItemClickListener(this);

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing both flags makes a manual refresh always fall through to
                // notifyDataSetChanged.
                pendingPayUpdate = false;
                pendingCreateUpdate = false;
                loadCoupons();
                // The spinner stops after a fixed 1000 ms, whether or not the reply has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        loadCoupons();
    }

    @Override
    public void onLayoutLoaded() {
        loadCoupons();
    }

    @Override
    public void onItemClick(final View view, final int position, final int id) {
        // Recorded so that the reload triggered by a later creation message can remove this row.
        selectedPosition = position;
        pendingCreateUpdate = true;
        if (coupons == null || coupons.size() == 0) return;
        Intent intent = new Intent(getActivity(), CreateLiveActivity.class);
        // The extras carry an empty JSON object as key_params, the coupon's product id, and its id
        // as a string.
        intent.putExtra("key_params", "{}");
        intent.putExtra("product_id", coupons.get(position).getProduct_id());
        intent.putExtra("ticket_id", coupons.get(position).getId() + "");
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(final View view, final int position, final int id) {

    }

    @OnClick({R.id.bt_buy_live_coupon})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_buy_live_coupon:
                // The store URL carries the platform and the current access token as query
                // parameters.
                String url = ApiUrl.LVIVETICKETSTORE + "?platform=android" + "&accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken();
                new StringBuilder().append("url").append(url);
                WebViewActivity.startWithUrl(getContext(), url);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_live_coupon, container, false);
        ButterKnife.bind(this, view);
        // Registered on view creation but unregistered only in onDetach; registration is skipped
        // when this subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        String msg = event.getMessage();
        XLog.e(TAG, "onEvent  msg:" + msg);
        // A payment message reloads expecting more rows and scrolls to the top. A creation message
        // reloads expecting fewer rows and scrolls to the tapped row. Any other message is only
        // logged.
        if (msg.equals("msg_pay_success_update")) {
            pendingPayUpdate = true;
            mRecyclerView.scrollToPosition(0);
            loadCoupons();
        } else if (msg.equals("msg_create_live_coupon_suc")) {
            pendingCreateUpdate = true;
            mRecyclerView.scrollToPosition(selectedPosition);
            loadCoupons();
        }
    }

    public final void loadCoupons() {
        new StringBuilder().append("status").append(status);
        // Posts the access token, the platform, the status and product_type_id 0, tagged with this
        // fragment.
        OkGo.post(ApiUrl.MYTICKETS).tag(this).params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken()).params("platform", "android").params("status", status).params("product_type_id", 0).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "coupon onSuccess:" + response + "|" + s);
                AccessTokenUtil.checkCode(getActivity(), s);
                CouPonListBean bean = JSON.parseObject(s, CouPonListBean.class);
                if (bean.getCode() == 200) {
                    fetchedCoupons = bean.getData();

                    // An empty list shows the empty state without replacing coupons.
                    if (fetchedCoupons.size() == 0) {
                        mLoadingLayout.showEmpty();
                    } else {
                        mLoadingLayout.hiddenEmpty();
                        int oldSize = coupons.size();
                        coupons = fetchedCoupons;
                        //noinspection unchecked
                        adapter.setDatas(coupons);
                        int newSize = coupons.size();
                        // positionStart is the change in row count. From 3 rows to 5 it is 2, and
                        // with pendingPayUpdate it goes to notifyRangeChanged. From 5 rows to 4 it
                        // is -1, and with pendingCreateUpdate selectedPosition is removed. Any
                        // other mix, including a refresh that cleared both flags, calls
                        // notifyDataSetChanged.
                        int positionStart = newSize - oldSize;
                        if (positionStart >= 0 && pendingPayUpdate) {
                            adapter.notifyRangeChanged(positionStart);
                            mRecyclerView.scrollToPosition(0);
                        } else if (positionStart < 0 && pendingCreateUpdate) {
                            adapter.removeItem(selectedPosition);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    // A code other than 200 and a failed request both show the empty state,
                    // leaving the adapter's rows as they were.
                    mLoadingLayout.showEmpty();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "coupon onError:" + e);
                mLoadingLayout.showEmpty();
            }
        });
    }
}
