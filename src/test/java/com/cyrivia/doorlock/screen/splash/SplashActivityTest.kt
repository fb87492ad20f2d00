/*
 * Covers the splash screen's start against the local content server: counting sessions, loading
 * remote settings and first assets, and routing to the language or home screen. It also covers the
 * update dialog in its forced and optional modes. setUp sets the minimum and current version codes
 * to 9 and 10, which the update test then overrides. The started field is shared between
 * nextStarted and the routing test, which resets it to null before the second launch.
 */
package com.cyrivia.doorlock.screen.splash

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cyrivia.ads.AdsManager
import com.cyrivia.doorlock.ContentServer
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.showUpdateVersionDialog
import com.cyrivia.doorlock.idleUntil
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.language.LanguageActivity
import com.cyrivia.doorlock.utils.Constants
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        ContentServer.start()
        Constants.MINIMUM_VERSION_CODE = 9
        Constants.CURRENT_VERSION_CODE = 10
    }

    private fun launcherIntent(): Intent {
        val context = RuntimeEnvironment.getApplication()
        // Built from the package's launch intent so the splash starts the way a launcher would
        // start it.
        return context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    }

    private fun nextStarted(activity: SplashActivity): Intent? {
        // Polls until the splash starts another screen or finishes; a finish without a start
        // leaves started unchanged, which is null on a reset field.
        idleUntil { shadowOf(activity).nextStartedActivity?.also { started = it } != null || activity.isFinishing }
        return started
    }

    private var started: Intent? = null

    @Test
    fun startLoadsSettingsAndFirstAssets() {
        val sessions = SharePref.numberOfSessions
        Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup()

        assertEquals(sessions + 1, SharePref.numberOfSessions)
        // Every asset path must be set and point at an existing file, which only holds once the
        // downloads complete, hence the polling.
        assertTrue(idleUntil {
            listOf(SharePref.melodyPath, SharePref.wallpaperPath, SharePref.zipperPath, SharePref.rowPath,
                SharePref.imageWallpaperPath).all { !it.isNullOrEmpty() && File(it).exists() }
        })
        assertEquals("http://localhost:8765/", Constants.BASE_URL)
        assertEquals(2, RemoteData.introViewMode)
        assertEquals(1, AdsManager.ruleInter)
        // The stored row file's name matches the first row style's saved name, so the first
        // catalog entry is the one applied on first start.
        assertEquals(RemoteData.rowStyleList.first().savedNameJson, File(SharePref.rowPath!!).name)
        assertTrue(RemoteData.zipperList.first().json.startsWith(Constants.BASE_URL))
        assertTrue(ContentServer.requests().any { it.startsWith("/row/") })
    }

    @Test
    fun firstStartOpensLanguageAndLaterStartOpensHome() {
        SharePref.isSetLanguage = false
        val first = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup().get()
        assertEquals(LanguageActivity::class.java.name, nextStarted(first)?.component?.className)

        started = null
        SharePref.isSetLanguage = true
        val later = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted(later)?.component?.className)
    }

    @Test
    fun forcedUpdateStopsTheStartAndOptionalUpdateCanBePutOff() {
        val forced = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).create().get()
        // With the minimum at 200 against a current of 10, the dialog hides do later, and continue
        // finishes the splash without starting a screen.
        Constants.MINIMUM_VERSION_CODE = 200
        forced.showUpdateVersionDialog { }
        val forcedDialog = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, forcedDialog.findViewById<TextView>(R.id.btnDoLater).visibility)
        forcedDialog.findViewById<View>(R.id.btnContinue).performClick()
        assertTrue(forced.isFinishing)
        assertNull(shadowOf(forced).nextStartedActivity)

        // With the minimum at 100 and the current at 200, the dialog offers do later; the callback
        // runs only on that click, and the splash keeps running.
        Constants.MINIMUM_VERSION_CODE = 100
        Constants.CURRENT_VERSION_CODE = 200
        var wentOn = false
        val optional = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).create().get()
        optional.showUpdateVersionDialog { wentOn = true }
        val optionalDialog = ShadowDialog.getLatestDialog()
        assertNotNull(optionalDialog)
        assertFalse(wentOn)
        optionalDialog.findViewById<TextView>(R.id.btnDoLater).performClick()
        assertTrue(wentOn)
        assertFalse(optional.isFinishing)

        // Continue on an optional update goes on as well, and closes the dialog.
        wentOn = false
        optional.showUpdateVersionDialog { wentOn = true }
        val continued = ShadowDialog.getLatestDialog()
        continued.findViewById<View>(R.id.btnContinue).performClick()
        assertTrue(wentOn)
        assertFalse(continued.isShowing)
    }
}
