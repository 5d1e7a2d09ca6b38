/*
 * Reads the device id and subscriber id from the telephony service, falling back to a random
 * 16-byte token when either is unavailable. The token packs seconds since the epoch, the low 32
 * bits of System.nanoTime and two random ints, each big-endian through IntUtils, and encodes them
 * in Base64.
 */
package com.cynevel.utdid2.android.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Random;

public class PhoneInfoUtils {

    public static final String getUniqueID() {

        //time stamp in seconds
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        //long to int
        int nanoCount = (int) System.nanoTime();
        int randomInt1 = new Random().nextInt();
        int randomInt2 = new Random().nextInt();

        byte[] out = new byte[16];

        byte[] timeBuf = IntUtils.getBytes(timeStamp);
        byte[] nanoBuf = IntUtils.getBytes(nanoCount);
        byte[] randomBuf1 = IntUtils.getBytes(randomInt1);
        byte[] randomBuf2 = IntUtils.getBytes(randomInt2);

        System.arraycopy(timeBuf, 0, out, 0, 4);
        System.arraycopy(nanoBuf, 0, out, 4, 4);
        System.arraycopy(randomBuf1, 0, out, 8, 4);
        System.arraycopy(randomBuf2, 0, out, 12, 4);

        // Flag 2 is Base64.NO_WRAP, so the 16 bytes become one 24-character line ending in "=="
        // with no trailing newline.
        int flags = 2;
        String uuid = Base64.encodeToString(out, flags);

        return uuid;
    }

    public static String getImei(Context context) {
        String imei = null;

        if (context != null) {
            try {
                // "phone" is the name of the telephony system service; any exception, such as a
                // missing permission, is swallowed and the fallback below takes over.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager != null) {
                    imei = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
            }
        }

        // A null or empty id is replaced by a fresh random token, so this method does not return
        // null, but its fallback value differs on every call.
        if (TextUtils.isEmpty(imei)) {
            imei = getUniqueID();
        }

        return imei;
    }


    public static String getImsi(Context context) {
        String imsi = null;

        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager != null) {
                    imsi = telephonyManager.getSubscriberId();
                }
            } catch (Exception e) {
            }
        }

        // Same fallback as getImei: each call without a readable subscriber id produces a new
        // token.
        if (TextUtils.isEmpty(imsi)) {
            imsi = getUniqueID();
        }
        return imsi;
    }

}
