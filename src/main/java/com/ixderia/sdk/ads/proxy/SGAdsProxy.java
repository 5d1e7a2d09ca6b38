/*
 * Singleton that fetches the ads control config once. From it the class builds the scene table
 * and, per ad type, a list of AdsInfo sorted with Collections.sort, then creates one SGAdsPlugin
 * per entry by reflection once initApplication has asked for it. Showing a scene picks the first
 * entry whose plugin is ready. Each plugin's listener feeds analysis reports and the manager
 * listener, and closing an ad reloads its plugin. mShowing and mNative record which entry each
 * scene uses, so callbacks can name their scene, and lifecycle calls reach every plugin that was
 * created.
 */
package com.ixderia.sdk.ads.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.listener.SGAdsManagerListener;
import com.ixderia.sdk.ads.listener.SGNativeAdsListener;
import com.ixderia.sdk.ads.plugin.SGAdsPlugin;
import com.ixderia.sdk.ads.struct.AdsInfo;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.struct.ControlConstant;
import com.ixderia.sdk.ads.struct.NetworkConstants;
import com.ixderia.sdk.ads.struct.SencesInfo;
import com.ixderia.sdk.ads.util.SGDebug;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs the ads. The control config (ADS_CONTROL_URL) names the scenes and, per ad type, the
 * networks in weight order; a scene shows the first network of its type that has an ad ready.
 * What happens is reported to ADS_ADV_ANALYSIS_URL, XOR-coded with ADS_ADV_XOR_KEY, and the
 * exposures, rewards and failures are told to the manager listener.
 */
public class SGAdsProxy {

    /**
     * Created on the first getInstance call, which is synchronized on the class.
     */
    private static SGAdsProxy sInstance;

    /**
     * The latest activity passed to initAdsConfig or initApplication. Plugins are created with it
     * and shown over it, and report sends nothing while it is null.
     */
    private Activity mActivity;
    /**
     * Scenes keyed by sences_name; a later config entry with the same name replaces the earlier
     * one.
     */
    private final Map<String, SencesInfo> mSences = new HashMap<String, SencesInfo>();
    private final Map<String, List<AdsInfo>> mAdsByType = new HashMap<String, List<AdsInfo>>();
    /**
     * The adapter class name for each entry, read by startNetworks. It is keyed by the AdsInfo
     * object itself.
     */
    private final Map<AdsInfo, String> mAdsClass = new HashMap<AdsInfo, String>();
    /**
     * Starts empty, so report can read flags before any config arrives.
     */
    private JSONObject mControl = new JSONObject();
    private String mSplashClassName;
    /**
     * mConfigRequested blocks repeat requests and is cleared on a network error. mConfigLoaded is
     * set once a config has been applied. mStartNetworks records that initApplication asked for
     * plugins, so applyConfig can start them if the config arrives later.
     */
    private boolean mConfigRequested = false;
    private boolean mConfigLoaded = false;
    private boolean mStartNetworks = false;
    private SGAdsManagerListener mListener;
    /**
     * The entry from the last successful showScene, cleared when its ad closes. hideScene and back
     * presses go to it.
     */
    private AdsInfo mShowing;
    private String mShowingScene = "";
    /**
     * The entry from the last showNativeAds, possibly null; it stays until the next showNativeAds
     * call.
     */
    private AdsInfo mNative;
    private String mNativeScene = "";

    public static synchronized SGAdsProxy getInstance() {
        if (sInstance == null) {
            sInstance = new SGAdsProxy();
        }
        return sInstance;
    }

    public void setAdsEventListener(SGAdsManagerListener listener) {
        mListener = listener;
    }

    /** Asks the ads server for the control config of this app and channel, once. */
    public void initAdsConfig(Activity activity) {
        // The activity is updated even when a request is already pending or has completed.
        mActivity = activity;
        if (mConfigRequested) {
            return;
        }
        mConfigRequested = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", activity.getPackageName());
        params.put("channel", String.valueOf(DeviceUtil.getChannel(activity)));
        params.put("sdk_version", NetworkConstants.SDK_VERSION_NUM);
        VolleyRequest.sendPostJsonObjectRequest(activity, NetworkConstants.ADS_CONTROL_URL, params, new IJsonObjectHttpListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Only a reply with code 2000 is applied. Any other reply is ignored and leaves
                // mConfigRequested true, so later calls send no new request.
                if (response != null && response.optInt("code") == 2000) {
                    applyConfig(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the flag lets the next initAdsConfig or initApplication call ask again.
                mConfigRequested = false;
                SGDebug.w("ads config failed: " + error);
            }
        });
    }

