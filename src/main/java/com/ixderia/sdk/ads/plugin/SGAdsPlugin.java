package com.ixderia.sdk.ads.plugin;

import android.app.Activity;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.struct.AdsInfo;

/**
 * The base of the adapters for the ad networks: one adapter per network entry of the control
 * config, loading its ad type with its key and telling its listener what happens.
 */
public abstract class SGAdsPlugin {

    protected Activity mActivity;
    protected AdsInfo mAdsInfo;
    protected SGAdsListener mListener;

    /** Keeps the entry and starts loading an ad. */
    public void init(Activity activity, AdsInfo adsInfo, SGAdsListener listener) {
        mActivity = activity;
        mAdsInfo = adsInfo;
        mListener = listener;
        load();
    }

    /** Loads an ad; the listener hears onPrepared or onPreparedFailed. */
    public abstract void load();

    /**
     * SGAdsProxy checks this before it shows anything; false makes it try the next network of the
     * type.
     */
    public abstract boolean isReady();

    /** Shows the loaded ad over the activity; the listener hears onExposure. */
    public abstract void show(Activity activity);

    /** Takes the ad off the screen. */
    public abstract void hide();

    /** Back while the ad shows: true when the ad took it. */
    public boolean onBackPressed() {
        return false;
    }

    /** The loaded native ad as JSON, or null. */
    public String getNativeAd() {
        return null;
    }

    /**
     * Optional hooks, empty by default; adapters override what their network needs.
     */
    public void onNativeExposure() {
    }

    public void onNativeClick() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
