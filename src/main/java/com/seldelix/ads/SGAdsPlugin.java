/*
 * Adapts the host's ad plugin interface onto the SGAdsProxy singleton. initAds stores the
 * activity, registers this object for activity events, and after 500 ms initializes the proxy and
 * installs its event listener; scene show and hide need that stored activity and run on its UI
 * thread. Lifecycle and back-press events reach the proxy before the adapter's default handling.
 * Ad events come back through the installed listener and are forwarded to the stored callback as a
 * numeric code plus a Bundle.
 */
package com.seldelix.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.common.ActivityListenerAdapter;
import com.cynevel.sdk.plugin.ads.IAdsPlugin;
import com.cynevel.sdk.plugin.ads.ISGAdsCallback;
import com.cynevel.sdk.plugin.ads.ISGNativeAdsListener;
import com.cynevel.sdk.utils.SGDebug;
import com.ixderia.sdk.ads.listener.SGAdsManagerListener;
import com.ixderia.sdk.ads.listener.SGNativeAdsListener;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;

/**
 * 广告插件
 */
public class SGAdsPlugin extends ActivityListenerAdapter implements IAdsPlugin {
    /**
     * Set by setAdsCallback or the two-argument showWithScene and read by each ad event handler;
     * while it is null, events are only logged.
     */
    private ISGAdsCallback mSGAdsCallback;
    /**
     * Set only by initAds; until then showWithScene and hideWithScene return at once and ad events
     * are not forwarded.
     */
    private Activity mActivity;

    @Override
    public void initAdsConfig(Activity activity) {
        SGAdsProxy.getInstance().initAdsConfig(activity);
    }

    @Override
    public Class<?> getSplashClass() {
        return SGAdsProxy.getInstance().getSplashClassName();
    }

