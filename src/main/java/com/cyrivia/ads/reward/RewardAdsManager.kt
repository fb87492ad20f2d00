/*
 * Runs one rewarded ad per showAds call: it loads the ad, shows it as soon as it loads, and
 * reports the outcome to the caller's RewardAdsListener. When the first ad unit fails to load it
 * tries a second, and only then reports a failure. While the ad is on screen
 * AdsManager.isReadyShowOpenAds is false, so the welcome back screen does not open over it.
 */
package com.cyrivia.ads.reward

import android.app.Activity
import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.R
import com.cyrivia.ads.billing.BillingHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Loads a rewarded ad when it is asked for and shows it; the listener hears onRewardDismissed only
 * when the reward was earned and the ad closed. Premium users and switched-off reward ads get the
 * reward at once.
 */
object RewardAdsManager {

    fun showAds(activity: Activity, listener: RewardAdsListener) {
        if (!AdsManager.isShowRewardAds || BillingHelper.isUpgraded()) {
            listener.onRewardDismissed()
            return
        }
        load(activity, R.string.doorlock_reward_id_1, listener)
    }

    private fun load(activity: Activity, adUnitIdRes: Int, listener: RewardAdsListener) {
        RewardedAd.load(activity, activity.getString(adUnitIdRes), AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    show(activity, ad, listener)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // The fallback happens once: a failure on doorlock_reward_id_1 retries with
                    // doorlock_reward_id, and a failure there goes to the listener.
                    if (adUnitIdRes == R.string.doorlock_reward_id_1) {
                        load(activity, R.string.doorlock_reward_id, listener)
                    } else {
                        listener.onLoadFailOrShowFail()
                    }
                }
            })
    }

    private fun show(activity: Activity, ad: RewardedAd, listener: RewardAdsListener) {
        // Set by the earn callback passed to show and read when the ad closes, so closing before
        // the reward counts as a failure.
        var isEarned = false
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                AdsManager.isReadyShowOpenAds = false
            }

            override fun onAdDismissedFullScreenContent() {
                AdsManager.isReadyShowOpenAds = true
                if (isEarned) listener.onRewardDismissed() else listener.onLoadFailOrShowFail()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                // The flag is restored on both closing paths, so open ads are not left blocked.
                AdsManager.isReadyShowOpenAds = true
                listener.onLoadFailOrShowFail()
            }
        }
        ad.show(activity) { isEarned = true }
    }
}
