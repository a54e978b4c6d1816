// Stand-in for the AndroidProject template's com.hjq.umeng.UmengClient (not served here). No share SDK is present: nothing is ever
// shared and nobody is ever signed in; the listener hears onError (platform app not installed) or onCancel.
package com.hjq.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.socialize.media.BaseMediaObject;

public final class UmengClient {

    private static boolean logEnable;

    private UmengClient() {
    }

    public static void init(Application application, boolean logEnable) {
        UmengClient.logEnable = logEnable;
    }

    public static void share(Activity activity, Platform platform, BaseMediaObject media, UmengShare.OnShareListener listener) {
        if (logEnable) Log.d("UmengClient", "share to " + platform + " not available");
        if (listener == null) return;
        if (!isAppInstalled(activity, platform)) {
            listener.onError(platform, new PackageManager.NameNotFoundException(platform.getPackageName() + " is not installed"));
        } else {
            listener.onCancel(platform);
        }
    }

    public static void login(Activity activity, Platform platform, UmengLogin.OnLoginListener listener) {
        if (logEnable) Log.d("UmengClient", "login with " + platform + " not available");
        if (listener == null) return;
        if (!isAppInstalled(activity, platform)) {
            listener.onError(platform, new PackageManager.NameNotFoundException(platform.getPackageName() + " is not installed"));
        } else {
            listener.onCancel(platform);
        }
    }

    public static boolean isAppInstalled(Context context, Platform platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An empty body in this stub; the library's client hands the result to the share SDK so that a
     * share or sign-in begun in another app can report back.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
