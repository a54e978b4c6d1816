/*
 * Runs as a started service that turns on MySensorHelper's orientation listeners for a meeting.
 * Callers must first pass the activity, encoder settings and TRTC cloud through setMeetingParams,
 * because onCreate reads these static fields and skips the helper if any of them is null. On
 * Android O and above, each start command posts a foreground notification on its own channel.
 * After a five-second sleep on a worker thread, it then asks the handler to stop the service for
 * that start id. onDestroy turns the listeners off and removes the notification.
 */
package cn.symevia.android.talkmed.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.symevia.android.talkmed.R;

import com.blankj.utilcode.util.DeviceUtils;
import com.orhanobut.logger.Logger;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

/**
 * 传感器记录服务
 */
public class SensorRecordService extends Service {
    public MySensorHelper sensorHelper;

    /**
     * These static fields are shared by every instance and must be set before the service is
     * created, since onCreate reads them only once.
     */
    public static Activity activity;
    public static TRTCCloudDef.TRTCVideoEncParam encParam;
    public static TRTCCloud cloud;
    public MyHandler handler;

    /**
     * The handler is built in onCreate on the main thread, so stopSelf runs on the main looper
     * rather than on the sleeping worker thread.
     */
    public class MyHandler extends Handler {
        private MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.what carries the start id. stopSelf(int) stops the service only if no later
            // start command has arrived, so a newer start keeps it running.
            stopSelf(msg.what);

        }
    }

    public static boolean isServiceRunning(String serviceName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // At most 100 running services are checked, each matched on its full class name, so
        // serviceName must be the fully qualified name.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo service : services) {
            if (service.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    public static void setMeetingParams(Activity activity1, TRTCCloudDef.TRTCVideoEncParam meetingEncParam, TRTCCloud meetingCloud) {
        activity = activity1;
        encParam = meetingEncParam;
        cloud = meetingCloud;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        handler = new MyHandler();
        Logger.e("SensorRecordService--------onCreate()");

        // If any parameter is missing, no helper is created, and onDestroy's null check covers
        // that case.
        if (activity != null && encParam != null && cloud != null) {
            sensorHelper = new MySensorHelper(activity, encParam, cloud);
            Logger.e("准备开启传感器");
            sensorHelper.enableListeners();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.e("SensorRecordService--------onDestroy()");
        if (sensorHelper != null) {
            sensorHelper.disableListeners();
        }

        stopForeground(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e("SensorRecordService--------onStartCommand()");
        // Below O, neither the notification nor the timed stop happens.
        if (DeviceUtils.getSDKVersionCode() >= Build.VERSION_CODES.O) {
            startForegroundWithChannel();
            // If the sleep is interrupted, the message is still sent right away, so the stop comes
            // early instead of never.
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        // 休眠5秒钟
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // 发送一条消息给 handler，以停止本服务
                    handler.sendEmptyMessage(startId);
                }
            }.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public final void startForegroundDefault() {
        Notification notification = new Notification.Builder(this).build();
        // Uses the same id 1 as startForegroundWithChannel, so either call replaces the same
        // notification.
        startForeground(1, notification);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void startForegroundWithChannel() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelName = getString(R.string.channel_name);
        String description = getString(R.string.channel_description);
        // Creating a channel with an existing id only updates its name and description.
        // Importance, lights and vibration keep the values set at first creation.
        NotificationChannel mChannel = new NotificationChannel("talkmed_meeting_notification", channelName, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(true);
        // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
        // delay before the first vibration.
        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        mNotificationManager.createNotificationChannel(mChannel);

        Notification notification = new Notification.Builder(this)
                .setContentTitle(channelName)
                .setContentText(description)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setChannelId("talkmed_meeting_notification")
                .build();
        startForeground(1, notification);
    }
}
