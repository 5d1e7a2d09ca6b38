/*
 * Writes an int into four bytes, most significant first, either into a new array or into a
 * caller's array of length four.
 */
package com.cynevel.utdid2.android.utils;

public class IntUtils {

    //大端模式，放在数组首位的数字是高位字节
    public static byte[] getBytes(int num) {
        byte[] buf = new byte[4];

        // Each x % 256 keeps the low 8 bits the (byte) cast takes, and a negative remainder casts
        // to the same byte. Example: 258 gives bytes 0, 0, 1, 2.
        int firstBit = (num % 256);
        int secondBit = ((num >> 8) % 256);
        int thirdBit = ((num >> 8 >> 8) % 256);
        int fourBit = ((num >> 8 >> 8 >> 8) % 256);

        buf[3] = (byte) firstBit;
        buf[2] = (byte) secondBit;
        buf[1] = (byte) thirdBit;
        buf[0] = (byte) fourBit;
        return buf;
    }

    //大端模式，放在数组首位的数字是高位字节
    public static byte[] getBytes(byte[] buf, int value) {
        int len = 4;
        byte[] temp = buf;
        // A buffer of any other length gives null and is left untouched.
        if (temp.length != len)
            return null;

        int firstBit = (value % 256);
        int secondBit = ((value >> 8) % 256);
        int thirdBit = ((value >> 8 >> 8) % 256);
        int fourBit = ((value >> 8 >> 8 >> 8) % 256);

        buf[3] = (byte) firstBit;
        buf[2] = (byte) secondBit;
        buf[1] = (byte) thirdBit;
        buf[0] = (byte) fourBit;
        return buf;
    }
}
