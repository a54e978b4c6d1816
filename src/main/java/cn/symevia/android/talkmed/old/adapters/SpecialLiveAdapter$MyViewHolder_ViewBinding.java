/*
 * Finds the content text, time text and wrapping layout of a SpecialLiveAdapter row holder by id,
 * and clears them again on unbind.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class SpecialLiveAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public SpecialLiveAdapter.MyViewHolder target;

  @UiThread
  public SpecialLiveAdapter$MyViewHolder_ViewBinding(SpecialLiveAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with the id or the view has another
    // type.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llWrap = Utils.findRequiredViewAsType(source, R.id.ll_wrap, "field 'llWrap'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialLiveAdapter.MyViewHolder target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvTime = null;
    target.llWrap = null;
  }
}
