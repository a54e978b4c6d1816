/*
 * Static getters for device and app facts, plus keyboard hiding. getDeviceId reads the application
 * context rather than a passed one, so it works from anywhere once the application exists.
 * hideKeyboard is the only method that needs an activity.
 */
package cn.symevia.android.talkmed.old.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.other.AppConfig;

/**
 * Device and app facts reported by the legacy screens.
 */
public final class SystemUtil {

    private SystemUtil() {}

    /** The device's ANDROID_ID. */
    public static String getDeviceId() {
        // ANDROID_ID can change after a factory reset, and the value can be null.
        return Settings.Secure.getString(AppApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSystemVersion() {
        // The user-visible release string, for example "13", not the API level.
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAppVersionName() {
        // Whatever AppConfig reports; nothing is read from the package manager here.
        return AppConfig.getVersionName();
    }

    public static String getLanguage() {
        // Only the language code, for example "zh", without the country.
        return Locale.getDefault().getLanguage();
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
