/*
 * Purchase popup for a live: it shows the price and description, loads the user's wallet balance,
 * lets the user pick a coupon and reports the choice when confirm is tapped. setupView binds
 * views, registers with EventBus, fills in the static text and starts the balance request. The
 * coupon picker is started with request code 100 on the host activity, so the host must feed the
 * picked item back through updateSelectedStick. A "msg_pay_success_update" event reloads the
 * balance until dismiss unregisters the popup from EventBus.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.model.bean.WalletInfoBean;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.PriceUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.WebViewActivity;
import cn.symevia.android.talkmed.old.views.activity.wallet.SelectStickActivity;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyLivePopupWindow extends PopupWindow {
    public static final String TAG = "BuyLivePopupWindow";
    public Activity activity;
    public String liveId;
    public String price;
    public String description;
    public OnCallBackListener callBackListener;

    /**
     * Holds the int passed as price to updateSelectedStick, 0 until then, and this value is what
     * onConfirm receives.
     */
    public int selectedStickId;
    /**
     * -1 means nothing picked yet. It is sent to the picker as checkIndex so the current choice
     * can be marked.
     */
    public int selectedIndex=-1;
    @BindView(R.id.tv_product_price)
    public TextView tvProductPrice;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.tv_select_stick)
    public TextView tvSelectStick;
    @BindView(R.id.tv_total_price)
    public TextView tvTotalPrice;
    @BindView(R.id.tv_pay_status)
    public TextView tvPayStatus;
    @BindView(R.id.tv_money)
    public TextView tvMoney;
    @BindView(R.id.tv_pay_time)
    public TextView tvPayTime;
    @BindView(R.id.ll_recharge)
    public LinearLayout llRecharge;
    @BindView(R.id.ll_pay_way_hint)
    public LinearLayout llPayWayHint;
    @BindView(R.id.ll_pay_way)
    public LinearLayout llPayWay;


    public BuyLivePopupWindow(Activity activity, String liveId, String price, String description) {
        this.activity = activity;
        this.liveId = liveId;
        this.price = price;
        this.description = description;
        setupView();
    }

    /**
     * Pay time is hidden and the recharge row shown. INVISIBLE on the pay-way rows hides them but
     * keeps their space in the layout.
     */
    public final void bindDefaultInfo() {
        tvPayTime.setVisibility(View.GONE);
        llRecharge.setVisibility(View.VISIBLE);
        llPayWayHint.setVisibility(View.INVISIBLE);
        llPayWay.setVisibility(View.INVISIBLE);

        // The price string is shown as given, with no formatting, both as product and total price.
        tvProductPrice.setText("T币：" + price);
        tvDesc.setText(description);
        tvTotalPrice.setText("T币：" + price);
        tvPayStatus.setText("直播购买");
    }

    public final void setupView() {
        // 获取View
        View view = LayoutInflater.from(activity).inflate(R.layout.pay_popup_layout, null);
        this.setContentView(view);
        ButterKnife.bind(this, view);
        // Paired with the unregister in dismiss, so onEvent receives events from here until the
        // popup is dismissed.
        EventBus.getDefault().register(this);
        bindDefaultInfo();
        // Runs last, after bindDefaultInfo has set the static text; the async result only fills
        // tvMoney.
        loadWalletInfo();
    }

    public final void loadWalletInfo() {
        OkGo.post(ApiUrl.WALLET_INFO)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onSuccess(String s,Call call,  Response response) {
                        XLog.e(TAG, "WALLET_INFO onSuccess:$response|s" + s);
                        WalletInfoBean walletInfoBean = JSON.parseObject(s, WalletInfoBean.class);
                        // Only code 200 updates the balance; any other code shows the server's
                        // error_msg as a toast.
                        if (walletInfoBean.getCode() == 200) {
                            if (walletInfoBean.getData() != null) {
                                // The available amount is divided by 100 before formatting, so
                                // 12345 becomes 123.45.
                                double money = walletInfoBean.getData().getAvailable() / 100f;
                                tvMoney.setText(PriceUtil.formatDouble(money) + "(T币)");
                            }
                        } else {
                            ToastUtils.showShort(walletInfoBean.getError_msg());
                        }
                    }
                });
    }

    public void setOnCallBackListener(OnCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }



    @Override
    public void dismiss() {
        // Unregistering on dismiss stops balance reloads after the popup closes.
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 数据回传 更新需要的字段
     */
    public void updateSelectedStick(String name, int price, int index) {
        selectedStickId = price;
        selectedIndex = index;
        if (price <= 0) {
            tvSelectStick.setText("请选择优惠劵");
            tvTotalPrice.setText("T币：" + this.price);
            tvSelectStick.setTextColor(ContextCompat.getColor(activity, R.color.black));
        } else {
            tvSelectStick.setText(name);
            tvTotalPrice.setText("T币：0.00");
            tvSelectStick.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        String msg = event.getMessage();
        XLog.e(TAG, "onEvent  msg:" + msg);
        // Only this message triggers a balance reload; every other event is just logged.
        if (msg.equals("msg_pay_success_update")) {//充值成功后更新余额
            loadWalletInfo();
        }

    }


    @OnClick({R.id.tv_select_stick, R.id.tv_confirm, R.id.tv_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_stick:
                // The result comes back to the host activity's onActivityResult with request code
                // 100, not to this popup.
                Intent intent = new Intent(activity, SelectStickActivity.class);
                intent.putExtra("liveId", liveId);
                intent.putExtra("checkIndex", selectedIndex);
                activity.startActivityForResult(intent, 100);
                break;
            case R.id.tv_confirm:
                // Dismisses first, then reports. There is no null check, so setOnCallBackListener
                // must be called before confirm can be tapped.
                dismiss();
                callBackListener.onConfirm(selectedStickId);
                break;
            case R.id.tv_recharge:
                // Opens the recharge page in a WebView, with the access token and platform passed
                // as query parameters.
                WebViewActivity.start(activity,
                        ApiUrl.WALLET_RECHARGE + "?accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken() +
                                "&platform=android", "充值");

                break;
            default:
                break;
        }
    }

    /**
     * Receives the value stored in selectedStickId, which is 0 when no coupon was applied.
     */
    public interface OnCallBackListener {
        void onConfirm(int stickId);
    }
}
