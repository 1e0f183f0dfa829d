/*
 * Stand-in for Google Mobile Ads' AdListener (an outside ad service, not rebuilt here).
 */
package com.google.android.gms.ads;

/**
 * Only onAdClosed; the SDK's listener has more callbacks.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
