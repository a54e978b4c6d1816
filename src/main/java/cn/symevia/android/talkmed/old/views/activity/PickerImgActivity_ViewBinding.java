/*
 * Finds PickerImgActivity's toolbar by id in a root view. unbind nulls it and throws if it is
 * called a second time.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class PickerImgActivity_ViewBinding implements Unbinder {
  public PickerImgActivity targetActivity;

  @UiThread
  public PickerImgActivity_ViewBinding(PickerImgActivity target) {
    // The window's decor view is the root searched for the toolbar id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickerImgActivity_ViewBinding(PickerImgActivity targetActivity, View source) {
    this.targetActivity = targetActivity;

    targetActivity.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickerImgActivity targetActivity = this.targetActivity;
    // Clearing targetActivity first is what makes a repeat unbind fail here.
    if (targetActivity == null) throw new IllegalStateException("Bindings already cleared.");
    this.targetActivity = null;

    targetActivity.mToolBar = null;
  }
}
