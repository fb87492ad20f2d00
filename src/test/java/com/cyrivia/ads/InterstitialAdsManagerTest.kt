/*
 * Tests the interstitial path in three layers. The language screen shows an interstitial before
 * opening the intro. The showAds extension decides how the next screen opens: without finishing,
 * with clear-top flags, after a delay, or behind a progress dialog while replacing the host.
 * InterstitialAdsManager.showAds applies its time-gap and click-count rules. All of this state
 * lives in static fields of AdsManager and InterstitialAdsManager, so setUp resets them, and times
 * are compared in whole seconds since the epoch.
 */
package com.cyrivia.ads

import android.content.Intent
import android.os.Looper
import com.cyrivia.ads.interstitial.AdsListener
import com.cyrivia.ads.interstitial.InterstitialAdsManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.intro.IntroActivity
import com.cyrivia.doorlock.screen.language.LanguageActivity
import com.cyrivia.doorlock.screen.welcome.WelcomeActivity
import com.cyrivia.doorlock.utils.RemoteData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InterstitialAdsManagerTest {

    @Before
    fun setUp() {
        resetAdsState()
        // With three clicks per cycle and the private counter set back to 0 by reflection, the
        // click rule counts from the first call of each test.
        InterstitialAdsManager.numberOfClickButton = 3
        InterstitialAdsManager::class.java.getDeclaredField("mCurrentNumberOfClickButton")
            .apply { isAccessible = true }.setInt(null, 0)
    }

    /**
     * Seconds, the same unit as AdsManager.lastTimeShowAds, so now() - lastTimeShowAds < 5 means
     * the ad was recorded just now.
     */
    private fun now() = System.currentTimeMillis() / 1000

    @Test
    fun languageChoiceShowsAnInterstitialThenOpensIntro() {
        // A static remote switch that is set for this test and turned back off at its end.
        RemoteData.isShowInterAdsBeforeHome = true
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.onItemLanguageClick(0)
        activity.findViewById<android.view.View>(R.id.btnTickLanguage).performClick()
        // While the interstitial is pending, the intro screen must not have been started yet.
        assertNull(shadowOf(activity).nextStartedActivity)

        // One second of looper time lets the ad show and close; adsType 1 then marks an
        // interstitial, and the show time is stamped as now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, AdsManager.adsType)
        assertTrue(now() - AdsManager.lastTimeShowAds < 5)
        assertEquals(IntroActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The language screen finishes once the intro has been started.
        assertTrue(activity.isFinishing)
        RemoteData.isShowInterAdsBeforeHome = false
    }

    @Test
    fun showAdsFlagsDecideHowTheNextScreenOpens() {
        // With interstitials off, each showAds variant below starts the next screen without an ad.
        AdsManager.isShowInterAds = false
        val host = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val next = Intent(host, MainActivity::class.java)

        // noNext starts MainActivity but leaves the host running.
        host.showAds(next, noNext = true)
        assertEquals(MainActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        assertFalse(host.isFinishing)

        // Intent(next) copies the intent, so flags added by one call do not carry into the next;
        // the mask below checks only the two clear-top bits.
        host.showAds(Intent(next), isMain = true)
        val main = shadowOf(host).nextStartedActivity
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
            main.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))

        // isDelay defers the start: nothing starts at once, and MainActivity is started within 600
        // ms of looper time.
        host.showAds(Intent(next), isDelay = true)
        assertNull(shadowOf(host).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(MainActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)

        AdsManager.isShowInterAds = true
        // With interstitials on, a progress dialog shows first and is dismissed within a second;
        // the next screen then starts, and isReplace finishes the host.
        host.showAds(Intent(next), isShowProgressDialog = true, isReplace = true)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(MainActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        assertTrue(host.isFinishing)
    }

    /** Runs InterstitialAdsManager.showAds and tells whether it went for an ad. */
    private fun wantsAd(activity: android.app.Activity): Boolean {
        // onWaitAds means the manager went for an ad, and onAdDismissed means it passed straight
        // on; one of the two must fire during the call.
        var waited = false
        var dismissed = false
        InterstitialAdsManager.showAds(activity, object : AdsListener {
            override fun onAdDismissed() { dismissed = true }
            override fun onWaitAds() { waited = true }
        })
        assertTrue(waited || dismissed)
        return waited
    }

    @Test
    fun adRulesDecideWhetherAnInterstitialShows() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // Time gap: after an interstitial the same kind waits longer than after an open ad.
        AdsManager.adsType = 1
        // 20 s ago is still inside the same-kind gap that follows an interstitial (adsType 1), but
        // past the shorter gap that follows an open ad (adsType 0), as the two answers show.
        AdsManager.lastTimeShowAds = now() - 20
        assertEquals(AdsManager.distanceTimeShowSameAds, AdsManager.getDistanceTimeShowAds(true))
        assertFalse(wantsAd(activity))
        AdsManager.adsType = 0
        assertEquals(AdsManager.distanceTimeShowOtherAds, AdsManager.getDistanceTimeShowAds(true))
        assertTrue(wantsAd(activity))

        // Every numberOfClickButton clicks, whatever the time.
        AdsManager.ruleInter = 2
        // Stamping the last show as now keeps the time gap unmet, so under rule 2 only clicks
        // count: with three per cycle, the 1st and 4th calls show an ad.
        AdsManager.lastTimeShowAds = now()
        assertEquals(listOf(true, false, false, true), List(4) { wantsAd(activity) })

        // Both the gap and the clicks.
        AdsManager.ruleInter = 3
        // Under rule 3 no call shows an ad while the gap is unmet; once lastTimeShowAds is 0 the
        // gap is met, and the every-third-click pattern returns.
        assertEquals(listOf(false, false, false), List(3) { wantsAd(activity) })
        AdsManager.lastTimeShowAds = 0
        assertEquals(listOf(true, false, false, true), List(4) { wantsAd(activity) })

        // Never past the click cap, for paid users or when switched off.
        AdsManager.ruleInter = 1
        // Reaching the session click cap blocks an ad even under rule 1.
        AdsManager.currentAdClickEventCount = AdsManager.maxAdClickEventCountForOneSessionPerUser
        assertFalse(wantsAd(activity))
        AdsManager.currentAdClickEventCount = 0
        // A paid user never gets an ad, and neither does anyone once interstitials are switched
        // off.
        setUpgraded(true)
        assertFalse(wantsAd(activity))
        setUpgraded(false)
        AdsManager.isShowInterAds = false
        assertFalse(wantsAd(activity))
    }
}
