// Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service), not served here: no push service exists, so no broadcast is dispatched; the callbacks are the hooks subclasses override.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Its onReceive is empty, so no broadcast ever reaches these callbacks; they stay the empty hooks
 * that subclasses override.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) { }

    public void onCommandResult(Context context, CmdMessage message) { }

    public void onConnected(Context context, boolean connected) { }

    public void onMessage(Context context, CustomMessage message) { }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) { }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) { }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) { }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) { }

    public void onNotifyMessageUnShow(Context context, NotificationMessage message) { }

    public void onRegister(Context context, String registrationId) { }
}
