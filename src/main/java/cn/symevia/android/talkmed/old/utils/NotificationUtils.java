/*
 * Shows a single progress notification, id 1, for an IntentService. On Android O and later it uses
 * a channel-based Notification.Builder, and below that a NotificationCompat.Builder. Each builder
 * is created on first use and then reused, so later calls only change the progress bar and the
 * percentage text. On O and later the first build also puts the service in the foreground under
 * the same id, so notify calls update that foreground notification.
 */
package cn.symevia.android.talkmed.old.utils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import cn.symevia.android.talkmed.R;

public class NotificationUtils extends ContextWrapper {
    public static final String id = "channel_1";
    public static final String name = "channel_name_1";

    private static final String TAG = "NotificationUtils";
    public NotificationCompat.Builder mBuilder25;
    public Notification.Builder mBuilder26;
    private IntentService mIntentService;
    private NotificationManager manager;

    public NotificationUtils(Context base) {
        super(base);
        // The base context must be an IntentService; any other context fails this cast.
        mIntentService = (IntentService) base;
    }

    private NotificationManager getManager() {
        if (manager == null) {
            // Looked up once and cached.
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public void cancel(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            getManager().cancel(id);
        } else {
            getManager().cancel(id);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // High importance with vibration and sound turned off, so the notification is prominent
        // but silent.
        NotificationChannel channel = new NotificationChannel(id, name,
                NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(false);
        channel.setSound(null, null);
        getManager().createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(String title, int progress) {

        if (mBuilder26 == null) {
            XLog.e(TAG, "getChannelNotification null");
            createNotificationChannel();
            // The title is set only here, at first creation, and later calls ignore the title
            // argument. Max becomes 100 for positive progress and 0 otherwise; 42 shows a bar at
            // 42 of 100 with the text "42%".
            mBuilder26 = new Notification.Builder(getApplicationContext(), id)
                    .setContentTitle(title)
                    .setProgress(progress <= 0 ? 0 : 100, progress, false)
                    .setContentText(progress + "%")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mIntentService != null) {
                    // Foreground id 1 matches the id used by notify, so later updates replace the
                    // foreground notification instead of adding a second one.
                    mIntentService.startForeground(1, mBuilder26.build());
                    XLog.e(TAG, "startForeground");
                }
            }
        } else {
            XLog.e(TAG, "getChannelNotification !null");
            mBuilder26.setProgress(progress <= 0 ? 0 : 100, progress, false).setContentText(progress + "%");
        }
        // Keeps repeated progress updates from alerting again after the first.
        mBuilder26.setOnlyAlertOnce(true);
        return mBuilder26;
    }

    public NotificationCompat.Builder getNotification_25(String title, int progress) {
        if (mBuilder25 == null) {
            // Also records the creation time and uses high priority, which ranks the notification
            // before channels exist.
            mBuilder25 = new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle(title)
                    .setProgress(progress <= 0 ? 0 : 100, progress, false)
                    .setContentText(progress + "%")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
        } else {
            // As on O, later calls change only the progress and the text.
            mBuilder25.setProgress(progress <= 0 ? 0 : 100, progress, false).setContentText(progress + "%");
        }

        return mBuilder25;
    }

    public void sendNotification(String title, int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = getChannelNotification(title, progress).build();
            getManager().notify(1, notification);

        } else {
            Notification build = getNotification_25(title, progress).build();
            getManager().notify(1, build);
        }
    }

    public void setProgress(String title, int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = getChannelNotification(title, progress).build();
        } else {
            Notification build = getNotification_25(title, progress).build();
            getManager().notify(1, build);
        }
    }

}
