package cn.uc.paysdk.utils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.Logger;

/**
 * The shell's log: system log events of module "shell", with the internal SDKErrorCode codes.
 */
public class SDKLog {

    private static final String MODULE = "shell";

    public static void d(String tag, String msg) {
        Logger.d(tag, MODULE, msg);
    }

    public static void w(String tag, int code, String msg) {
        Logger.w(tag, MODULE, code, msg);
    }

    /**
     * Only errors carry CommonVars.GAME_ID, read anew at each call.
     */
    public static void e(String tag, int code, String msg) {
        Logger.e(tag, MODULE, code, msg, CommonVars.GAME_ID);
    }
}
