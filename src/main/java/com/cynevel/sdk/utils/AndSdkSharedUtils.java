/*
 * Reads and writes the player's province and city ids as strings in the "AndSdk" preferences file
 * through SharedPreferencesUtil, one key per value.
 */
package com.cynevel.sdk.utils;

import android.content.Context;

import com.ixderia.sgsdkproject.sgtool.SharedPreferencesUtil;

/**
 *SharedPrefernce 方法封装工具类
 */

public class AndSdkSharedUtils {

    private static final String SHARED_NAME = "AndSdk";

    private static final String SHARED_KEY_PROVINCE_ID = "province_id";

    private static final String SHARED_KEY_CITY_ID = "city_id";

    private static final String SHARED_KEY_SERVER_CONFIG = "server_vonfig";

    public static String getProvinceId(Context context) {
        // Returns the empty string, not null, when no province id has been saved.
        return SharedPreferencesUtil.getString(context, SHARED_NAME, SHARED_KEY_PROVINCE_ID, "");
    }

    public static void setProvinceId(Context context, String provinceId) {
        SharedPreferencesUtil.editString(context, SHARED_NAME, SHARED_KEY_PROVINCE_ID, provinceId);
    }

    public static String getCityId(Context context){
        return SharedPreferencesUtil.getString(context, SHARED_NAME, SHARED_KEY_CITY_ID, "");
    }

    /**
     * Writes under its own key, so saving a city leaves the stored province id unchanged.
     */
    public static void setCityId(Context context, String cityId){
        SharedPreferencesUtil.editString(context, SHARED_NAME, SHARED_KEY_CITY_ID, cityId);
    }

}
