package com.cyrivia.ads

import android.app.Application
import android.util.Log

/**
 * Attribution and ad revenue reporting. No attribution SDK is linked, so events go to the log.
 */
object AdjustManager {
    private const val TAG = "AdjustManager"
    fun init(application: Application, appToken: String) {
        Log.d(TAG, "init ${application.packageName}")
    }

    fun trackAdRevenue(valueMicros: Long, currencyCode: String) {
        Log.d(TAG, "ad revenue ${valueMicros / 1_000_000.0} $currencyCode")
    }
}
