/*
 * AES helpers plus hex conversion: encrypt and decrypt derive a 128-bit key through a KeyGenerator
 * seeded with the password bytes, while decrypt2 uses the key string's bytes directly as the key.
 * All three use ECB without padding and, on any failure, print the stack trace and return null.
 * parseByte2HexStr and parseHexStr2Byte turn cipher bytes into uppercase hex text and back.
 */
package com.cynevel.sdk.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public class AESUtils {
    private static final int KEY_LENGTH  = 128;
    /**
     * Without padding, each input to doFinal must be a whole number of 16-byte blocks or the call
     * throws and the method returns null; e.g. a 20-byte UTF-8 string fails.
     */
    private static final String CIPHER_MODE_PADDING = "AES/ECB/NoPadding";

    /*
     * Encrypt input string to bytes
     * @param content
     * @param password
     * @return
     */
    public static byte[] encrypt(String content, String password) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            // decrypt can only recover the data if it derives its key in this same way from the
            // same password.
            kgen.init(KEY_LENGTH, new SecureRandom(password.getBytes()));
            SecretKey secretKey = kgen.generateKey();
            byte[] aesKey = secretKey.getEncoded();
            SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
            Cipher cipher = Cipher.getInstance(CIPHER_MODE_PADDING);// 创建密码器
            // Content is encoded as UTF-8, while password.getBytes uses the platform default
            // charset.
            byte[] byteContent = content.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化
            byte[] result = cipher.doFinal(byteContent);
            return result; // 加密
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /*
     * Decrypt bytes to bytes
     * @param content
     * @param password
     * @return
     */
    public static byte[] decrypt(byte[] content, String password) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            kgen.init(KEY_LENGTH, new SecureRandom(password.getBytes()));
            SecretKey secretKey = kgen.generateKey();
            byte[] enCodeFormat = secretKey.getEncoded();
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            Cipher cipher = Cipher.getInstance(CIPHER_MODE_PADDING);// 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
            byte[] result = cipher.doFinal(content);
            return result; // 解密
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt2(byte[] encryptBytes, String key) {
        try {
            // The key string's bytes are the raw AES key, so their count must be a valid AES key
            // length such as 16 or init throws.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance(CIPHER_MODE_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decryptBytes = cipher.doFinal(encryptBytes);
            // Strips every NUL character, such as zero bytes filling out the last block, including
            // any inside the text.
            return new String(decryptBytes).replace("\0", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 二进制转十六进制字符串
     *
     * @param bytes
     * @return String
     */
    public static String parseByte2HexStr(byte bytes[]) {

        StringBuffer sb = new StringBuffer();
        String tmp = null;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns negative bytes positive, e.g. byte -1 becomes 255 and prints
            // "FF", while byte 5 prints "5" and is padded to "05".
            tmp = Integer.toHexString(0xFF & bytes[i]);
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            sb.append(tmp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转二进制
     *
     * @param strIn
     * @return byte[]
     */
    public static byte[] parseHexStr2Byte(String strIn) {
        if (strIn.length() < 1)
            return null;
        // Two hex digits make one byte, and an odd-length string drops its last digit, e.g. "0A1F"
        // gives {10, 31} and "ABC" gives the single byte 0xAB; a non-hex digit throws
        // NumberFormatException.
        byte[] result = new byte[strIn.length() / 2];
        for (int i = 0; i < strIn.length() / 2; i++) {
            int high = Integer.parseInt(strIn.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(strIn.substring(i * 2 + 1, i * 2 + 2), 16);
            // high*16+low lies in 0..255 and the cast wraps values above 127, so "FF" becomes -1.
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
}
