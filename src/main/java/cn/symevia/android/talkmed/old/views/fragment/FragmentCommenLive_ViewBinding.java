/*
 * Fills FragmentCommenLive's four view fields by looking up their ids in the inflated layout,
 * failing if a view is missing or has another type, and clears the same fields on unbind. It is
 * the Unbinder that ButterKnife.bind returns in FragmentCommenLive.onCreateView, and onDestroyView
 * releases it there.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.CustomScrollView;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

public class FragmentCommenLive_ViewBinding implements Unbinder {
  public FragmentCommenLive target;

  @UiThread
  public FragmentCommenLive_ViewBinding(FragmentCommenLive target, View source) {
    this.target = target;

    target.llBaseContent = Utils.findRequiredViewAsType(source, R.id.ll_base_content, "field 'llBaseContent'", LinearLayout.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scroll_view, "field 'myScrollView'", CustomScrollView.class);
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCommenLive target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBaseContent = null;
    target.myScrollView = null;
    target.swipeRefreshWidget = null;
    target.loadingLayout = null;
  }
}
