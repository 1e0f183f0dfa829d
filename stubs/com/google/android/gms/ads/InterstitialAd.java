/*
 * Stand-in for Google Mobile Ads' interstitial ad (an outside ad service, not rebuilt here).
 * No ad is ever loaded, so isLoaded() answers false and nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        // Kept but never called; the SDK calls it on ad events.
        this.listener = listener;
    }

    /** There is no ad service here, so nothing loads. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public void show() {
    }
}
