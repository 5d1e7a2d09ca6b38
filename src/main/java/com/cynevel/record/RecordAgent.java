/*
 * Starts a one-time reporting session through a static NetworkManger: init creates it, sends init,
 * queues an "a1" operation 5 seconds later on the main looper and sends the native app sign; exit
 * sends "exit" and clears it so a later init starts afresh. The static initializer loads the
 * native library that nativeGetMD5Value needs.
 */
package com.cynevel.record;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cynevel.record.utils.SharedUtils;

public class RecordAgent {
    /**
     * Static flag that is set and read only through the two accessors below; nothing else in this
     * class reads it.
     */
    private static boolean isQP;
    public static boolean isQP() {
        return isQP;
    }

    public static void setQP(boolean isQP) {
        RecordAgent.isQP = isQP;
    }

    private static NetworkManger mNetworkManger;
    public static void init(Context context) {
        // The null check makes repeated init calls no-ops until exit clears the manager.
        if (mNetworkManger == null) {
            mNetworkManger = new NetworkManger(context);
            mNetworkManger.sendInit();
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // exit() may have cleared the manager before this delayed send runs
                    NetworkManger manager = mNetworkManger;
                    if (manager != null) {
                        manager.sendOperate("a1", "");
                    }
                }
            }, 5000);
            sendAppSign(context);
        }
    }

    public static void exit() {

        if (mNetworkManger != null) {
            mNetworkManger.sendOperate("exit", "");
        }
        mNetworkManger = null;
    }

    private static void sendAppSign(Context context) {

        if (mNetworkManger != null) {
            try {
                // Throws UnsatisfiedLinkError if the library failed to load; both catches keep
                // init from failing, and an empty or null sign is not sent.
                String sign = nativeGetMD5Value(context);
                if (!TextUtils.isEmpty(sign)) {
                    mNetworkManger.sendOperate("appSign", sign);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取用户唯一标识
     */
    public static String getAuit(Context context) {
        return SharedUtils.getUserId(context);
    }

    public static native String nativeGetMD5Value(Context context);

    static {
        try {
            System.loadLibrary("ixderia_checkmd5");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            // without the library no app sign is sent
            e.printStackTrace();
        }
    }
}
