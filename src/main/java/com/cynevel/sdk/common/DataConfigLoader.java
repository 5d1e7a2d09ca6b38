/*
 * Singleton that gathers SDK configuration from bundled asset JSON files, the app manifest's
 * meta-data and a remote config service. Asset and meta-data reads are cached in fields once they
 * succeed. initServerConfigData builds a VoSdkServerConfig from the local server-config asset,
 * then looks up province and city ids by IP and stores them. On success or failure it then posts a
 * signed device parameter map to the config endpoint. The encrypted reply is decrypted, its sdk
 * part merged into the config object, and both parts stored and passed to the registered
 * callbacks; failures of either request go to reportServerException.
 */
package com.cynevel.sdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.cynevel.record.RecordAgent;
import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.callback.SdkServerConfigRequestCallback;
import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.net.NetConstants;
import com.cynevel.sdk.utils.AESUtils;
import com.cynevel.sdk.utils.AndSdkSharedUtils;
import com.cynevel.sdk.utils.OperatorUtils;
import com.cynevel.sdk.utils.SDKTools;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.cynevel.sdk.vo.VoSdkServerConfig;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.ixderia.sgsdkproject.sgtool.SGTreeMap;
import com.ixderia.sgsdkproject.sgtool.net.IByteArrayHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 加载 sdk参数、AndroidManifest metadata 及服务器配置数据
 */
public class DataConfigLoader {

    /**
     * sg_sdk_params.json
     */
    private KJSONObject mSDKParamsJSON = null;
    /**
     * AndroidManifest文件中 Application标签中 metadata数据
     */
    private Bundle mManifestMetaData = null;
    /**
     * sg_server_config.json客户端文件
     */
    private KJSONObject mServerConfigJSON = null;
    /**
     * sdk服务器配置 数据
     */
    private VoSdkServerConfig mVoSdkServerConfig = null;
    /**
     * sdk服务器配置 请求回调
     */
    private SdkServerConfigRequestCallback sdkServerConfigRequestCallback;
    /**
     * cp服务器配置 请求回调
     */
    private CpServerConfigRequestCallback cpServerConfigRequestCallback;
    /**
     * 服务器返回的 sdk数据
     */
    private KJSONObject sdkServerDataJSON;
    /**
     * 服务器返回的 cp数据
     */
    private KJSONObject cpServerDataJSON;

    /**
     * volatile keeps the double-checked locking in getInstance from publishing a partly
     * constructed instance to another thread.
     */
    private static volatile DataConfigLoader mDataConfigLoader;

    private DataConfigLoader() {
    }

    /**
     * Fired from the config response only when code is 2000 and data is present, so it must be set
     * before that response arrives; null turns the callback off.
     */
    public void setCpServerConfigRequestCallback(CpServerConfigRequestCallback pCpServerConfigRequestCallback) {
        cpServerConfigRequestCallback = pCpServerConfigRequestCallback;
    }

    /**
     * Fired only when the response also has an sdk part; the field is read at response time, so
     * setting it late misses that response.
     */
    public void setSdkServerConfigRequestCallback(SdkServerConfigRequestCallback pSdkServerConfigRequestCallback) {
        sdkServerConfigRequestCallback = pSdkServerConfigRequestCallback;
    }

