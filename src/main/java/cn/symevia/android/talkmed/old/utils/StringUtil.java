package cn.symevia.android.talkmed.old.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers of the legacy screens: number checks, comparable version numbers and comma lists.
 */
public final class StringUtil {

    private StringUtil() {}

    /** True for a whole or decimal number, optionally signed ("12", "-3", "4.5"). */
    public static boolean isNumType(String text) {
        // Trimmed first, so surrounding spaces pass. A decimal needs digits on both sides of the
        // point, so "1.", ".5" and "1e3" are rejected.
        return text != null && text.trim().matches("[-+]?\\d+(\\.\\d+)?");
    }

    /** "2.10.3" as 2010003, so later versions compare greater; non-digits in a part are dropped. */
    public static int getAppVersion(String version) {
        int value = 0;
        String[] parts = version == null ? new String[0] : version.split("\\.");
        for (int i = 0; i < 3; i++) {
            String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
            // Each part keeps at most its first three digits so it fits its 1000 slot. "2.1234"
            // gives 2123000, "2.10.3beta" gives 2010003, and parts after the third are ignored.
            int part = digits.isEmpty() ? 0 : Integer.parseInt(digits.length() > 3 ? digits.substring(0, 3) : digits);
            value = value * 1000 + part;
        }
        return value;
    }

    /** The ids of a "1,2,3" (or "[1,2,3]") list; empty, never null, for a missing text. */
    public static List<String> getStringList(String text) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        // Brackets and double quotes are stripped, so a JSON array text like ["a","b"] also yields
        // a, b. Blank items are skipped.
        for (String item : text.replaceAll("[\\[\\]\"]", "").split(",")) {
            if (!item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /** The titles of a "a,b,c" list; empty, never null, for a missing text. */
    public static List<String> getTitleStringList(String text) {
        // Same split as the ids, so a title that contains a comma, bracket or quote is cut or
        // altered.
        return getStringList(text);
    }
}
