/*
 * Assigns the toolbar, text button, tab strip and pager of a MyLiveActivity from a root view and
 * clears those fields on unbind. Without a source view it searches the activity window's decor
 * view. Once unbound the binding holds no target, so unbinding twice throws.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.PagerSlidingTabStrip;

public class MyLiveActivity_ViewBinding implements Unbinder {
  public MyLiveActivity target;

  @UiThread
  public MyLiveActivity_ViewBinding(MyLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLiveActivity_ViewBinding(MyLiveActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
    // base_btn is required like the others, so a layout without R.id.base_btn makes binding fail
    // instead of leaving the field null.
    target.base_btn = Utils.findRequiredViewAsType(source, R.id.base_btn, "field 'base_btn'", TextView.class);
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.pagerStrip, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLiveActivity target = this.target;
    // The first unbind sets target to null, so this check turns any repeat call into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.base_btn = null;
    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
  }
}
