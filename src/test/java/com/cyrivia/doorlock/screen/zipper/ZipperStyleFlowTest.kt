package com.cyrivia.doorlock.screen.zipper

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.jsonPath
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.clickItem
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.next
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.open
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.screenshot
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.watchRewardAd
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ZipperStyleFlowTest {

    @Before
    fun setUp() {
        ContentFlow.loadCatalogs()
        RemoteData.zipperList.forEach { SharePref.putBoolean(it.banner, true) }
    }

    private fun ticked(activity: Activity, position: Int): Boolean =
        activity.findViewById<RecyclerView>(R.id.rvZipperStyle).findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById<View>(R.id.ivTick).visibility == View.VISIBLE

    @Test
    fun currentIsTickedAndUnlockedStyleApplies() {
        val (first, second) = RemoteData.zipperList
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        SharePref.zipperPath = app.jsonPath + "zipper/" + second.savedNameJson
        val list = open(ZipperStyleActivity::class.java)
        clickItem(list, R.id.rvZipperStyle, 0)
        assertTrue(ticked(list, 1) && !ticked(list, 0))
        screenshot(list, "content-zipper-list")
        val previewIntent = next(list)!!

        val preview = open(PreviewZipperStyleActivity::class.java, previewIntent)
        screenshot(preview, "content-zipper-preview")
        preview.findViewById<View>(R.id.btnPreview).performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.fullZipPreview) != null)
        ShadowDialog.getLatestDialog().dismiss()
        preview.findViewById<View>(R.id.btnUnlock).performClick()
        watchRewardAd()
        val success = next(preview)!!
        assertEquals(ZipperStyleSuccessActivity::class.java.name, success.component?.className)
        assertEquals(app.jsonPath + "zipper/" + first.savedNameJson, SharePref.zipperPath)
        assertTrue(File(SharePref.zipperPath!!).exists())
        screenshot(open(ZipperStyleSuccessActivity::class.java, success), "content-zipper-success")
    }
}
