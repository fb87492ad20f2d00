package com.cyrivia.doorlock.utils

import com.cyrivia.doorlock.model.Melody
import com.cyrivia.doorlock.model.Topic
import com.cyrivia.doorlock.model.Wallpaper
import com.cyrivia.doorlock.model.Zipper

/**
 * Process-wide remote settings; the defaults below hold until a caller overwrites them.
 */
object RemoteData {

    var IsShowPremiumBeforeHome = false
    var IsShowInterAdsBeforeHome = false
    var IsShowNewPreviewWallpaperScreen = false
    var IsShowFullNativeIntroAdsFromVer90 = false
    /**
     * Lists are vals: the same instances live for the whole process and are filled in place.
     */
    val zipperList = ArrayList<Zipper>()
    val rowStyleList = ArrayList<Zipper>()
    val wallpapers = ArrayList<Zipper>()
    val backgrounds = ArrayList<String>()
    val topics = ArrayList<Topic>()
    val categories = ArrayList<String>()
    val melodies = ArrayList<Melody>()
    val unlimitedWallpapers = ArrayList<Wallpaper>()
    var DelayTimeToClickMetaAds = 600L
    var IsShowNativeIntroAds1 = true
    var IsShowNativeIntroAds2 = true
    var IntroViewMode = 2
    var IsShowWelcomeScreen = true
    var IsShowNativeIntroAds = true
    var IsShowFullNativeIntroAds = true
    var IsShowNativeHomeAds = true
    var IsShowNativePreviewWallpaper = true
    var IsShowNativeSetWallSuccessfully = true
    var IsShowNativeWallpaperAds = true
    var IsShowSplashBannerAds = true
    var IsShowNativeAllImageAds = true
}
