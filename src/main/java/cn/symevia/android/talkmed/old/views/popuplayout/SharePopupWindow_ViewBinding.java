/*
 * Wires a SharePopupWindow to the views of its inflated layout and routes their taps back to it,
 * then undoes that wiring. The constructor looks up each id in source, fails at once if a view is
 * missing, casts it into the matching field of target and, for clickable views, keeps the View and
 * attaches a debouncing listener. Most clickable views forward to target.onViewClicked, and the
 * *Landscanp ones forward to target.onViewsClicked. unbind must follow the constructor exactly
 * once: it clears the target's fields, detaches every listener and drops the kept Views.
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

public class SharePopupWindow_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is what marks the bindings as
   * already cleared.
   */
  public SharePopupWindow target;

  /**
   * Each *View field keeps a clicked view only so that unbind can detach its listener; the
   * matching field on target is nulled separately.
   */
  public View ivQrView;

  public View tvSavaQrView;

  public View tvQrValueView;

  public View tvQrValueWarnView;

  public View llWeixnView;

  public View llWeixnPyqView;

  public View llWeixnShoucangView;

  public View tvCancelView;

  public View ivQrLandscanpView;

  public View tvSavaQrLandscanpView;

  public View tvQrValueLandscanpView;

  public View tvQrValueWarnLandscanpView;

  public View llMiniWeixnView;

  /**
   * Runs on the UI thread. Every lookup throws if the id is absent from source or has the wrong
   * type, and the quoted description ends up in that error message.
   */
  @UiThread
  public SharePopupWindow_ViewBinding(SharePopupWindow target, View source) {
    this.target = target;

    View view;
    // One View is fetched per id and then used both for the typed target field and as the holder
    // of the click listener.
    view = Utils.findRequiredView(source, R.id.iv_qr, "field 'ivQr' and method 'onViewClicked'");
    target.ivQr = Utils.castView(view, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    ivQrView = view;
    // The debouncing listener stops rapid repeated taps from each reaching the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so one shared handler can tell the bound views apart,
        // presumably by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sava_qr, "field 'tvSavaQr' and method 'onViewClicked'");
    target.tvSavaQr = Utils.castView(view, R.id.tv_sava_qr, "field 'tvSavaQr'", TextView.class);
    tvSavaQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qr_value, "field 'tvQrValue' and method 'onViewClicked'");
    target.tvQrValue = Utils.castView(view, R.id.tv_qr_value, "field 'tvQrValue'", TextView.class);
    tvQrValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qr_value_warn, "field 'tvQrValueWarn' and method 'onViewClicked'");
    target.tvQrValueWarn = Utils.castView(view, R.id.tv_qr_value_warn, "field 'tvQrValueWarn'", TextView.class);
    tvQrValueWarnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llQrWrap is only assigned to a field and gets no listener, so no View is kept for it.
    target.llQrWrap = Utils.findRequiredViewAsType(source, R.id.ll_qr_wrap, "field 'llQrWrap'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_weixn, "field 'llWeixn' and method 'onViewClicked'");
    target.llWeixn = Utils.castView(view, R.id.ll_weixn, "field 'llWeixn'", LinearLayout.class);
    llWeixnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weixn_pyq, "field 'llWeixnPyq' and method 'onViewClicked'");
    target.llWeixnPyq = Utils.castView(view, R.id.ll_weixn_pyq, "field 'llWeixnPyq'", LinearLayout.class);
    llWeixnPyqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weixn_shoucang, "field 'llWeixnShoucang' and method 'onViewClicked'");
    target.llWeixnShoucang = Utils.castView(view, R.id.ll_weixn_shoucang, "field 'llWeixnShoucang'", LinearLayout.class);
    llWeixnShoucangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // From here the *Landscanp views send taps to onViewsClicked rather than onViewClicked; both
    // handlers receive the tapped view.
    view = Utils.findRequiredView(source, R.id.iv_qr_landscanp, "field 'ivQrLandscanp' and method 'onViewsClicked'");
    target.ivQrLandscanp = Utils.castView(view, R.id.iv_qr_landscanp, "field 'ivQrLandscanp'", ImageView.class);
    ivQrLandscanpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sava_qr_landscanp, "field 'tvSavaQrLandscanp' and method 'onViewsClicked'");
    target.tvSavaQrLandscanp = Utils.castView(view, R.id.tv_sava_qr_landscanp, "field 'tvSavaQrLandscanp'", TextView.class);
    tvSavaQrLandscanpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    target.tvTitleLandscanp = Utils.findRequiredViewAsType(source, R.id.tv_title_landscanp, "field 'tvTitleLandscanp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_qr_value_landscanp, "field 'tvQrValueLandscanp' and method 'onViewsClicked'");
    target.tvQrValueLandscanp = Utils.castView(view, R.id.tv_qr_value_landscanp, "field 'tvQrValueLandscanp'", TextView.class);
    tvQrValueLandscanpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qr_value_warn_landscanp, "field 'tvQrValueWarnLandscanp' and method 'onViewsClicked'");
    target.tvQrValueWarnLandscanp = Utils.castView(view, R.id.tv_qr_value_warn_landscanp, "field 'tvQrValueWarnLandscanp'", TextView.class);
    tvQrValueWarnLandscanpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    // These four views, like llQrWrap, tvTitle and tvTitleLandscanp, are field-only bindings with
    // no click handling.
    target.llQrWrapLandscanp = Utils.findRequiredViewAsType(source, R.id.ll_qr_wrap_landscanp, "field 'llQrWrapLandscanp'", LinearLayout.class);
    target.tvLiveId = Utils.findRequiredViewAsType(source, R.id.tv_live_id, "field 'tvLiveId'", TextView.class);
    target.tvLiveIdLandscanp = Utils.findRequiredViewAsType(source, R.id.tv_live_id_landscanp, "field 'tvLiveIdLandscanp'", TextView.class);
    target.tvTittle1 = Utils.findRequiredViewAsType(source, R.id.tv_tittle1, "field 'tvTittle1'", TextView.class);
    // ll_mini_weixn has no field on target; only its listener is bound, so llMiniWeixnView is the
    // only reference unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.ll_mini_weixn, "method 'onViewClicked'");
    llMiniWeixnView = view;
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
    // target is copied and the field nulled before anything else, so a second call throws instead
    // of clearing a window twice.
    SharePopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all nineteen fields the constructor set on target, including those that have no
    // listener.
    target.ivQr = null;
    target.tvSavaQr = null;
    target.tvQrValue = null;
    target.tvQrValueWarn = null;
    target.llQrWrap = null;
    target.llWeixn = null;
    target.llWeixnPyq = null;
    target.llWeixnShoucang = null;
    target.tvCancel = null;
    target.tvTitle = null;
    target.ivQrLandscanp = null;
    target.tvSavaQrLandscanp = null;
    target.tvTitleLandscanp = null;
    target.tvQrValueLandscanp = null;
    target.tvQrValueWarnLandscanp = null;
    target.llQrWrapLandscanp = null;
    target.tvLiveId = null;
    target.tvLiveIdLandscanp = null;
    target.tvTittle1 = null;

    // All thirteen kept views lose their listener before the reference is dropped, so the popup's
    // views no longer call back into target.
    ivQrView.setOnClickListener(null);
    ivQrView = null;
    tvSavaQrView.setOnClickListener(null);
    tvSavaQrView = null;
    tvQrValueView.setOnClickListener(null);
    tvQrValueView = null;
    tvQrValueWarnView.setOnClickListener(null);
    tvQrValueWarnView = null;
    llWeixnView.setOnClickListener(null);
    llWeixnView = null;
    llWeixnPyqView.setOnClickListener(null);
    llWeixnPyqView = null;
    llWeixnShoucangView.setOnClickListener(null);
    llWeixnShoucangView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    ivQrLandscanpView.setOnClickListener(null);
    ivQrLandscanpView = null;
    tvSavaQrLandscanpView.setOnClickListener(null);
    tvSavaQrLandscanpView = null;
    tvQrValueLandscanpView.setOnClickListener(null);
    tvQrValueLandscanpView = null;
    tvQrValueWarnLandscanpView.setOnClickListener(null);
    tvQrValueWarnLandscanpView = null;
    llMiniWeixnView.setOnClickListener(null);
    llMiniWeixnView = null;
  }
}
