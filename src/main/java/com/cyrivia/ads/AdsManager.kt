/*
 * Holds the ad switches and spacing settings in one process-wide object, which BannerPlugin,
 * RewardAdsManager and the screens read. It also offers the calls screens use to load native and
 * banner ads. On the first showWelcomeBackScreen call it registers a lifecycle counter, which
 * notes when the started-activity count falls to zero. The next resume then opens
 * WelcomeBackActivity if open ads are allowed and one is loaded. Native loads hide their
 * TemplateView and report false through the callback when ads are switched off or the load fails.
 */
package com.cyrivia.ads

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.cyrivia.ads.banner.BannerPlugin
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.ads.open.AppOpenManager
import com.cyrivia.doorlock.BuildConfig
import com.cyrivia.doorlock.ads.WelcomeBackActivity
import com.cyrivia.doorlock.screen.splash.SplashActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CompletableDeferred

/**
 * Ad settings shared by the ads module, copied from remote config, and the native, banner and
 * app-open entry points the screens call.
 */
object AdsManager {
    var finishLoadDeferred = CompletableDeferred<Unit>()

    // Seconds; 0 = app open ad, 1 = interstitial
    var lastTimeShowAds = 0L
    var adsType = 0

    /**
     * The JvmName keeps the Java setter as setIsReadyShowOpenAds instead of Kotlin's default
     * setReadyShowOpenAds for an is-prefixed property. RewardAdsManager sets this false while a
     * rewarded ad is on screen, which stops showWelcomeBackScreen from opening over it.
     */
    @set:JvmName("setIsReadyShowOpenAds")
    var isReadyShowOpenAds = true
    var currentAdClickEventCount = 0
    /**
     * showWelcomeBackScreen stops opening the welcome back screen once currentAdClickEventCount
     * reaches this value; with the default 5, a count of 5 already blocks it.
     */
    var maxAdClickEventCountForOneSessionPerUser = 5
    var isShowInterAds = true
    var isShowLoadingAds = true
    var ruleInter = 1
    var distanceTimeShowSameAds = 30
    var distanceTimeShowOtherAds = 15
    var isShowSplashAds = true
    var isShowBannerAds = true
    var isShowOpenAds = true
    var isShowNativeLanguageAds = true
    var isShowNativeAds = true
    var isShowRewardAds = true
    var bannerConfig = ""

    lateinit var appOpenManager: AppOpenManager
    /**
     * Lets callers check the lateinit appOpenManager before reading it, since reading it while
     * unset throws UninitializedPropertyAccessException.
     */
    val isAppOpenManagerInitialized: Boolean
        get() = ::appOpenManager.isInitialized

    /**
     * Activities started and not yet stopped, kept by mActivityCounter.
     */
    private var mStartedActivities = 0
    private var mWasInBackground = false
    private var mIsTrackingActivities = false

