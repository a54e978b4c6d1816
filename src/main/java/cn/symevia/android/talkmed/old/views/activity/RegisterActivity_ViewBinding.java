/*
 * Connects RegisterActivity's annotated fields to views found under a root view and routes clicks
 * on the get-code button, next button and agreement text to onViewClicked. Each required lookup
 * throws an exception naming the field if the view is missing or of the wrong type. The three
 * clickable views are also kept in their own fields so that unbind can detach their listeners;
 * unbind clears every bound field on the activity and may run only once.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.EditTextViewDel;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View nextButtonView;

  private View getCodeView;

  private View agreementView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView has installed
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.baseIconLeft = Utils.findRequiredViewAsType(source, R.id.base_icon_left, "field 'baseIconLeft'", ImageView.class);
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.baseBtn = Utils.findRequiredViewAsType(source, R.id.base_btn, "field 'baseBtn'", TextView.class);
    target.baseIcon = Utils.findRequiredViewAsType(source, R.id.base_icon, "field 'baseIcon'", ImageView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
    target.etRegisterAccount = Utils.findRequiredViewAsType(source, R.id.et_register_account, "field 'etRegisterAccount'", EditTextViewDel.class);
    target.etRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", EditTextViewDel.class);
    // Clickable views use findRequiredView and then castView, because the raw View is also needed
    // for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.btn_register_get_code, "field 'btnRegisterGetCode' and method 'onViewClicked'");
    target.btnRegisterGetCode = Utils.castView(view, R.id.btn_register_get_code, "field 'btnRegisterGetCode'", Button.class);
    getCodeView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not send two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_next_btn, "field 'registerNextBtn' and method 'onViewClicked'");
    target.registerNextBtn = Utils.castView(view, R.id.register_next_btn, "field 'registerNextBtn'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox gets no click handler; its state is only read inside onViewClicked.
    target.registerAgreeRadio = Utils.findRequiredViewAsType(source, R.id.register_agree_checkbox, "field 'registerAgreeRadio'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_register_agreement, "field 'tvRegisterAgreement' and method 'onViewClicked'");
    target.tvRegisterAgreement = Utils.castView(view, R.id.tv_register_agreement, "field 'tvRegisterAgreement'", TextView.class);
    agreementView = view;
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
    RegisterActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseIconLeft = null;
    target.baseTitle = null;
    target.baseBtn = null;
    target.baseIcon = null;
    target.mToolBar = null;
    target.etRegisterAccount = null;
    target.etRegisterCode = null;
    target.btnRegisterGetCode = null;
    target.registerNextBtn = null;
    target.registerAgreeRadio = null;
    target.tvRegisterAgreement = null;

    // Detaching the listeners drops the anonymous classes that reference the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
