package cn.symevia.android.talkmed.old.utils;

import cn.symevia.android.talkmed.app.AppApplication;

/**
 * Whether the device has a connected network, for callers without a Context.
 */
public final class NetworkUtils {

    private NetworkUtils() {}

    public static boolean isNetworkAvailable() {
        // This uses the application context, so it works where no Activity is at hand.
        return NetworkUtil.isAvailable(AppApplication.getContext());
    }
}
