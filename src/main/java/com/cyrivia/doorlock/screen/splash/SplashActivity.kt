/*
 * Runs start-up in a fixed order. It counts the session and initialises ads and billing, then in a
 * coroutine waits for the remote config. After that it starts loading the splash interstitial and
 * waits for it up to a time limit, offers an update, shows the ad if allowed and opens the next
 * screen. The ad load starts only after the remote settings arrive, and the next screen opens only
 * from the update dialog's callback.
 */
package com.cyrivia.doorlock.screen.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.ads.interstitial.AdsListener
import com.cyrivia.ads.interstitial.InterstitialAdsManager
import com.cyrivia.ads.open.AppOpenManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.showUpdateVersionDialog
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.language.LanguageActivity
import com.cyrivia.doorlock.utils.Constants
import com.cyrivia.doorlock.utils.SharePref
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The launcher: counts the session, starts the ads and billing, loads the remote settings and the
 * first assets, offers an update, shows the splash interstitial and moves on.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The count is raised before anything else, so the screens opened later in this launch see
        // it including this session.
        SharePref.numberOfSessions++
        MainActivity.mIsOneSession = true
        MobileAds.initialize(this)
        // The app-open manager is created once per process, so returning to the splash does not
        // build a second one.
        if (!AdsManager.isAppOpenManagerInitialized) {
            AdsManager.appOpenManager = AppOpenManager(application)
            AdsManager.appOpenManager.fetchAd()
        }
        BillingHelper.initialize(this)

        lifecycleScope.launch {
            // RemoteConfigManager completes this deferred, and awaiting it holds the coroutine
            // until the remote settings have loaded.
            val loadRemoteConfigDeferred = CompletableDeferred<Unit>()
            RemoteConfigManager(this@SplashActivity).loadData(loadRemoteConfigDeferred)
            loadRemoteConfigDeferred.await()
            // A new deferred is installed before loadAds, so the wait below starts from one that
            // is not yet completed.
            AdsManager.finishLoadDeferred = CompletableDeferred()
            InterstitialAdsManager.loadAds(this@SplashActivity, R.string.doorlock_inters_splash_id_1)
            // If the deferred is still open after MAX_TIME_AT_SPLASH, withTimeoutOrNull gives up
            // with null and start-up carries on without the ad having loaded.
            withTimeoutOrNull(Constants.MAX_TIME_AT_SPLASH) { AdsManager.finishLoadDeferred.await() }
            showUpdateVersionDialog { showSplashAds() }
        }
    }

    private fun showSplashAds() {
        // With splash ads switched off, the interstitial is skipped and the next screen opens at
        // once.
        if (!AdsManager.isShowSplashAds) {
            gotoNextScreen()
            return
        }
        InterstitialAdsManager.showSplashAds(this, object : AdsListener {
            override fun onAdDismissed() {
                gotoNextScreen()
            }

            override fun onWaitAds() {}
        })
    }

    /**
     * The language is chosen on the first start; later starts go home.
     */
    private fun gotoNextScreen() {
        val next = if (SharePref.isSetLanguage) MainActivity::class.java else LanguageActivity::class.java
        startActivity(Intent(this, next))
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish()
    }
}
