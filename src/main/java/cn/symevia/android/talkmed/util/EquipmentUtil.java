package cn.symevia.android.talkmed.util;

import android.os.Build;

/**
 * Facts about the device reported to the server.
 */
public final class EquipmentUtil {

    private EquipmentUtil() {}

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The primary ABI, e.g. "arm64-v8a". */
    public static String getArchitecture() {
        // SUPPORTED_ABIS is in preference order. An empty array gives "" instead of an index
        // error.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}
