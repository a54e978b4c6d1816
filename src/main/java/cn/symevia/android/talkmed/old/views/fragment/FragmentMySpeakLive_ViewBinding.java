/*
 * Finds the loading layout, swipe-refresh layout and the list with id recyclerview in the inflated
 * view and stores them in the fragment's fields; unbind sets them back to null.
 * findRequiredViewAsType fails when an id is missing or the view has another type.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

public class FragmentMySpeakLive_ViewBinding implements Unbinder {
  public FragmentMySpeakLive target;

  @UiThread
  public FragmentMySpeakLive_ViewBinding(FragmentMySpeakLive target, View source) {
    this.target = target;

    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMySpeakLive target = this.target;
    // The first unbind sets target to null, so any later call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
