/*
 * Finds PreviewActivity's toolbar by id in a root view. unbind nulls the field and throws if the
 * binding was already cleared.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  public PreviewActivity targetActivity;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    // The window's decor view is searched, so the toolbar id must be in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity targetActivity, View source) {
    this.targetActivity = targetActivity;

    targetActivity.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewActivity targetActivity = this.targetActivity;
    // Nulling targetActivity first makes any repeat unbind fail here.
    if (targetActivity == null) throw new IllegalStateException("Bindings already cleared.");
    this.targetActivity = null;

    targetActivity.mToolBar = null;
  }
}
