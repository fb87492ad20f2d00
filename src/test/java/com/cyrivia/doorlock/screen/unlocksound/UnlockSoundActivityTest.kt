/*
 * Exercises the unlock sound screen against the local content server. It covers listing server
 * sounds, playing and ticking a tapped one, saving the choice and downloading its file into the
 * sound database. setUp points the base URL at that server, sets the stored sound index to 4 and
 * empties the sound table. It also reports an internet-capable network and grants the screen's
 * permissions, so each test starts from the same state. Media players are Robolectric shadows, so
 * playback needs media info registered for the URL first.
 */
package com.cyrivia.doorlock.screen.unlocksound

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.doorlock.ContentServer
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.database.model.Theme
import com.cyrivia.doorlock.extension.getPermission13AndDefault
import com.cyrivia.doorlock.extension.getSoundDao
import com.cyrivia.doorlock.idleUntil
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.wallpapers.saveScreen
import com.cyrivia.doorlock.utils.Constants
import com.cyrivia.doorlock.utils.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UnlockSoundActivityTest {
    private val mApp = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ContentServer.start()
        Constants.BASE_URL = "http://localhost:8765"
        Settings.setIndexSound(4)
        mApp.getSoundDao().deleteAll()
        val connectivity = mApp.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        shadowOf(mApp).grantPermissions(getPermission13AndDefault())
    }

    @Test
    fun listsServerSoundsPlaysOneDownloadsItAndMarksIt() {
        val url = "http://localhost:8765/melody/chime.mp3"
        // Registers a 500 ms clip with no preparation delay for this URL so the shadow player can
        // start it at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(500, 0))
        var player: MediaPlayer? = null
        // Captures each player the screen creates so its playing state and data source can be
        // checked.
        ShadowMediaPlayer.setCreateListener { mediaPlayer, _ -> player = mediaPlayer }
        val activity = Robolectric.buildActivity(UnlockSoundActivity::class.java).setup().get()
        val rcv = activity.findViewById<RecyclerView>(R.id.rcvSounds)
        // The server lists two sounds; the extra 300 ms idle lets the rows lay out before view
        // holders are looked up.
        assertTrue(idleUntil { rcv.adapter?.itemCount == 2 })
        idleUntil(300) { false }

        val row = rcv.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Chime", row.findViewById<TextView>(R.id.tvTitleSound).text)
        row.findViewById<CardView>(R.id.cvItem).performClick()
        assertTrue(idleUntil { player?.isPlaying == true })
        assertEquals(DataSource.toDataSource(url), shadowOf(player!!).dataSource)
        idleUntil(300) { false }
        assertEquals(View.VISIBLE, rcv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.ivTicks).visibility)
        saveScreen(activity, "UnlockSoundActivity")

        activity.findViewById<TextView>(R.id.tvDoneSetSound).performClick()
        // Done stores the index of the tapped row, 1, replacing the 4 set in setUp.
        assertEquals(1, Settings.getIndexSound())
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val local = Theme.getAudioPath(activity, 1)
        // The download finishes after done, so the test polls until a sound record points at the
        // local audio path for row 1.
        assertTrue(idleUntil { mApp.getSoundDao().getAllSounds().any { it.urlSound == local } })
        assertTrue(File(local).length() > 0)

        val again = Robolectric.buildActivity(UnlockSoundActivity::class.java).setup().get()
        assertTrue(idleUntil { again.findViewById<RecyclerView>(R.id.rcvSounds).adapter?.itemCount == 2 })
        // A fresh screen lists row 1 with its local path, so a downloaded sound replaces its
        // server URL.
        assertEquals(local, again.mSounds[1].urlSound)
    }

    @Test
    fun doneBeforeAnySoundIsListedDoesNothing() {
        val connectivity = mApp.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Done is tapped right after setup, before the adapter is awaited, so no sound is chosen:
        // the index stays 4 and no screen starts.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        val activity = Robolectric.buildActivity(UnlockSoundActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tvDoneSetSound).performClick()
        assertTrue(idleUntil { activity.findViewById<RecyclerView>(R.id.rcvSounds).adapter != null })
        assertEquals(4, Settings.getIndexSound())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aRowTappedDuringTheDownloadLeavesTheDownloadedRowItsFile() {
        val activity = Robolectric.buildActivity(UnlockSoundActivity::class.java).setup().get()
        assertTrue(idleUntil { activity.findViewById<RecyclerView>(R.id.rcvSounds).adapter?.itemCount == 2 })
        // Row 1 is chosen and confirmed, then row 0 is tapped while row 1 downloads; only row 1
        // takes the local path, and row 0 keeps its server URL.
        activity.onItemClickSound(1)
        activity.findViewById<TextView>(R.id.tvDoneSetSound).performClick()
        activity.onItemClickSound(0)
        val saved = Theme.getPathSaved(activity)
        assertTrue(idleUntil { activity.mSounds.any { it.urlSound.startsWith(saved) } })
        assertEquals(Theme.getAudioPath(activity, 1), activity.mSounds[1].urlSound)
        assertEquals("http://localhost:8765/melody/bell.mp3", activity.mSounds[0].urlSound)
    }
}
