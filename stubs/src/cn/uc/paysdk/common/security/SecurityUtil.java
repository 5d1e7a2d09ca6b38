/*
 * Stand-in for the pay SDK's M9 cipher, whose algorithm and keys are not in this repository: a
 * pass-through. Data goes through unchanged, so the SDK's own files and log records stay plain,
 * and no vendor-encrypted file is read.
 */
package cn.uc.paysdk.common.security;

import java.nio.charset.StandardCharsets;

public class SecurityUtil {

    public static final String M9_SECRET_KEY_OLD = "M9_KEY_OLD";
    public static final String M9_SECRET_KEY_V_1_0_1 = "M9_KEY_V_1_0_1";

    /**
     * Ignores the key, unlike the SDK's cipher.
     */
    public static String encodeM9(String data, String key) {
        return data;
    }

    public static String decodeM9(String data, String key) {
        return data;
    }

    public static String decryptM9ByClientKey(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
