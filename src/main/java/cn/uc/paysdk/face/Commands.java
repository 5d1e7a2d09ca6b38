/*
 * Names the operations a dispatcher can be asked to run, and looks up a command from its name
 * string.
 */
package cn.uc.paysdk.face;

public enum Commands {
    /**
     * 初始化SDK
     */
    InitSdk,
    /**
     * 发起支付
     */
    Pay,
    /**
     * JS支付
     */
    JsPay,
    /**
     * 退出SDK
     */
    ExitSdk,
    /**
     * 启动常驻服务
     */
    StartService,
    /**
     * 停止常驻服务
     */
    StopService,

    CheckAndDownload,

    /**
     * onActivityResult的回调
     */
    ActivityCallback;
    /**
     * An unknown name prints the stack trace and yields null instead of throwing.
     */
    public static Commands getCommand(String value) {
        Commands cms = null;
        try {
            cms = Commands.valueOf(value);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return cms;
    }
}
