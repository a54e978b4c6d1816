/*
 * Connects the eight view fields of MsgAdapter.ViewHolder to views in a chat row and sets them
 * back to null on unbind. The constructor runs when the holder calls ButterKnife.bind, so every
 * field is set before bindItem reads it. unbind is one-shot, and a second call throws.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class MsgAdapter$ViewHolder_ViewBinding implements Unbinder {
  public MsgAdapter.ViewHolder target;

  @UiThread
  public MsgAdapter$ViewHolder_ViewBinding(MsgAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row view or the view has a different type,
    // and the quoted field name appears in that message.
    target.ivReceiverAvatar = Utils.findRequiredViewAsType(source, R.id.iv_receiver_avatar, "field 'ivReceiverAvatar'", ImageView.class);
    target.tvReceive = Utils.findRequiredViewAsType(source, R.id.tv_receive, "field 'tvReceive'", TextView.class);
    target.llReceiver = Utils.findRequiredViewAsType(source, R.id.ll_receiver, "field 'llReceiver'", LinearLayout.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.ivSenderAvatar = Utils.findRequiredViewAsType(source, R.id.iv_sender_avatar, "field 'ivSenderAvatar'", ImageView.class);
    target.rlSend = Utils.findRequiredViewAsType(source, R.id.rl_send, "field 'rlSend'", RelativeLayout.class);
    target.ivContentReceiver = Utils.findRequiredViewAsType(source, R.id.iv_content_receiver, "field 'ivContentReceiver'", ImageView.class);
    target.ivContentSender = Utils.findRequiredViewAsType(source, R.id.iv_content_sender, "field 'ivContentSender'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeat call hit the exception above instead of
    // nulling the fields twice.
    this.target = null;

    target.ivReceiverAvatar = null;
    target.tvReceive = null;
    target.llReceiver = null;
    target.tvSend = null;
    target.ivSenderAvatar = null;
    target.rlSend = null;
    target.ivContentReceiver = null;
    target.ivContentSender = null;
  }
}
