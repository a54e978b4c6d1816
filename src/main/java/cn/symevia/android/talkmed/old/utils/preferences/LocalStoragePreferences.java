/*
 * Keeps a single flag in the store named talkmed_local_storage recording whether an APK download
 * is in progress.
 */
package cn.symevia.android.talkmed.old.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.symevia.android.talkmed.app.AppApplication;

import com.tencent.mmkv.MMKV;

/**
 * App本地文件存储sharePrefernces
 */
public class LocalStoragePreferences extends BasePreferences {

    public String LOCAL_STORAGE_PREFS = "talkmed_local_storage";
    public static final String KEY_APK_IS_DOWNLOADING = "key_apk_is_downloading";

    @Override
    public SharedPreferences getSharePreferences() {
        return AppApplication.getContext().getSharedPreferences(LOCAL_STORAGE_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public MMKV getMMKV() {
        return MMKV.mmkvWithID(LOCAL_STORAGE_PREFS, 0);
    }

    /**
     * Reads false when never written, so a fresh install counts as not downloading until
     * putkApkIsDownloading(true) runs.
     */
    public boolean getApkIsDownloading() {
        return getBoolean(KEY_APK_IS_DOWNLOADING, false);
    }

    public void putkApkIsDownloading(boolean apkIsDownloading) {
        putBoolean(KEY_APK_IS_DOWNLOADING, apkIsDownloading);
    }
}
