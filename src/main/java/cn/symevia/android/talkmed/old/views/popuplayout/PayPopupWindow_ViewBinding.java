/*
 * Connects the views of a PayPopupWindow layout to the window's fields and sends clicks on four of
 * them to its onViewClicked method. unbind later undoes this. The constructor looks up each view
 * by resource id inside source and assigns it to the matching field of target. For each clickable
 * view it also keeps its own reference, so unbind can detach the listener after the target's
 * fields are gone. unbind may run once after construction: it nulls every bound field, removes the
 * four listeners and drops its references, and a second call throws.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class PayPopupWindow_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how unbind knows the bindings were already
   * cleared.
   */
  private PayPopupWindow target;

  /**
   * These four references exist only so unbind can remove the click listeners; they are separate
   * from the target's fields, which unbind clears first.
   */
  private View llWxView;

  private View llAliView;

  private View tvConfirmView;

  private View tvSelectStickView;

  @UiThread
  public PayPopupWindow_ViewBinding(PayPopupWindow target, View source) {
    this.target = target;

    View view;
    // Views that only need a field are looked up with Utils.findRequiredViewAsType; the ones that also take a click are
    // fetched first with findRequiredView so the same View can keep the listener.
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
    target.ivWxPay = Utils.findRequiredViewAsType(source, R.id.iv_wx_pay, "field 'ivWxPay'", ImageView.class);
    // The layout must contain every id bound here: if one is absent from source, findRequiredView
    // throws and the message carries this description, naming both the field and the click method.
    view = Utils.findRequiredView(source, R.id.ll_wx, "field 'llWx' and method 'onViewClicked'");
    target.llWx = Utils.castView(view, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
    llWxView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the main thread has
    // re-enabled clicks, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this one handler, so onViewClicked has to tell them apart
        // by the id of the view passed in.
        target.onViewClicked(p0);
      }
    });
    target.ivAliPay = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay, "field 'ivAliPay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_ali, "field 'llAli' and method 'onViewClicked'");
    target.llAli = Utils.castView(view, R.id.ll_ali, "field 'llAli'", LinearLayout.class);
    llAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPayWay = Utils.findRequiredViewAsType(source, R.id.ll_pay_way, "field 'llPayWay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'ivProgress'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.llPayProgress = Utils.findRequiredViewAsType(source, R.id.ll_pay_progress, "field 'llPayProgress'", LinearLayout.class);
    target.ivPayIcon = Utils.findRequiredViewAsType(source, R.id.iv_pay_icon, "field 'ivPayIcon'", ImageView.class);
    target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'tvPayWay'", TextView.class);
    target.llPayWayHint = Utils.findRequiredViewAsType(source, R.id.ll_pay_way_hint, "field 'llPayWayHint'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select_stick, "field 'tvSelectStick' and method 'onViewClicked'");
    target.tvSelectStick = Utils.castView(view, R.id.tv_select_stick, "field 'tvSelectStick'", TextView.class);
    tvSelectStickView = view;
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
    PayPopupWindow target = this.target;
    // Guards against a second unbind, which would otherwise reach the view references below after
    // they were set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binder no longer holds the window
    // once unbind returns.
    this.target = null;

    target.tvPayTime = null;
    target.tvDesc = null;
    target.tvTotalPrice = null;
    target.tvProductPrice = null;
    target.ivWxPay = null;
    target.llWx = null;
    target.ivAliPay = null;
    target.llAli = null;
    target.llPayWay = null;
    target.tvConfirm = null;
    target.ivProgress = null;
    target.tvResult = null;
    target.tvHint = null;
    target.llPayProgress = null;
    target.ivPayIcon = null;
    target.tvPayWay = null;
    target.llPayWayHint = null;
    target.tvSelectStick = null;

    // Listeners are removed through the binder's own references because the target fields were
    // nulled above; dropping the listeners also releases the anonymous classes that capture
    // target.
    llWxView.setOnClickListener(null);
    llWxView = null;
    llAliView.setOnClickListener(null);
    llAliView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvSelectStickView.setOnClickListener(null);
    tvSelectStickView = null;
  }
}
