/*
 * Posts record reports to one of three server roots with Volley. Every request carries the stored
 * user id and the app and phone tokens. Init adds the package name and SDK version and stores the
 * auit that a code-2000 reply returns. Each operation adds its name and value. Until such a reply
 * arrives, the auit sent is whatever SharedUtils holds, an empty string at first.
 */
package com.cynevel.record;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cynevel.record.utils.SharedUtils;
import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.Version;
import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.utils.SGDebug;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.SGTreeMap;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import org.json.JSONObject;

/**
 * Sends the record reports to the record server: init once, then each operation by name. The
 * init reply carries the user id (auit) that SharedUtils keeps.
 */
public class NetworkManger {

    private static final String PATH_INIT = "/api.php?s=record/init";
    private static final String PATH_OPERATE = "/api.php?s=record/operate";

    private final Context mContext;

    public NetworkManger(Context context) {
        // Keeps the application context, so this object and its callbacks do not hold on to an
        // activity.
        mContext = context.getApplicationContext();
    }

    /**
     * The test server wins over the QP flag.
     */
    private static String getUrlRoot() {
        if (SGProxy.getInstance().isTestServer()) {
            return Constants.URL_ROOT_TEST;
        }
        // With neither the test server nor QP set, the default root is used.
        return RecordAgent.isQP() ? Constants.URL_ROOT_QP : Constants.URL_ROOT_DEFAULT;
    }

    private SGTreeMap getBaseParams() {
        SGTreeMap params = new SGTreeMap();
        // The id is read again on every call, so requests made after init's reply carry the new
        // auit.
        params.put("auit", SharedUtils.getUserId(mContext));
        params.put("app_token", DeviceUtil.getAppToken(mContext));
        params.put("phone_token", DeviceUtil.getPhoneToken(mContext));
        return params;
    }

    public void sendInit() {
        SGTreeMap params = getBaseParams();
        params.put("package_name", mContext.getPackageName());
        params.put("sdk_version", Version.VER);
        VolleyRequest.sendPostJsonObjectRequest(mContext, getUrlRoot() + PATH_INIT, params, new IJsonObjectHttpListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Only code 2000 updates the stored id. Other codes and network errors leave the
                // old id in place.
                if (response != null && response.optInt("code") == 2000) {
                    SharedUtils.setUserId(mContext, response.optString("auit"));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                SGDebug.print_w("record init error: " + error);
            }
        });
    }

    public void sendOperate(String op, String value) {
        SGTreeMap params = getBaseParams();
        params.put("op", op);
        params.put("value", value);
        // With a null listener, the reply and any error are not looked at here.
        VolleyRequest.sendPostJsonObjectRequest(mContext, getUrlRoot() + PATH_OPERATE, params, null);
    }
}
