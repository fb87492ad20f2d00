/*
 * Tests the zipper preview screen. The swipe guide dialog appears while its SharePref flag is set,
 * and one tap dismisses it for good. The preview dialog loads a zipper animation from the local
 * ContentServer.
 */
package com.cyrivia.doorlock.widget

import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.cyrivia.ads.AdsManager
import com.cyrivia.doorlock.ContentServer
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.idleUntil
import com.cyrivia.doorlock.screen.zipper.PreviewZipperStyleActivity
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.widget.view.FullZipPreview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PreviewDialogsTest {

    @Test
    fun zipperPreviewShowsTheSwipeGuideOnceAndPreviewsTheRemoteZipper() {
        ContentServer.start()
        AdsManager.isShowInterAds = false
        SharePref.putBoolean("IS_SHOW_GUIDE_LINE_SWIPE", true)
        // Wallpaper and row paths point at local files, so only the zipper comes from the server.
        SharePref.wallpaperPath = "stubs/server/files/wallpaper/forest.json"
        SharePref.rowPath = "stubs/server/files/row/teeth_gold.json"
        val screen = Robolectric.buildActivity(PreviewZipperStyleActivity::class.java).setup().get()
        val guide = ShadowDialog.getLatestDialog()
        assertEquals(screen.getString(R.string.txt_swipe_to_see_zip_style), guide.findViewById<TextView>(R.id.tvTitle).text)
        guide.findViewById<View>(R.id.root).performClick()
        assertFalse(guide.isShowing)
        // Tapping the guide's root both closes it and clears the flag, so the guide shows only
        // once.
        assertFalse(SharePref.isShowGuidelineSwipe)

        // what btnPreview does for the shown zipper
        screen.showPreviewDialog(json = "http://localhost:8765/zipper/zip_silver.json")
        val preview = ShadowDialog.getLatestDialog().findViewById<FullZipPreview>(R.id.fullZipPreview)
        // Waits until the Lottie view has a parsed composition, then checks that the server was
        // asked for that file; startsWith allows a query string.
        assertTrue(idleUntil { preview.findViewById<LottieAnimationView>(R.id.lottieViewZipper).composition != null })
        assertTrue(ContentServer.requests().any { it.startsWith("/zipper/zip_silver.json") })
    }
}
