/*
 * Fills FileSelectActivity's toolbar, tab strip and pager fields from the window's decor view and
 * nulls them again in unbind. Each lookup is required, so a view that is missing from the layout
 * or has the wrong type makes the constructor fail. No click listeners are attached, and unbind
 * throws if the bindings were already cleared.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.PagerSlidingTabStrip;

public class FileSelectActivity_ViewBinding implements Unbinder {
  public FileSelectActivity target;

  @UiThread
  public FileSelectActivity_ViewBinding(FileSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileSelectActivity_ViewBinding(FileSelectActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.pagerStrip, "field 'pagerStrip'", PagerSlidingTabStrip.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind call fail the check above instead of
    // clearing twice.
    this.target = null;

    target.mToolBar = null;
    target.pagerStrip = null;
    target.viewpager = null;
  }
}
