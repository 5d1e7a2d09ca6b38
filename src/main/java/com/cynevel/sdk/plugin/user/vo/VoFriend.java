package com.cynevel.sdk.plugin.user.vo;

/**
 *  好友信息对象
 */

public class VoFriend {
    /**
     * Fields start as zero or empty strings rather than null.
     */
    public String roleId = "";//好友角色id
    public int intimacy = 0;//亲密度
    public int nexusId = 0;//关系对应的id
    public String nexusName = "";//关系对应的名称
}
