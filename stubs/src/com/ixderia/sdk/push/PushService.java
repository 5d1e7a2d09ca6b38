/*
 * Stand-in for the push service, whose SDK and servers are not in this repository. Registering
 * gives this install a token made from the app and the device, and the service keeps the tokens it
 * has handed out, as a push server would.
 */
package com.ixderia.sdk.push;

import android.content.Context;

import com.qq.e.comm.util.Md5Util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushService {

    public interface RegisterCallback {
        void onRegistered(String token);
    }

    private static final Map<String, String> sRegistered = new ConcurrentHashMap<String, String>();

    public static void register(Context context, String deviceId, RegisterCallback callback) {
        String token = Md5Util.encode(context.getPackageName() + "#" + deviceId);
        sRegistered.put(token, context.getPackageName());
        callback.onRegistered(token);
    }

    /** The tokens handed out, with the app each belongs to. */
    public static Map<String, String> getRegistered() {
        return sRegistered;
    }
}
