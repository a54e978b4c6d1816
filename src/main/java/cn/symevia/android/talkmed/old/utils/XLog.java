/*
 * Thin wrappers over android.util.Log that accept any object as the message.
 */
package cn.symevia.android.talkmed.old.utils;

import android.util.Log;

/**
 * The legacy screens' logger, written to logcat.
 */
public final class XLog {

    private XLog() {}

    public static void e(String tag, Object msg) {
        // String.valueOf logs a null message as "null" instead of throwing.
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Same as e.
     */
    public static void logError(String tag, Object msg) {
        e(tag, msg);
    }
}
