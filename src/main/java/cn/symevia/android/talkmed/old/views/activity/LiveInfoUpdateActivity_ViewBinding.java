/*
 * Looks up the toolbar and the content EditText for a LiveInfoUpdateActivity, stores them on its
 * fields, and nulls them in unbind, which may run only once.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class LiveInfoUpdateActivity_ViewBinding implements Unbinder {
  public LiveInfoUpdateActivity target;

  @UiThread
  public LiveInfoUpdateActivity_ViewBinding(LiveInfoUpdateActivity target) {
    // The decor view is the search root, so it needs the layout to be already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveInfoUpdateActivity_ViewBinding(LiveInfoUpdateActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
    // Fails with a named-field exception if et_content is missing or is not an EditText.
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveInfoUpdateActivity target = this.target;
    // A second unbind call throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mEtContent = null;
  }
}
