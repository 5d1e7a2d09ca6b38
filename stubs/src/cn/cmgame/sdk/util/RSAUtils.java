/*
 * Stand-in for the SMS billing SDK's RSA decryption of its signed files (the core lib,
 * Charge.xml), whose keys are not in this repository: a pass-through. The files this build ships
 * are plain, and no vendor-encrypted file is read.
 */
package cn.cmgame.sdk.util;

import android.content.Context;

public class RSAUtils {

    /**
     * Ignores the key, unlike the SDK's RSA decryption.
     */
    public static byte[] decryptData(Context context, byte[] publicKey, byte[] data) {
        return data;
    }
}
