/*
 * Receives the parameters of a fetched native ad as a single string.
 */
package com.cynevel.sdk.plugin.ads;

public interface ISGNativeAdsListener {
    public void onCallback(String adsParams);
}
