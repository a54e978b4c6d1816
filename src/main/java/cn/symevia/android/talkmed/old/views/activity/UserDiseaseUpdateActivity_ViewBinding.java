/*
 * Connects UserDiseaseUpdateActivity's view fields through ButterKnife's Unbinder. The constructor
 * looks up the toolbar, the list, the loading layout and tvInvert by id and writes them into the
 * activity's fields. unbind later sets those fields back to null.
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

public class UserDiseaseUpdateActivity_ViewBinding implements Unbinder {
  public UserDiseaseUpdateActivity target;

  @UiThread
  public UserDiseaseUpdateActivity_ViewBinding(UserDiseaseUpdateActivity target) {
    // The one-argument form searches the whole window through its decor view, so the activity's
    // content view must already be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDiseaseUpdateActivity_ViewBinding(UserDiseaseUpdateActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing from the layout or the view
    // has another type, and the quoted field name appears in that message.
    target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.tvInvert = Utils.findRequiredViewAsType(source, R.id.tv_invert, "field 'tvInvert'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDiseaseUpdateActivity target = this.target;
    // unbind may run only once. A second call finds target null and throws rather than clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseToolbar = null;
    target.recyclerview = null;
    target.loadingLayout = null;
    target.tvInvert = null;
  }
}
