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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UnlimitedWallpaperFlowTest {

    @Before
    fun setUp() {
        ContentFlow.loadCatalogs()
    }

    @Test
    fun pictureIsSetAsLockScreen() {
        val list = open(UnlimitedWallpaperActivity::class.java)
        screenshot(list, "content-unlimited-list")
        clickItem(list, R.id.rvTopic, 2)
        assertTrue(idleUntil { list.findViewById<RecyclerView>(R.id.rvWallpaper).adapter!!.itemCount == 2 })
        clickItem(list, R.id.rvWallpaper, 1)
        val previewIntent = next(list)!!
        val wallpaper = RemoteData.unlimitedWallpapers.filter { it.topicId == RemoteData.topics[2].id }[1]
        assertEquals(wallpaper.url, previewIntent.getStringExtra("URL"))

        val preview = open(PreviewWallpaperActivity::class.java, previewIntent)
        screenshot(preview, "content-unlimited-preview")
        preview.findViewById<View>(R.id.btnSetWallpaper).performClick()
        watchRewardAd()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSetLockScreen).performClick()
        val success = next(preview)!!
        assertEquals(SetSuccessfullyWallpaperActivity::class.java.name, success.component?.className)
        val manager = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_LOCK))
        assertNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))
        screenshot(open(SetSuccessfullyWallpaperActivity::class.java, success), "content-unlimited-success")
    }
}
