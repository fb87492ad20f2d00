/*
 * Sends ad revenue and click events. Revenue goes to AdjustManager, which logs it; impressions and
 * clicks go to Firebase Analytics with the ad type and either the amount or the unit and screen.
 */
package com.cyrivia.ads.utils

import android.content.Context
import android.os.Bundle
import com.cyrivia.ads.AdjustManager
import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.FirebaseAnalytics

object Utils {
    fun setTrackAdRevenueByAdjust(valueMicros: Long, currencyCode: String) {
        AdjustManager.trackAdRevenue(valueMicros, currencyCode)
    }

    fun setTrackPaidAdEvent(context: Context, adValue: AdValue, adType: String) {
        val params = Bundle()
        params.putString("ad_type", adType)
        // The amount stays in micros here. AdjustManager divides by 1,000,000, so 1500000 is
        // logged as 1.5.
        params.putLong("value_micros", adValue.valueMicros)
        params.putString("currency", adValue.currencyCode)
        FirebaseAnalytics.getInstance(context).logEvent(Constants.AD_IMPRESSION, params)
    }

    fun setTrackAdClickEvent(context: Context, adType: String, adUnitId: String = "", screenName: String = "") {
        val params = Bundle()
        params.putString("ad_type", adType)
        params.putString("ad_unit_id", adUnitId)
        params.putString("screen_name", screenName)
        FirebaseAnalytics.getInstance(context).logEvent("ad_click", params)
    }
}
