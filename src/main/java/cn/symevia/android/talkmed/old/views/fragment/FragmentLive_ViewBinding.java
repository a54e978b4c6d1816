/*
 * Binds six views of FragmentLive by id from a source view: the loading layout, the scroll view,
 * the refresh layout and three linear layouts. unbind clears them again. No listeners are set, so
 * unbinding only sets the fields to null.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

import com.cjj.MaterialRefreshLayout;

public class FragmentLive_ViewBinding implements Unbinder {
  public FragmentLive target;

  @UiThread
  public FragmentLive_ViewBinding(FragmentLive target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, so binding stops at the first
    // bad entry and the remaining fields stay unset.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scroll_view, "field 'myScrollView'", ScrollView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", MaterialRefreshLayout.class);
    target.llBaseLivevideo = Utils.findRequiredViewAsType(source, R.id.ll_base_livevideo, "field 'llBaseLivevideo'", LinearLayout.class);
    target.llBaseMorevideo = Utils.findRequiredViewAsType(source, R.id.ll_base_morevideo, "field 'llBaseMorevideo'", LinearLayout.class);
    target.llFooterStatus = Utils.findRequiredViewAsType(source, R.id.ll_footer_status, "field 'llFooterStatus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLive target = this.target;
    // Guards against unbinding twice, so the fragment's fields are cleared only on the first call
    // and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.myScrollView = null;
    target.refresh = null;
    target.llBaseLivevideo = null;
    target.llBaseMorevideo = null;
    target.llFooterStatus = null;
  }
}
