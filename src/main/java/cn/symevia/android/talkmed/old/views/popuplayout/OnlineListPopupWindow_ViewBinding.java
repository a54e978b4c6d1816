/*
 * Fills and clears the three view fields of OnlineListPopupWindow. The constructor finds each id
 * in the source view and casts it, failing if the view is missing or of the wrong type; unbind
 * sets those fields back to null.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class OnlineListPopupWindow_ViewBinding implements Unbinder {
  public OnlineListPopupWindow target;

  @UiThread
  public OnlineListPopupWindow_ViewBinding(OnlineListPopupWindow target, View source) {
    this.target = target;

    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    target.rlQr = Utils.findRequiredViewAsType(source, R.id.rl_qr, "field 'rlQr'", RelativeLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineListPopupWindow target = this.target;
    // A second call to unbind throws, because the first call clears target before nulling the
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQr = null;
    target.rlQr = null;
    target.ivAvatar = null;
  }
}
