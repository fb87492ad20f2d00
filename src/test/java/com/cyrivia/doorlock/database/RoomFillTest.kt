package com.cyrivia.doorlock.database

import com.cyrivia.doorlock.ContentServer
import com.cyrivia.doorlock.database.model.Sound
import com.cyrivia.doorlock.extension.getSoundDao
import com.cyrivia.doorlock.extension.getTopicDao
import com.cyrivia.doorlock.extension.saveSoundsFromServer
import com.cyrivia.doorlock.extension.saveWallpapersFromServer
import com.cyrivia.doorlock.idleUntil
import com.cyrivia.doorlock.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoomFillTest {
    private val mApp = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ContentServer.start()
        Constants.BASE_URL = "http://localhost:8765"
        mApp.getSoundDao().deleteAll()
        mApp.getTopicDao().deleteAll()
    }

    @Test
    fun storedSoundsAreKeptSoADownloadedPathSurvives() {
        mApp.getSoundDao().insert(Sound(1, "Bell", "/data/url_audio_0.mp3"))
        mApp.saveSoundsFromServer()
        assertEquals(listOf("/data/url_audio_0.mp3"), mApp.getSoundDao().getAllSounds().map { it.urlSound })
    }

    @Test
    fun aReloadReplacesTheTopicsNewestFirst() {
        var done = 0
        mApp.saveWallpapersFromServer { done++ }
        mApp.saveWallpapersFromServer { done++ }
        assertTrue(idleUntil { done == 2 })
        assertEquals(listOf("All", "Sky", "Sea"), mApp.getTopicDao().getTopics().map { it.imageTopic })
    }
}
