package com.cyrivia.ads

import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.doorlock.extension.OnSingleClickListener

/**
 * Ads and billing state a test starts from: every ad kind on, no ad shown yet, the user unpaid.
 */
fun resetAdsState() {
    AdsManager.isShowInterAds = true
    AdsManager.isShowLoadingAds = true
    AdsManager.isShowNativeAds = true
    AdsManager.isShowNativeLanguageAds = true
    AdsManager.isShowBannerAds = true
    AdsManager.isShowRewardAds = true
    AdsManager.isShowOpenAds = true
    AdsManager.isReadyShowOpenAds = true
    AdsManager.ruleInter = 1
    AdsManager.lastTimeShowAds = 0
    AdsManager.adsType = 0
    AdsManager.currentAdClickEventCount = 0
    AdsManager.maxAdClickEventCountForOneSessionPerUser = 5
    setUpgraded(false)
    // The single-click window is shared and outlives a test's clock.
    OnSingleClickListener::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }
        .setLong(null, Long.MIN_VALUE / 2)
}

/**
 * Only tests make the user paid: billing's own state, set directly.
 */
fun setUpgraded(value: Boolean) {
    BillingHelper::class.java.getDeclaredField("mIsUpgraded").apply { isAccessible = true }
        .setBoolean(null, value)
}
