/*
 * Forwards ad calls to one ad plugin, created through PluginFactory with the ads plugin type. The
 * plugin is created lazily by initAdsConfig or init, whichever runs first. Until then, and
 * whenever no ads plugin is configured, every call does nothing, isReady returns false and
 * getSplashClass returns null. The plugin's own initAds runs at most once for this shared
 * instance.
 */
package com.cynevel.sdk.plugin.ads;

import android.app.Activity;

import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.plugin.PluginFactory;

/**
 * 所有广告渠道代理
 */
public class AdsProxy {

    /**
     * Created when the class loads. All callers share this instance and its plugin.
     */
    private static AdsProxy mAdsProxy = new AdsProxy();

    private AdsProxy(){
    }

    public static AdsProxy getInstance() {
        return mAdsProxy;
    }

    private IAdsPlugin mAdsPlugin;
    /**
     * Set after the first initAds that reaches a plugin. It is never reset, so later init calls
     * skip plugin initialization.
     */
    private boolean isInitAds = false;

    // 初始化广告配置
    public void initAdsConfig(Activity activity) {
        if (mAdsPlugin == null) {
            // Null when plugin config is not loaded or lists no ads type; mAdsPlugin then stays
            // null, so the next call tries again. A configured class that does not implement
            // IAdsPlugin makes this cast throw.
            mAdsPlugin = (IAdsPlugin) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_ADS);
        }
        if (mAdsPlugin != null) {
            mAdsPlugin.initAdsConfig(activity);
        }
    }

    // 获取闪屏类
    public Class<?> getSplashClass() {
        if (mAdsPlugin != null) {
            return mAdsPlugin.getSplashClass();
        }
        return null;
    }

    // sdk初始化
    public void init(Activity activity) {
        if (mAdsPlugin == null) {
            mAdsPlugin = (IAdsPlugin) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_ADS);
        }
        // Unlike initAdsConfig, this never calls the plugin's initAdsConfig. It goes straight to
        // the one-time initAds.
        initAds(activity);
    }

    // 初始化广告，只执行一次
    public void initAds(Activity activity) {
        if (mAdsPlugin != null && !isInitAds) {
            mAdsPlugin.initAds(activity);
            isInitAds = true;
        }
    }

    // 更新展示广告的activity
    public void updateShowActivity(Activity activity) {
        if (mAdsPlugin != null) {
            mAdsPlugin.updateShowActivity(activity);
        }
    }

    // 显示广告
    public void showWithScene(String scenes) {
        if (mAdsPlugin != null) {
            mAdsPlugin.showWithScene(scenes);
        }
    }

    // 显示广告
    public void showWithScene(String scenes, ISGAdsCallback callback) {
        if (mAdsPlugin != null) {
            mAdsPlugin.showWithScene(scenes, callback);
        }
    }

    // 隐藏广告
    public void hideWithScene(String scenes) {
        if (mAdsPlugin != null) {
            mAdsPlugin.hideWithScene(scenes);
        }
    }

    // 设置广告回调
    public void setAdsCallback(ISGAdsCallback callback) {
        if (mAdsPlugin != null) {
            mAdsPlugin.setAdsCallback(callback);
        }
    }

    // 广告缓存是否准备好
    public boolean isReady(String scenes) {
        if (mAdsPlugin != null) {
            return mAdsPlugin.isReady(scenes);
        }
        return false;
    }

    // 拉取原生广告，广告信息拉取成功后会回调
    public void showNativeAds(String scenes, ISGNativeAdsListener listener) {
        if (mAdsPlugin != null) {
            mAdsPlugin.showNativeAds(scenes, listener);
        }
    }

    // 原生广告曝光接口调用
    public void onNativeAdsExposure() {
        if (mAdsPlugin != null) {
            mAdsPlugin.onNativeAdsExposure();
        }
    }

    // 原生广告点击接口调用
    public void onNativeAdsClick() {
        if (mAdsPlugin != null) {
            mAdsPlugin.onNativeAdsClick();
        }
    }

}
