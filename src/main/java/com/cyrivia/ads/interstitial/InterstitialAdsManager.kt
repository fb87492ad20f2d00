/*
 * Loads, caches and shows AdMob interstitial ads, gating each show request on purchase state,
 * debug mode, a click cap and the rule number in AdsManager.ruleInter. showAds decides whether a
 * call may show an ad, and showAdsIfConditionOk either shows the cached ad or sets mWaitLoading
 * and starts a load whose callback resumes the show through showAdsLoadingDone. Two slots hold
 * loaded ads, and mIntersAd prefers the one from doorlock_inters_id_1. After a show ends or fails,
 * the stored listener gets onAdDismissed and loadDoubleId refills the cache from both ids.
 */
package com.cyrivia.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.R
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.ads.utils.Utils

object InterstitialAdsManager {
    /**
     * Under rule 2, with the value 3, ads show on calls 1, 4, 7 and so on: the counter resets to 1
     * at each show and must climb to numberOfClickButton + 1 again.
     */
    var numberOfClickButton = 3

    private var mAdsListener: AdsListener? = null
    private var mCurrentNumberOfClickButton = 0
    private var mInterstitialAd: InterstitialAd? = null
    private var mInterstitialAd1: InterstitialAd? = null
    /**
     * True only while a show request found no cached ad, so a load that finishes later goes
     * straight to showing.
     */
    private var mWaitLoading: Boolean = false

    // The ad loaded from doorlock_inters_id_1 takes precedence over the last loaded one
    private val mIntersAd: InterstitialAd?
        get() = if (mInterstitialAd1 == null) mInterstitialAd else mInterstitialAd1

