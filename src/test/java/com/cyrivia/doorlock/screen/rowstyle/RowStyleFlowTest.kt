/*
 * Drives the shared style-apply flow in ContentFlow with the row style catalog. It then checks
 * three things: the success screen opened, the stored row path now names the first style's file,
 * and that file exists on disk. Last, it saves a screenshot of the success screen.
 */
package com.cyrivia.doorlock.screen.rowstyle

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
class RowStyleFlowTest {

    @Test
    fun currentIsTickedAndUnlockedStyleApplies() {
        ContentFlow.loadCatalogs()
        val (stored, expected, success) = ContentFlow.applyStyle(
            RemoteData.rowStyleList, "row", R.id.rvRowStyle, RowStyleActivity::class.java, R.string.txt_row_style,
            PreviewRowStyleActivity::class.java, { SharePref.rowPath }, { SharePref.rowPath = it }
        )
        assertEquals(RowStyleSuccessActivity::class.java.name, success.component?.className)
        assertEquals(expected, stored)
        // The not-null assertion depends on the assertEquals above, since expected is a non-null
        // String.
        assertTrue(File(stored!!).exists())
        ContentFlow.screenshot(ContentFlow.open(RowStyleSuccessActivity::class.java, success), "content-row-success")
    }
}
