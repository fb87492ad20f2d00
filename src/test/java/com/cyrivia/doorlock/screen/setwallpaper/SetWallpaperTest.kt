/*
 * Runs the wallpaper-set screen and the both-screens preview against the local content server
 * started in setUp, with a picture URL passed as an intent extra. The first test waits for the
 * picture to load and chooses the both-screens option in the dialog. It then checks the success
 * screen and that the system and lock wallpapers both hold a bitmap. The second test waits for the
 * picture to become the pager background, then checks that paging swaps the home overlay for the
 * lock one.
 */
package com.cyrivia.doorlock.screen.setwallpaper

import android.app.WallpaperManager
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cyrivia.doorlock.ContentServer
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.idleUntil
import com.cyrivia.doorlock.screen.wallpapers.saveScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SetWallpaperTest {
    private val mApp = RuntimeEnvironment.getApplication()
    private val mUrl = "http://localhost:8765/unlimited/sky_2.png"

    @Before
    fun setUp() {
        ContentServer.start()
    }

    @Test
    fun setWallpaperPreviewsThePictureAndSetsItOnBothScreens() {
        val intent = Intent(mApp, SetWallpaperActivity::class.java).putExtra("URL", mUrl)
        val activity = Robolectric.buildActivity(SetWallpaperActivity::class.java, intent).setup().get()
        // Loading is asynchronous, so the test polls until the progress indicator hides before
        // checking the image.
        assertTrue(idleUntil { activity.findViewById<View>(R.id.progressIndicator).visibility == View.GONE })
        assertNotNull(activity.findViewById<ImageView>(R.id.ivWallpaper).drawable)
        saveScreen(activity, "SetWallpaperActivity")

        activity.findViewById<View>(R.id.btnSetWallpaper).performClick()
        // The choice dialog is the latest one shown after the set button's click.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnSetBothScreen).performClick()
        var next: Intent? = null
        // nextStartedActivity hands out each started intent only once, so it is captured into next
        // while polling rather than read again later.
        assertTrue(idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null })
        assertEquals(SetSuccessfullyWallpaperActivity::class.java.name, next!!.component!!.className)
        assertEquals(3, next!!.getIntExtra("TYPE", 0))
        val wallpapers = shadowOf(WallpaperManager.getInstance(mApp))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
    }

    @Test
    fun previewBothWallShowsThePictureBehindTheLockAndHomePages() {
        val intent = Intent(mApp, PreviewBothWallActivity::class.java).putExtra("PUT_THEM_SUCCESSFULLY", mUrl)
        val activity = Robolectric.buildActivity(PreviewBothWallActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPagerIntros)
        assertTrue(idleUntil { pager.background != null })
        assertEquals(View.VISIBLE, activity.findViewById<ImageView>(R.id.ivhome).visibility)
        saveScreen(activity, "PreviewBothWallActivity")
        // Page 1 is the lock page: the lock image shows and the home image hides.
        pager.currentItem = 1
        assertEquals(View.VISIBLE, activity.findViewById<ImageView>(R.id.ivlock).visibility)
        assertEquals(View.GONE, activity.findViewById<ImageView>(R.id.ivhome).visibility)
    }
}
