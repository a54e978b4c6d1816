/*
 * Fills the four view fields of a SpeakSearchAdapter row holder from a row view using
 * ButterKnife's required-view lookups, and nulls them again on unbind. The target reference is
 * cleared on the first unbind, so a second call throws IllegalStateException.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public final class SpeakSearchAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public SpeakSearchAdapter.MyViewHolder target;

  @UiThread
  public SpeakSearchAdapter$MyViewHolder_ViewBinding(SpeakSearchAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type. The quoted
    // field name appears in that error.
    target.catalog = Utils.findRequiredViewAsType(source, R.id.catalog, "field 'catalog'", TextView.class);
    target.ivAvartar = Utils.findRequiredViewAsType(source, R.id.iv_avartar, "field 'ivAvartar'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivCheckStatus = Utils.findRequiredViewAsType(source, R.id.iv_check_status, "field 'ivCheckStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    SpeakSearchAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled; a repeated unbind then hits the null
    // check above.
    this.target = null;

    target.catalog = null;
    target.ivAvartar = null;
    target.title = null;
    target.ivCheckStatus = null;
  }
}
