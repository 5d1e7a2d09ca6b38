/*
 * Hex and MD5 helpers: byteArrayToHexString renders each byte as two lowercase hex digits and
 * serves all three digest methods, which hash a string's bytes, a file streamed in 1024-byte
 * chunks, or Base64-decoded data; hexStringtoByteArray turns the hex form back into bytes.
 */
package com.qq.e.comm.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Util {
  private static final String hexDigits[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
      "a", "b", "c", "d", "e", "f"};

  public static String byteArrayToHexString(byte[] b) {
    StringBuffer resultSb = new StringBuffer();
    for (int i = 0; i < b.length; i++) {
      int n = b[i];
      // Maps a signed byte to 0..255 so both nibbles can index hexDigits, e.g. byte -1 becomes
      // 255, giving d1 15 and d2 15, so "ff".
      if (n < 0)
        n = 256 + n;
      int d1 = n / 16;
      int d2 = n % 16;
      resultSb.append(hexDigits[d1] + hexDigits[d2]);
    }
    return resultSb.toString();
  }

  /**
   * 字符串md5算法计算
   *
   * @param origin 原字符串
   * @return md5校验码
   */
  public static String encode(String origin) {
    String resultString = null;
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // getBytes uses the platform default charset, and any exception leaves the result null.
      resultString = byteArrayToHexString(md.digest(origin.getBytes()));
    } catch (Exception ex) {
    }
    return resultString;
  }

  public static byte[] hexStringtoByteArray(String hexStr) {
    // Odd lengths return null. Each pair becomes one byte, e.g. "ff": h is 15 shifted to 240, l is
    // 15, and value 255 is folded to -1.
    if (hexStr.length() % 2 != 0) {
      return null;
    }
    byte[] bts = new byte[hexStr.length() / 2];
    for (int i = 0; i < hexStr.length() - 1; i += 2) {
      char hi = hexStr.charAt(i);
      char low = hexStr.charAt(i + 1);
      int h = Character.toLowerCase(hi);
      h -= (h <= '9') ? '0' : ('a' - 10);
      h <<= 4;
      int l = Character.toLowerCase(low);
      l -= (l <= '9') ? '0' : ('a' - 10);
      int value = h + l;
      if (value > 127)
        value = value - 256;
      bts[i / 2] = (byte) (value);
    }
    return bts;
  }

  public static String encode(File input) {
    if (input == null) {
      return "";
    }
    FileInputStream in = null;
    try {
      byte[] buffer = new byte[1024];
      MessageDigest digest = MessageDigest.getInstance("MD5");
      in = new FileInputStream(input);
      int len = 0;
      while ((len = in.read(buffer)) > 0) {
        digest.update(buffer, 0, len);
      }
      return byteArrayToHexString(digest.digest());
    } catch (Exception e) {
      // A missing or unreadable file yields an empty string, as a null argument does.
      return "";
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (Exception e) {
      }
    }
  }
  
  public static String encodeBase64String(String base64String) {
    // Decoding runs outside the try, so only digest failures are logged and turned into null.
    byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
    MessageDigest msgDigest;
    try {
      msgDigest = MessageDigest.getInstance("MD5");
      return byteArrayToHexString(msgDigest.digest(bytes));
    } catch (Exception e) {
      GDTLogger.e("Exception while md5 base64String", e);
    }
    return null;
  }
}
