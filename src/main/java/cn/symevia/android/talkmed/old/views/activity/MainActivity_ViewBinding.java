// Generated code in the shape butterknife-compiler writes (no annotation processor runs in this build).
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.easynavigation.view.EasyNavigationBar;

/**
 * Binds the navigation bar, toolbar and left icon of a MainActivity layout to its fields; no click
 * listeners are set, so unbind only has to null these three fields.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;


  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;
    View view;
    target.easyNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'easyNavigationBar'", EasyNavigationBar.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolbar'", Toolbar.class);
    target.baseIconLeft = Utils.findRequiredViewAsType(source, R.id.base_icon_left, "field 'baseIconLeft'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.easyNavigationBar = null;
    target.mToolbar = null;
    target.baseIconLeft = null;
  }
}
