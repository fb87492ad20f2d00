/*
 * Callbacks an interstitial ad flow gives back to the screen that asked for it.
 */
package com.cyrivia.ads.interstitial

interface AdsListener {
    fun onAdDismissed()
    fun onWaitAds()
}
