/*
 * Binding helper that ButterKnife.bind creates for an AccessTypePopupWindow. It finds the six
 * required TextViews in the inflated view, stores them in the window's fields and routes every tap
 * on them to onViewClicked through debounced listeners. It keeps its own reference to each tapped
 * view, so unbind can detach the listeners after the window's fields are cleared. unbind works
 * once: it nulls the target, the window's view fields and its own references, and a second call
 * throws IllegalStateException.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class AccessTypePopupWindow_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    public AccessTypePopupWindow target;

    /**
     * Held apart from the window's fields so that unbind can still reach each view to remove its
     * listener after those fields are nulled.
     */
    public View viewInnerOpen;
    public View viewOpen;
    public View viewNeedPassword;
    public View viewCancel;
    public View viewWhiteName;
    public View viewPay;

    @UiThread
    public AccessTypePopupWindow_ViewBinding(final AccessTypePopupWindow target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_inner_open, "field 'tvInnerOpen' and method 'onViewClicked'");
        target.tvInnerOpen = Utils.castView(view, R.id.tv_inner_open, "field 'tvInnerOpen'", TextView.class);
        viewInnerOpen = view;
        // Debounced wrapper that hands the tapped view to onViewClicked, where the view id chooses
        // the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onViewClicked'");
        target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
        viewOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_need_password, "field 'tvNeedPassword' and method 'onViewClicked'");
        target.tvNeedPassword = Utils.castView(view, R.id.tv_need_password, "field 'tvNeedPassword'", TextView.class);
        viewNeedPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Cancel is bound like the option rows; its onViewClicked branch only dismisses.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_white_name, "field 'tvWhiteName' and method 'onViewClicked'");
        target.tvWhiteName = Utils.castView(view, R.id.tv_white_name, "field 'tvWhiteName'", TextView.class);
        viewWhiteName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        viewPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local first, because the field is cleared on the next step and the copy is
        // still needed to null the window's views.
        AccessTypePopupWindow target = this.target;
        // A second unbind, or one after the first has completed, fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInnerOpen = null;
        target.tvOpen = null;
        target.tvNeedPassword = null;
        target.tvCancel = null;
        target.tvWhiteName = null;
        target.tvPay = null;

        // Removing the listeners stops these views from calling back into a window whose fields
        // are already null.
        viewInnerOpen.setOnClickListener(null);
        viewInnerOpen = null;
        viewOpen.setOnClickListener(null);
        viewOpen = null;
        viewNeedPassword.setOnClickListener(null);
        viewNeedPassword = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewWhiteName.setOnClickListener(null);
        viewWhiteName = null;
        viewPay.setOnClickListener(null);
        viewPay = null;
    }
}
