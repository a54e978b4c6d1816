package cn.symevia.android.talkmed.old.utils;

/**
 * Digest for request signatures.
 */
public final class DecriptUtil {

    private DecriptUtil() {}

    /** Lower-case hex SHA-1 of the UTF-8 text. */
    public static String SHA1(String text) {
        // The result comes from SHA1.encode, so it is the same 40-char hex and a null input is
        // hashed as "".
        return SHA1.encode(text);
    }
}
