package cn.uc.paysdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The pay SDK's resident service, started once init succeeds and stopped by exitSDK.
 */
public class SDKService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Meant to be started, not bound: a bind gets no interface.
        return null;
    }
}
