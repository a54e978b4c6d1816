/*
 * Binds the views of a BuyLivePopupWindow layout onto the window's fields and routes clicks on
 * three of them to its onViewClicked method. The constructor looks up each id under the given
 * source view. It stores nine views into target fields and keeps the three clickable views in this
 * object's own fields. unbind reverses that: it drops the target, nulls every field it filled and
 * removes the click listeners, and it may run only once.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class BuyLivePopupWindow_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which checks it to refuse a second call.
     */
    public BuyLivePopupWindow target;

    /**
     * These three are kept only so unbind can detach the listeners set on them.
     */
    public View viewSelectStick;
    public View viewConfirm;
    public View viewRecharge;

    @UiThread
    public BuyLivePopupWindow_ViewBinding(final BuyLivePopupWindow target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent under source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
        target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
        target.llRecharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge, "field 'llRecharge'", LinearLayout.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
        target.llPayWayHint = Utils.findRequiredViewAsType(source, R.id.ll_pay_way_hint, "field 'llPayWayHint'", LinearLayout.class);
        target.llPayWay = Utils.findRequiredViewAsType(source, R.id.ll_pay_way, "field 'llPayWay'", LinearLayout.class);
        // tv_select_stick is both stored in a field and given a listener, so it is found once and
        // then cast to TextView.
        view = Utils.findRequiredView(source, R.id.tv_select_stick, "field 'tvSelectStick' and method 'onViewClicked'");
        target.tvSelectStick = Utils.castView(view, R.id.tv_select_stick, "field 'tvSelectStick'", TextView.class);
        viewSelectStick = view;
        // The anonymous listener captures target, so the view keeps the popup reachable until
        // unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three listeners call the same method, which has to tell the views apart by
                // their id.
                target.onViewClicked(p0);
            }
        });
        // tv_confirm and tv_recharge are bound only for clicks; the window has no field for them.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
        viewRecharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyLivePopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any repeated unbind fails at the check above.
        this.target = null;

        target.tvDesc = null;
        target.tvPayStatus = null;
        target.tvPayTime = null;
        target.llRecharge = null;
        target.tvMoney = null;
        target.tvTotalPrice = null;
        target.tvProductPrice = null;
        target.llPayWayHint = null;
        target.llPayWay = null;
        target.tvSelectStick = null;

        // Removing the listeners frees each view's captured reference to the popup.
        viewSelectStick.setOnClickListener(null);
        viewSelectStick = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewRecharge.setOnClickListener(null);
        viewRecharge = null;
    }
}
