// Stand-in for Tencent MMKV (com.tencent.mmkv), whose native store cannot load here: each MMKV id is an android SharedPreferences file, so values are really stored and read back.
package com.tencent.mmkv;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context context;
    private final SharedPreferences sp;

    private MMKV(String id) {
        Context c = context != null ? context : ActivityThread.currentApplication();
        sp = c.getSharedPreferences(id, Context.MODE_PRIVATE);
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return context.getFilesDir() + "/mmkv";
    }

    /**
     * The mode argument is ignored in this stub, so a multi-process mode gives no cross-process
     * sharing as it does in MMKV.
     */
    public static MMKV mmkvWithID(String id, int mode) { return new MMKV(id); }

    public boolean encode(String key, boolean v) { return sp.edit().putBoolean(key, v).commit(); }

    public boolean encode(String key, int v) { return sp.edit().putInt(key, v).commit(); }

    public boolean encode(String key, long v) { return sp.edit().putLong(key, v).commit(); }

    public boolean encode(String key, double v) { return sp.edit().putString(key, String.valueOf(v)).commit(); }

    public boolean encode(String key, String v) { return sp.edit().putString(key, v).commit(); }

    private Number num(String key) {
        Object o = sp.getAll().get(key);
        if (o instanceof Number) return (Number) o;
        try { return o == null ? null : Double.valueOf(String.valueOf(o)); } catch (NumberFormatException e) { return null; }
    }

    public boolean decodeBool(String key) { return decodeBool(key, false); }

    public boolean decodeBool(String key, boolean def) {
        Object o = sp.getAll().get(key);
        return o instanceof Boolean ? (Boolean) o : def;
    }

    public int decodeInt(String key) { return decodeInt(key, 0); }

    public int decodeInt(String key, int def) { return num(key) != null ? num(key).intValue() : def; }

    public long decodeLong(String key) { return decodeLong(key, 0L); }

    public long decodeLong(String key, long def) { return num(key) != null ? num(key).longValue() : def; }

    public String decodeString(String key) { return decodeString(key, null); }

    public String decodeString(String key, String def) {
        Object o = sp.getAll().get(key);
        return o == null ? def : String.valueOf(o);
    }

    public int getInt(String key, int def) { return decodeInt(key, def); }

    public String getString(String key, String def) { return decodeString(key, def); }
}
