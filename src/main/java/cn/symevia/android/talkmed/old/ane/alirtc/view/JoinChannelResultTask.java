/*
 * Handles the engine's join-channel result on the UI thread. Code 0 builds an explicit Intent for
 * TCScreenRecordService, stores it in the activity's serviceIntent field and starts the service.
 * Any other code only shows a long toast.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.view;

import android.content.Intent;
import android.os.Build;

import cn.symevia.android.talkmed.old.service.TCScreenRecordService;
import com.blankj.utilcode.util.ToastUtils;

/**
 * Runs on the UI thread after joining a channel. Code 0 means success, and then the screen record
 * service starts.
 */
class JoinChannelResultTask
  implements Runnable
{
  public final LiveEngineEventListener listener;
  public final int code;
  
  public JoinChannelResultTask(LiveEngineEventListener listener, int code)
  {
    this.listener = listener;
    this.code = code;
  }
  
  @Override
  public void run()
  {
    if (code == 0){
      // The intent is stored on the activity instead of in a local variable. Each successful join
      // replaces the intent stored before it.
      listener.activity.serviceIntent = new Intent();
      listener.activity.serviceIntent.setClassName(listener.activity, TCScreenRecordService.class.getName());
      // From Android O on, a background start needs startForegroundService, and the service must
      // then call startForeground.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          listener.activity.startForegroundService(listener.activity.serviceIntent);
      } else {
          listener.activity.startService(listener.activity.serviceIntent);
      }
    }else {
      ToastUtils.showLong("加入房间失败");
    }
  }
}