    /**
     * 双重校验
     * @return
     */
    public static DataConfigLoader getInstance() {
        // The unsynchronized first check skips the lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (mDataConfigLoader == null) {
            synchronized (DataConfigLoader.class) {
                if (mDataConfigLoader == null) {
                    mDataConfigLoader = new DataConfigLoader();
                }
            }
        }
        return mDataConfigLoader;
    }

    /**
     * 读取 assets文件中 sg_sdk_params.json文件
     * @param context
     * @return
     */
    public KJSONObject loadSDKParamsJSON(Context context) {
        // Only a successful, non-empty read is cached; a missing asset, empty file or parse error
        // leaves the field null, so each later call reads the asset again.
        if (mSDKParamsJSON != null)
            return mSDKParamsJSON;
        try {
            String strContent = "";
            InputStream isSDKParams = context.getAssets().open(Constants.PATH_SDK_PARAMS);
            strContent = SDKTools.inputStreamToString(isSDKParams);
            isSDKParams.close();
            if (!TextUtils.isEmpty(strContent))
                mSDKParamsJSON = KJSONObject.createJsonObject(strContent);
        } catch (Exception e) {
            // Any failure is only logged, and the method returns the field, which is null unless
            // an earlier call succeeded.
            SGDebug.print_w(this, e.toString());
        }
        return mSDKParamsJSON;
    }

    /**
     * 获取 AndroidManifest文件中 Application中 metadata数据
     * @param context
     * @return
     */
    public Bundle getManifestMetaData(Context context) {
        // Cached only when the application info carries meta-data.
        if (mManifestMetaData != null)
            return mManifestMetaData;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                mManifestMetaData = ai.metaData;
                return mManifestMetaData;
            }
        } catch (Exception e) {
        }
        // When meta-data is absent or the lookup throws, callers get a fresh empty Bundle that is
        // not cached, so the next call queries the PackageManager again.
        return new Bundle();
    }

    /**
     * 读取 assets文件中 sg_server_config.json
     * @param context
     * @return
     */
    private KJSONObject loadServerConfigDataJSON(Context context) {
        // Same caching as loadSDKParamsJSON: null is returned, and the read retried later, when
        // the asset is missing, empty or unparsable.
        if (mServerConfigJSON != null)
            return mServerConfigJSON;
        try {
            String strContent = "";
            InputStream isServerConfig = context.getAssets().open(Constants.PATH_SERVER_CONFIG);
            strContent = SDKTools.inputStreamToString(isServerConfig);
            isServerConfig.close();
            if (!TextUtils.isEmpty(strContent))
                mServerConfigJSON = KJSONObject.createJsonObject(strContent);
            if (SGDebug.isDebug() && mServerConfigJSON != null) {
                SGDebug.d(this, "serverConfigData>>>" + mServerConfigJSON.toString());
            }
        } catch (Exception e) {
            SGDebug.print_w(this, e.toString());
        }
        return mServerConfigJSON;
    }

    /**
     * 获取sdk服务器配置数据
     * @param context
     * @return
     */
    public VoSdkServerConfig getVoSdkServerConfig(Context context) {
        // initServerConfigData sets the field synchronously from the local asset before any
        // network call, so the returned object holds local values; server values are merged into
        // the same object later.
        if (mVoSdkServerConfig == null)
            initServerConfigData(context);
        return mVoSdkServerConfig;
    }

    /**
     * Null until a config response with code 2000 and a data object has arrived.
     */
    public KJSONObject getSdkServerConfigJSON() {
        return sdkServerDataJSON;
    }

    /**
     * Set only by a config response with code 2000 and a data object.
     */
    public KJSONObject getCpServerConfigJSON() {
        return cpServerDataJSON;
    }

    /**
     * Each call builds a new config object, replacing the earlier one, and starts another
     * lookup-then-config request chain; a response from an earlier chain updates whatever object
     * the field holds when it arrives.
     */
    public void initServerConfigData(final Context context) {
        final KJSONObject lJsonObject = loadServerConfigDataJSON(context);
        // Built before any request so callers have local values even if both requests fail.
        mVoSdkServerConfig = new VoSdkServerConfig(lJsonObject);

        // 先根据IP查询省份、城市，无论成功与否再拉取服务器配置
        String strUrl = NetConstants.URL_IP_TAOBAO;
        Map<String, String> mapHeader = new HashMap<String, String>();
        String strUserAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko)" +
                " Chrome/59.0.3071.86 Safari/537.36 OPR/46.0.2597.32";
        mapHeader.put("User-Agent", strUserAgent);
        // The IP lookup goes first because requestServerConfig sends the province and city ids
        // read from shared preferences, which this response may update.
        VolleyRequest.sendGetJsonRequestWithHeaders(context, strUrl, mapHeader, new IJsonObjectHttpListener() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only code 0 counts as success; the -1 default makes a missing code a
                    // failure. For example {'code':0,'data':{'region_id':'x','city_id':''}} stores
                    // the province id and leaves the stored city id unchanged.
                    if (response != null && response.optInt("code", -1) == 0) {
                        JSONObject dataJson = response.optJSONObject("data");
                        if (dataJson != null) {
                            String strProvinceId = dataJson.optString("region_id");
                            String strCityId = dataJson.optString("city_id");
                            if (!TextUtils.isEmpty(strProvinceId)) {
                                AndSdkSharedUtils.setProvinceId(context, strProvinceId);
                            }
                            if (!TextUtils.isEmpty(strCityId)) {
                                AndSdkSharedUtils.setCityId(context, strCityId);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called outside the try so the config request is sent even when parsing this
                // response throws.
                requestServerConfig(context);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                String strUrl = NetConstants.URL_IP_TAOBAO;
                // A failed lookup still moves on to the config request, which then sends whatever
                // ids the preferences already hold.
                requestServerConfig(context);
                if (error != null) {
                    reportServerException(context, strUrl, error);
                }
            }
        });
    }

    /**
     * 从服务器拉取配置信息
     * @param context
     */
    private void requestServerConfig(final Context context) {
        // -1 is sent as smscfgid when the SDK params JSON is unavailable or lacks serverConfigId.
        String strServerConfigId = "-1";
        KJSONObject lsdkParamsJson = SGProxy.getInstance().getSDKParamsJSON(context);
        if (lsdkParamsJson != null)
            strServerConfigId = lsdkParamsJson.getString("serverConfigId", "-1");

        // All parameters, including device identifiers, stored location ids and the channel, are
        // read at call time.
        SGTreeMap params = new SGTreeMap();
        params.put("auit", RecordAgent.getAuit(context));
        params.put("app_token", DeviceUtil.getAppToken(context));
        params.put("phone_token", DeviceUtil.getPhoneToken(context));
        params.put("sim_card", OperatorUtils.getOperator(context));
        params.put("smscfgid", strServerConfigId);
        params.put("pid", AndSdkSharedUtils.getProvinceId(context));
        params.put("city_id", AndSdkSharedUtils.getCityId(context));
        params.put("channel", DeviceUtil.getUmengChannel(context));

        params.put("imei", DeviceUtil.getIMEI(context));
        params.put("imsi", DeviceUtil.getImsi(context));
        params.put("iccid", DeviceUtil.getICCID(context));

        String strAppKey = "YOUR_SIGN_KEY";

        // The signature covers only the entries put before this line, so a new parameter must be
        // added above it to be signed; sign itself is added afterwards and is not part of its own
        // input.
        String sign = MD5Utils.getMD5WithKey(params, strAppKey);
        params.put("sign", sign);

        VolleyRequest.sendPostByteArrayRequest(context, NetConstants.getUrlInitServerConfig(), params, new IByteArrayHttpListener
            () {

            @Override
            public void onResponse(byte[] pResponseContent) {
                if (pResponseContent != null) {
                    String strKey = "YOUR_AES_KEY_128";
                    // The body arrives encrypted; a null from decryption ends handling silently,
                    // with no callback and no report.
                    String decryptResponse = AESUtils.decrypt2(pResponseContent, strKey);
                    if (decryptResponse != null) {
                        SGDebug.print_d("decryptResponse>>>" + decryptResponse);
                        try {
                            KJSONObject json = KJSONObject.createJsonObject(decryptResponse);
                            if (json != null) {
                                int lCode = json.optInt("code");
                                SGDebug.d("code=" + lCode);
                                // Only 2000 is accepted; any other code just logs codemsg and
                                // leaves the stored data and the config object unchanged.
                                if (lCode == 2000) {
                                    KJSONObject dataJson = json.getJSONObject("data");
                                    if (dataJson == null) {
                                        // Without data nothing is stored and no callback runs.
                                        return;
                                    }

                                    // Both fields are stored before the callbacks run, so the
                                    // getters already return the new data inside them.
                                    sdkServerDataJSON = dataJson.getJSONObject("sdk");
                                    cpServerDataJSON = dataJson.getJSONObject("cp");
                                    // The sdk callback needs the sdk part; the cp callback below
                                    // runs whenever code is 2000 and data exists, and is passed
                                    // whatever the cp field now holds.
                                    if (sdkServerDataJSON != null && mVoSdkServerConfig != null) {
                                        mVoSdkServerConfig.updateDataFromServer(sdkServerDataJSON);
                                        if (sdkServerConfigRequestCallback != null) {
                                            sdkServerConfigRequestCallback.onCallback(mVoSdkServerConfig);
                                        }
                                    }
                                    if (cpServerConfigRequestCallback != null) {
                                        cpServerConfigRequestCallback.onCallback(cpServerDataJSON);
                                    }
                                } else {
                                    SGDebug.d("msg=" + json.optString("codemsg"));
                                }
                            }
                        } catch (Exception e) {
                            SGDebug.print_w("拉取配置信息错误：" + e.toString());
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    // No retry follows; the config object keeps local values only.
                    reportServerException(context, NetConstants.getUrlInitServerConfig(), error);
                }
            }
        });
    }

    /**
     * 上传拉取sdk配置协议错误信息
     *
     * @param pUrl
     * @param error
     */
    private void reportServerException(final Context context, final String pUrl, final VolleyError error) {
        if (context == null || pUrl == null || error == null) {
            return;
        }
        String strMsg = "";
        try {
            String errorMsg = error.getMessage();
            // Status stays 0 when the error carries no network response.
            int lstatusCode = 0;
            String data = "";
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null) {
                lstatusCode = networkResponse.statusCode;
                if (networkResponse.data != null) {
                    // Bytes are decoded with the platform default charset.
                    data = new String(networkResponse.data);
                }
                if (!TextUtils.isEmpty(data)) {
                    // The body is cut to its first 256 characters, so a 1000-character error page
                    // contributes only 256.
                    int lLen = 256;
                    if (data.length() > lLen) {
                        data = data.substring(0, lLen);
                    }
                }
            } else {
                SGDebug.print_w("networkResponse 为 null");
            }

            // The message reads status:message#body, e.g. 500:Server Error#<body>; with no error
            // message the # is dropped, giving 500:<body>, and with no response it becomes
            // 0:<message>#.
            StringBuilder lStringBuilder = new StringBuilder();
            lStringBuilder.append(lstatusCode);
            lStringBuilder.append(":");
            if (errorMsg != null) {
                lStringBuilder.append(errorMsg);
                lStringBuilder.append("#");
            } else {
                SGDebug.print_w("errorMsg 为 null");
            }
            if (data != null) {
                lStringBuilder.append(data);
            }
            strMsg = lStringBuilder.toString();

            SGDebug.print_w("pUrl >>>" + pUrl);
            SGDebug.print_w("服务器拉取配置 错误>>>" + strMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports are sent only while the device has a connection; otherwise the message is
        // dropped, not queued.
        if (DeviceUtil.isNetWorkConnected(context)) {
            SGDebug.print_w("<<< reportServerException >>>");
            SGAgent.reportServerException(pUrl, strMsg);
        }
    }
}
