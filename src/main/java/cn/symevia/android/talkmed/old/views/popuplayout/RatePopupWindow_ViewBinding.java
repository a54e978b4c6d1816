/*
 * Assigns the rate popup's radio group and content layout from the inflated view. unbind clears
 * its own target reference, then nulls both fields; a second call throws IllegalStateException.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class RatePopupWindow_ViewBinding implements Unbinder {
  private RatePopupWindow target;

  @UiThread
  public RatePopupWindow_ViewBinding(RatePopupWindow target, View source) {
    this.target = target;

    target.rgRate = Utils.findRequiredViewAsType(source, R.id.rg_rate, "field 'rgRate'", RadioGroup.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatePopupWindow target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgRate = null;
    target.llContent = null;
  }
}
