/*
 * Holds the intent extra key for an update download URL.
 */
package cn.symevia.android.talkmed.old.utils;

public class IntentKey {
    /**
     * 下载更新URL
     */
    public static String UPDATE_URL = "updateUrl";


}
