package cn.uc.paysdk.utils;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.paysdk.SDKErrorCode;
import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.dex.DexLoader;

/**
 * Loads the security library the way NativeApi lays it out: the package for this ABI is released
 * from the assets as libugpsdk.so and loaded once, then initialised with the init data.
 */
public class NativeHelper {

    private static final String TAG = "NativeHelper";
    private static boolean sLoaded = false;

    /**
     * Synchronized with sLoaded, so the library is copied and loaded at most once per process.
     * Initialize still runs on every call once it is loaded.
     */
    public static synchronized void handleNativeInit(Activity context, Bundle data) {
        if (!sLoaded) {
            String soPath = NativeApi.getSoFullPath(context);
            try {
                // A failed copy leaves sLoaded false, so the next call tries again.
                if (NativeApi.copyFileFromAssets(context, NativeApi.getLoadSDKPath(), soPath)) {
                    System.load(soPath);
                    sLoaded = true;
                }
            } catch (UnsatisfiedLinkError e) {
                SDKLog.w(TAG, SDKErrorCode.SDKCORE_FAILED_TO_LOAD_NJ_SO, "加载安全库失败:" + e.getMessage());
            }
        }
        if (sLoaded) {
            NativeApi.Initialize(context, data, context.getAssets(), DexLoader.getCoreDir(context).getPath());
        }
    }
}
