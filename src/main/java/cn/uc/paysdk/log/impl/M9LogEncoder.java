/*
 * Encodes and decodes log text with SecurityUtil's M9 routines, plus a NativeApi decode path that
 * works on UTF-8 bytes.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.security.SecurityUtil;
import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.log.LogEncoder;

import java.io.UnsupportedEncodingException;

/**
 * <pre>
 * 加解密算法
 * </pre>
 */
public class M9LogEncoder implements LogEncoder {

    /**
     * Null or empty input is returned as is; otherwise it is decoded with the M9_SECRET_KEY_OLD
     * constant.
     */
    @Override
    public String decode(String in) {
        if(TextUtils.isEmpty(in)) {
            return in;
        }
        return SecurityUtil.decodeM9(in, SecurityUtil.M9_SECRET_KEY_OLD);
    }

    /**
     * Null or empty input is returned as is; encoding uses M9_SECRET_KEY_V_1_0_1, not the constant
     * decode uses.
     */
    @Override
    public String encode(String in) {
        if(TextUtils.isEmpty(in)) {
            return in;
        }
        return SecurityUtil.encodeM9(in, SecurityUtil.M9_SECRET_KEY_V_1_0_1);
    }

    /**
     * Returns null for empty input, for a null or zero-length native result, or when UTF-8
     * conversion fails; otherwise returns the native output read as UTF-8.
     */
    @Override
    public String nativeDecodeLog(String in) {

        byte[] inbyte = null;
        String result = null;
        if(!TextUtils.isEmpty(in)){
            try {
                inbyte = in.getBytes("UTF-8");
                if(null != inbyte && inbyte.length>0){
                    byte[] outbyte = NativeApi.m9decode(inbyte);
                    if(null != outbyte){
                        if(outbyte.length < 1)
                            return null;
                        result = new String(outbyte,"UTF-8");
                        return result;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return null;
    }
}
