/*
 * Runs the melody screen through the ContentFlow helpers shared with the wallpaper tests. A tapped
 * row plays its melody. Saving it after the reward ad stores its id and a file, then opens the
 * success screen. setUp loads the catalogs, registers media info for every melody link, and
 * records each media player as it is created, so the tests can see which link was played.
 */
package com.cyrivia.doorlock.screen.melody

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.doorlock.R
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MelodyFlowTest {

    /**
     * Filled by the create listener in setUp, with one entry for each MediaPlayer the screen
     * makes.
     */
    private val mPlayers = ArrayList<ShadowMediaPlayer>()

    @Before
    fun setUp() {
        ContentFlow.loadCatalogs()
        ShadowMediaPlayer.setCreateListener { _, shadow -> mPlayers.add(shadow) }
        RemoteData.melodies.forEach {
            // ShadowMediaPlayer needs media info for each data source it is given. Each link here
            // gets a 1000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.link), ShadowMediaPlayer.MediaInfo(1_000, 0))
        }
    }

    @Test
    fun tappedMelodyPlaysAndSavesBehindRewardAd() {
        val melody = RemoteData.melodies.first()
        val screen = open(MelodyActivity::class.java)
        screenshot(screen, "content-melody-list")
        // Row 1 holds the first melody, since row 0 is "None".
        clickItem(screen, R.id.rvMelody, 1)
        assertTrue(mPlayers.any { it.dataSource == DataSource.toDataSource(melody.link) })

        screen.findViewById<View>(R.id.btnSave).performClick()
        watchRewardAd()
        // next gives the intent the screen started, or null if it started none.
        val success = next(screen)!!
        assertEquals(MelodySuccessActivity::class.java.name, success.component?.className)
        assertEquals(melody.id, SharePref.melodyId)
        // The saved path must point at a file that was actually written.
        assertTrue(File(SharePref.melodyPath!!).exists())
        screenshot(open(MelodySuccessActivity::class.java, success), "content-melody-success")
    }

    @Test
    fun fewerThanThreeMelodiesStillList() {
        // Removes all but the first melody, in place, from the shared list. setUp calls
        // loadCatalogs before each test.
        RemoteData.melodies.subList(1, RemoteData.melodies.size).clear()
        val screen = open(MelodyActivity::class.java)
        // "None", the one melody and the ad slot at the end.
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.rvMelody).adapter!!.itemCount)
    }
}
