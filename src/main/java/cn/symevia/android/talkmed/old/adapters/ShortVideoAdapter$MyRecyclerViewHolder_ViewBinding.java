/*
 * Binds the views of one short-video list row to the holder's fields by id, and clears them again.
 * The constructor looks up each view in the inflated row and casts it to the field's type; a
 * missing id or the wrong type fails at once. unbind nulls the fields so the holder no longer
 * references the views.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class ShortVideoAdapter$MyRecyclerViewHolder_ViewBinding implements Unbinder {
  public ShortVideoAdapter.MyRecyclerViewHolder target;

  @UiThread
  public ShortVideoAdapter$MyRecyclerViewHolder_ViewBinding(ShortVideoAdapter.MyRecyclerViewHolder target,
      View source) {
    this.target = target;

    target.rlWrap = Utils.findRequiredViewAsType(source, R.id.rl_wrap, "field 'rlWrap'", RelativeLayout.class);
    target.tvJournal = Utils.findRequiredViewAsType(source, R.id.tv_journal, "field 'tvJournal'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_tittle, "field 'tvTittle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoAdapter.MyRecyclerViewHolder target = this.target;
    // A second call to unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlWrap = null;
    target.tvJournal = null;
    target.tvTime = null;
    target.ivImg = null;
    target.tvTittle = null;
  }
}
