package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' InterstitialAd: no ad ever loads, so there is nothing to show. */
public class InterstitialAd {
    public void loadAd(String adUnitId) {
    }

    public boolean isLoaded() {
        // Always false here; the SDK's isLoaded turns true once an ad loads.
        return false;
    }

    public void show() {
    }
}
