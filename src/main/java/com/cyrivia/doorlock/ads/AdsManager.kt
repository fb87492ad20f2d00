package com.cyrivia.doorlock.ads

import android.app.Activity
import com.cyrivia.ads.interstitial.InterstitialAdsManager

/**
 * The older screens' ad switches. isShowNative* turn a screen's native ad on, typeNative* pick its
 * template (1..4) and typeScreen* its layout (1..2).
 */
object AdsManager {
    var isShowNativeAdsCtaButtonRemoteConfig = false
    var isShowNativeTypeLock = true
    var isShowNativePinLock = true
    var isShowNativePatternLock = true
    var isShowNativeDotsLock = true
    var isShowNativeSecurityQuestion = true
    var isShowNativeFingerPrint = true
    var isShowNativeGoToSettingsFingerPrint = true
    var isShowNativeFingerPrintSuccess = true
    var isShowNativeIntroAds = true
    var isShowNativeSetDoorThemes = true
    var isShowNativeSuccessfullyThemes = true

    var typeNativeTypeLock = 1
    var typeNativePinLock = 1
    var typeNativePatternLock = 1
    var typeNativeDotsLock = 1
    var typeNativeSecurityQuestion = 1
    var typeNativeFingerPrint = 1
    var typeNativeGoToSettingsFingerPrint = 1
    var typeNativeFingerPrintSuccess = 1
    var typeNativeSetDoorThemes = 1
    var typeNativeSuccessfullyThemes = 1

    var typeScreenFingerPrintSuccess = 1
    var typeScreenSetDoorThemes = 1
    var typeScreenSuccessfullyThemes = 1
    var typeScreenDoorThemes = 1
    var typeScreenWallpaper = 1

    /**
     * Shows an interstitial; the listener's onAdDismissed runs once it closes or none is shown.
     */
    fun showAds(activity: Activity, adsListener: AdsListener) {
        InterstitialAdsManager.showAds(activity, adsListener)
    }
}
