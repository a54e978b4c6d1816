/*
 * Wires the holder's ivHead field to the iv_head ImageView in a row view and clears it again on
 * unbind. ButterKnife.bind in the holder's constructor creates this binding, and unbind may run
 * only once.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class LiveOparetionSpeakAdapter$MyRecyclerViewHolder_ViewBinding implements Unbinder {
  public LiveOparetionSpeakAdapter.MyRecyclerViewHolder target;

  @UiThread
  public LiveOparetionSpeakAdapter$MyRecyclerViewHolder_ViewBinding(
      LiveOparetionSpeakAdapter.MyRecyclerViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row has no iv_head or that view is not an ImageView,
    // and the quoted field name appears in the error message.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveOparetionSpeakAdapter.MyRecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
  }
}
