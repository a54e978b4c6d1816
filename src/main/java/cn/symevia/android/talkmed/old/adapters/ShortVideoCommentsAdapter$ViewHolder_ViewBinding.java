/*
 * Looks up the avatar, name, text and image views of one comment row by id and stores them in the
 * holder. A missing view, or one of the wrong type, fails during construction. unbind clears every
 * field and refuses a second call by throwing.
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

public class ShortVideoCommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ShortVideoCommentsAdapter.ViewHolder target;

  @UiThread
  public ShortVideoCommentsAdapter$ViewHolder_ViewBinding(ShortVideoCommentsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoCommentsAdapter.ViewHolder target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvContent = null;
    target.ivContent = null;
  }
}
