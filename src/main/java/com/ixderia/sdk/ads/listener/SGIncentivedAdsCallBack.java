/*
 * Callbacks for APK installs, ad view closing, rewards and URL opens, each with two string values.
 */
package com.ixderia.sdk.ads.listener;

public interface SGIncentivedAdsCallBack {
    void onApkInstallCallBack(String type, String packageName);
    void onCloseAdsViewCallBack(String placement, String pid);
    void onIncentivedCallBack(String placement, String pid);
    void onOpenUrlCallBack(String url, String pid);
}
