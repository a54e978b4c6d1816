/*
 * Fills SpeakSelectActivity's toolbar, tab strip and pager fields from their layout ids and clears
 * them again. The one-argument constructor looks the views up under the window's decor view. A
 * missing or wrongly typed view makes findRequiredViewAsType fail. unbind nulls all three fields
 * and throws IllegalStateException if it is called a second time.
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

public class SpeakSelectActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind; the null afterwards marks the bindings as cleared.
   */
  public SpeakSelectActivity target;

  @UiThread
  public SpeakSelectActivity_ViewBinding(SpeakSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeakSelectActivity_ViewBinding(SpeakSelectActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.pagerStrip, "field 'pagerStrip'", PagerSlidingTabStrip.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.pagerStrip = null;
    target.viewpager = null;
  }
}
