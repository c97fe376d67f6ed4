/*
 * Stand-in for an AppLovin MAX full-screen ad: a loaded ad, once shown, is displayed and then
 * hidden; showing an ad that is not ready does nothing.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class MaxFullscreenAd<L extends MaxAdListener> {

    final String adUnitId;
    L listener;
    private MaxAd loadedAd;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdService.load(adUnitId, listener, ad -> loadedAd = ad);
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        final MaxAd ad = loadedAd;
        if (ad == null) {
            return;
        }
        loadedAd = null;
        AdService.later(() -> {
            listener.onAdDisplayed(ad);
            played(ad);
            listener.onAdHidden(ad);
        });
    }

    /** What the ad does between being displayed and hidden. */
    void played(MaxAd ad) {
    }
}
