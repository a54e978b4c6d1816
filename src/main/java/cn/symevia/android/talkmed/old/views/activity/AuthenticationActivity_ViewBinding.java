// Generated code in the shape butterknife-compiler writes (no annotation processor runs in this build).
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

/**
 * Writes the view fields of an AuthenticationActivity from its layout and clears them again; the
 * fields form three row groups (ll, content, fail row, fail text, arrow, state text for Sfxx, Cyzs
 * and Yszgz) plus the toolbar, the loading layout and four image views.
 */
public class AuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks a binding already cleared.
   */
  private AuthenticationActivity target;


  /**
   * Binds against the window's decor view, so it must run after the activity's content view is set
   * or every lookup fails.
   */
  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for each id; fields are written straight into the target, so they
   * must be non-private and of the types given.
   */
  @UiThread
  public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
    this.target = target;
    View view;
    // Each lookup finds the id under source and casts it; butterknife's Utils throws
    // IllegalStateException naming the field when the id is absent or of another type, so a layout
    // missing one of these ids fails at bind time.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.llSfxx = Utils.findRequiredViewAsType(source, R.id.ll_sfxx, "field 'llSfxx'", LinearLayout.class);
    target.llSfxxContent = Utils.findRequiredViewAsType(source, R.id.ll_sfxx_content, "field 'llSfxxContent'", LinearLayout.class);
    target.tvSfxxState = Utils.findRequiredViewAsType(source, R.id.tv_sfxx_state, "field 'tvSfxxState'", TextView.class);
    target.llSfxxFail = Utils.findRequiredViewAsType(source, R.id.ll_sfxx_fail, "field 'llSfxxFail'", LinearLayout.class);
    target.tvSfxxFail = Utils.findRequiredViewAsType(source, R.id.tv_sfxx_fail, "field 'tvSfxxFail'", TextView.class);
    target.ivSfxxArrow = Utils.findRequiredViewAsType(source, R.id.iv_sfxx_arrow, "field 'ivSfxxArrow'", ImageView.class);
    target.llCyzs = Utils.findRequiredViewAsType(source, R.id.ll_cyzs, "field 'llCyzs'", LinearLayout.class);
    target.llCyzsContent = Utils.findRequiredViewAsType(source, R.id.ll_cyzs_content, "field 'llCyzsContent'", LinearLayout.class);
    target.llCyzsFail = Utils.findRequiredViewAsType(source, R.id.ll_cyzs_fail, "field 'llCyzsFail'", LinearLayout.class);
    target.tvCyzsFail = Utils.findRequiredViewAsType(source, R.id.tv_cyzs_fail, "field 'tvCyzsFail'", TextView.class);
    target.ivCyzsArrow = Utils.findRequiredViewAsType(source, R.id.iv_cyzs_arrow, "field 'ivCyzsArrow'", ImageView.class);
    target.tvCyzsState = Utils.findRequiredViewAsType(source, R.id.tv_cyzs_state, "field 'tvCyzsState'", TextView.class);
    target.llYszgz = Utils.findRequiredViewAsType(source, R.id.ll_yszgz, "field 'llYszgz'", LinearLayout.class);
    target.llYszgzContent = Utils.findRequiredViewAsType(source, R.id.ll_yszgz_content, "field 'llYszgzContent'", LinearLayout.class);
    target.llYszgzFail = Utils.findRequiredViewAsType(source, R.id.ll_yszgz_fail, "field 'llYszgzFail'", LinearLayout.class);
    target.tvYszgzFail = Utils.findRequiredViewAsType(source, R.id.tv_yszgz_fail, "field 'tvYszgzFail'", TextView.class);
    target.ivYszgzArrow = Utils.findRequiredViewAsType(source, R.id.iv_yszgz_arrow, "field 'ivYszgzArrow'", ImageView.class);
    target.tvYszgzState = Utils.findRequiredViewAsType(source, R.id.tv_yszgz_state, "field 'tvYszgzState'", TextView.class);
    // Four image views outside the three row groups, bound the same way.
    target.ivSzxxFace = Utils.findRequiredViewAsType(source, R.id.iv_szxx_face, "field 'ivSzxxFace'", ImageView.class);
    target.ivSzxxFaceBack = Utils.findRequiredViewAsType(source, R.id.iv_szxx_face_back, "field 'ivSzxxFaceBack'", ImageView.class);
    target.ivCyzs = Utils.findRequiredViewAsType(source, R.id.iv_cyzs, "field 'ivCyzs'", ImageView.class);
    target.ivYszgz = Utils.findRequiredViewAsType(source, R.id.iv_yszgz, "field 'ivYszgz'", ImageView.class);
  }

  /**
   * Marked CallSuper, so any subclass override has to call this.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared so the nulling below can still
    // reach the activity.
    AuthenticationActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, in the same order, so the activity keeps no views
    // after unbind; a field added above needs a matching line here.
    target.mToolBar = null;
    target.loadingLayout = null;
    target.llSfxx = null;
    target.llSfxxContent = null;
    target.tvSfxxState = null;
    target.llSfxxFail = null;
    target.tvSfxxFail = null;
    target.ivSfxxArrow = null;
    target.llCyzs = null;
    target.llCyzsContent = null;
    target.llCyzsFail = null;
    target.tvCyzsFail = null;
    target.ivCyzsArrow = null;
    target.tvCyzsState = null;
    target.llYszgz = null;
    target.llYszgzContent = null;
    target.llYszgzFail = null;
    target.tvYszgzFail = null;
    target.ivYszgzArrow = null;
    target.tvYszgzState = null;
    target.ivSzxxFace = null;
    target.ivSzxxFaceBack = null;
    target.ivCyzs = null;
    target.ivYszgz = null;
  }
}
