/*
 * Builds an AdView and puts it into the container the moment a BannerPlugin is constructed, with
 * Config supplying the ad unit and the banner type. Nothing is loaded while banner ads are
 * switched off in AdsManager or the user is upgraded in BillingHelper; in that case the container
 * just stays hidden.
 */
package com.cyrivia.ads.banner

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.billing.BillingHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * Loads a banner into the container as soon as it is created. The container stays hidden unless
 * an ad fills it.
 */
class BannerPlugin(activity: Activity, container: FrameLayout, config: Config) {

    enum class BannerType { Standard, Adaptive, CollapsibleBottom }

    /**
     * Setters only store values. Set them before handing the Config to BannerPlugin, because the
     * constructor reads it straight away.
     */
    class Config {
        internal var adUnitId = ""
        internal var bannerType = BannerType.Adaptive
        internal var refreshRateSec = 0
        internal var cbFetchIntervalSec = 0
        internal var configKey = ""

        fun setDefaultAdUnitId(adUnitId: String) {
            this.adUnitId = adUnitId
        }

        fun setDefaultBannerType(bannerType: BannerType) {
            this.bannerType = bannerType
        }

        fun setDefaultRefreshRateSec(refreshRateSec: Int) {
            this.refreshRateSec = refreshRateSec
        }

        fun setDefaultCBFetchIntervalSec(cbFetchIntervalSec: Int) {
            this.cbFetchIntervalSec = cbFetchIntervalSec
        }

        fun setConfigKey(configKey: String) {
            this.configKey = configKey
        }
    }

    init {
        container.visibility = View.GONE
        if (AdsManager.isShowBannerAds && !BillingHelper.isUpgraded()) {
            val adView = AdView(activity)
            adView.setAdUnitId(config.adUnitId)
            // Standard gets the fixed 320x50 banner. Adaptive and CollapsibleBottom both get an
            // anchored adaptive size for a 360 dp width in the current orientation.
            adView.setAdSize(
                if (config.bannerType == BannerType.Standard) AdSize.BANNER
                else AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360)
            )
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    container.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    container.visibility = View.GONE
                }
            }
            // Clears any earlier banner so the container holds a single AdView.
            container.removeAllViews()
            container.addView(adView)
            adView.loadAd(AdRequest.Builder().build())
        }
    }
}
