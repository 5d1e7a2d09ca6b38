/*
 * Receives ad exposure, failure and reward events, each with placement, pId, mId and a Bundle of
 * extras.
 */
package com.ixderia.sdk.ads.listener;

import android.os.Bundle;

 public interface SGAdsManagerListener{
     void onExposure(String placement, String pId, String mId, Bundle extra);
     void onPreparedFailed(String placement, String pId, String mId, Bundle extra);
     void onIncentived(String placement, String pId, String mId, Bundle extra);
}
