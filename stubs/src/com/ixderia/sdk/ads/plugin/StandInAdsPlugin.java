/*
 * Stand-in for the ad networks, whose SDKs are not in this repository. Each network entry of the
 * control config loads a placeholder ad of its type at once, unless a test's own call has made its
 * network find none. A shown ad is a plain view over the game: its type and network on a solid colour,
 * tapping it is a click, and Close ends it, with a reward for the incentive type ("video");
 * back or the game hiding it ends it without one.
 */
package com.ixderia.sdk.ads.plugin;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInAdsPlugin extends SGAdsPlugin {

    private static volatile Set<String> sNoFill = new HashSet<String>();

    private boolean mLoaded = false;
    private View mView;

    /** Only a test's own call: these networks find no ads (none given: all find ads again). */
    public static void setNoFillForTest(String... networks) {
        sNoFill = new HashSet<String>(Arrays.asList(networks));
    }

    @Override
    public void load() {
        mLoaded = !sNoFill.contains(mAdsInfo.adnettype);
        if (mLoaded) {
            mListener.onPrepared();
        } else {
            mListener.onPreparedFailed(204);
        }
    }

    @Override
    public boolean isReady() {
        return mLoaded;
    }

    @Override
    public void show(Activity activity) {
        mLoaded = false;
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(Color.rgb(38, 50, 56));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClicked();
            }
        });
        TextView label = new TextView(activity);
        label.setText("AD " + mAdsInfo.adTypeName + " / " + mAdsInfo.adnettype);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        ad.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(true);
            }
        });
        ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mView = ad;
        mListener.onExposure();
    }

    private void close(boolean watched) {
        ((ViewGroup) mView.getParent()).removeView(mView);
        mView = null;
        if (watched && "video".equals(mAdsInfo.adTypeName)) {
            mListener.onIncentived();
        }
        mListener.onClosed();
    }

    @Override
    public void hide() {
        if (mView != null) {
            close(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        hide();
        return true;
    }

    @Override
    public String getNativeAd() {
        if (!mLoaded) {
            return null;
        }
        try {
            return new JSONObject().put("title", "Stand-in ad").put("desc", mAdsInfo.adTypeName + " by " + mAdsInfo.adnettype)
                    .put("key", mAdsInfo.key).put("adnettype", mAdsInfo.adnettype).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void onNativeExposure() {
        mListener.onExposure();
    }

    @Override
    public void onNativeClick() {
        mListener.onClicked();
    }
}
