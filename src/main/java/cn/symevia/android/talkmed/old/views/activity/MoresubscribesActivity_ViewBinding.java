/*
 * Connects MoresubscribesActivity's four @BindView fields to views in its layout and clears them
 * again in unbind.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

public class MoresubscribesActivity_ViewBinding implements Unbinder {
  public MoresubscribesActivity target;

  @UiThread
  public MoresubscribesActivity_ViewBinding(MoresubscribesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoresubscribesActivity_ViewBinding(MoresubscribesActivity target, View source) {
    this.target = target;

    target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoresubscribesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseToolbar = null;
    target.recyclerview = null;
    target.swipeRefreshWidget = null;
    target.loadingLayout = null;
  }
}
