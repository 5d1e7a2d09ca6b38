/*
 * Integer status codes returned by a package subscription query: unknown, no permission,
 * subscribed or not subscribed.
 */
package cn.cmgame.billing.api;

public class PackageSubscribeResult {

    /**
     * 查询时的不确定状态
     */
    public static final int UNKNOWN = 0;
    /**
     * 无权限
     */
    public static final int NO_PERMISSION = 1;
    /**
     * 查询时的已订制状态
     */
    public static final int SUBSCRIBED = 2;
    /**
     * 查询时的未订制状态
     */
    public static final int UNSUBSCRIBE = 3;

}
