package cn.symevia.android.talkmed.old.ane.alirtc.view;

import androidx.appcompat.app.AlertDialog;

import cn.symevia.android.talkmed.R;

/**
 * Shows a dialog that cannot be cancelled and that displays the connection lost code. The user
 * must confirm to end the live session.
 */
class AliRtcLiveActivity$40$3
  implements Runnable
{
  public final AliRtcLiveActivity$40 listener;
  public final int code;
  
  public AliRtcLiveActivity$40$3(AliRtcLiveActivity$40 listener, int code)
  {
    this.listener = listener;
    this.code = code;
  }
  
  @Override
  public void run()
  {
    new AlertDialog.Builder(listener.activity, R.style.Theme_AppCompat_Light_Dialog_Alert_Self).setTitle("温馨提示").setMessage("服务器连接中断:[" + code + "]").setCancelable(
      false).setPositiveButton("确定", new AliRtcLiveActivity$40$3$1(this)).show();
  }
}
