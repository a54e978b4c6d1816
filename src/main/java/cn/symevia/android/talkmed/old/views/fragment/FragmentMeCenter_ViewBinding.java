/*
 * Binds only FragmentMeCenter's pull-to-zoom scroll view by id; the fragment finds its other views
 * by hand. unbind clears that one field and throws if called twice.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.PullToZoomScrollViewEx;

public class FragmentMeCenter_ViewBinding implements Unbinder {
  public FragmentMeCenter target;

  @UiThread
  public FragmentMeCenter_ViewBinding(FragmentMeCenter target, View source) {
    this.target = target;

    // Throws when the layout has no scroll_view of this type, so the fragment's view cannot be
    // built without it.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", PullToZoomScrollViewEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMeCenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
  }
}
