/*
 * Looks up the toolbar, tab strip and view pager for a LiveCouPonCreateActivity, stores them on
 * its fields, and nulls those fields again in unbind, which may be called only once.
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

public class LiveCouPonCreateActivity_ViewBinding implements Unbinder {
  public LiveCouPonCreateActivity target;

  @UiThread
  public LiveCouPonCreateActivity_ViewBinding(LiveCouPonCreateActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveCouPonCreateActivity_ViewBinding(LiveCouPonCreateActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is of another type.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.pagerStrip, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCouPonCreateActivity target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later call hits the guard above.
    this.target = null;

    target.mToolBar = null;
    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
  }
}
