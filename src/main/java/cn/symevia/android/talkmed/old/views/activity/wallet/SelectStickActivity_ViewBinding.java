/*
 * Fills SelectStickActivity's five view fields from its layout and clears them again in unbind.
 * The one-argument constructor looks views up under the window's decor view, so it must run after
 * setContentView. Each lookup fails if the id is missing or the view has a different type. No
 * click listeners are attached here; the activity sets its own on base_btn and the list.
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

public class SelectStickActivity_ViewBinding implements Unbinder {
  public SelectStickActivity target;

  @UiThread
  public SelectStickActivity_ViewBinding(SelectStickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectStickActivity_ViewBinding(SelectStickActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
    target.base_btn = Utils.findRequiredViewAsType(source, R.id.base_btn, "field 'base_btn'", TextView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_mylive, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStickActivity target = this.target;
    // Rejects a second unbind, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.base_btn = null;
    target.mLoadingLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
