/*
 * Hands its implementer a single response as a JSON string.
 */
package com.ixderia.sdk.ads.listener;

public interface SGNativeAdsListener {
    void onResponse(String json);
}
