/*
 * Foreground service that exists only to show an ongoing notification while the screen is shared.
 * onStartCommand builds the notification and calls startForeground, and onDestroy removes it. It
 * holds no state and does not capture anything itself.
 */
package cn.symevia.android.talkmed.old.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Foreground service kept running while the room shares the screen, with an ongoing
 * notification (Android requires one for screen capture).
 */
public class TCScreenRecordService extends Service {
    private static final String CHANNEL_ID = "screen_record";
    private static final int NOTIFICATION_ID = 0x5c5e;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // From Android O a notification must belong to a channel; creating a channel that already
        // exists has no effect, so this can run on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Low importance shows the notification without sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "屏幕分享", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // Uses the app's launcher icon; ongoing stops the user from swiping the notification away
        // while sharing is active.
        Notification notification = builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle("屏幕分享中").setOngoing(true).build();
        // Must run soon after the service is started in the foreground, which is why it happens on
        // every start command.
        startForeground(NOTIFICATION_ID, notification);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // True removes the notification together with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }
}
