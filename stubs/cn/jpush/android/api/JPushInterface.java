// Stand-in for JPush's JPushInterface (cn.jpush.android.api), not served here: nothing is started; the device is never registered (empty registration id), nothing is sent.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean enable) { }

    public static void init(Context context) { }

    public static String getRegistrationID(Context context) { return ""; }

    public static void clearAllNotifications(Context context) { }
}
