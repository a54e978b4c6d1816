/*
 * Connects a SnfPopupWindow to the views of its inflated layout. It fills three fields and sends
 * taps on the exit text to target.onViewClicked. unbind clears the fields and the listener and may
 * be called only once.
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

public class SnfPopupWindow_ViewBinding implements Unbinder {
  public SnfPopupWindow target;

  public View tvExitLiveView;

  /**
   * Runs on the UI thread. Each lookup throws if its id is missing or the view has the wrong type.
   */
  @UiThread
  public SnfPopupWindow_ViewBinding(SnfPopupWindow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_exit_live, "field 'tv_exit_live' and method 'onViewClicked'");
    target.tv_exit_live = Utils.castView(view, R.id.tv_exit_live, "field 'tv_exit_live'", TextView.class);
    tvExitLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the tapped view is not passed on.
        target.onViewClicked();
      }
    });
    // iv_qr and llContent are field-only bindings with no listener.
    target.iv_qr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'iv_qr'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a second unbind throw IllegalStateException.
    SnfPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_exit_live = null;
    target.iv_qr = null;
    target.llContent = null;

    // The listener is detached before the view reference is dropped, so later taps no longer reach
    // the popup.
    tvExitLiveView.setOnClickListener(null);
    tvExitLiveView = null;
  }
}
