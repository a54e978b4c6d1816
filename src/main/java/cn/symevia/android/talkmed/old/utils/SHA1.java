/*
 * Hashes text with SHA-1 and returns the digest as 40 lower-case hex characters.
 */
package cn.symevia.android.talkmed.old.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a text as lower-case hex (passwords and signatures sent to the server).
 */
public final class SHA1 {

    private SHA1() {}

    public static String encode(String text) {
        try {
            // Null is hashed as the empty string, so null and "" give the same result.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Formatter turns a negative byte into its unsigned value, so each byte always
                // gives exactly two hex digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is only reached on a broken runtime.
            throw new IllegalStateException(e);
        }
    }
}
