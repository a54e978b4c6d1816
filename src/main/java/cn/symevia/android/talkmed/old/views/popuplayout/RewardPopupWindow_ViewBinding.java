/*
 * Wires RewardPopupWindow's fields to views in its inflated layout, sends clicks on seven of them
 * to onViewClicked, and undoes this in unbind. For each clickable view the constructor finds it by
 * id, casts it into the target field, keeps a private reference and installs a debouncing
 * listener; tvTotal and llContent are looked up as fields only. unbind may run once: it nulls the
 * target fields first, then removes the listeners through its private references, and throws if
 * called again.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class RewardPopupWindow_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; null marks the bindings as already cleared.
   */
  private RewardPopupWindow target;

  /**
   * Private references to the seven clickable views, used by unbind to remove their listeners
   * after the target's fields are nulled.
   */
  private View tvCloseView;

  private View tv5tView;

  private View tv10tView;

  private View tv50tView;

  private View tv1tView;

  private View etOtherNumView;

  private View btnCommitView;

  @UiThread
  public RewardPopupWindow_ViewBinding(RewardPopupWindow target, View source) {
    this.target = target;

    View view;
    // If an id is missing from the layout, findRequiredView throws with this description, naming
    // both the field and the click method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    tvCloseView = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled
    // clicks. Every clickable view forwards to the same onViewClicked, which switches on the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_1t, "field 'tv1t' and method 'onViewClicked'");
    target.tv1t = Utils.castView(view, R.id.tv_1t, "field 'tv1t'", TextView.class);
    tv1tView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5t, "field 'tv5t' and method 'onViewClicked'");
    target.tv5t = Utils.castView(view, R.id.tv_5t, "field 'tv5t'", TextView.class);
    tv5tView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_10t, "field 'tv10t' and method 'onViewClicked'");
    target.tv10t = Utils.castView(view, R.id.tv_10t, "field 'tv10t'", TextView.class);
    tv10tView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_50t, "field 'tv50t' and method 'onViewClicked'");
    target.tv50t = Utils.castView(view, R.id.tv_50t, "field 'tv50t'", TextView.class);
    tv50tView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input field also gets a click listener, because a tap on it is how RewardPopupWindow
    // clears the preset amount and its highlight.
    view = Utils.findRequiredView(source, R.id.et_other_num, "field 'etOtherNum' and method 'onViewClicked'");
    target.etOtherNum = Utils.castView(view, R.id.et_other_num, "field 'etOtherNum'", EditText.class);
    etOtherNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are only read or resized by the window, so they are bound as fields without
    // a listener.
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardPopupWindow target = this.target;
    // Prevents a second unbind from calling setOnClickListener on references that were already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClose = null;
    target.tv1t = null;
    target.tv5t = null;
    target.tv10t = null;
    target.tv50t = null;
    target.etOtherNum = null;
    target.btnCommit = null;
    target.tvTotal = null;
    target.llContent = null;

    // Listeners are detached through the binder's own references, since the target's fields were
    // cleared above; this also drops the anonymous listeners that capture target.
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    tv1tView.setOnClickListener(null);
    tv1tView = null;
    tv5tView.setOnClickListener(null);
    tv5tView = null;
    tv10tView.setOnClickListener(null);
    tv10tView = null;
    tv50tView.setOnClickListener(null);
    tv50tView = null;
    etOtherNumView.setOnClickListener(null);
    etOtherNumView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
