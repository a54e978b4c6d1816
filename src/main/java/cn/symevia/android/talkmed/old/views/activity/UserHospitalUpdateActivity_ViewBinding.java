/*
 * Connects UserHospitalUpdateActivity's toolbar, the province, city and hospital labels, their
 * three lists and the loading layout through ButterKnife's Unbinder. The constructor finds each
 * view by id and assigns it to the matching activity field. unbind nulls every one of those
 * fields.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

public class UserHospitalUpdateActivity_ViewBinding implements Unbinder {
  public UserHospitalUpdateActivity target;

  @UiThread
  public UserHospitalUpdateActivity_ViewBinding(UserHospitalUpdateActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    // onCreate calls ButterKnife.bind after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserHospitalUpdateActivity_ViewBinding(UserHospitalUpdateActivity target, View source) {
    this.target = target;

    // Each view is required: an id missing from the layout or a view of the wrong type makes
    // ButterKnife throw, naming the quoted field.
    target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.recyclerviewProviince = Utils.findRequiredViewAsType(source, R.id.recyclerview_proviince, "field 'recyclerviewProviince'", RecyclerView.class);
    target.recyclerviewCity = Utils.findRequiredViewAsType(source, R.id.recyclerview_city, "field 'recyclerviewCity'", RecyclerView.class);
    target.recyclerviewHospital = Utils.findRequiredViewAsType(source, R.id.recyclerview_hospital, "field 'recyclerviewHospital'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHospitalUpdateActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseToolbar = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.tvHospital = null;
    target.recyclerviewProviince = null;
    target.recyclerviewCity = null;
    target.recyclerviewHospital = null;
    target.loadingLayout = null;
  }
}
