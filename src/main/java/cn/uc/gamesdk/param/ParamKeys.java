/*
 * Shared string keys for a version value and an init start time.
 */
package cn.uc.gamesdk.param;

public class ParamKeys {
    public final static String VERSION_KEY = "ve";
    public final static String INIT_START_TIME_KEY = "initStartTime";
}
