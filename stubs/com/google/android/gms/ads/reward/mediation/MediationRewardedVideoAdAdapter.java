/*
 * Stand-in for Google Mobile Ads' rewarded video mediation adapter (an outside ad service, not
 * rebuilt here); listeners only receive it.
 */
package com.google.android.gms.ads.reward.mediation;

/**
 * No methods, unlike the SDK interface.
 */
public interface MediationRewardedVideoAdAdapter {
}
