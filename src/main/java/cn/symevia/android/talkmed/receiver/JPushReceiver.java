/*
 * Receives callbacks from the JPush push service, and only the notification-opened callback takes
 * action. When a notification is tapped, it parses the extras JSON into a NotificationBean with
 * Gson and passes that bean's BaseAction to ActionUtil.startAction with the receiver's context.
 * Every other override first calls the superclass implementation, and the command callback also
 * maps the vendor-channel token result to a channel label. The receiver has no fields and keeps no
 * state between callbacks.
 */
package cn.symevia.android.talkmed.receiver;

import android.content.Context;
import android.os.Bundle;

import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.NotificationBean;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;

/**
 * 极光推送接收
 */

public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        cmdMessage.toString();
        // Only command 1000 is inspected, and any other command code does nothing beyond the
        // superclass call.
        switch (cmdMessage.cmd) {
            // 厂商通道 token 结果
            case 1000:
                Bundle extra = cmdMessage.extra;
                // With no extras bundle, neither the token nor the platform is read.
                if (extra != null) {
                    String token = cmdMessage.extra.getString("token");
                    String subType = "";
                    // Maps the platform integer to a channel label. For example, 2 gives "华为",
                    // while 7 or any other unlisted value gives "unkown".
                    switch (cmdMessage.extra.getInt("platform")) {
                        case 1:
                            subType = "小米";
                            break;
                        case 2:
                            subType = "华为";
                            break;
                        case 3:
                            subType = "魅族";
                            break;
                        case 4:
                            subType = "OPPO";
                            break;
                        case 5:
                            subType = "VIVO";
                            break;
                        case 6:
                            subType = "ASUS";
                            break;
                        case 8:
                            subType = "FCM";
                            break;
                        default:
                            subType = "unkown";
                            break;
                    }
                    new StringBuilder().append("获取到 ").append(subType).append(" 的token:").append(token);
                }
                break;
        }
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        super.onConnected(context, connected);
        new StringBuilder().append(connected).append("");
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        customMessage.toString();
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        new StringBuilder().append(isOn).append(":").append(source);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        message.toString();

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        super.onNotifyMessageDismiss(context, message);
        message.toString();
    }

    //点击打开通知的回调
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        message.toString();
        // When a notification carries no extras, tapping it opens nothing from this method.
        if (message.notificationExtras != null) {
            // Gson returns null for empty extras, which is handled below. Malformed JSON throws
            // from fromJson, and nothing here catches it.
            NotificationBean data = new Gson().fromJson(message.notificationExtras, NotificationBean.class);
            if (data == null) {
                return;
            }
            final BaseAction action = data.getAction();
            // A bean without an action ends the handling, so no screen is started.
            if (action == null) {
                return;
            }
            action.toString();
            // Starts the action with the receiver's context, not with an activity.
            ActionUtil.startAction(context, action);
            return;
        }
    }

    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
        super.onNotifyMessageUnShow(context, message);
        message.toString();


    }

    @Override
    public void onRegister(Context context, String s) {
        // The registration id is only handed to the superclass.
        super.onRegister(context, s);
    }
}
