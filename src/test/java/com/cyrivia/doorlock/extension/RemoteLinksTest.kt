package com.cyrivia.doorlock.extension

import com.cyrivia.doorlock.model.Melody
import com.cyrivia.doorlock.model.Wallpaper
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RemoteLinksTest {

    @Test
    fun relativeLinksGetTheContentHostAndFullLinksStay() {
        Constants.BASE_URL = "http://localhost:8765/"
        val zipper = fillRootLink(listOf(Zipper("1", "/zipper/a.json", "zipper/a.png", "https://cdn.example/b.png", null))).first()
        assertEquals("http://localhost:8765/zipper/a.json", zipper.json)
        assertEquals("http://localhost:8765/zipper/a.png", zipper.banner)
        assertEquals("https://cdn.example/b.png", zipper.background)

        assertEquals(listOf("http://localhost:8765/pin/p.png", ""), addRootLink(listOf("pin/p.png", "")))
        assertEquals("http://localhost:8765/u/s.png", listOf(Wallpaper(url = "u/s.png", topicId = 1)).mapRootLink().first().url)
        val melody = listOf(Melody(link = "melody/bell.mp3", image = "melody/bell.png")).addDomainLink().first()
        assertEquals("http://localhost:8765/melody/bell.mp3", melody.link)
        assertEquals("http://localhost:8765/melody/bell.png", melody.image)
    }

    @Test
    fun fullAdsLocksEveryItem() {
        val list = listOf(Zipper("1", "a", "b", "c", null), Zipper("2", "d", "e", "f", null))
        list.mapFullAds()
        assertTrue(list.all { it.isAds })
    }
}
