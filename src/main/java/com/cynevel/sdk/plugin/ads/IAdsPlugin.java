/*
 * Contract an ad plugin class meets so that AdsProxy can drive it. AdsProxy calls these methods
 * only once a plugin exists and passes every argument through unchanged. For PluginFactory to
 * build an implementation, it also needs an accessible no-argument constructor and an entry in the
 * plugin config.
 */
package com.cynevel.sdk.plugin.ads;

import android.app.Activity;

public interface IAdsPlugin {

    // 初始化广告配置
    public void initAdsConfig(Activity activity);

    // 获取闪屏类
    public Class<?> getSplashClass();

    // 初始化广告
    public void initAds(Activity activity);

    // 更新展示广告的activity
    public void updateShowActivity(Activity activity);

    // 显示广告
    public void showWithScene(String scenes);

    // 显示广告
    public void showWithScene(String scenes, ISGAdsCallback callback);

    // 隐藏广告
    public void hideWithScene(String scenes);

    // 设置广告回调
    public void setAdsCallback(ISGAdsCallback callback);

    // 广告缓存是否准备好
    public boolean isReady(String scenes);

    // 拉取原生广告，广告信息拉取成功后会回调
    public void showNativeAds(String scenes, ISGNativeAdsListener listener);

    // 原生广告曝光接口调用
    public void onNativeAdsExposure();

    // 原生广告点击接口调用
    public void onNativeAdsClick();
}
