/*
 * Takes the first wallpaper from the list to its preview, unlocks it with a rewarded ad and
 * applies it. setUp loads the catalogs and sets every wallpaper's banner flag. The test then
 * checks several things: the list shows one tab per category, the applied wallpaper's flag is
 * cleared, and the wallpaper and image paths point at existing files named by the catalog.
 */
package com.cyrivia.doorlock.screen.wallpaper

import android.view.View
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.clickItem
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.next
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.open
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.screenshot
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.watchRewardAd
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperFlowTest {

    @Before
    fun setUp() {
        ContentFlow.loadCatalogs()
        RemoteData.wallpapers.forEach { SharePref.putBoolean(it.banner, true) }
    }

    @Test
    fun lockedWallpaperUnlocksByRewardAndApplies() {
        val list = open(WallpaperActivity::class.java)
        assertEquals(RemoteData.categories.size, list.findViewById<TabLayout>(R.id.tabLayout).tabCount)
        screenshot(list, "content-wallpaper-list")
        assertEquals(1, ContentFlow.titleLines(list, R.string.txt_wallpapers))
        clickItem(list, R.id.rvWallpaper, 0)
        val previewIntent = next(list)!!
        assertEquals(PreviewWallpaperActivity::class.java.name, previewIntent.component?.className)

        val preview = open(PreviewWallpaperActivity::class.java, previewIntent)
        screenshot(preview, "content-wallpaper-preview")
        val wallpaper = RemoteData.wallpapers.first()
        preview.findViewById<View>(R.id.tvApply).performClick()
        // Tapping apply opens the watch-ads dialog, and watchRewardAd confirms it so the reward is
        // granted.
        watchRewardAd()
        assertEquals(WallpaperSuccessActivity::class.java.name, next(preview)?.component?.className)
        assertFalse(SharePref.getBoolean(wallpaper.banner))
        // The stored wallpaper file keeps the catalog's saved name for that wallpaper.
        assertEquals(wallpaper.savedNameJson, File(SharePref.wallpaperPath!!).name)
        assertTrue(File(SharePref.wallpaperPath!!).exists() && File(SharePref.imageWallpaperPath!!).exists())
        screenshot(open(WallpaperSuccessActivity::class.java), "content-wallpaper-success")
    }
}
