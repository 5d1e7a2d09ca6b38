/*
 * Reports SDK initialisation milestones as remote statistic events under the category "sdk_init",
 * each with its own action name. Apart from statInitStart, each method sends the milliseconds
 * elapsed since the caller's startTime. Callers should therefore take startTime from
 * System.currentTimeMillis() when initialisation begins and pass that same value to every later
 * call. Each method catches its own exceptions and hands them to FileLog.infoWithError, so a
 * reporting failure does not reach the initialisation code.
 */
package cn.uc.gamesdk.log;

/*
 * 记录SDK初始化
 */
public class InitLog {

    final static private String TAG = "InitLog";

    /**
     * 初始化接口被调用时记录初始化
     */
    static public void statInitStart() {
        try {
            // The two-argument statEv sends 0 as the duration.
            LogRemote.statEv("sdk_init", "api_start");
        } catch (Exception e) {
            FileLog.infoWithError(TAG, "statInitStart", "", e);
        }
    }

    /**
     * 初始化前置功能模块加载完成时记录耗时
     * 
     * @param startTime
     *            初始化开始时间
     */
    static public void statInitLoadPreSucc(long startTime) {
        try {
            // If startTime is 10000 and the clock now reads 10350, the event carries 350.
            LogRemote.statEv("sdk_init", "api_load_pre_succ", System.currentTimeMillis() - startTime);
        } catch (Exception e) {
            FileLog.infoWithError(TAG, "statInitLoadPreSucc", "", e);
        }
    }

    /**
     * Sdk Loader加载完成后记录耗时
     * 
     * @param startTime
     *            初始化开始时间
     */
    static public void statInitLoadLoaderSucc(long startTime) {
        try {
            LogRemote.statEv("sdk_init", "api_load_loader_succ", System.currentTimeMillis() - startTime);
        } catch (Exception e) {
            FileLog.infoWithError(TAG, "statInitLoadLoaderSucc", "", e);
        }
    }

    /**
     * 初始化成功后记录耗时
     * 
     * @param startTime
     *            初始化开始时间
     */
    static public void statInitSucc(long startTime) {
        try {
            LogRemote.statEv("sdk_init", "api_succ", System.currentTimeMillis() - startTime);
        } catch (Exception e) {
            FileLog.infoWithError(TAG, "statInitSucc", "", e);
        }
    }

    /**
     * 初始化失败时记录耗时
     * 
     * @param startTime
     *            初始化开始时间
     */
    static public void statInitFail(long startTime) {
        try {
            LogRemote.statEv("sdk_init", "api_fail", System.currentTimeMillis() - startTime);
        } catch (Exception e) {
            FileLog.infoWithError(TAG, "statInitFail", "", e);
        }
    }

}
