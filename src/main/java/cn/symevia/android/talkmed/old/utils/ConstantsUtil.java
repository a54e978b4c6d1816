/*
 * Provides getAliKey and getAliSecret, each returning a constant empty string.
 */
package cn.symevia.android.talkmed.old.utils;

public class ConstantsUtil {

    public static String getAliKey() {
        return "";
    }

    public static String getAliSecret() {
        return "";
    }
}
