/*
 * Connects BandMobileActivity's fields to the views in its layout and routes clicks on the two
 * buttons back to the activity, then undoes all of it in unbind. The constructor finds each
 * required view by resource id under the source view and casts it to the field's type. It also
 * keeps the two clickable views in this object so unbind can detach their listeners later. Call
 * unbind at most once: the first call clears target, so a second call throws.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.Button;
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

public class BandMobileActivity_ViewBinding implements Unbinder {
  public BandMobileActivity target;

  public View bandmobileCommitView;

  public View btnRegisterGetCodeView;

  @UiThread
  public BandMobileActivity_ViewBinding(BandMobileActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity window. The
    // content view must already be set, because the findRequired calls throw when a view is
    // missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BandMobileActivity_ViewBinding(final BandMobileActivity target, View source) {
    this.target = target;

    View view;
    target.baseIconLeft = Utils.findRequiredViewAsType(source, R.id.base_icon_left, "field 'baseIconLeft'", ImageView.class);
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.baseBtn = Utils.findRequiredViewAsType(source, R.id.base_btn, "field 'baseBtn'", TextView.class);
    target.baseIcon = Utils.findRequiredViewAsType(source, R.id.base_icon, "field 'baseIcon'", ImageView.class);
    target.etBandmobilePwd = Utils.findRequiredViewAsType(source, R.id.et_bandmobile_pwd, "field 'etBandmobilePwd'", EditTextViewDel.class);
    // The commit button is found once as a plain View so the same reference can be cast into the
    // field, kept for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.bandmobile_commit, "field 'bandmobileCommit' and method 'onViewClicked'");
    target.bandmobileCommit = Utils.castView(view, R.id.bandmobile_commit, "field 'bandmobileCommit'", Button.class);
    bandmobileCommitView = view;
    // The debouncing listener ignores a repeated click that arrives before the previous click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The commit button calls the no-argument onViewClicked, while the get-code button below
        // calls the overload that takes the clicked view.
        target.onViewClicked();
      }
    });
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
    target.etRegisterAccount = Utils.findRequiredViewAsType(source, R.id.et_register_account, "field 'etRegisterAccount'", EditTextViewDel.class);
    target.etRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", EditTextViewDel.class);
    view = Utils.findRequiredView(source, R.id.btn_register_get_code, "field 'btnRegisterGetCode' and method 'onViewClicked'");
    target.btnRegisterGetCode = Utils.castView(view, R.id.btn_register_get_code, "field 'btnRegisterGetCode'", Button.class);
    btnRegisterGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BandMobileActivity target = this.target;
    // Clearing target straight after this check is what makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseIconLeft = null;
    target.baseTitle = null;
    target.baseBtn = null;
    target.baseIcon = null;
    target.etBandmobilePwd = null;
    target.bandmobileCommit = null;
    target.mToolBar = null;
    target.etRegisterAccount = null;
    target.etRegisterCode = null;
    target.btnRegisterGetCode = null;

    // Removing the listeners drops the anonymous listeners' hold on the old target, so the
    // activity is no longer reachable from these views.
    bandmobileCommitView.setOnClickListener(null);
    bandmobileCommitView = null;
    btnRegisterGetCodeView.setOnClickListener(null);
    btnRegisterGetCodeView = null;
  }
}
