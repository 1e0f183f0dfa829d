/*
 * Callback contract for a mediated rewarded video ad, reporting how loading went, playback and
 * user events, and the reward as an ItemInfo. Every callback but the metadata one passes the
 * adapter that raised it, so one listener can tell several adapters apart.
 */
package ads.rewarded;

import android.os.Bundle;

import app.control.ItemInfo;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;

public interface RewardedVideoListener {

    void onAdLoaded(final MediationRewardedVideoAdAdapter mediationAdapter);

    void onAdFailedToLoad(final MediationRewardedVideoAdAdapter mediationAdapter, int errorCode);

    void onAdOpened(final MediationRewardedVideoAdAdapter mediationAdapter);

    void onVideoStarted(final MediationRewardedVideoAdAdapter mediationAdapter);

    void onAdClosed(final MediationRewardedVideoAdAdapter mediationAdapter);

    void onVideoCompleted(final MediationRewardedVideoAdAdapter mediationAdapter);

    void onAdLeftApplication(final MediationRewardedVideoAdAdapter mediationAdapter);

    void onAdImpression(final MediationRewardedVideoAdAdapter mediationAdapter);

    void onRewarded(final MediationRewardedVideoAdAdapter mediationAdapter, final ItemInfo reward);

    void onAdMetadata(Bundle data);
}
