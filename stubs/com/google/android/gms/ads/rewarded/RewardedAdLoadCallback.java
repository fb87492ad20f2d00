// Stand-in for Google Mobile Ads (not served by the registry): the result of a rewarded ad load, both events optional.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public RewardedAdLoadCallback() {
    }

    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