    /** Starts the networks of the config, now or as soon as it arrives. */
    public void initApplication(Activity activity) {
        mActivity = activity;
        // The flag is set before the check, so if the config is still on its way, applyConfig
        // starts the networks when it lands.
        mStartNetworks = true;
        if (mConfigLoaded) {
            startNetworks();
        } else {
            initAdsConfig(activity);
        }
    }

    private void applyConfig(JSONObject config) {
        // A missing control object becomes an empty one, which keeps mControl non-null for report.
        mControl = config.optJSONObject("control") == null ? new JSONObject() : config.optJSONObject("control");
        mSplashClassName = config.optString("splash_class");
        JSONArray sences = config.optJSONArray("sences");
        for (int i = 0; sences != null && i < sences.length(); i++) {
            JSONObject item = sences.optJSONObject(i);
            SencesInfo sence = new SencesInfo();
            sence.sencesName = item.optString("sences_name");
            sence.adTypeId = item.optString("ad_type_id");
            sence.adTypeName = item.optString("ad_type_name");
            sence.incentivedPrice = item.optString("incentived_price");
            sence.seat = item.optString("seat");
            mSences.put(sence.sencesName, sence);
        }
        JSONArray ads = config.optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject item = ads.optJSONObject(i);
            AdsInfo info = new AdsInfo();
            info.adTypeName = item.optString("ad_type_name");
            info.adnettype = item.optString("adnettype");
            info.key = item.optString("key");
            // When the keys are absent, weight defaults to 1 and day_limit keeps the AdsInfo's own
            // initial value. Reporting is on only when report is exactly 1.
            info.weight = item.optInt("weight", 1);
            info.bIsReport = item.optInt("report") == 1;
            info.nDayLimit = item.optInt("day_limit", info.nDayLimit);
            info.clickRate = item.optInt("click_rate");
            mAdsClass.put(info, item.optString("class"));
            // Entries are grouped by ad_type_name into lists in config order, and each list is
            // then sorted.
            if (!mAdsByType.containsKey(info.adTypeName)) {
                mAdsByType.put(info.adTypeName, new ArrayList<AdsInfo>());
            }
            mAdsByType.get(info.adTypeName).add(info);
        }
        for (List<AdsInfo> list : mAdsByType.values()) {
            Collections.sort(list);
        }
        // The config is marked loaded only after all maps are filled; networks start here if
        // initApplication came first.
        mConfigLoaded = true;
        if (mStartNetworks) {
            startNetworks();
        }
    }

    private void startNetworks() {
        for (List<AdsInfo> list : mAdsByType.values()) {
            for (AdsInfo info : list) {
                // Entries that already have a plugin are skipped, so a repeat call creates only
                // the missing ones.
                if (info.adsPluginObj != null) {
                    continue;
                }
                try {
                    // Any failure here (an unknown or empty class name, a class that is not an
                    // SGAdsPlugin, a constructor error) lands in the catch and leaves adsPluginObj
                    // null, so pick never chooses that entry. If init itself throws, adsPluginObj
                    // is already assigned and stays set.
                    info.adsPluginObj = (SGAdsPlugin) Class.forName(mAdsClass.get(info)).newInstance();
                    info.adsPluginObj.init(mActivity, info, new AdListener(info));
                } catch (Exception e) {
                    SGDebug.w("no adapter for " + info.adnettype + ": " + e);
                }
            }
        }
    }

    /** The splash ad activity the config names, or null. */
    public Class<?> getSplashClassName() {
        try {
            // A null or empty name, as before any config arrives, or a class that cannot be found,
            // gives null.
            return TextUtils.isEmpty(mSplashClassName) ? null : Class.forName(mSplashClassName);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The first network of the scene's ad type, in weight order, with an ad ready. */
    private AdsInfo pick(String sceneName) {
        // An unknown scene, or a type with no entries, gives null. For example, with sorted
        // entries A then B, where A is still loading and B is ready, B is returned.
        SencesInfo sence = mSences.get(sceneName);
        List<AdsInfo> list = sence == null ? null : mAdsByType.get(sence.adTypeName);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).adsPluginObj != null && list.get(i).adsPluginObj.isReady()) {
                return list.get(i);
            }
        }
        return null;
    }

    public boolean isReady(String sceneName) {
        return pick(sceneName) != null;
    }

    public void showScene(String sceneName) {
        AdsInfo info = pick(sceneName);
        // The begin event is reported even when nothing is ready; a null entry means the report
        // carries no network fields.
        report(AnalyseConstant.PLAY_ADS_BEGIN, info, sceneName);
        if (info == null) {
            report(AnalyseConstant.PLAY_ADS_FAIL, null, sceneName);
            SencesInfo sence = mSences.get(sceneName);
            if (mListener != null) {
                // With no ready ad, nothing is shown. The manager hears onPreparedFailed with an
                // empty network name and an empty Bundle, and with an empty type too when the
                // scene is unknown.
                mListener.onPreparedFailed(sence == null ? "" : sence.adTypeName, "", sceneName, new Bundle());
            }
            return;
        }
        // Recorded before show, so callbacks fired during show can find their scene.
        mShowing = info;
        mShowingScene = sceneName;
        report(AnalyseConstant.SHOW_ADS, info, sceneName);
        info.adsPluginObj.show(mActivity);
    }

    public void hideScene(String sceneName) {
        // Hides only when the named scene is the one showing; any other name does nothing.
        if (mShowing != null && sceneName.equals(mShowingScene)) {
            mShowing.adsPluginObj.hide();
        }
    }

    /** True when an ad was showing and took the back press. */
    public boolean onBackPressed() {
        return mShowing != null && mShowing.adsPluginObj.onBackPressed();
    }

    public void showNativeAds(String sceneName, SGNativeAdsListener listener) {
        // This replaces any earlier native entry, even with null, and the listener receives null
        // when no ad is ready.
        mNative = pick(sceneName);
        mNativeScene = sceneName;
        listener.onResponse(mNative == null ? null : mNative.adsPluginObj.getNativeAd());
    }

    public void onNativeAdsExposure() {
        if (mNative != null) {
            // The report goes out before the plugin is told, and only when a native entry was
            // picked.
            report(AnalyseConstant.SGADS_APIA_EXPOSUREREPORT_SUCCESS, mNative, mNativeScene);
            mNative.adsPluginObj.onNativeExposure();
        }
    }

    public void onNativeAdsClick() {
        if (mNative != null) {
            report(AnalyseConstant.SGADS_APIA_CLICKREPORT_SUCCESS, mNative, mNativeScene);
            mNative.adsPluginObj.onNativeClick();
        }
    }

    public void onResume() {
        // Only plugins that were actually created receive lifecycle calls; plugins() leaves out
        // entries whose adapter failed.
        for (SGAdsPlugin plugin : plugins()) {
            plugin.onResume();
        }
    }

    public void onPause() {
        for (SGAdsPlugin plugin : plugins()) {
            plugin.onPause();
        }
    }

    public void onStop() {
        for (SGAdsPlugin plugin : plugins()) {
            plugin.onStop();
        }
    }

    public void onDestroy() {
        for (SGAdsPlugin plugin : plugins()) {
            plugin.onDestroy();
        }
    }

    private List<SGAdsPlugin> plugins() {
        List<SGAdsPlugin> plugins = new ArrayList<SGAdsPlugin>();
        for (List<AdsInfo> list : mAdsByType.values()) {
            for (AdsInfo info : list) {
                if (info.adsPluginObj != null) {
                    plugins.add(info.adsPluginObj);
                }
            }
        }
        return plugins;
    }

    /**
     * Sends one analysis event, for a network that may report (or for none), XOR-coded. The time
     * goes with it when the control config asks for it.
     */
    private void report(String event, AdsInfo info, String sceneName) {
        // Nothing is sent before an activity is known, or for an entry whose report flag is off.
        // Calls without an entry always pass this check.
        if (mActivity == null || (info != null && !info.bIsReport)) {
            return;
        }
        try {
            // The body holds the event, the scene, the package name and the SDK version, plus the
            // entry's key, type name and network type when there is one.
            JSONObject data = new JSONObject().put("event", event).put(AnalyseConstant.SENCES_NAME, sceneName)
                    .put("app", mActivity.getPackageName()).put("sdk_version", NetworkConstants.SDK_VERSION_NUM);
            if (info != null) {
                data.put(AnalyseConstant.ADS_ID, info.key).put(AnalyseConstant.ADS_TYPENAME, info.adTypeName)
                        .put(AnalyseConstant.ADS_NETTYPE, info.adnettype);
            }
            // A value of 1 in the control config adds the device's current time in milliseconds.
            if (mControl.optInt(ControlConstant.IS_REPORT_SDK_DATE) == 1) {
                data.put("time", System.currentTimeMillis());
            }
            VolleyRequest.sendPostByteStreamRequest(mActivity, NetworkConstants.ADS_ADV_ANALYSIS_URL,
                    xor(data.toString(), NetworkConstants.ADS_ADV_XOR_KEY), new IStringHttpListener() {
                        @Override
                        public void onResponse(String response) {
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            SGDebug.w("ads report failed: " + error);
                        }
                    });
        } catch (Exception e) {
            // A JSON or request error is only printed, and the report is dropped.
            e.printStackTrace();
        }
    }

    /**
     * Each char is XORed with the key char at index i modulo the key length, so the key repeats,
     * and applying it twice with the same key gives the text back. For example, "abc" with key
     * "xy" pairs a with x, b with y, and c with x again.
     */
    static String xor(String text, String key) {
        StringBuilder coded = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            coded.append((char) (text.charAt(i) ^ key.charAt(i % key.length())));
        }
        return coded.toString();
    }

    /** What one network's ad does, passed to the reports and the manager listener. */
    private class AdListener implements SGAdsListener {

        /**
         * The entry this listener serves; startNetworks creates one listener per plugin.
         */
        private final AdsInfo mInfo;

        AdListener(AdsInfo info) {
            mInfo = info;
        }

        private String scene() {
            // Matches by identity: the showing scene if this entry is mShowing, else the native
            // scene if it is mNative, else an empty string, as for background loads.
            return mInfo == mShowing ? mShowingScene : mInfo == mNative ? mNativeScene : "";
        }

        @Override
        public void onPrepared() {
            // Load results carry no scene, since loading is not tied to one.
            report(AnalyseConstant.UMENG_APA_LOADSUCCESS, mInfo, "");
        }

        @Override
        public void onPreparedFailed(int value) {
            report(AnalyseConstant.UMENG_APA_LOADFAIL, mInfo, "");
            if (mListener != null) {
                Bundle extra = new Bundle();
                extra.putInt("code", value);
                // The network's failure code reaches the manager in the Bundle under "code".
                mListener.onPreparedFailed(mInfo.adTypeName, mInfo.adnettype, scene(), extra);
            }
        }

        @Override
        public void onExposure() {
            report(AnalyseConstant.SHOW_ADS_SUCCESS, mInfo, scene());
            if (mListener != null) {
                mListener.onExposure(mInfo.adTypeName, mInfo.adnettype, scene(), new Bundle());
            }
        }

        @Override
        public void onClicked() {
            report(AnalyseConstant.CLICK_ADS, mInfo, scene());
        }

        @Override
        public void onIncentived() {
            report(AnalyseConstant.SHOW_ADS_INCENTIVED, mInfo, scene());
            if (mListener != null) {
                mListener.onIncentived(mInfo.adTypeName, mInfo.adnettype, scene(), new Bundle());
            }
        }

        @Override
        public void onClosed() {
            report(AnalyseConstant.CLOSE_ADS, mInfo, scene());
            // mShowing is cleared only when this entry is the one showing; a native entry closing
            // leaves it alone.
            if (mInfo == mShowing) {
                mShowing = null;
            }
            // The next ad starts loading at once, so the entry can be picked again once its plugin
            // is ready.
            mInfo.adsPluginObj.load();
        }
    }
}
