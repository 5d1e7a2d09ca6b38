/*
 * Strips a country prefix from a phone number by keeping at most its last 11 characters, returning
 * "" for null or empty input.
 */
package cn.uc.paysdk.common.utils;

import android.text.TextUtils;

/**
 * 电话号码工具
 * 
 */
public class PhoneNumberUtil {
    /**
     * 去掉电话号码的国家区号，除了电话号码外，其它返回为空字符串
     */
    public static String removePhoneCountryPrefxi(String phoneNumber) {
        if(TextUtils.isEmpty(phoneNumber))
            return "";
        
        // Shorter input is returned as is, while a 14-character number starting with +86 keeps its
        // final 11 characters.
        if (phoneNumber.length() < 11) {
            return phoneNumber;
        } else {
            return phoneNumber.substring(phoneNumber.length() -11, phoneNumber.length());
        }
    }
}
