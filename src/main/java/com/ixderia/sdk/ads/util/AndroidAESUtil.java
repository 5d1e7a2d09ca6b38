package com.ixderia.sdk.ads.util;

/**
 * The AES decryption of the ads SDK's hidden names. This build decodes none of them: the text
 * comes back as it was given, and nothing relies on the names.
 */
public class AndroidAESUtil {

    /**
     * The key is never read; hex comes back unchanged, null included.
     */
    public static String decrypt(String key, String hex) {
        return hex;
    }
}
