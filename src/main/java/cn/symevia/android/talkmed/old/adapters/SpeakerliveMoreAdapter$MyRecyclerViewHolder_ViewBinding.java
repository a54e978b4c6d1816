/*
 * Finds the four views of a SpeakerliveMoreAdapter row holder by id, stores them in the holder's
 * fields, and sets those fields back to null on unbind.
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

public class SpeakerliveMoreAdapter$MyRecyclerViewHolder_ViewBinding implements Unbinder {
  public SpeakerliveMoreAdapter.MyRecyclerViewHolder target;

  @UiThread
  public SpeakerliveMoreAdapter$MyRecyclerViewHolder_ViewBinding(SpeakerliveMoreAdapter.MyRecyclerViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with the id or the view has another
    // type, and names the field in the message.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_tittle, "field 'tvTittle'", TextView.class);
    target.tvLiveLength = Utils.findRequiredViewAsType(source, R.id.tv_live_length, "field 'tvLiveLength'", TextView.class);
    target.tvLivePlayNum = Utils.findRequiredViewAsType(source, R.id.tv_live_play_num, "field 'tvLivePlayNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakerliveMoreAdapter.MyRecyclerViewHolder target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTittle = null;
    target.tvLiveLength = null;
    target.tvLivePlayNum = null;
  }
}
