/*
 * Builds and shows an alert on the UI thread whenever LiveEngineEventListener reports an engine
 * error, with the error code placed inside the message text. The dialog cannot be cancelled, so
 * its one positive button, handled by ConnectionLostConfirmListener, is the only way to close it,
 * and that button ends the session.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.view;

import androidx.appcompat.app.AlertDialog;

import cn.symevia.android.talkmed.R;

/**
 * Shows a dialog that cannot be cancelled and that displays the connection lost code. The user
 * must confirm to end the live session.
 */
class ConnectionLostDialogTask
  implements Runnable
{
  public final LiveEngineEventListener listener;
  public final int code;
  
  public ConnectionLostDialogTask(LiveEngineEventListener listener, int code)
  {
    this.listener = listener;
    this.code = code;
  }
  
  @Override
  public void run()
  {
    new AlertDialog.Builder(listener.activity, R.style.Theme_AppCompat_Light_Dialog_Alert_Self).setTitle("温馨提示").setMessage("服务器连接中断:[" + code + "]").setCancelable(
      false).setPositiveButton("确定", new ConnectionLostConfirmListener(this)).show();
  }
}
