/*
 * Binds a DeprtmentListAdapter.MyViewHolder's ivPic and tvTittle fields to the views with ids
 * iv_pic and tv_tittle, failing if either is missing or of another type. unbind clears both fields
 * and its own target, so a second call throws IllegalStateException.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class DeprtmentListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public DeprtmentListAdapter.MyViewHolder target;

  @UiThread
  public DeprtmentListAdapter$MyViewHolder_ViewBinding(DeprtmentListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_tittle, "field 'tvTittle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeprtmentListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvTittle = null;
  }
}
