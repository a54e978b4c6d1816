/*
 * Connects each annotated view field of UserInfoActivity to the view with the matching id and
 * clears those fields again on unbind. Each lookup goes through findRequiredViewAsType, which
 * fails at bind time if a view is missing or has the wrong type, so the layout ids and the field
 * types must stay in step with the activity. After unbind, the activity's view fields are null
 * until it is bound again.
 */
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

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null; that null is how a second unbind is detected.
   */
  public UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches the window's decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mLlAvatar = Utils.findRequiredViewAsType(source, R.id.ll_avatar, "field 'mLlAvatar'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.ivPhoneBack = Utils.findRequiredViewAsType(source, R.id.iv_phone_back, "field 'ivPhoneBack'", ImageView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'llEmail'", LinearLayout.class);
    target.ivEmailBack = Utils.findRequiredViewAsType(source, R.id.iv_email_back, "field 'ivEmailBack'", ImageView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.llIntroduce = Utils.findRequiredViewAsType(source, R.id.ll_introduce, "field 'llIntroduce'", LinearLayout.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.llHospital = Utils.findRequiredViewAsType(source, R.id.ll_hospital, "field 'llHospital'", LinearLayout.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.llDepartment = Utils.findRequiredViewAsType(source, R.id.ll_department, "field 'llDepartment'", LinearLayout.class);
    target.tvAuthentication = Utils.findRequiredViewAsType(source, R.id.tv_authentication, "field 'tvAuthentication'", TextView.class);
    target.llAuthentication = Utils.findRequiredViewAsType(source, R.id.ll_authentication, "field 'llAuthentication'", LinearLayout.class);
    target.ivIconAuthor = Utils.findRequiredViewAsType(source, R.id.iv_icon_author, "field 'ivIconAuthor'", ImageView.class);
    target.tvThirdAcountBinding = Utils.findRequiredViewAsType(source, R.id.tv_third_acount_binding, "field 'tvThirdAcountBinding'", TextView.class);
    target.llThirdAcountBinding = Utils.findRequiredViewAsType(source, R.id.ll_third_acount_binding, "field 'llThirdAcountBinding'", LinearLayout.class);
    // Binds loadingLayout like the other fields, even though the activity code never reads it.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.ivIconWeixin = Utils.findRequiredViewAsType(source, R.id.iv_icon_weixin, "field 'ivIconWeixin'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops this object's references to the views; any later access to them in
    // the activity will see null.
    target.mToolBar = null;
    target.mLlAvatar = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.llName = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.ivPhoneBack = null;
    target.tvEmail = null;
    target.llEmail = null;
    target.ivEmailBack = null;
    target.tvIntroduce = null;
    target.llIntroduce = null;
    target.tvHospital = null;
    target.llHospital = null;
    target.tvDepartment = null;
    target.llDepartment = null;
    target.tvAuthentication = null;
    target.llAuthentication = null;
    target.ivIconAuthor = null;
    target.tvThirdAcountBinding = null;
    target.llThirdAcountBinding = null;
    target.loadingLayout = null;
    target.ivIconWeixin = null;
  }
}