    @Override
    public void initAds(final Activity pActivity) {
        mActivity = pActivity;
        SGDebug.print_d(this,"*** initAds ***");
        // Registers this object with SGProxy as an activity listener, the role its
        // ActivityListenerAdapter overrides below fill.
        SGProxy.getInstance().registerActivityListener(this);
        // Application setup and listener installation are deferred 500 ms on the main looper, and
        // the listener is installed only after initApplication returns.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SGAdsProxy.getInstance().initApplication(pActivity);
                initAdsEventListener();
            }
        },500);

    }


    @Override
    public void updateShowActivity(Activity activity) {
        SGDebug.print_d(this,"*** updateShowActivity ***");
    }

    @Override
    public void showWithScene(final String sceneName) {
        if (mActivity == null) {
            return;
        }
        SGDebug.print_d(this,"*** showWithScene sceneName***"+sceneName);
        // The proxy call is posted to the UI thread, so this method returns before the scene is
        // shown and any exception is only printed there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SGAdsProxy.getInstance().showScene(sceneName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void hideWithScene(final String sceneName) {
        if (mActivity == null) {
            return;
        }
        SGDebug.print_d(this,"*** hideWithScene sceneName***"+sceneName);
        // Mirrors showWithScene: the scene is hidden on the UI thread and exceptions are only
        // printed.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SGAdsProxy.getInstance().hideScene(sceneName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        SGDebug.print_d(this,"*** onBackPressed ***");
        // If the proxy reports it handled the back press, the default handling in super is
        // skipped.
        if (SGAdsProxy.getInstance().onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        SGDebug.print_d(this,"*** onResume ***");
        // The proxy hears each lifecycle event before the adapter's own handling.
        SGAdsProxy.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        SGDebug.print_d(this,"*** onPause ***");
        SGAdsProxy.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        SGDebug.print_d(this,"*** onStop ***");
        SGAdsProxy.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        SGDebug.print_d(this,"*** onDestroy ***");
        // Exceptions from the proxy's teardown are caught so super.onDestroy still runs.
        try {
            SGAdsProxy.getInstance().onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void showWithScene(String sceneName, ISGAdsCallback callback) {
        // The callback is stored before showing so events from this show reach it; it also
        // replaces any earlier callback for all later events.
        setAdsCallback(callback);
        showWithScene(sceneName);
    }

    @Override
    public void setAdsCallback(ISGAdsCallback pSGAdsCallback) {
        this.mSGAdsCallback = pSGAdsCallback;
    }

    /**
     * 初始广告SDK监听器
     */
    private void initAdsEventListener() {
        // Each handler copies the type, platform and scene names into a fresh Bundle under fixed
        // keys and posts it to the callback on the UI thread, with code 1 for reward, 2 for
        // failure and 3 for exposure; the proxy's own Bundle is not passed on.
        SGAdsProxy.getInstance().setAdsEventListener(new SGAdsManagerListener() {
            @Override
            public void onIncentived(final String showType, final String platformId, final String sencesName, Bundle bundle) {
                SGDebug.i("奖励回调，展示类型是[" + showType + "],平台编码是[" + platformId + "],场景名是[" + sencesName + "]");
                if (mSGAdsCallback != null && mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            try {
                                bundle.putString("adsTypeKey", showType);
                                bundle.putString("adsPlatformKey", platformId);
                                bundle.putString("adsSencesNameKey", sencesName);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mSGAdsCallback.onCallback(1, bundle);
                        }
                    });
                }
            }

            @Override
            public void onPreparedFailed(final String showType, final String platformId, final String sencesName, Bundle bundle) {
                SGDebug.i("广告失败回调，展示类型是[" + showType + "],平台编码是[" + platformId + "],场景名是[" + sencesName + "]");
                if (mSGAdsCallback != null && mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            try {
                                bundle.putString("adsTypeKey", showType);
                                bundle.putString("adsPlatformKey", platformId);
                                bundle.putString("adsSencesNameKey", sencesName);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mSGAdsCallback.onCallback(2, bundle);
                        }
                    });
                }
            }

            @Override
            public void onExposure(final String showType, final String platformId, final String sencesName, Bundle bundle) {
                SGDebug.i("广告成功回调，展示类型是[" + showType + "],平台编码是[" + platformId + "],场景名是[" + sencesName + "]");
                if (mSGAdsCallback != null && mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            try {
                                bundle.putString("adsTypeKey", showType);
                                bundle.putString("adsPlatformKey", platformId);
                                bundle.putString("adsSencesNameKey", sencesName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mSGAdsCallback.onCallback(3, bundle);
                        }
                    });
                }
            }
        });

    }

    @Override
    public boolean isReady(String sceneName) {
        SGDebug.print_i("isReady sceneName:"+sceneName);
        boolean isReady = false;
        // Any proxy exception is logged as a warning and reported as not ready, so callers get
        // false rather than an exception.
        try {
            isReady = SGAdsProxy.getInstance().isReady(sceneName);
        } catch (Exception e) {
            SGDebug.print_w("isReady Exception:"+e.toString());
            e.printStackTrace();
        }
        SGDebug.print_i("isReady :"+isReady);
        return isReady;
    }

    @Override
    public void showNativeAds(String sceneName, final ISGNativeAdsListener pSGNativeAdsListener) {
        SGDebug.print_i("showNativeAds sceneName:"+sceneName);
        // Wraps the caller's listener so that with a null listener the ad info string from
        // onResponse is dropped.
        SGAdsProxy.getInstance().showNativeAds(sceneName, new SGNativeAdsListener() {
            @Override
            public void onResponse(String adsInfo) {
                if (pSGNativeAdsListener != null) {
                    pSGNativeAdsListener.onCallback(adsInfo);
                }
            }
        });
    }

    @Override
    public void onNativeAdsExposure() {
        SGDebug.print_i("onNativeAdsExposure");
        // Forwarded directly on the calling thread, unlike scene show and hide.
        SGAdsProxy.getInstance().onNativeAdsExposure();
    }

    @Override
    public void onNativeAdsClick() {
        SGDebug.print_i("onNativeAdsClick");
        // Forwarded directly, like onNativeAdsExposure.
        SGAdsProxy.getInstance().onNativeAdsClick();
    }
}
