/*
 * Shows the user's wallet: a header with an animated total balance and gift, income and recharge
 * sub-balances, above a paged list of transactions. onCreate binds views, registers with EventBus,
 * sets global dialog styling and wires the list through RecyclerViewRefresh. It then sends two
 * independent requests: loadWalletInfo fills the header and loadTransactions fills the list. A
 * payment-success event reruns both. Tapping a row opens its bill page, and the header buttons
 * open the recharge page or DepositActivity with the recharge and income amounts from the last
 * wallet-info response.
 */
package cn.symevia.android.talkmed.old.views.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.MyWalletListAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.model.bean.RecordsConsumptionBean;
import cn.symevia.android.talkmed.old.model.bean.WalletInfoBean;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.PriceUtil;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.BaseActivity;
import cn.symevia.android.talkmed.old.views.activity.WebViewActivity;
import cn.symevia.android.talkmed.old.views.listener.LoadLayoutListener;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.NumberScrollTextView;
import cn.symevia.android.talkmed.old.widget.RecyclerViewRefresh;

import com.alibaba.fastjson.JSON;
import com.kongzue.dialog.v2.DialogSettings;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements MyWalletListAdapter.OnItemClickListener, LoadLayoutListener,View.OnClickListener {

    @BindView(R.id.rv_my_wallet)
    public RecyclerView rvMyWallet;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;
    @BindView(R.id.base_toolbar)
    public Toolbar toolbar;
    @BindView(R.id.total_money)
    public NumberScrollTextView totalMoney;
    @BindView(R.id.tv_recharge)
    public TextView tvRecharge;
    @BindView(R.id.tv_gift)
    public TextView tvGift;
    @BindView(R.id.tv_income)
    public TextView tvIncome;


    /**
     * Holds paging state for the transaction list; loadTransactions reads its current page and
     * page size for each request and advances its last id after every non-empty page.
     */
    public RecyclerViewRefresh<RecordsConsumptionBean.DataBeanX.DataBean> recyclerViewRefresh;
    public MyWalletListAdapter adapter;
    /**
     * Balance last shown in totalMoney; starting at 0 makes the first load count up from zero, and
     * each later load animates from the previous value to the new one.
     */
    public float availableMoney = 0;//可用余额
    /**
     * Set from the wallet-info response and added to income when DepositActivity is opened; it
     * stays 0 until that response arrives.
     */
    public double recharge;//充值
    public double income;//收益
    public static final String TAG = "MyWalletActivity";

    /**
     * Called by RecyclerViewRefresh through the listener registered in initRecyclerView; each call
     * requests the current page of transactions.
     */
    @Override
    public void onLayoutLoaded() {
        loadTransactions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        //初始化控件
        ButterKnife.bind(this);
        //注册EventBus事件
        EventBus.getDefault().register(this);
        // Must follow ButterKnife.bind, which assigns toolbar and the other view fields used by
        // the later steps.
        setSupportActionBar(toolbar);

        this.setTitle(getString(R.string.mywallet_title));

        initDialogSettings();

        //初始化recyclerView
        initRecyclerView();

        //加载账户信息
        loadWalletInfo();

        //加载流水
        loadTransactions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Must run before loadTransactions, which reads page state from recyclerViewRefresh; the same
     * adapter is handed to RecyclerViewRefresh, so both work on one item list.
     */
    public final void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new MyWalletListAdapter(this);
        adapter.setOnItemClickListener(this);
        rvMyWallet.setAdapter(adapter);
        rvMyWallet.setLayoutManager(linearLayoutManager);
        recyclerViewRefresh = new RecyclerViewRefresh<RecordsConsumptionBean.DataBeanX.DataBean>(this, swipeRefreshWidget, loadingLayout, rvMyWallet, adapter);
        recyclerViewRefresh.addLoadLayoutListener(this);

    }

    //初始化弹窗选择样式
    public final void initDialogSettings() {
        // These are static fields of the dialog library, so the style applies to every dialog
        // shown afterward in the process, not only to this screen's.
        DialogSettings.use_blur = true;
        DialogSettings.type = 2;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;
    }

    //加载消费记录
    public final void loadTransactions() {
        XLog.e(TAG, "pageindex:" + recyclerViewRefresh.getCurrentPage() + "lastId:" + recyclerViewRefresh.getLastId());
        // Posts the access token, platform, current page and page size; tag(this) groups the
        // request under this activity.
        OkGo.post(ApiUrl.WALLET_TRANSACTION)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("page", recyclerViewRefresh.getCurrentPage())
                .params("limit", recyclerViewRefresh.getPageSize())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network or HTTP failure shows the empty state in place of the list.
                        loadingLayout.showEmpty();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "WALLET_TRANSACTION onSuccess:$response|s" + s);
                        RecordsConsumptionBean recordsConsumptionBean = JSON.parseObject(s, RecordsConsumptionBean.class);
                        if (recordsConsumptionBean.getCode() == 200) {
                            List<RecordsConsumptionBean.DataBeanX.DataBean> dataBeans = recordsConsumptionBean.getData().getData();
                            //接口正常处理
                            recyclerViewRefresh.sendHandlerSuccessMessage(0, dataBeans);
                            if (dataBeans.size() > 0) {
                                // lastId counts pages that returned rows: after two non-empty
                                // pages it is 2, so an empty third page keeps the rows already
                                // shown instead of showing the empty state.
                                recyclerViewRefresh.setLastId(recyclerViewRefresh.getLastId() + 1);
                            } else {
                                // Only when no page has returned rows yet does an empty result
                                // mean there are no transactions to show.
                                if (recyclerViewRefresh.getLastId() < 1) {
                                    loadingLayout.showEmpty();
                                }
                            }
                        } else {
                            loadingLayout.showEmpty();
                            return;
                        }
                    }
                });
    }

    //加载账户筹码信息
    public final void loadWalletInfo() {
        // Fetches the balances independently of the transaction request, so either response may
        // arrive first.
        OkGo.post(ApiUrl.WALLET_INFO)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loadingLayout.showEmpty();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "WALLET_INFO onSuccess:$response|s" + s);
                        WalletInfoBean walletInfoBean = JSON.parseObject(s, WalletInfoBean.class);
                        if (walletInfoBean.getCode() == 200) {
                            WalletInfoBean.DataBean dataBean = walletInfoBean.getData();
                            if (dataBean != null) {
                                // animate from the previously shown balance to the new one
                                totalMoney.setFromAndEndNumber(availableMoney, dataBean.getAvailable()/100f);
                                // Must come after setFromAndEndNumber, which still needs the old
                                // value as the animation start; server amounts are divided by 100,
                                // so 12345 shows as 123.45.
                                availableMoney = dataBean.getAvailable()/100f;
                                totalMoney.setDuration(1000);

                                totalMoney.start();
                                // Gift is only displayed, while income and recharge are also kept
                                // in fields for the deposit button.
                                double gift = dataBean.getGift_available() / 100.0;
                                tvGift.setText("赠送：" + PriceUtil.formatDouble(gift));
                                income = dataBean.getIncome_available() / 100.0;
                                tvIncome.setText("收入：" + PriceUtil.formatDouble(income));
                                recharge = dataBean.getRecharge_available() / 100.0;
                                tvRecharge.setText("充值：" + PriceUtil.formatDouble(recharge));
                            }
                        } else {
                            // A non-200 code shows the empty state on loadingLayout, the same
                            // layout that covers the transaction list.
                            loadingLayout.showEmpty();
                            return;
                        }

                    }
                });

    }


    @Override
    public void onItemClick(View view, int position, int viewType) {
        // Appends the tapped row's id to WALLET_BILLS as a path segment, with the access token and
        // platform as query parameters.
        WebViewActivity.startWithUrlAndTitle(this, ApiUrl.WALLET_BILLS + "/" + adapter.getItems().get(position).getId() + "?accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken() + "&platform=android", "账单详情");

    }

    @Override
    public void onItemLongClick(View view, int position, int viewType) {

    }


    /**
     * Runs on the main thread because it reloads views; any message other than the payment-success
     * one is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        String msg = event.getMessage();
        XLog.e(TAG, "onEvent  msg:" + msg);
        if (msg.equals("msg_pay_success_update")) {
            loadWalletInfo();
            recyclerViewRefresh.onRefresh();
        }
    }


    @OnClick({R.id.ll_recharge, R.id.ll_deposit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_recharge:
                WebViewActivity.startWithUrlAndTitle(MyWalletActivity.this, ApiUrl.WALLET_RECHARGE + "?accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken() + "&platform=android", "充值");
                break;
            case R.id.ll_deposit:
                Intent intent = new Intent(this, DepositActivity.class);
                // The gift balance is left out: recharge 50.0 plus income 20.5 passes 70.5, and
                // before wallet info loads it passes 0.0.
                intent.putExtra("canDepositMoney", recharge + income);
                startActivity(intent);
                break;
        }
    }
}
