/*
 * Tests RecorderVoice playback with Robolectric's shadow MediaPlayer, the click sound being
 * registered as 500 ms long.
 */
package com.cyrivia.doorlock.utils

import android.os.Looper
import com.cyrivia.doorlock.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecorderVoiceTest {
    private val mApp = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The shadow player needs media info for each data source it plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${mApp.packageName}/${R.raw.click}"),
            ShadowMediaPlayer.MediaInfo(500, 0))
    }

    @Test
    fun aFinishedBeepLeavesNoPlayer() {
        val voice = RecorderVoice(mApp)
        voice.playBeep()
        // One second passes the 500 ms length, so the beep has completed; getTime 0 then shows
        // that no player is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, voice.getTime())
    }

    @Test
    fun aClickWhileTheLastOneStillPlaysPlaysAgain() {
        val players = ArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        val voice = RecorderVoice(mApp)
        voice.clickSound(R.raw.click)
        // A released player throws on use, as on a device
        players[0].invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE
        // The second click comes while the first still plays. Even with the first player throwing
        // once released, playback must continue.
        voice.clickSound(R.raw.click)
        assertTrue(voice.isPlay())
    }
}