    fun loadAds(context: Context, intersId: Int = R.string.doorlock_inters_id_1) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            context,
            context.getString(intersId),
            adRequest,
            object : InterstitialAdLoadCallback() {
                // When the last id of a chain fails, the splash chain completes finishLoadDeferred
                // so its waiters stop waiting, and the normal chain lets a pending show request
                // give up through showAdsLoadingDone.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(
                        "InterstitialAdsManager",
                        "onAdFailedToLoad: " + context.resources.getResourceEntryName(intersId) + "  " + adError.message
                    )
                    // mInterstitialAd is cleared whichever id failed, while mInterstitialAd1 is
                    // cleared only for its own id.
                    if (intersId == R.string.doorlock_inters_id_1) mInterstitialAd1 = null
                    mInterstitialAd = null
                    // Fall back from the "_1" id to its plain counterpart
                    if (intersId == R.string.doorlock_inters_splash_id_1) loadAds(
                        context,
                        R.string.doorlock_inters_splash_id
                    )
                    else if (intersId == R.string.doorlock_inters_splash_id) AdsManager.finishLoadDeferred.complete(
                        Unit
                    )
                    else if (intersId == R.string.doorlock_inters_id_1) loadAds(
                        context,
                        R.string.doorlock_inters_id
                    )
                    else if (intersId == R.string.doorlock_inters_id) showAdsLoadingDone(context)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(
                        "InterstitialAdsManager",
                        "onAdLoaded:  " + context.resources.getResourceEntryName(intersId)
                    )
                    // Every success fills mInterstitialAd and completes the shared deferred;
                    // completing it again later has no effect.
                    if (intersId == R.string.doorlock_inters_id_1) mInterstitialAd1 =
                        interstitialAd
                    mInterstitialAd = interstitialAd
                    AdsManager.finishLoadDeferred.complete(Unit)
                    showAdsLoadingDone(context)
                }
            }
        )
    }

    private fun showAdsLoadingDone(context: Context) {
        if (!mWaitLoading) return
        // Only an Activity can show the ad; for any other context mWaitLoading stays set until a
        // later callback passes one.
        if (context is Activity) {
            mWaitLoading = false
            if (mIntersAd != null) {
                showIntersAds(context)
            } else {
                // Neither id produced an ad, so the caller continues as if the ad was dismissed
                // and loading starts over.
                mAdsListener?.onAdDismissed()
                loadDoubleId(context)
            }
        }
    }

    private fun showIntersAds(activity: Activity) {
        mIntersAd?.setOnPaidEventListener { adValue ->
            val valueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode
            Utils.setTrackAdRevenueByAdjust(valueMicros, currencyCode)
            Utils.setTrackPaidAdEvent(activity, adValue, "inter")
        }

        mIntersAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                mAdsListener?.onAdDismissed()
                // Stored in seconds, the unit showAds uses when comparing against
                // getDistanceTimeShowAds.
                AdsManager.lastTimeShowAds = System.currentTimeMillis() / 1000
                AdsManager.adsType = 1
                mInterstitialAd1 = null
                mInterstitialAd = null
                AdsManager.isReadyShowOpenAds = true
                loadDoubleId(activity)
            }

            override fun onAdFailedToShowFullScreenContent(
                adError: AdError
            ) {
                super.onAdFailedToShowFullScreenContent(adError)
                mAdsListener?.onAdDismissed()
                AdsManager.isReadyShowOpenAds = true
                // Unlike dismissal, a failed show leaves lastTimeShowAds unchanged, so the time
                // gap is not restarted.
                loadDoubleId(activity)
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("InterstitialAdsManager", "onAdShowedFullScreenContent")
                AdsManager.isReadyShowOpenAds = false
                // Both slots are emptied once the ad is on screen, so the next request needs a
                // fresh load.
                mInterstitialAd = null
                mInterstitialAd1 = null
            }

            override fun onAdClicked() {
                super.onAdClicked()
                AdsManager.currentAdClickEventCount++
                Utils.setTrackAdClickEvent(activity, "inter")
            }
        }
        mIntersAd?.show(activity)
    }

    fun showAds(activity: Activity, adsListener: AdsListener) {
        val currentTimeShowAds = System.currentTimeMillis() / 1000
        val distanceTimeShowAds = AdsManager.getDistanceTimeShowAds(true)

        // Any of these conditions skips the ad entirely, and the caller is told at once that it
        // was dismissed.
        if (!AdsManager.isShowInterAds || BillingHelper.isUpgraded() || AdsManager.isDebugMode() || AdsManager.currentAdClickEventCount >= AdsManager.maxAdClickEventCountForOneSessionPerUser
        ) {
            adsListener.onAdDismissed()
            return
        }

        when (AdsManager.ruleInter) {
            2 -> {
                // Example with numberOfClickButton 3: calls give counters 1 (show), 2, 3
                // (dismiss), 4 (show, reset to 1).
                mCurrentNumberOfClickButton++
                if (mCurrentNumberOfClickButton == 1 || mCurrentNumberOfClickButton == numberOfClickButton + 1) {
                    mCurrentNumberOfClickButton = 1
                    showAdsIfConditionOk(activity, adsListener)
                } else adsListener.onAdDismissed()
            }

            3 -> {
                // Rule 3 also needs the time gap, and >= lets a counter that passed the threshold
                // while the gap was too short still qualify later: a counter of 5 shows once
                // enough time has passed.
                mCurrentNumberOfClickButton++
                if (currentTimeShowAds - AdsManager.lastTimeShowAds > distanceTimeShowAds && (mCurrentNumberOfClickButton == 1 || mCurrentNumberOfClickButton >= numberOfClickButton + 1)
                ) {
                    mCurrentNumberOfClickButton = 1
                    showAdsIfConditionOk(activity, adsListener)
                } else adsListener.onAdDismissed()
            }

            else -> {
                // Only the time gap counts here, and a gap exactly equal to the distance still
                // shows.
                if (currentTimeShowAds - AdsManager.lastTimeShowAds < distanceTimeShowAds) {
                    adsListener.onAdDismissed()
                    return
                }

                showAdsIfConditionOk(activity, adsListener)
            }
        }
    }

    private fun showAdsIfConditionOk(activity: Activity, adsListener: AdsListener) {
        mAdsListener = adsListener
        // Lets the caller put up its loading screen before the ad appears.
        if (AdsManager.isShowLoadingAds) adsListener.onWaitAds()
        if (mIntersAd != null) {
            // The cached ad is shown on the main thread after 500 ms.
            Handler(Looper.getMainLooper()).postDelayed({ showIntersAds(activity) }, 500)
        } else {
            // The default load uses doorlock_inters_id_1, falling back to doorlock_inters_id on
            // failure.
            mWaitLoading = true
            loadAds(activity)
        }
    }

    private fun loadDoubleId(activity: Activity) {
        loadAds(activity)
        // Both loads run at once, and whichever succeeds fills the cache.
        loadAds(activity, R.string.doorlock_inters_id)
    }

    /**
     * Splash shows skip the click cap, the rule and the time gap, and never wait for a load: with
     * no cached ad the caller goes on at once.
     */
    fun showSplashAds(activity: Activity, adsListener: AdsListener) {
        mAdsListener = adsListener
        if (!AdsManager.isShowInterAds || BillingHelper.isUpgraded() || AdsManager.isDebugMode()) {
            mAdsListener?.onAdDismissed()
            return
        }
        if (mIntersAd != null) showIntersAds(activity)
        else {
            mAdsListener?.onAdDismissed()
            loadDoubleId(activity)
        }
    }
}
