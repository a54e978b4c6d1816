/*
 * Shows the details of one wallet order, identified by an integer id passed in the launching
 * intent. initView binds the views, initData reads the id and requests the order through
 * WalletTransactionApi, and the success callback fills the text views, keeps the order's
 * BaseAction and loads the banner image. Because the callback writes straight into the bound
 * views, the views must be bound before the request is sent. Taps on the copy label put the order
 * number on the clipboard, and taps on the order block run the stored action. Two static helpers
 * build the launching intent, one of them with a shared-element transition.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.WalletTransactionApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.util.ActionUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.base.action.ClickAction;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import okhttp3.Call;

/**
 * @ClassName OrderDetailActivity
 * @Description 订单详情页面
 **/
@Route(path = "/talkmed/orderDetail")
public class OrderDetailActivity extends AppActivity implements ClickAction {
    /**
     * Extra key for the order id; both start helpers write it and initData reads it back.
     */
    public static final String ORDER_ID_KEY = "oderId";

    public TextView titleView,orderNumView,createdTimeView,priceView,paidView,copyView,payStatusView;
    public ImageView bannerView;
    public LinearLayout orderLayout;
    /**
     * Stays null until a successful response supplies an action, and onClick checks for that
     * before using it.
     */
    public BaseAction action;
    public int orderId;

    @Override
    public int getLayoutId() {
        return R.layout.order_detail_activity;
    }

    @Override
    @RequiresApi(api = 23)
    public void initView() {
        payStatusView = findViewById(R.id.tv_pay_staus);
        titleView = findViewById(R.id.tv_order_name);
        orderNumView = findViewById(R.id.tv_number_num);
        createdTimeView = findViewById(R.id.tv_time_num);
        priceView = findViewById(R.id.tv_price_num);
        paidView = findViewById(R.id.tv_paid_num);
        copyView = findViewById(R.id.tv_copy);
        bannerView = findViewById(R.id.iv_order_pic);
        orderLayout = findViewById(R.id.ll_order);
        setOnClickListener(copyView,orderLayout);
        // Activity.getColor(int) is an API 23 method, which is why this method carries
        // @RequiresApi(23).
        BarUtils.setNavBarColor(this,getColor(R.color.metting_fragment_bg));
    }

    @Override
    public void initData() {
        orderId = getInt(ORDER_ID_KEY);
        loadOrderDetail();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * 加载订单数据
     */
    public final void loadOrderDetail() {
        // The callback is tied to this activity and fills the views on success. onStart and onEnd
        // are overridden with empty bodies.
        EasyHttp.get(this).api(new WalletTransactionApi().setId(orderId)).request(new HttpCallback<HttpData<WalletTransactionApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<WalletTransactionApi.Bean> result) {
                WalletTransactionApi.Bean data = result.getData();
                // With no data the views keep their layout text and action stays null, so tapping
                // the order block does nothing.
                if (data==null){
                    return;
                }
                payStatusView.setText(data.getPay_status());
                titleView.setText(data.getTitle());
                orderNumView.setText(data.getOrder_num());
                createdTimeView.setText(data.getCreated_at());
                // Price and paid amount both show the same t_coin value with a suffix; for
                // example, t_coin 30 becomes "30 T币" in both views.
                priceView.setText(data.getT_coin() + " T币");
                paidView.setText(data.getT_coin() + " T币");
                action = data.getAction();
                // The dp_5 dimension is converted to pixels and truncated to int for the corner
                // radius. The local default image, center-cropped with the same corners, shows as
                // a thumbnail until the banner arrives.
                GlideApp.with(getContext())
                        .load(data.getBanner())
                        .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5)))
                        .thumbnail(GlideApp.with(getContext())
                            .load(R.mipmap.default_image)
                            .apply(new RequestOptions().centerCrop().transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5)))))
                        .into(bannerView);
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onStart(Call call) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Runs the base click handling first, then matches the clicked view by reference against
        // the two bound views.
        super.onClick(view);
        if (view==copyView){
            toast(getString(R.string.common_copy_success));
            // Copies whatever the order-number view currently shows, which is still the layout
            // text if the request has not succeeded yet.
            ClipboardUtils.copyText(orderNumView.getText());
        }else if (view==orderLayout){
            if (action!=null){
                ActionUtil.startAction(getContext(),action);
            }
        }
    }

    /**
     * 启动订单详情页面
     */
    @Log
    public static void start(Context context, int orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(ORDER_ID_KEY,orderId);
        // A non-Activity context has no task to start into, so the new activity needs its own
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 带共享元素的跳转
     */
    @Log
    public static void startWithSharedElement(Activity activity, int orderId, ImageView view) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra(ORDER_ID_KEY,orderId);
        // Scene transitions exist from Lollipop on. The pair name is the shared-element name the
        // destination's image view must also carry for the animation to match them; older versions
        // start without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ContextCompat.startActivity(activity, intent,
                    ActivityOptionsCompat
                            .makeSceneTransitionAnimation(activity, Pair.create(view, "order_img_transition"))
                            .toBundle());
        } else {
            activity.startActivity(intent);
        }
    }
}
