/*
 * Stand-in for an ad the AppLovin MAX service delivered: its network and ad unit.
 */
package com.applovin.mediation;

public class MaxAd {

    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAd{network=" + getNetworkName() + ", adUnitId=" + adUnitId + "}";
    }
}
