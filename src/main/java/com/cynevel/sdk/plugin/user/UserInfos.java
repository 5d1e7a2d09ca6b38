/*
 * Holds a logged-in account's id, name and token. The empty-string defaults are always overwritten
 * by the constructor, so a null argument stays null.
 */
package com.cynevel.sdk.plugin.user;

/**
 * The account a user plugin reports after login.
 */
public class UserInfos {

    private String userId = "";
    private String userName = "";
    private String token = "";

    public UserInfos(String userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // The token is left out of this text.
        return "UserInfos{userId=" + userId + ", userName=" + userName + "}";
    }
}
