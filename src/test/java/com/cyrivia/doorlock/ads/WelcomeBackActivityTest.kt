/*
 * Tests the open ad shown on return from the background. When WelcomeActivity comes back, it
 * starts WelcomeBackActivity, which shows the loaded open ad, finishes, and records adsType 0 with
 * the show time. A paid user returns without an ad, a missing manager makes the screen close at
 * once, and a failed show drops the ad before another one loads. setUp builds a new AppOpenManager
 * on this test's Application and idles until its fetch is done.
 */
package com.cyrivia.doorlock.ads

import android.os.Looper
import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.open.AppOpenManager
import com.cyrivia.ads.resetAdsState
import com.cyrivia.ads.setUpgraded
import com.cyrivia.doorlock.screen.welcome.WelcomeActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WelcomeBackActivityTest {

    @Before
    fun setUp() {
        resetAdsState()
        // Each test has its own Application: the manager and the foreground tracking start anew,
        // as SplashActivity starts them once per process.
        AdsManager::class.java.getDeclaredField("mIsTrackingActivities").apply { isAccessible = true }.setBoolean(null, false)
        // The manager is rebuilt on the current test's Application.
        AdsManager.appOpenManager = AppOpenManager(RuntimeEnvironment.getApplication())
        AdsManager.appOpenManager.fetchAd()
        // Idling lets the fetched ad arrive, so an ad is available when each test begins.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun returnFromBackgroundShowsTheOpenAdOnWelcomeBack() {
        val screen = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        // The first start of the screen does not open the welcome-back screen.
        assertNull(shadowOf(screen.get()).nextStartedActivity)

        // Stopping and then restarting the same activity stands for leaving the app and coming
        // back to it.
        screen.pause().stop().start().resume()
        val welcomeBack = shadowOf(screen.get()).nextStartedActivity
        assertEquals(WelcomeBackActivity::class.java.name, welcomeBack.component?.className)

        val shown = Robolectric.buildActivity(WelcomeBackActivity::class.java, welcomeBack).setup().get()
        // 1100 ms of looper time is enough for the ad to show and close and for the screen to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(shown.isFinishing)
        // adsType 0 records an open ad, where the interstitial tests expect 1.
        assertEquals(0, AdsManager.adsType)
        assertTrue(System.currentTimeMillis() / 1000 - AdsManager.lastTimeShowAds < 5)

        // Paid users come back without an ad.
        setUpgraded(true)
        // After the return, a paid user is expected to get no welcome-back screen.
        screen.pause().stop().start().resume()
        assertNull(shadowOf(screen.get()).nextStartedActivity)
    }

    @Test
    fun welcomeBackClosesWithoutAnOpenAdManager() {
        val manager = AdsManager.appOpenManager
        // The field is cleared by reflection and restored right after the screen is built, so
        // later steps still have a manager.
        AdsManager::class.java.getDeclaredField("appOpenManager").apply { isAccessible = true }.set(null, null)
        val shown = Robolectric.buildActivity(WelcomeBackActivity::class.java).setup().get()
        AdsManager.appOpenManager = manager
        assertTrue(shown.isFinishing)
    }

    @Test
    fun anOpenAdThatFailsToShowIsDroppedAndAnotherLoads() {
        val shown = Robolectric.buildActivity(WelcomeBackActivity::class.java).setup().get()
        // The private ad and its full-screen callback are then read by reflection, so that a show
        // failure can be fired directly.
        AdsManager.appOpenManager.showAdIfAvailable(shown)
        val ad = AppOpenManager::class.java.getDeclaredField("appOpenAd").apply { isAccessible = true }
            .get(AdsManager.appOpenManager)
        val callback = AppOpenAd::class.java.getDeclaredField("mFullScreenContentCallback")
            .apply { isAccessible = true }.get(ad) as FullScreenContentCallback
        // AdError's constructor is reached by reflection with access forced on, using code 1.
        val error = AdError::class.java.getDeclaredConstructor(Int::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance(1, "The ad was already shown")
        callback.onAdFailedToShowFullScreenContent(error)
        // The failure drops the ad and finishes the screen; idling then lets a new ad load.
        assertFalse(AdsManager.appOpenManager.isAdAvailable)
        assertTrue(shown.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AdsManager.appOpenManager.isAdAvailable)
    }
}
