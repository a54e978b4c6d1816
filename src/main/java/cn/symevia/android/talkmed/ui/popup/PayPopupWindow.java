/*
 * Runs a bottom-sheet checkout: it parses a JSON order description, lets the user pick Alipay or
 * WeChat Pay, asks the server to create an order, passes the returned payload to the chosen
 * payment SDK, then polls the server until the order reads as paid. initPopupContent registers
 * with EventBus and binds the views, so clicks and WeChat result events depend on it having run,
 * and onDestroy unregisters and stops polling. The Alipay result comes back through MyHandler
 * message 1 from a worker thread and the WeChat result through subscribeMyEvent; both start a
 * one-second Timer whose ticks post message 2, each running queryOrderStatus. updatePayState swaps
 * the method picker for a progress panel showing in-progress, success or failure.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.CreateOrderApi;
import cn.symevia.android.talkmed.http.api.OrderInfoApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.test.bean.PayBean;
import cn.symevia.android.talkmed.test.bean.PayResult;
import cn.symevia.android.talkmed.util.SdkUtil;
import cn.symevia.android.talkmed.util.WXUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayPopupWindow extends BottomPopupView {
    /**
     * The view fields below are filled by ButterKnife.bind in initPopupContent and are null before
     * then.
     */
    @BindView(R.id.tv_pay_time)
    public TextView tvPayTime;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.tv_total_price)
    public TextView tvTotalPrice;
    @BindView(R.id.tv_product_price)
    public TextView tvProductPrice;
    @BindView(R.id.iv_wx_pay)
    public ImageView ivWxPay;
    @BindView(R.id.ll_wx)
    public LinearLayout llWx;
    @BindView(R.id.iv_ali_pay)
    public ImageView ivAliPay;
    @BindView(R.id.ll_ali)
    public LinearLayout llAli;
    @BindView(R.id.ll_pay_way)
    public LinearLayout llPayWay;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.iv_progress)
    public ImageView ivProgress;
    @BindView(R.id.tv_result)
    public TextView tvResult;
    @BindView(R.id.tv_hint)
    public TextView tvHint;
    @BindView(R.id.ll_pay_progress)
    public LinearLayout llPayProgress;
    @BindView(R.id.iv_pay_icon)
    public ImageView ivPayIcon;
    @BindView(R.id.tv_pay_way)
    public TextView tvPayWay;
    @BindView(R.id.ll_pay_way_hint)
    public LinearLayout llPayWayHint;
    @BindView(R.id.tv_select_stick)
    public TextView tvSelectStick;
    /**
     * payMethod values; createOrder also sends them to the server as the payway string.
     */
    public static final int METHOD_ALIPAY = 1;
    public static final int METHOD_WECHAT = 2;
    /**
     * Parsed from payBeanJson only when type is TYPE_RECHARGE; otherwise it stays null and
     * initPopupContent skips the payment-option setup.
     */
    public PayBean bean;
    public String payBeanJson;
    public Context context;
    public static final int TYPE_RECHARGE = 1;

    public int type;
    public View view;
    public RotateAnimation progressAnimation;
    /**
     * Stays 0 until a method row is clicked, either by the user or by performClick in
     * initPopupContent.
     */
    public int payMethod;
    public int product;
    public int duration;
    public PayBean.Payment payment;
    public String goodUniqueId;
    /**
     * Order number set by createOrder and read by every timer-driven queryOrderStatus call.
     */
    public String outTradeNo;
    public static final String TAG = "PayPopupWindow";
    /**
     * Set true on WeChat confirm and cleared when a WeChat result event arrives.
     */
    public boolean paying = false;

    /**
     * Both are null when no polling is active; startTimer creates them and stopTimer cancels and
     * clears them, so the next startTimer builds fresh ones.
     */
    public Timer timer;
    public TimerTask timerTask;

    /**
     * Main-thread handler that carries the Alipay result and the timer ticks, and also runs the
     * delayed dismissals.
     */
    public MyHandler handler;

    /**
     * @param context
     * @param payBeanJson
     * @param type        type == 1 ---> 充值
     */
    public PayPopupWindow(@NonNull Context context, String payBeanJson, int type) {
        super(context);

        this.context = context;
        this.payBeanJson = payBeanJson;
        this.type = type;
        // The cast requires the context to be an AppActivity; createOrder and queryOrderStatus
        // also cast it to LifecycleOwner and OnHttpListener, so any other context type throws
        // ClassCastException.
        handler = new MyHandler((AppActivity) this.context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pay_popup_layout;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        // Registers here so WeChat result events reach subscribeMyEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Binding must come before any view access below and before any click can be handled,
        // since the view fields are null until then.
        ButterKnife.bind(this);

        if (type == TYPE_RECHARGE) {
            // Gson fills PayBean from the JSON string; product, duration, payment and goods id are
            // copied out for later use.
            bean = new Gson().fromJson(payBeanJson, PayBean.class);
            product = bean.getProduct();
            duration = bean.getDuration();
            payment = bean.getPayment();
            goodUniqueId = bean.getGood_unique_id();
            // 设置金额
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String price = String.valueOf(bean.getPrice());
            tvProductPrice.setText("¥" + price);

            tvDesc.setText("T币充值");
            // Both price fields show the same ¥-prefixed value, since no coupon is applied.
            tvTotalPrice.setText("¥" + price);

            tvSelectStick.setTextColor(ContextCompat.getColor(context, R.color.gray_btn_bg_color));
            tvSelectStick.setText("没有可用的优惠劵");
        }
        if (bean != null || bean != null) {
            // duration is shown as the minutes left before closing; nothing in this class counts
            // it down.
            tvPayTime.setText("剩余" + duration + "分自动关闭");

            // Each flag shows its method when 1 and hides it otherwise; a method is preselected by
            // performClick only when the other flag is 0, so alipay=1 and wechat=0 hides WeChat
            // and selects Alipay, while both 1 shows both and selects neither.
            int alipay = payment.getAlipay();
            int wechat = payment.getWechat();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops polling so no further ticks queue order queries after the popup is destroyed.
        stopTimer();
    }

    @OnClick({R.id.ll_wx, R.id.ll_ali, R.id.tv_confirm, R.id.tv_select_stick})
    public void onViewClicked(View view) {
        // Every case relies on ButterKnife binding in initPopupContent() having already run.
        switch (view.getId()) {
            case R.id.ll_wx:
                payMethod = METHOD_WECHAT;
                ivAliPay.setImageResource(R.mipmap.icon_pay_unchecked);
                ivWxPay.setImageResource(R.mipmap.icon_pay_checked);
                break;
            case R.id.ll_ali:
                payMethod = METHOD_ALIPAY;
                ivAliPay.setImageResource(R.mipmap.icon_pay_checked);
                ivWxPay.setImageResource(R.mipmap.icon_pay_unchecked);
                break;
            case R.id.tv_confirm:
                // With no method chosen, confirm only shows a toast and the sheet stays in picker
                // mode.
                if (payMethod < 1) {
                    ToastUtils.show("请选择支付方式");
                    return;
                }
                if (payMethod == METHOD_WECHAT) {
                    paying = true;
                    // Returns before updatePayState and createOrder, so no server order is created
                    // when WeChat is not installed.
                    if (!WXUtil.isWeChatInstalled(context)) {
                        ToastUtils.show("没有安装微信");
                        return;
                    }
                }
                // The progress view appears before the network call; if createOrder fails it is
                // replaced by state 3.
                updatePayState(1);
                createOrder();
                break;
            case R.id.tv_select_stick:
                ToastUtils.show("没有可用的优惠劵");
                break;
            default:
                break;
        }
    }

    public void payWithAlipay(String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and the
        // result map goes back to the main thread as message 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask needs an Activity, so context must be one here.
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public final void createOrder() {
        // Sends the chosen method and goods id; the response carries both payment strings and only
        // the one matching payMethod is used.
        EasyHttp.post((LifecycleOwner) context).api(new CreateOrderApi()
                .setPayway(String.valueOf(payMethod))
                .setGoodsUniqueid(goodUniqueId))
                .request(new HttpCallback<HttpData<CreateOrderApi.Bean>>((OnHttpListener) context) {
                    @Override
                    public void onSucceed(HttpData<CreateOrderApi.Bean> result) {
                        CreateOrderApi.Bean data = result.getData();
                        // Stored before payment starts so later polls query this order.
                        outTradeNo = data.getOut_trade_no();
                        if (payMethod == METHOD_ALIPAY) {
                            payWithAlipay(data.getAlistr());
                        } else if (payMethod == METHOD_WECHAT) {
                            payWithWechat(data.getWxstr());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A create-order failure ends in state 3, which shows the failure text and
                        // dismisses after two seconds.
                        PayPopupWindow.this.updatePayState(3);
                    }
                });
    }

    /**
     * what 1：支付宝支付结果；2：查询订单状态
     */
    public class MyHandler extends Handler {
        /**
         * Weak reference, so the handler does not keep the activity reachable.
         */
        public final WeakReference<AppActivity> activityRef;

        public MyHandler(AppActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1: {
                    // The cast matches the Map sent by payWithAlipay; only message 1 carries that
                    // type.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Stop then start restarts polling with a new Timer and TimerTask, since a
                        // java.util TimerTask can be scheduled only once.
                        stopTimer();
                        startTimer();
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        updatePayState(4);
                    }
                    break;
                }
                // One poll per tick. The timer keeps running until the order is paid, a query
                // fails or the popup is destroyed.
                case 2:
                    // Uses the outTradeNo field as it stands at each tick.
                    queryOrderStatus(outTradeNo);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent messageEvent) {
        String msg = messageEvent.getMessage();
        // WeChat success restarts polling just as Alipay success does; cancel goes straight to
        // state 4 without polling.
        if (msg.equals("msg_wx_pay_success")) {
            paying = false;
            stopTimer();
            startTimer();
        } else if (msg.equals("msg_wx_pay_cancel")) {
            paying = false;
            updatePayState(4);
        }
    }

    /**
     * Shows the failure icon and text, then dismisses two seconds later through the handler.
     */
    public void showPayFailure(String str) {
        ivProgress.setImageResource(R.mipmap.pay_fail);
        tvResult.setText(str);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }

    /**
     * state 1: 支付中 2：支付成功 3：无付款记录 4：取消支付
     */
    public final void updatePayState(int state) {
        Logger.e(state + "");
        // Every state hides the method picker and confirm button and shows the progress panel, so
        // the sheet never returns to method selection.
        llPayWay.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.GONE);
        tvHint.setVisibility(View.GONE);

        llPayProgress.setVisibility(View.VISIBLE);
        // Any payMethod other than Alipay, including 0, is labelled as WeChat.
        if (payMethod == METHOD_ALIPAY) {
            tvPayWay.setText("支付宝支付");
            ivPayIcon.setImageResource(R.mipmap.icon_alipay);
        } else {
            tvPayWay.setText("微信支付");
            ivPayIcon.setImageResource(R.mipmap.icon_wxpay);
        }
        switch (state) {
            case 1:
                ivProgress.setImageResource(R.mipmap.pay_progress);
                tvResult.setText("支付中");

                // 开启旋转动画
                progressAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                progressAnimation.setDuration(3000);
                progressAnimation.setFillAfter(true);
                ivProgress.startAnimation(progressAnimation);
                break;
            case 2:
                // Requires state 1 to have run first, since state 1 creates progressAnimation.
                progressAnimation.cancel();
                ivProgress.clearAnimation();
                ivProgress.setImageResource(R.mipmap.pay_suc);
                tvResult.setText("支付成功");
                // 2秒后关闭窗口
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (type == TYPE_RECHARGE) {
                            dismiss();
                            EventBus.getDefault().post(new MessageEvent("msg_pay_success_update"));
                        }
                    }
                }, 2000);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == TYPE_RECHARGE) {
                            dismiss();
                            EventBus.getDefault().post(new MessageEvent("msg_pay_success_update"));
                        }
                    }
                });
                break;
            case 3:
                showPayFailure("支付失败");
                break;
            case 4:
                showPayFailure("取消支付");
                break;
            default:
                break;

        }
    }

    /**
     * One query per timer tick; the callback either ends polling on failure or on a paid status,
     * otherwise the next tick asks again.
     */
    public final void queryOrderStatus(String outTradeNo) {
        EasyHttp.get((LifecycleOwner) context)
                .api(new OrderInfoApi()
                        .setOutTradeNo(outTradeNo))
                .request(new HttpCallback<HttpData<OrderInfoApi.Bean>>((OnHttpListener) context) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        PayPopupWindow.this.updatePayState(3);
                        // Any failed query shows state 3 and stops polling.
                        PayPopupWindow.this.stopTimer();
                    }

                    @Override
                    public void onSucceed(HttpData<OrderInfoApi.Bean> result) {
                        OrderInfoApi.Bean bean = result.getData();
                        // Status 1 means paid; any other value keeps the polling going.
                        if (bean.getStatus() == 1) {
                            //已付款
                            PayPopupWindow.this.stopTimer();
                            // The timer stops before the success state is shown, so no more ticks
                            // queue another query.
                            PayPopupWindow.this.updatePayState(2);
                        }
                    }
                });
    }

    /**
     * Ticks start 100 ms after the call and repeat every second, each posting message 2 to the
     * main thread; for example, 3.2 s after the call four polls have been posted.
     */
    public void startTimer() {
        Logger.e("startTimer");
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            };
        }
        if (timer != null && timerTask != null)
            timer.schedule(timerTask, 100, 1000);
    }

    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();  //将原任务从队列中移除
            // Clearing both fields lets stopTimer run repeatedly without effect and makes
            // startTimer build new objects.
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();  //将原任务从队列中移除
            timer = null;
        }
    }

    public void payWithWechat(String wxjson) {
        // Parses the server's JSON into a WeChat PayReq field by field; a missing key leaves that
        // field null.
        JSONObject object = JSON.parseObject(wxjson);
        PayReq req = new PayReq();
        req.appId = object.getString("appid");
        req.partnerId = object.getString("partnerid");
        req.prepayId = object.getString("prepayid");
        req.nonceStr = object.getString("noncestr");
        req.timeStamp = object.getString("timestamp");
        req.packageValue = object.getString("package");  // 这里注意，这个key的值是package，但是安卓封装的类中是packageValue
        req.sign = object.getString("sign");
        // Returns before payment finishes; the outcome reaches this class only through
        // subscribeMyEvent.
        SdkUtil.INSTANCE.getmIWXAPI().sendReq(req);

    }
}
