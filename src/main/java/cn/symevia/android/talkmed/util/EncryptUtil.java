package cn.symevia.android.talkmed.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.symevia.android.talkmed.test.bean.Constant;

/**
 * Encrypts the login password for the password-login request.
 */
public final class EncryptUtil {

    private EncryptUtil() {}

    /**
     * Base64 (no wrap) of AES/ECB/PKCS5Padding over "password|timestamp", keyed with
     * Constant.AES_LOGIN_KEY cut or zero-padded to 16 bytes; the timestamp (seconds) is also
     * sent in the clear so the server can check the pair.
     */
    public static String encryptPassword(long timestamp, String password) {
        try {
            String key = Constant.AES_LOGIN_KEY == null ? "" : Constant.AES_LOGIN_KEY;
            // copyOf cuts the UTF-8 key bytes to 16 or pads them with zero bytes, giving an
            // AES-128 key. A 20-byte key loses its last 4 bytes.
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            // For example, password "abc" at timestamp 42 encrypts "abc|42".
            byte[] data = cipher.doFinal((password + "|" + timestamp).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher failure is raised unchecked, so callers never get a null or empty result.
            throw new IllegalStateException("AES encryption failed", e);
        }
    }
}
