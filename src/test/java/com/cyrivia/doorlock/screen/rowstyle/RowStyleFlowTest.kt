package com.cyrivia.doorlock.screen.rowstyle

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
class RowStyleFlowTest {

    @Before
    fun setUp() {
        ContentFlow.loadCatalogs()
        RemoteData.rowStyleList.forEach { SharePref.putBoolean(it.banner, true) }
    }

    private fun ticked(activity: Activity, position: Int): Boolean =
        activity.findViewById<RecyclerView>(R.id.rvRowStyle).findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById<View>(R.id.ivTick).visibility == View.VISIBLE

    @Test
    fun currentIsTickedAndUnlockedStyleApplies() {
        val (first, second) = RemoteData.rowStyleList
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        SharePref.rowPath = app.jsonPath + "row/" + second.savedNameJson
        val list = open(RowStyleActivity::class.java)
        clickItem(list, R.id.rvRowStyle, 0)
        assertTrue(ticked(list, 1) && !ticked(list, 0))
        screenshot(list, "content-row-list")
        val previewIntent = next(list)!!

        val preview = open(PreviewRowStyleActivity::class.java, previewIntent)
        screenshot(preview, "content-row-preview")
        preview.findViewById<View>(R.id.btnPreview).performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.fullZipPreview) != null)
        ShadowDialog.getLatestDialog().dismiss()
        preview.findViewById<View>(R.id.btnUnlock).performClick()
        watchRewardAd()
        val success = next(preview)!!
        assertEquals(RowStyleSuccessActivity::class.java.name, success.component?.className)
        assertEquals(app.jsonPath + "row/" + first.savedNameJson, SharePref.rowPath)
        assertTrue(File(SharePref.rowPath!!).exists())
        screenshot(open(RowStyleSuccessActivity::class.java, success), "content-row-success")
    }
}
