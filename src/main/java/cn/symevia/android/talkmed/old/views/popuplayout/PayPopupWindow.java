/*
 * Runs a payment popup in which the user picks Alipay or WeChat and confirms. The window then
 * creates an order on the server, hands it to the chosen payment SDK and polls the order status
 * until it is paid or fails. State is shared through payWay (1 Alipay, 2 WeChat), outTradeNo from
 * order creation, and a Timer whose task posts message 2 to handler, which then calls
 * queryOrderStatus. Alipay results come back to handler as SDK_PAY_FLAG from a worker thread, and
 * WeChat results arrive as EventBus messages in onEvent. showPayState swaps method selection for a
 * progress and result panel, and dismiss stops EventBus delivery and polling.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.events.EventBusEvent;
import cn.symevia.android.talkmed.old.model.bean.CouponInfoBean;
import cn.symevia.android.talkmed.old.model.bean.LiveCouponPayBean;
import cn.symevia.android.talkmed.old.model.bean.OrderInfoBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.test.bean.PayResult;
import cn.symevia.android.talkmed.old.utils.SdkUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.util.WXUtil;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * pay popup windows
 */
public class PayPopupWindow extends PopupWindow {

    @BindView(R.id.ll_wx)
    public LinearLayout llWx;
    @BindView(R.id.iv_ali_pay)
    public ImageView ivAliPay;
    @BindView(R.id.ll_ali)
    public LinearLayout llAli;
    @BindView(R.id.tv_total_price)
    public TextView tvTotalPrice;
    @BindView(R.id.tv_product_price)
    public TextView tvProductPrice;
    @BindView(R.id.tv_pay_time)
    public TextView tvPayTime;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.tv_select_stick)
    public TextView tvSelectStick;
    @BindView(R.id.ll_pay_way_hint)
    public LinearLayout llPayWayHint;
    @BindView(R.id.iv_progress)
    public ImageView ivProgress;
    @BindView(R.id.tv_result)
    public TextView tvResult;
    @BindView(R.id.ll_pay_progress)
    public LinearLayout llPayProgress;
    @BindView(R.id.iv_pay_icon)
    public ImageView ivPayIcon;
    @BindView(R.id.tv_pay_way)
    public TextView tvPayWay;
    @BindView(R.id.ll_pay_way)
    public LinearLayout llPayWay;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.iv_wx_pay)
    public ImageView ivWxPay;
    @BindView(R.id.tv_hint)
    public TextView tvHint;
    public static final String TAG = "PayPopupWindow";


    //支付中状态
    public static final int STATE_PROGRESS = 0X01;
    /**
     * showPayState also takes 3 (failure) and 4 (cancel), which have no constant and are passed as
     * literals.
     */
    public static final int STATE_SUCCESS = 0X02;

    //上下文对象
    public Context context;

    //嵌入PopupWindow的view
    public View contentView;

    /**
     * Created only by state 1 and cancelled by state 2.
     */
    public RotateAnimation progressAnimation;

    /**
     * Stays 0 until a method is chosen, then 1 for Alipay or 2 for WeChat; it is sent with both
     * the order request and the status request.
     */
    public int payWay;


    public String goodsUniqueId;
    public String couponJson;
    /**
     * Only mode 1 parses couponJson and fills the price fields, and only mode 1 closes the popup
     * and posts the update event after success.
     */
    public int mode;

    /**
     * Set when a WeChat payment is confirmed and cleared by either WeChat message in onEvent.
     */
    public boolean waitingWxResult = false;
    public CouponInfoBean couponInfo;
    public CouponInfoBean.ProductBean product;
    public int duration;
    /**
     * Its alipay and wechat flags (1 shown, 0 hidden) decide which methods initView offers.
     */
    public CouponInfoBean.PaymentBean payment;
    /**
     * Filled by the success callback of createOrder and sent with every polling query.
     */
    public String outTradeNo;

    /**
     * Hides the method choice, confirm button and hint, shows the progress panel labelled for the
     * current payWay, then applies the state. State 1 spins the icon, 2 shows success, and 3 and 4
     * show a failure text and close after two seconds; any other value only switches the panel.
     */
    public final void showPayState(int payState) {
        llPayWay.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.GONE);
        tvHint.setVisibility(View.GONE);
        llPayProgress.setVisibility(View.VISIBLE);
        if (payWay == 1) {
            tvPayWay.setText("支付宝支付");
            ivPayIcon.setImageResource(R.drawable.icon_alipay);
        } else {
            tvPayWay.setText("微信支付");
            ivPayIcon.setImageResource(R.drawable.icon_wxpay);
        }
        switch (payState) {
            case 0X01://支付中
                ivProgress.setImageResource(R.drawable.pay_progress);
                tvResult.setText("支付中");
                // Rotates the icon two full turns around its centre over three seconds; fillAfter
                // keeps it at the final angle instead of snapping back.
                progressAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                progressAnimation.setDuration(3000);
                progressAnimation.setFillAfter(true);
                ivProgress.startAnimation(progressAnimation);
                break;
            case 0X02://支付成功
                // progressAnimation is created only by state 1, so state 2 relies on state 1
                // having run first.
                progressAnimation.cancel();
                ivProgress.clearAnimation();
                ivProgress.setImageResource(R.drawable.pay_suc);
                tvResult.setText("支付成功");
                // After two seconds, mode 1 closes the popup and posts msg_pay_success_update;
                // tapping the hint below does the same straight away.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mode == 1) {
                            dismiss();
                            EventBusEvent messageEvent = new EventBusEvent("msg_pay_success_update");
                            EventBus.getDefault().post(messageEvent);
                        }
                    }
                }, 2000);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mode == 1) {
                            dismiss();
                            EventBusEvent messageEvent = new EventBusEvent("msg_pay_success_update");
                            EventBus.getDefault().post(messageEvent);
                        }
                    }
                });
                break;
            case 0X03://支付失败
                showFailure("支付失败");
                break;
            case 0X04://取消支付
                showFailure("取消支付");
                break;
        }
    }

    /**
     * Shows the failure icon and text, then closes the popup after two seconds; that dismiss also
     * unregisters from EventBus and stops polling.
     */
    public void showFailure(String failureHint) {
        ivProgress.setImageResource(R.drawable.pay_fail);
        tvResult.setText(failureHint);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }

    /**
     * couponJson is parsed only when mode is 1; initView runs immediately, so the fields must be
     * stored first.
     */
    public PayPopupWindow(Context context, String couponJson, int mode) {
        this.context = context;
        this.couponJson = couponJson;
        this.mode = mode;
        initView();
    }

    /**
     * Registers with EventBus so WeChat results reach onEvent until dismiss; binding follows
     * inflation because the views come from contentView.
     */
    public final void initView() {
        //设置PopupWindow的view
        contentView = LayoutInflater.from(context).inflate(R.layout.pay_popup_layout, null);
        setContentView(contentView);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, contentView);
        if (mode == 1) {
            couponInfo = JSON.parseObject(couponJson, CouponInfoBean.class);
            product = couponInfo.getProduct();
            duration = couponInfo.getDuration();
            payment = couponInfo.getPayment();
            goodsUniqueId = product.getGood_uniqueid();
            //bean里的金额是分
            String price = new DecimalFormat("0.00").format(product.getPrice() / 100.00);
            tvProductPrice.setText("¥" + price);
            tvDesc.setText("T币充值");
            //总计价格
            tvTotalPrice.setText("¥" + price);
            tvSelectStick.setTextColor(ContextCompat.getColor(context, R.color.gray_btn_bg_color));
            tvSelectStick.setText("没有可用的优惠劵");
        }
        // For modes other than 1, couponInfo stays null, so the payment section keeps the defaults
        // from the layout.
        if (couponInfo != null && payment != null) {
            tvPayTime.setText("剩余" + duration + "分自动关闭");
            int alipay = payment.getAlipay();
            int wechat = payment.getWechat();
            // When only one method is enabled, performClick goes through onViewClicked (already
            // bound) and preselects it by setting payWay; with both enabled, payWay stays 0 until
            // the user taps one.
            if (alipay == 1) {
                llAli.setVisibility(View.VISIBLE);
                if (wechat == 0) {
                    llAli.performClick();
                }
            } else {
                llAli.setVisibility(View.GONE);
            }
            if (wechat == 1) {
                llWx.setVisibility(View.VISIBLE);
                if (alipay == 0) {
                    llWx.performClick();
                }
            } else {
                llWx.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Leaves EventBus and stops polling, so a dismissed popup no longer reacts to payment results.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
        stopPolling();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        String msg = event.getMessage();
        XLog.e(TAG, "onEvent  msg:" + msg);
        if (msg.equals("msg_wx_pay_success")) {
            waitingWxResult = false;
            // Stopping first throws away any existing timer, so only one schedule runs; a
            // TimerTask cannot be scheduled a second time.
            stopPolling();
            startPolling();
        } else if (msg.equals("msg_wx_pay_cancel")) {
            waitingWxResult = false;
            showPayState(4);
        }
    }


    //异步请求码
    public static final int SDK_PAY_FLAG = 1;
    public Timer pollTimer;
    public TimerTask pollTask;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map that PayTask.payV2 returned in startAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        new StringBuilder().append("支付成功").append(payResult);
                        stopPolling();
                        startPolling();
                    } else {
                        // Any status other than the success code is shown as a cancel (state 4)
                        // rather than a failure.
                        showPayState(4);
                        new StringBuilder().append("支付失败").append(payResult);

                    }
                    break;
                }
                // 轮询订单状态
                case 2:
                    // Runs once per second while polling, each time sending a new status request
                    // with the stored outTradeNo.
                    queryOrderStatus(outTradeNo);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and returns its result
     * to handler as SDK_PAY_FLAG. The context must be an Activity, because it is cast for PayTask.
     */
    public void startAlipay(final String orderInfo) {
        new StringBuilder().append("orderinfo").append(orderInfo);
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                result.toString();
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Posts the token, platform, payWay and goods id in a request tagged with this popup. A
     * network error or a non-200 code shows state 3; a 200 stores outTradeNo and launches the SDK
     * that matches payWay.
     */
    public final void createOrder() {
        new StringBuilder().append("唯一id").append(goodsUniqueId);
        PostRequest postCreateOrder = OkGo.post(ApiUrl.CREATEORDER).tag(this);
        postCreateOrder.params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("payway", payWay)
                .params("goods_uniqueid", goodsUniqueId);
        postCreateOrder.execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(TAG, "createOrder onError:" + e);
                showPayState(3);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "createOrder onSuccess:" + response + "|" + s);
                AccessTokenUtil.checkCode(context, s);
                LiveCouponPayBean liveCouponPayBean = JSON.parseObject(s, LiveCouponPayBean.class);
                if (liveCouponPayBean.getCode() == 200) {
                    // Stored before paying because polling later queries by it.
                    outTradeNo = liveCouponPayBean.getData().getOut_trade_no();
                    if (payWay == 1) {
                        startAlipay(liveCouponPayBean.getData().getAlistr());
                    } else if (payWay == 2) {
                        startWxPay(liveCouponPayBean.getData().getWxstr());
                    }
                } else {
                    ToastUtils.showLong(liveCouponPayBean.getError_msg());
                    showPayState(3);
                }
            }
        });
    }

    /**
     * Choosing a method only sets payWay and swaps the check icons. Confirm needs payWay of at
     * least 1, and for WeChat an installed client, before it shows progress and creates the order.
     */
    @OnClick({R.id.ll_wx, R.id.ll_ali, R.id.tv_confirm, R.id.tv_select_stick})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_stick:
                ToastUtils.showShort("没有可用的优惠劵");
                break;
            case R.id.ll_wx://微信
                payWay = 2;
                ivAliPay.setImageResource(R.drawable.icon_pay_unchecked);
                ivWxPay.setImageResource(R.drawable.icon_pay_checked);
                break;
            case R.id.ll_ali://支付宝
                payWay = 1;
                ivAliPay.setImageResource(R.drawable.icon_pay_checked);
                ivWxPay.setImageResource(R.drawable.icon_pay_unchecked);
                break;
            case R.id.tv_confirm://立即支付
                if (payWay < 1) {
                    ToastUtils.showShort(context.getString(R.string.please_pay_way));
                    return;
                }
                if (payWay == 2) {
                    waitingWxResult = true;
                    if (!WXUtil.isWeixinAvilible(context)) {
                        ToastUtils.showShort("没有安装微信");
                        return;
                    }
                }
                // Progress is shown before the order request, so state 1 has created
                // progressAnimation by the time a later success cancels it.
                showPayState(STATE_PROGRESS);
                createOrder();
                break;
        }

    }

    /**
     * Status "1" means paid and stops polling. Any other status is still pending and keeps polling
     * running; a non-200 code shows failure and stops it.
     */
    public final void queryOrderStatus(String outTradeNo) {
        PostRequest postOrder = OkGo.post(ApiUrl.ORDERINFO).tag(this);
        postOrder.params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("payway", payWay)
                .params("out_trade_no", outTradeNo);
        postOrder.execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network error shows failure but leaves polling running; the failure close then
                // stops it through dismiss two seconds later.
                super.onError(call, response, e);
                showPayState(3);
                XLog.e(TAG, "createOrder onError:" + e);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "queryOrderStatusInfo onSuccess:" + response + "|" + s);
                AccessTokenUtil.checkCode(context, s);
                OrderInfoBean orderInfoBean = JSON.parseObject(s, OrderInfoBean.class);

                if (orderInfoBean.getCode() == 200) {
                    if (orderInfoBean.getData().getStatus().equals("1")) {
                        stopPolling();
                        showPayState(2);
                    } else {
                        new StringBuilder().append("else").append(orderInfoBean.getData().getStatus());
                    }
                } else {
                    showPayState(3);
                    stopPolling();
                }
            }
        });
    }

    /**
     * Creates the timer and the task only when missing, then schedules the task to start after 100
     * ms and repeat every 1000 ms. The timer thread only sends message 2, and the query runs on
     * the handler's thread. Callers run stopPolling first, because Timer rejects rescheduling the
     * same task.
     */
    public void startPolling() {
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            };
        }
        if (pollTimer != null && pollTask != null) {
            pollTimer.schedule(pollTask, 100, 1000);
        }
    }

    /**
     * A cancelled Timer cannot be reused, so both references are set to null and the next
     * startPolling builds new ones.
     */
    public void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    /**
     * Copies the seven fields of the server's WeChat JSON into a PayReq and sends it through
     * SdkUtil's WeChat API object; sendReq only starts the flow, and the outcome reaches this
     * class through onEvent.
     */
    public void startWxPay(String wxJson) {
        new StringBuilder().append("wxjson").append(wxJson);
        JSONObject wxObject = JSON.parseObject(wxJson);
        PayReq request = new PayReq();
        request.appId = wxObject.getString("appid");
        request.partnerId = wxObject.getString("partnerid");
        request.prepayId = wxObject.getString("prepayid");
        request.nonceStr = wxObject.getString("noncestr");
        request.timeStamp = wxObject.getString("timestamp");
        request.packageValue = wxObject.getString("package");
        request.sign = wxObject.getString("sign");
        SdkUtil.INSTANCE.getmIWXAPI().sendReq(request);
    }
}
