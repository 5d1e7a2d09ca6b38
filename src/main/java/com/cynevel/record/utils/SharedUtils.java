package com.cynevel.record.utils;

import android.content.Context;

import com.ixderia.sgsdkproject.sgtool.SharedPreferencesUtil;

/**
 * The user id (auit) that the record server hands out, kept across launches.
 */
public class SharedUtils {

    private static final String SHARED_NAME = "SGRecord";
    private static final String SHARED_KEY_USER_ID = "user_id";

    public static String getUserId(Context context) {
        // Empty string until the record server's init reply has set an id.
        return SharedPreferencesUtil.getString(context, SHARED_NAME, SHARED_KEY_USER_ID, "");
    }

    public static void setUserId(Context context, String userId) {
        SharedPreferencesUtil.editString(context, SHARED_NAME, SHARED_KEY_USER_ID, userId);
    }
}
