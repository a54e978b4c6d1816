/*
 * Downloads an APK in a started service and then hands it to the system installer. Callers go
 * through startUpdate (or its alias downloadApp), which sends the URL as an intent extra.
 * onStartCommand copies the response body to a file on a worker thread, then install opens it
 * through a FileProvider URI. Each start stops its own run with its startId, so an earlier run
 * finishing does not stop a later one.
 */
package cn.symevia.android.talkmed.old.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.other.AppConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a new version's APK in the background, then opens the system installer on it.
 */
public class AppUpdateService extends Service {

    private static final String TAG = "AppUpdateService";
    private static final String EXTRA_URL = "url";

    public static void startUpdate(Context context, String url) {
        context.startService(new Intent(context, AppUpdateService.class).putExtra(EXTRA_URL, url));
    }

    /**
     * Same as startUpdate.
     */
    public static void downloadApp(Context context, String url) {
        startUpdate(context, url);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing or empty URL ends this start at once without any download.
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null || url.isEmpty()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Network and file IO run on a new thread because onStartCommand is called on the main
        // thread.
        new Thread(() -> {
            // Every download writes to the same update.apk in the app's external files directory,
            // replacing the previous one.
            File apk = new File(getExternalFilesDir(null), "update.apk");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                 InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(apk)) {
                // The status is checked inside the try, so an HTTP error goes to the same catch
                // and log as a network or file failure.
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Closes the file before the installer reads it; try-with-resources would only
                // close it after install had started.
                out.close();
                install(apk);
            } catch (Exception e) {
                XLog.e(TAG, "download failed: " + e);
            }
            // Runs after both success and failure, so the service always stops.
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    private void install(File apk) {
        // The authority must match the provider declared for the package name plus ".provider", or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, AppConfig.getPackageName() + ".provider", apk);
        // NEW_TASK is needed to start an activity from a service, and the read grant lets the
        // installer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
