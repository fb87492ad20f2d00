/*
 * Runs the zipper style flow through ContentFlow.applyStyle, then checks the success screen, the
 * stored path and the file behind it.
 */
package com.cyrivia.doorlock.screen.zipper

import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ZipperStyleFlowTest {

    @Test
    fun currentIsTickedAndUnlockedStyleApplies() {
        ContentFlow.loadCatalogs()
        // applyStyle takes the catalog, the screen classes, and a getter and setter for
        // SharePref.zipperPath. It returns the stored path, the expected path and the intent for
        // the success screen.
        val (stored, expected, success) = ContentFlow.applyStyle(
            RemoteData.zipperList, "zipper", R.id.rvZipperStyle, ZipperStyleActivity::class.java, R.string.txt_zipper_style,
            PreviewZipperStyleActivity::class.java, { SharePref.zipperPath }, { SharePref.zipperPath = it }
        )
        assertEquals(ZipperStyleSuccessActivity::class.java.name, success.component?.className)
        assertEquals(expected, stored)
        // The stored value must name a file that exists.
        assertTrue(File(stored!!).exists())
        ContentFlow.screenshot(ContentFlow.open(ZipperStyleSuccessActivity::class.java, success), "content-zipper-success")
    }
}
