/*
 * Reports whether the package named below is installed: it asks the PackageManager for that
 * package's info and treats NameNotFoundException as absent.
 */
package cn.symevia.android.talkmed.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the WeChat app is on the device.
 */
public final class WXUtil {

    private WXUtil() {}

    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Gives the same answer as isWeChatInstalled.
     */
    public static boolean isWeixinAvilible(Context context) {
        return isWeChatInstalled(context);
    }
}