    private val mActivityCounter = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            mStartedActivities++
        }

        // Moving between screens does not count as background: the new activity starts (count 2)
        // before the old one stops (count 1). Pressing home on a single screen takes the count
        // from 1 to 0 and sets the flag.
        override fun onActivityStopped(activity: Activity) {
            mStartedActivities--
            if (mStartedActivities <= 0) mWasInBackground = true
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * The wait before the next ad: the same kind of ad as the last one waits longer.
     */
    fun getDistanceTimeShowAds(isInter: Boolean): Int {
        val lastWasInter = adsType == 1
        // With the defaults, after an interstitial (adsType 1) another interstitial waits 30 and
        // an open ad 15; after an open ad (adsType 0) an open ad waits 30 and an interstitial 15.
        return if (lastWasInter == isInter) distanceTimeShowSameAds else distanceTimeShowOtherAds
    }

    fun isDebugMode(): Boolean = BuildConfig.DEBUG

    fun loadAdsRemoteConfig() {
        // Only the banner setting is copied from remote config; every other field keeps its
        // current value.
        bannerConfig = FirebaseRemoteConfig.getInstance().getString("ads_banner_config")
    }

    /**
     * Called on every resume. Opens the welcome back screen, which shows the app open ad, only when
     * the app comes back from the background.
     */
    fun showWelcomeBackScreen(activity: Activity) {
        // The first call only starts counting. The calling activity was started before the
        // callbacks existed, so the count begins at 1 to match the stop it will later report.
        if (!mIsTrackingActivities) {
            mIsTrackingActivities = true
            mStartedActivities = 1
            activity.application.registerActivityLifecycleCallbacks(mActivityCounter)
            return
        }
        // The flag is cleared before the checks, so a return from background that is refused here
        // does not show the ad on a later resume.
        if (!mWasInBackground) return
        mWasInBackground = false
        // isAppOpenManagerInitialized must stay before appOpenManager.isAdAvailable, because ||
        // stops at the first true and so never reads the unset property.
        if (!isShowOpenAds || !isReadyShowOpenAds || BillingHelper.isUpgraded() ||
            currentAdClickEventCount >= maxAdClickEventCountForOneSessionPerUser ||
            !isAppOpenManagerInitialized || !appOpenManager.isAdAvailable ||
            activity is SplashActivity || activity is WelcomeBackActivity
        ) return
        activity.startActivity(Intent(activity, WelcomeBackActivity::class.java))
    }

    fun loadNativeAds(
        activity: Activity,
        templateView: TemplateView?,
        adUnitIdRes: Int,
        isShow: Boolean = true,
        adsCallback: ((Boolean) -> Unit)? = null,
        nativeIdMeta: Int = 0,
        nativeIdAdmob: Int = 0
    ) {
        // A null view gets no callback at all.
        if (templateView == null) return
        if (!isShow || !isShowNativeAds || BillingHelper.isUpgraded()) {
            templateView.visibility = View.GONE
            adsCallback?.invoke(false)
            return
        }
        templateView.visibility = View.VISIBLE
        templateView.showLoadingAdsLayout()
        templateView.resetLoading()
        AdLoader.Builder(activity, activity.getString(adUnitIdRes))
            .forNativeAd { nativeAd ->
                if (activity.isDestroyed) {
                    // An ad arriving after the screen is gone is destroyed at once and reported to
                    // no one.
                    nativeAd.destroy()
                    return@forNativeAd
                }
                // A Meta-mediated ad uses nativeIdMeta and any other ad uses nativeIdAdmob; a
                // value of 0 keeps the view's current template. For example, a Meta ad with
                // nativeIdMeta 0 keeps the existing layout.
                val isMeta = nativeAd.responseInfo?.mediationAdapterClassName?.contains("facebook") == true
                val layout = if (isMeta) nativeIdMeta else nativeIdAdmob
                if (layout != 0) templateView.setTemplateType(layout)
                templateView.setNativeAd(nativeAd)
                templateView.showLayoutAds()
                adsCallback?.invoke(true)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    templateView.visibility = View.GONE
                    adsCallback?.invoke(false)
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    fun loadNativeAds(
        activity: Activity,
        templateView: TemplateView?,
        adUnitIdRes: Int,
        isShow: Boolean,
        callback: (Boolean) -> Unit
    ) {
        loadNativeAds(activity, templateView, adUnitIdRes, isShow, adsCallback = callback)
    }

    fun loadFullNativeAds(
        activity: Activity,
        templateView: TemplateView,
        adUnitIdRes: Int,
        isShow: Boolean,
        callBack: (Boolean) -> Unit,
        nativeIdMeta: Int
    ) {
        // Passed by position, callBack fills adsCallback and nativeIdMeta fills its own slot, so
        // nativeIdAdmob stays 0 and a non-Meta ad keeps the view's current template.
        loadNativeAds(activity, templateView, adUnitIdRes, isShow, callBack, nativeIdMeta)
    }

    fun loadCollapseBannerAds(activity: Activity, container: FrameLayout, adUnitId: String) {
        // BannerPlugin starts its load in its constructor, so the instance needs no keeping.
        // CollapsibleBottom is not Standard, so this banner gets the adaptive size.
        BannerPlugin(activity, container, BannerPlugin.Config().apply {
            setDefaultAdUnitId(adUnitId)
            setDefaultBannerType(BannerPlugin.BannerType.CollapsibleBottom)
        })
    }
}
