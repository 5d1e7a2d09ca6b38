package com.cynevel.sdk.plugin.user.vo;

/**
 * 余额 VO
 */
public class VoBalance {
    /**
     * Fields start as zero or empty strings rather than null.
     */
    public int balanceId = 0;//余额id
    public String balanceName = "";//余额名称
    public int balanceNum = 0;//余额数量
}
