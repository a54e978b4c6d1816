// Stand-in for JPush's JPushInterface (cn.jpush.android.api), not served here: init only records; the device is never registered (empty registration id), nothing is sent.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debug, inited;

    public static void setDebugMode(boolean enable) { debug = enable; }

    public static void init(Context context) { inited = true; }

    public static String getRegistrationID(Context context) { return ""; }

    public static void clearAllNotifications(Context context) { }
}
