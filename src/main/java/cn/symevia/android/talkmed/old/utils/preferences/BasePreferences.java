package cn.symevia.android.talkmed.old.utils.preferences;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

/**
 * Base of the legacy key-value stores: each subclass names its file; values live in its MMKV.
 */
public abstract class BasePreferences {

    /**
     * Both are needed: values are read and written through the MMKV, while clear goes through the
     * SharedPreferences.
     */
    public abstract SharedPreferences getSharePreferences();

    public abstract MMKV getMMKV();

    public String getString(String key, String def) {
        // A missing key returns def.
        return getMMKV().decodeString(key, def);
    }

    public void putString(String key, String value) {
        getMMKV().encode(key, value);
    }

    public int getInt(String key, int def) {
        return getMMKV().decodeInt(key, def);
    }

    public void putInt(String key, int value) {
        getMMKV().encode(key, value);
    }

    public long getLong(String key, long def) {
        return getMMKV().decodeLong(key, def);
    }

    public void putLong(String key, long value) {
        getMMKV().encode(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return getMMKV().decodeBool(key, def);
    }

    public void putBoolean(String key, boolean value) {
        getMMKV().encode(key, value);
    }

    /** Drops every key of this store (its MMKV id names the same file as its SharedPreferences). */
    public void clear() {
        // Clears through the SharedPreferences, not the MMKV the getters read, so it empties these
        // values only while both name the same store. commit blocks until the file is written.
        getSharePreferences().edit().clear().commit();
    }
}
