package com.cyrivia.ads

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.ContentServer
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.wallpaper.customize.UnlockWallpaperActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdSlotsTest {

    @Before
    fun setUp() {
        ContentServer.start()
        resetAdsState()
    }

    @Test
    fun nativeAndBannerSlotsHideOnNoFill() {
        val screen = Robolectric.buildActivity(UnlockWallpaperActivity::class.java).create().start().resume().get()
        val template = screen.findViewById<TemplateView>(R.id.myTemplate)
        assertEquals(View.VISIBLE, template.visibility)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, template.visibility)

        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val banner = home.findViewById<FrameLayout>(R.id.frAdContainer)
        assertEquals(1, banner.childCount)
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun paidUsersGetNoAdSlots() {
        setUpgraded(true)
        val screen = Robolectric.buildActivity(UnlockWallpaperActivity::class.java).create().start().resume().get()
        assertEquals(View.GONE, screen.findViewById<TemplateView>(R.id.myTemplate).visibility)

        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val banner = home.findViewById<FrameLayout>(R.id.frAdContainer)
        assertEquals(0, banner.childCount)
        assertEquals(View.GONE, banner.visibility)
    }
}
