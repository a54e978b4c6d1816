/*
 * Assigns the toolbar, tab strip and pager of a MyCreatedLiveActivity from a root view into its
 * fields, and sets them back to null on unbind. The one-argument constructor searches the activity
 * window's decor view, and the two-argument one accepts any root view. unbind works once, because
 * it clears target first and a second call then throws.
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

public class MyCreatedLiveActivity_ViewBinding implements Unbinder {
  public MyCreatedLiveActivity target;

  @UiThread
  public MyCreatedLiveActivity_ViewBinding(MyCreatedLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCreatedLiveActivity_ViewBinding(MyCreatedLiveActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.pagerStrip, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCreatedLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the view fields, so a repeated unbind hits the null check above and
    // throws instead of clearing again.
    this.target = null;

    target.mToolBar = null;
    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
  }
}
