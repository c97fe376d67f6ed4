/*
 * Stand-in for an AppLovin MAX ad view (banner or MREC): a view that shows a plain grey area once
 * an ad has loaded, and loads a fresh ad when its auto refresh starts.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        this(adUnitId, context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdService.load(adUnitId, listener, ad -> setBackgroundColor(Color.GRAY));
    }

    public void startAutoRefresh() {
        loadAd();
    }

    public void stopAutoRefresh() {
    }
}
