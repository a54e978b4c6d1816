// Stand-in for Toaster/ToastUtils (com.hjq.toast.ToastUtils, not served here): shows an android.widget.Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application application;
    private static Toast toast;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    /**
     * Unlike the library's ToastUtils, which throws when init was never called, this stub looks up
     * the running Application through ActivityThread by reflection, and if that fails every show
     * call quietly shows nothing.
     */
    private static Context context() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        return application;
    }

    public static void show(int id) {
        Context context = context();
        if (context == null) return;
        try {
            show(context.getResources().getText(id));
        } catch (Resources.NotFoundException e) {
            show(String.valueOf(id));
        }
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text) || context() == null) return;
        HANDLER.post(() -> {
            if (toast != null) toast.cancel();
            toast = Toast.makeText(application, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        });
    }
}
