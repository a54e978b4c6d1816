package cn.symevia.android.talkmed.old.utils;

import java.nio.charset.Charset;

/**
 * Pinyin initials of Chinese text, from the GB2312 code order (level-1 hanzi are sorted by pinyin).
 */
public final class Cn2Spell {

    private static final Charset GB2312 = Charset.forName("GB2312");
    /** GB2312 code where each initial's block starts, for the letters in INITIALS. */
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    /**
     * INITIALS has one letter fewer than STARTS. The last STARTS entry serves only as the upper
     * bound, and letters that begin no hanzi reading (i, u, v) are absent.
     */
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";

    private Cn2Spell() {}

    /** "张三abc" gives "zsabc": each hanzi becomes its initial, other characters are kept. */
    public static String getPinYinHeadChar(String text) {
        StringBuilder out = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (char c : text.toCharArray()) {
            // ASCII characters pass through unchanged. A null input gives "".
            out.append(c < 0x80 ? c : initial(c));
        }
        return out.toString();
    }

    private static char initial(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // A character that does not encode to two GB2312 bytes is returned unchanged.
        if (bytes.length < 2) {
            return c;
        }
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        // Codes outside the table's range are returned unchanged, covering symbols and level-2
        // hanzi.
        if (code < STARTS[0] || code >= STARTS[STARTS.length - 1]) {
            return c;
        }
        // The search goes from the highest block start downward, so the first block start at or
        // below the code gives the letter.
        for (int i = INITIALS.length() - 1; i >= 0; i--) {
            if (code >= STARTS[i]) {
                return INITIALS.charAt(i);
            }
        }
        return c;
    }
}
