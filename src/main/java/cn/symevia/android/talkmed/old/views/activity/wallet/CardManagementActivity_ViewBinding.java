/*
 * Connects CardManagementActivity's five annotated view fields to views found under a root view,
 * and nulls them again on unbind. The one-argument constructor uses the activity window's decor
 * view as that root. Every lookup is required, so a layout that lacks one of these ids fails
 * during binding. No click listeners are attached here, so unbind only has to clear fields, and a
 * second unbind call throws IllegalStateException because target is already null.
 */
package cn.symevia.android.talkmed.old.views.activity.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

public class CardManagementActivity_ViewBinding implements Unbinder {
  public CardManagementActivity target;

  @UiThread
  public CardManagementActivity_ViewBinding(CardManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardManagementActivity_ViewBinding(CardManagementActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'toolbar'", Toolbar.class);
    target.baseBtn = Utils.findRequiredViewAsType(source, R.id.base_btn, "field 'baseBtn'", TextView.class);
    target.rvCardManage = Utils.findRequiredViewAsType(source, R.id.rv_card_manage, "field 'rvCardManage'", RecyclerView.class);
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardManagementActivity target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.baseBtn = null;
    target.rvCardManage = null;
    target.swipeRefreshWidget = null;
    target.loadingLayout = null;
  }
}
