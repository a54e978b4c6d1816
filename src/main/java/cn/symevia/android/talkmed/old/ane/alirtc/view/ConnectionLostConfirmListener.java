/*
 * Handles the only button of the connection-lost dialog: it logs the click, tells the activity
 * (reached through the task's listener) that the live session has ended by calling
 * onLiveStateChanged(false), and then dismisses the dialog.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.view;

import android.content.DialogInterface;

import cn.symevia.android.talkmed.old.utils.XLog;

/**
 * OK button of the connection lost dialog. It ends the live session and then closes the dialog.
 */
class ConnectionLostConfirmListener
  implements DialogInterface.OnClickListener
{
  public final ConnectionLostDialogTask dialogTask;

  public ConnectionLostConfirmListener(ConnectionLostDialogTask dialogTask)
  {
    this.dialogTask = dialogTask;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int i)
  {
      XLog.e("AliRtcLiveActivity", "click sure --- start onCloseLive()");
    dialogTask.listener.activity.onLiveStateChanged(false);
    dialogInterface.dismiss();
  }
}
