/*
 * Checks the wallpaper detail screen against the local content server. Setting a theme downloads
 * its background, stores its id in Settings.themeId and returns to MainActivity. A failed download
 * shows a toast and leaves both the id and navigation unchanged. setUp starts the server, resets
 * themeId to -1 and grants the permissions, so each test starts with no theme applied.
 */
package com.cyrivia.doorlock.screen.detailwallpaper

import android.content.Intent
import android.widget.Button
import com.cyrivia.doorlock.ContentServer
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.database.model.Theme
import com.cyrivia.doorlock.extension.getPermission13AndDefault
import com.cyrivia.doorlock.idleUntil
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.wallpapers.saveScreen
import com.cyrivia.doorlock.utils.Constants
import com.cyrivia.doorlock.utils.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DetailWallpaperActivityTest {

    @Before
    fun setUp() {
        ContentServer.start()
        Constants.BASE_URL = "http://localhost:8765"
        Settings.themeId = -1
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(getPermission13AndDefault())
    }

    @Test
    fun setWallpaperDownloadsTheThemeAndGoesHome() {
        // ID 0 is the same id later checked in Settings.themeId and passed to Theme.getBgTheme.
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailWallpaperActivity::class.java).putExtra("ID", 0)
        val activity = Robolectric.buildActivity(DetailWallpaperActivity::class.java, intent).setup().get()
        // The predicate never holds, so this idles the full 2_000 to let the screen load before it
        // is saved.
        idleUntil(2_000) { false }
        saveScreen(activity, "DetailWallpaperActivity")
        activity.findViewById<Button>(R.id.btnSetWallpaper).performClick()
        var next: Intent? = null
        // nextStartedActivity pops the intent, so it is kept on the read that finds it.
        assertTrue(idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null })
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertEquals(0, Settings.themeId)
        // The stored id alone is not enough: the downloaded background for id 0 must be a
        // non-empty file.
        assertTrue(File(Theme.getBgTheme(activity, 0)).length() > 0)
    }

    @Test
    fun aFailedDownloadKeepsTheTheme() {
        // Under /missing the theme download fails.
        Constants.BASE_URL = "http://localhost:8765/missing"
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailWallpaperActivity::class.java).putExtra("ID", 1)
        val activity = Robolectric.buildActivity(DetailWallpaperActivity::class.java, intent).setup().get()
        activity.findViewById<Button>(R.id.btnSetWallpaper).performClick()
        val failed = activity.getString(R.string.txt_set_wallpaper_fail)
        // The failure is reported through a toast, so the test idles until its text matches the
        // fail string.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == failed })
        assertEquals(-1, Settings.themeId)
        // No screen is opened after a failure.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
