// Generated code in the shape butterknife-compiler writes (no annotation processor runs in this build).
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

/**
 * Looks up three views of FragmentMyattentionLive by id under the given root and stores them in
 * the fragment's fields; unbind clears those same fields.
 */
public class FragmentMyattentionLive_ViewBinding implements Unbinder {
  private FragmentMyattentionLive target;


  @UiThread
  public FragmentMyattentionLive_ViewBinding(final FragmentMyattentionLive target, View source) {
    this.target = target;
    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so binding
    // fails at once instead of leaving a null field; the message names the field.
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_mylive, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyattentionLive target = this.target;
    // A second unbind throws, because this.target is nulled before the fields are cleared and the
    // binding is spent after one call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's code must not touch these views until a new binding is made.
    target.mLoadingLayout = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
