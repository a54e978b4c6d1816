// Generated code in the shape butterknife-compiler writes (no annotation processor runs in this build).
package cn.symevia.android.talkmed.old.views.fragment;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.widget.MyScrollview;

/**
 * Looks up the refresh layout, scroll view, content container and loading layout of
 * FragmentRecomment by id under the given root and stores them in the fragment's fields; unbind
 * clears all four.
 */
public class FragmentRecomment_ViewBinding implements Unbinder {
  private FragmentRecomment target;


  @UiThread
  public FragmentRecomment_ViewBinding(final FragmentRecomment target, View source) {
    this.target = target;
    View view;
    // Each lookup throws if its id is absent from source or the view has another type, and the
    // error message names the field being bound.
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scroll_view, "field 'myScrollView'", MyScrollview.class);
    target.llBaseContent = Utils.findRequiredViewAsType(source, R.id.ll_base_content, "field 'llBaseContent'", LinearLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRecomment target = this.target;
    // Calling unbind twice throws IllegalStateException, because this.target is cleared before the
    // fields and the binding is spent after one call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on these four fields are null, so any FragmentRecomment code that runs later must
    // not use them.
    target.swipeRefreshWidget = null;
    target.myScrollView = null;
    target.llBaseContent = null;
    target.loadingLayout = null;
  }
}
