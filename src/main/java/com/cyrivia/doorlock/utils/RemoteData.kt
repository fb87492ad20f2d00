/*
 * Holds process-wide settings in one singleton: flags and numbers keep the defaults below until
 * other code reassigns them, and every list starts empty. The lists are val, so callers change
 * their contents rather than replace them; zipperList, rowStyleList and wallpapers all hold Zipper
 * items.
 */
package com.cyrivia.doorlock.utils

import com.cyrivia.doorlock.model.Melody
import com.cyrivia.doorlock.model.Topic
import com.cyrivia.doorlock.model.Wallpaper
import com.cyrivia.doorlock.model.Zipper

object RemoteData {

    var isShowPremiumBeforeHome = false
    var isShowInterAdsBeforeHome = false
    var isShowNewPreviewWallpaperScreen = false
    var isShowFullNativeIntroAdsFromVer90 = false
    val zipperList = ArrayList<Zipper>()
    val rowStyleList = ArrayList<Zipper>()
    val wallpapers = ArrayList<Zipper>()
    val backgrounds = ArrayList<String>()
    val topics = ArrayList<Topic>()
    val categories = ArrayList<String>()
    val melodies = ArrayList<Melody>()
    val unlimitedWallpapers = ArrayList<Wallpaper>()
    var delayTimeToClickMetaAds = 600L
    var isShowNativeIntroAds1 = true
    var isShowNativeIntroAds2 = true
    var introViewMode = 2
    var isShowWelcomeScreen = true
    var isShowNativeIntroAds = true
    var isShowFullNativeIntroAds = true
    var isShowNativeHomeAds = true
    var isShowNativePreviewWallpaper = true
    var isShowNativeSetWallSuccessfully = true
    var isShowNativeWallpaperAds = true
    var isShowSplashBannerAds = true
    var isShowNativeAllImageAds = true
}
