/*
 * Drives the door theme flow in Robolectric against a local content server. The theme list opens
 * the set screen for the chosen item. The set screen downloads the background, records the theme
 * id and opens the success screen. setUp starts the server, points Constants.BASE_URL at it,
 * resets Settings.themeId to -1 and grants the permissions from getPermission13AndDefault, so each
 * test starts with no theme applied. The failure test repoints BASE_URL under /missing and expects
 * the failure toast in both layouts that AdsManager.typeScreenSetDoorThemes selects.
 */
package com.cyrivia.doorlock.screen.detaildoorthemes

import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.doorlock.ContentServer
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.AdsManager
import com.cyrivia.doorlock.database.model.Theme
import com.cyrivia.doorlock.extension.getPermission13AndDefault
import com.cyrivia.doorlock.idleUntil
import com.cyrivia.doorlock.screen.detailwallpaper.SetDoorThemeActivity
import com.cyrivia.doorlock.screen.detailwallpaper.SuccessfullyDoorThemeActivity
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
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DoorThemesTest {

    @Before
    fun setUp() {
        ContentServer.start()
        Constants.BASE_URL = "http://localhost:8765"
        // With this set to 2, the list test expects three adapter rows, so the adapter holds one
        // row more than this count.
        Constants.NUMBER_OF_THEME = 2
        // -1 is the baseline that the failure test checks again at the end to prove nothing was
        // applied.
        Settings.themeId = -1
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(getPermission13AndDefault())
    }

    @Test
    fun chosenThemeIsDownloadedAppliedAndConfirmed() {
        val list = Robolectric.buildActivity(DetailDoorThemesActivity::class.java).setup().get()
        val rcv = list.findViewById<RecyclerView>(R.id.rcvDoorThemes)
        assertEquals(3, rcv.adapter!!.itemCount)
        // The predicate never turns true, so this waits out the whole 1_000 timeout before the
        // screen is saved.
        idleUntil(1_000) { false }
        saveScreen(list, "DetailDoorThemesActivity")
        // Clicking adapter position 2 yields extra ID 1 below, so theme ids run one behind adapter
        // positions here.
        rcv.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<ImageView>(R.id.img_door).performClick()
        var next: Intent? = null
        // nextStartedActivity pops the intent, so it is captured inside the predicate on the read
        // that finds it.
        assertTrue(idleUntil { shadowOf(list).nextStartedActivity?.also { next = it } != null })
        assertEquals(SetDoorThemeActivity::class.java.name, next!!.component!!.className)
        assertEquals(1, next!!.getIntExtra("ID", -1))

        // The set screen is built from the captured intent, so it receives the same ID extra of 1.
        val set = Robolectric.buildActivity(SetDoorThemeActivity::class.java, next).setup().get()
        idleUntil(1_000) { false }
        saveScreen(set, "SetDoorThemeActivity")
        set.findViewById<Button>(R.id.btnSetWallpaper).performClick()
        var success: Intent? = null
        assertTrue(idleUntil { shadowOf(set).nextStartedActivity?.also { success = it } != null })
        assertEquals(SuccessfullyDoorThemeActivity::class.java.name, success!!.component!!.className)
        // Success must come after both the id is stored and the background file for id 1 holds
        // bytes.
        assertEquals(1, Settings.themeId)
        assertTrue(File(Theme.getBgTheme(set, 1)).length() > 0)

        val done = Robolectric.buildActivity(SuccessfullyDoorThemeActivity::class.java, success).setup().get()
        idleUntil(2_000) { false }
        saveScreen(done, "SuccessfullyDoorThemeActivity")
    }

    @Test
    fun aFailedDownloadOpensNoSuccessScreenInEitherStyle() {
        Constants.BASE_URL = "http://localhost:8765/missing"
        val failed = RuntimeEnvironment.getApplication().getString(R.string.txt_set_wallpaper_fail)
        // Each layout style is paired with the button id that layout uses for setting the theme.
        for ((style, button) in listOf(1 to R.id.btnSetWallpaper, 2 to R.id.btnSetWallpapers)) {
            AdsManager.typeScreenSetDoorThemes = style
            val intent = Intent(RuntimeEnvironment.getApplication(), SetDoorThemeActivity::class.java).putExtra("ID", 1)
            val set = Robolectric.buildActivity(SetDoorThemeActivity::class.java, intent).setup().get()
            // Cleared so that a toast from the previous style cannot satisfy this iteration's
            // wait.
            ShadowToast.reset()
            set.findViewById<Button>(button).performClick()
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == failed })
            assertNull(shadowOf(set).nextStartedActivity)
        }
        // Restores style 1 so later tests see the default layout.
        AdsManager.typeScreenSetDoorThemes = 1
        // Neither failed attempt may have changed the stored theme id.
        assertEquals(-1, Settings.themeId)
    }
}
