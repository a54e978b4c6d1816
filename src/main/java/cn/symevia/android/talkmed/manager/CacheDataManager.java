/*
 * Turns a byte count into a size with two decimals in KB, MB, GB or TB.
 */
package cn.symevia.android.talkmed.manager;

import java.math.BigDecimal;

/**
 * Formats byte counts for display.
 */
public final class CacheDataManager {

    private CacheDataManager() {}

    /** 1536 -> "1.50KB", 0 -> "0K". */
    public static String formatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // Stops at TB, so larger sizes show as thousands of TB. Example: 5242880 bytes is 5120 KB,
        // which becomes 5.00MB.
        while (kb >= 1024 && unit < units.length - 1) {
            kb /= 1024;
            unit++;
        }
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
