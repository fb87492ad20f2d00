package com.cyrivia.doorlock.ads

/**
 * The older screens' name for the interstitial callbacks: onAdDismissed and onWaitAds.
 */
interface AdsListener : com.cyrivia.ads.interstitial.AdsListener
