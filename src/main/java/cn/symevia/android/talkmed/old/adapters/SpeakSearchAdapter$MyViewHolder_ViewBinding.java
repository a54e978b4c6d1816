/*
 * Looks up the catalog header, avatar, title and check-mark views of one contact row by id and
 * stores them in the holder. A missing view, or one of the wrong type, fails during construction.
 * unbind clears the fields and throws if called twice.
 */
package cn.symevia.android.talkmed.old.adapters;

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

    target.catalog = Utils.findRequiredViewAsType(source, R.id.catalog, "field 'catalog'", TextView.class);
    target.ivAvartar = Utils.findRequiredViewAsType(source, R.id.iv_avartar, "field 'ivAvartar'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivCheckStatus = Utils.findRequiredViewAsType(source, R.id.iv_check_status, "field 'ivCheckStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    SpeakSearchAdapter.MyViewHolder target = this.target;
    // After the first call has nulled target, any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.catalog = null;
    target.ivAvartar = null;
    target.title = null;
    target.ivCheckStatus = null;
  }
}
