/*
 * Holds the SDK settings the server sends, each field starting at a built-in default that stays in
 * place whenever the JSON lacks a key or its value cannot be read. The constructor and
 * updateDataFromServer run the same setData pass, so an update overwrites only keys that are
 * present. The three integer flags can only switch on, and reading the nChangeYd value may itself
 * change it depending on the device channel.
 */
package com.cynevel.sdk.vo;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

/**
 * 存储服务器下发config的信息的vo
 *  
 */
public class VoSdkServerConfig {

    /**
     * These defaults hold until the server sends a value, and setData passes the current values
     * back in as fallbacks, so a missing key never resets a field.
     */
    private String nChangeYd = "jd";
    private String nChangeDx = "ayx";
    private String releaseStatus = "0";
    private boolean n2Confirm = true;
    private boolean nChannelPay = false;
    private boolean isSnowPayOpen = false;
    private boolean isSnowPayFirst = false;
    private boolean isWoshop1C = false;

    public VoSdkServerConfig(KJSONObject data) {
        super();
        setData(data);
    }

    /**
     * A null data leaves every field as it is.
     */
    private void setData(KJSONObject data) {
        if (data != null) {
            nChangeYd = data.getString("nChangeYd", nChangeYd);
            nChangeDx = data.getString("nChangeDx", nChangeDx);
            releaseStatus = data.getString("is_release_status", releaseStatus);

            // The boolean key is read first, then the integer key wins when it is exactly 1 or 0;
            // any other number, or its absence, keeps the boolean result. Example: adm_reconfirm
            // true with is_adm_reconfirm 0 ends as false.
            n2Confirm = data.getBoolean("adm_reconfirm", n2Confirm);
            int reconfirmFlag = data.getInt("is_adm_reconfirm", n2Confirm ? 1 : 0);
            if (reconfirmFlag == 1) {
                n2Confirm = true;
            } else if (reconfirmFlag == 0) {
                n2Confirm = false;
            }
            SGDebug.v(this, "n2Confirm="+n2Confirm);

            nChannelPay = data.getBoolean("nChannelPay", nChannelPay);

            // These flags are only ever set to true; 0, another value or a missing key leaves the
            // current state, so once on they stay on across updates.
            if (data.getInt("is_snow_pay_open", 0) == 1) {
                isSnowPayOpen = true;
            }
            if (data.getInt("is_snow_pay_first", 0) == 1) {
                isSnowPayFirst = true;
            }
            if (data.getInt("is_woshop_oneconfirm", 0) == 1) {
                isWoshop1C = true;
            }
        }
    }

    public void updateDataFromServer(KJSONObject data) {
        setData(data);
    }

    /**
     * Reading has a side effect: when DeviceUtil reports the channel "mm" for the SDK's current
     * activity, the field itself is set to "mm" and stays so until a later setData overwrites it.
     */
    public String getnChangeYd() {
    	if("mm".equals(DeviceUtil.getUmengChannel(SGProxy.getInstance().getActivity()))){
        	nChangeYd = "mm";
        }
        return nChangeYd;
    }

    public String getnChangeDx() {
        return nChangeDx;
    }

    public String getReleaseStatus() {
        return releaseStatus;
    }

    public boolean isN2Confirm() {
        return n2Confirm;
    }

    public boolean isnChannelPay() {
        return nChannelPay;
    }

    public boolean isSnowPayOpen() {
        return isSnowPayOpen;
    }

    public boolean isSnowPayFirst() {
        return isSnowPayFirst;
    }

    public boolean isWoshop1C() {
        return isWoshop1C;
    }
}
