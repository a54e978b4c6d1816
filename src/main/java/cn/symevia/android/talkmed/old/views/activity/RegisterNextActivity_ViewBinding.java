/*
 * Binds RegisterNextActivity's four view fields and routes clicks on the hospital field and the
 * commit button to onViewClicked. A lookup throws an exception naming the field if a view is
 * missing or of the wrong type. The two clickable views are kept so that unbind can detach their
 * listeners, and unbind may run only once.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class RegisterNextActivity_ViewBinding implements Unbinder {
  private RegisterNextActivity target;

  private View hospitalView;

  private View commitView;

  @UiThread
  public RegisterNextActivity_ViewBinding(RegisterNextActivity target) {
    // The decor view is the root, so the layout must already be set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterNextActivity_ViewBinding(final RegisterNextActivity target, View source) {
    this.target = target;

    View view;
    target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
    target.etRegisterNickname = Utils.findRequiredViewAsType(source, R.id.et_register_nickname, "field 'etRegisterNickname'", EditText.class);
    target.etRegisterPwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'etRegisterPwd'", EditText.class);
    // The hospital field is an EditText but is bound for clicks; because the activity removes its
    // key listener, clicking is the only way to change it.
    view = Utils.findRequiredView(source, R.id.et_register_hospital, "field 'etRegisterHospital' and method 'onViewClicked'");
    target.etRegisterHospital = Utils.castView(view, R.id.et_register_hospital, "field 'etRegisterHospital'", EditText.class);
    hospitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_commit, "field 'registerCommit' and method 'onViewClicked'");
    target.registerCommit = Utils.castView(view, R.id.register_commit, "field 'registerCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterNextActivity target = this.target;
    // target is nulled on the first call, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseToolbar = null;
    target.etRegisterNickname = null;
    target.etRegisterPwd = null;
    target.etRegisterHospital = null;
    target.registerCommit = null;

    // Removing the listeners drops their references to the activity.
    hospitalView.setOnClickListener(null);
    hospitalView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
