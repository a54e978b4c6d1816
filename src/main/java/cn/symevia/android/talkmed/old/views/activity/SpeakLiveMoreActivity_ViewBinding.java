/*
 * Fills SpeakLiveMoreActivity's four view fields from their layout ids and clears them again. The
 * one-argument constructor searches the activity window's decor view. findRequiredViewAsType fails
 * if an id is missing or is of another type. unbind nulls the fields and works only once: a second
 * call throws IllegalStateException.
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

public class SpeakLiveMoreActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; the null afterwards is how a repeated unbind is detected.
   */
  public SpeakLiveMoreActivity target;

  @UiThread
  public SpeakLiveMoreActivity_ViewBinding(SpeakLiveMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeakLiveMoreActivity_ViewBinding(SpeakLiveMoreActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_mycollection, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakLiveMoreActivity target = this.target;
    // Guards against clearing twice, because the fields were already nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mLoadingLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
