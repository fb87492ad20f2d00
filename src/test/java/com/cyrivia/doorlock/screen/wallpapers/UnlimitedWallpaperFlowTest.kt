/*
 * Walks the unlimited wallpaper screens from list to success under Robolectric and saves a
 * screenshot of each. The test picks the third topic and the second wallpaper in it, then checks
 * the URL handed to the preview. It then passes the reward ad and chooses the lock screen in the
 * dialog. ShadowSetWallpaperManager replaces WallpaperManager.setBitmap, so the test can then see
 * which flags received a bitmap.
 */
package com.cyrivia.doorlock.screen.wallpapers

import android.app.WallpaperManager
import android.view.View
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.setwallpaper.PreviewWallpaperActivity
import com.cyrivia.doorlock.screen.setwallpaper.SetSuccessfullyWallpaperActivity
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.clickItem
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.next
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.open
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.screenshot
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.watchRewardAd
import com.cyrivia.doorlock.utils.RemoteData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.doorlock.idleUntil
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.graphics.Bitmap
import android.graphics.Rect
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The system wallpapers by flag. Robolectric 4.18.1's own ShadowWallpaperManager names a class that
 * SDK 35 lacks (WallpaperDescription) and cannot load here.
 */
@Implements(WallpaperManager::class)
class ShadowSetWallpaperManager {
    @Implementation
    protected fun setBitmap(fullImage: Bitmap, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        // Stores the bitmap under each flag whose bit is set in which. For example, which =
        // FLAG_LOCK stores it only under FLAG_LOCK, and FLAG_SYSTEM or FLAG_LOCK stores it under
        // both.
        listOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK).filter { which and it != 0 }.forEach { SET[it] = fullImage }
        return 1
    }

    companion object {
        /**
         * Read by the test after the flow; a flag has an entry only once setBitmap has been called
         * with its bit.
         */
        val SET = HashMap<Int, Bitmap>()
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowSetWallpaperManager::class])
class UnlimitedWallpaperFlowTest {

    @Before
    fun setUp() {
        ContentFlow.loadCatalogs()
    }

    @Test
    fun pictureIsSetAsLockScreen() {
        val list = open(UnlimitedWallpaperActivity::class.java)
        screenshot(list, "content-unlimited-list")
        // Position 2 in rvTopic is the third topic, RemoteData.topics[2], which also filters the
        // expected wallpaper below.
        clickItem(list, R.id.rvTopic, 2)
        assertTrue(idleUntil { list.findViewById<RecyclerView>(R.id.rvWallpaper).adapter!!.itemCount == 2 })
        clickItem(list, R.id.rvWallpaper, 1)
        val previewIntent = next(list)!!
        // Position 1 in the grid is taken to be the second wallpaper of that topic in RemoteData
        // order.
        val wallpaper = RemoteData.unlimitedWallpapers.filter { it.topicId == RemoteData.topics[2].id }[1]
        assertEquals(wallpaper.url, previewIntent.getStringExtra("URL"))

        val preview = open(PreviewWallpaperActivity::class.java, previewIntent)
        screenshot(preview, "content-unlimited-preview")
        preview.findViewById<View>(R.id.btnSetWallpaper).performClick()
        watchRewardAd()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSetLockScreen).performClick()
        val success = next(preview)!!
        assertEquals(SetSuccessfullyWallpaperActivity::class.java.name, success.component?.className)
        // Choosing the lock screen must reach setBitmap with the lock flag alone.
        assertNotNull(ShadowSetWallpaperManager.SET[WallpaperManager.FLAG_LOCK])
        assertNull(ShadowSetWallpaperManager.SET[WallpaperManager.FLAG_SYSTEM])
        screenshot(open(SetSuccessfullyWallpaperActivity::class.java, success), "content-unlimited-success")
    }
}
