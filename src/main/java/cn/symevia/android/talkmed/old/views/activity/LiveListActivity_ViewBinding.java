/*
 * Looks up the toolbar, tab strip and view pager for a LiveListActivity, stores them on its
 * fields, and nulls those fields in unbind. The activity's own setup code uses those fields, so
 * they must be bound before it runs.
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

public class LiveListActivity_ViewBinding implements Unbinder {
  public LiveListActivity target;

  @UiThread
  public LiveListActivity_ViewBinding(LiveListActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveListActivity_ViewBinding(LiveListActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or of a
    // different type.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.pagerStrip, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveListActivity target = this.target;
    // Calling unbind twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, the binding no longer references the activity.
    this.target = null;

    target.mToolBar = null;
    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
  }
}
