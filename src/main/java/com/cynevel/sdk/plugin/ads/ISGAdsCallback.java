/*
 * Receives an ad event's type code together with a Bundle of its details.
 */
package com.cynevel.sdk.plugin.ads;

import android.os.Bundle;

public interface ISGAdsCallback {
    public void onCallback(int type, Bundle bundle);
}
