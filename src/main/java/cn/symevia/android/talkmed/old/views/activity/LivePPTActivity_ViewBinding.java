/*
 * Wires the LivePPTActivity layout to the activity's view fields and click handler, and can undo
 * that wiring. The constructor looks up each view by id and fails if a required view is missing or
 * of the wrong type. It assigns each view to its field, and on the five clickable views it
 * installs listeners that forward to onViewClicked. Those five views are also kept here so unbind
 * can remove their listeners; unbind works once and nulls every field it set.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class LivePPTActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private LivePPTActivity target;

  /**
   * Kept only so unbind can remove the listener; the four view fields below follow the same
   * pattern.
   */
  private View qrValueView;

  private View qrValueWarnView;

  private View scanQrView;

  private View enterLiveView;

  private View selectFileView;

  @UiThread
  public LivePPTActivity_ViewBinding(LivePPTActivity target) {
    // Searches the window's decor view, so the ids are looked up across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LivePPTActivity_ViewBinding(final LivePPTActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method, for use in the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_qr_value, "field 'tvQrValue' and method 'onViewClicked'");
    target.tvQrValue = Utils.castView(view, R.id.tv_qr_value, "field 'tvQrValue'", TextView.class);
    qrValueView = view;
    // The debouncing listener drops rapid repeated clicks, then passes the tapped view on so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qr_value_warn, "field 'tvQrValueWarn' and method 'onViewClicked'");
    target.tvQrValueWarn = Utils.castView(view, R.id.tv_qr_value_warn, "field 'tvQrValueWarn'", TextView.class);
    qrValueWarnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_toscanqr, "field 'btnToscanqr' and method 'onViewClicked'");
    target.btnToscanqr = Utils.castView(view, R.id.btn_toscanqr, "field 'btnToscanqr'", Button.class);
    scanQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enter_live, "field 'btnEnterLive' and method 'onViewClicked'");
    target.btnEnterLive = Utils.castView(view, R.id.btn_enter_live, "field 'btnEnterLive'", Button.class);
    enterLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These views need only a field assignment, so they use the combined find-and-cast helper and
    // no reference is kept here.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_select_file, "field 'btnSelectFile' and method 'onViewClicked'");
    target.btnSelectFile = Utils.castView(view, R.id.btn_select_file, "field 'btnSelectFile'", Button.class);
    selectFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePPTActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, which is why its request callbacks
    // check llLoading before using it.
    target.tvQrValue = null;
    target.tvQrValueWarn = null;
    target.btnToscanqr = null;
    target.btnEnterLive = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvName = null;
    target.baseToolbar = null;
    target.pbLoading = null;
    target.tvDialog = null;
    target.llLoading = null;
    target.btnSelectFile = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    qrValueView.setOnClickListener(null);
    qrValueView = null;
    qrValueWarnView.setOnClickListener(null);
    qrValueWarnView = null;
    scanQrView.setOnClickListener(null);
    scanQrView = null;
    enterLiveView.setOnClickListener(null);
    enterLiveView = null;
    selectFileView.setOnClickListener(null);
    selectFileView = null;
  }
}
