/*
 * Tests the wallpapers screen against the local ContentServer: loading lists, search by name,
 * opening a pick, per-topic filtering after a reload, and offline handling. setUp empties the
 * topic and wallpaper tables, so every item shown comes from the server. Where idleUntil is given
 * a condition that never holds, it is used only to let time pass.
 */
package com.cyrivia.doorlock.screen.wallpapers

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.doorlock.ContentServer
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.getTopicDao
import com.cyrivia.doorlock.extension.getWallpaperDao
import com.cyrivia.doorlock.idleUntil
import com.cyrivia.doorlock.screen.setwallpaper.SetWallpaperActivity
import com.cyrivia.doorlock.utils.Constants
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpapersActivityTest {
    private val mApp = RuntimeEnvironment.getApplication()
    private val mConnectivity = mApp.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Before
    fun setUp() {
        ContentServer.start()
        Constants.BASE_URL = "http://localhost:8765"
        mApp.getTopicDao().deleteAll()
        mApp.getWallpaperDao().deleteAll()
        val connectivity = mApp.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Gives the active network the INTERNET capability, so each test starts connected unless
        // it switches the default network off.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    /**
     * Adapter of the RecyclerView with this id; the !! fails the test if no adapter is set yet.
     */
    private fun WallpapersActivity.list(id: Int) = findViewById<RecyclerView>(id).adapter!!

    @Test
    fun showsServerListsSearchesByNameAndOpensThePick() {
        val activity = Robolectric.buildActivity(WallpapersActivity::class.java).setup().get()
        assertTrue(idleUntil { activity.list(R.id.rvRelatedWallpaper).itemCount == 2 })
        // rvWallpaper holds the topic rows (All, Sky and Sea in the second test), and
        // rvRelatedWallpaper holds the wallpapers.
        assertEquals(3, activity.list(R.id.rvWallpaper).itemCount)
        assertEquals(2, mApp.getWallpaperDao().getWallpapers().size)
        idleUntil(1_000) { false }
        saveScreen(activity, "WallpapersActivity")

        // Uppercase input still matches: of Sea 2 and Sky 2, only Sea 2 contains sea, so one item
        // stays.
        activity.findViewById<EditText>(R.id.edtSearchWallpaper).setText("SEA")
        val grid = activity.findViewById<RecyclerView>(R.id.rvRelatedWallpaper)
        // Checked right after setText, so the filter must have applied without any idling.
        assertEquals(1, grid.adapter!!.itemCount)
        // Gives the filtered grid time to lay out, so position 0 has a view holder to click.
        idleUntil(200) { false }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var next: Intent? = null
        // Polls until an activity start is recorded and keeps its intent in next.
        assertTrue(idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null })
        assertEquals(SetWallpaperActivity::class.java.name, next!!.component!!.className)
        assertEquals("http://localhost:8765/unlimited/sea_2.png", next!!.getStringExtra("URL"))
    }

    @Test
    fun theFirstTopicShowsAllAndEachOtherKeepsItsOwnWallpapers() {
        val activity = Robolectric.buildActivity(WallpapersActivity::class.java).setup().get()
        assertTrue(idleUntil { activity.list(R.id.rvWallpaper).itemCount == 3 })
        activity.findViewById<View>(R.id.btnReload).performClick()
        val shown = activity.list(R.id.rvWallpaper)
        // Reload counts as done once the topic list has a different adapter instance, compared by
        // identity.
        assertTrue(idleUntil { activity.list(R.id.rvWallpaper) !== shown })
        assertEquals(3, activity.list(R.id.rvWallpaper).itemCount)
        val topics = activity.findViewById<RecyclerView>(R.id.rvWallpaper)
        val grid = activity.findViewById<RecyclerView>(R.id.rvRelatedWallpaper)
        // Scrolls a topic row into view so its holder is bound, clicks it, and returns the row
        // title followed by every title in the grid.
        fun pick(row: Int): List<String> {
            topics.scrollToPosition(row)
            idleUntil(200) { false }
            val item = topics.findViewHolderForAdapterPosition(row)!!.itemView
            item.performClick()
            idleUntil(200) { false }
            return listOf(item.findViewById<TextView>(R.id.tvWallpaper).text.toString()) + (0 until grid.adapter!!.itemCount)
                .map { grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvRelatedWallpaper).text.toString() }
        }
        // Sky and Sea each show only their own wallpaper, while All at row 0 shows both, Sea 2
        // before Sky 2.
        assertEquals(listOf("Sky", "Sky 2"), pick(1))
        assertEquals(listOf("Sea", "Sea 2"), pick(2))
        assertEquals(listOf("All", "Sea 2", "Sky 2"), pick(0))
    }

    @Test
    fun offlineShowsTheDialogAndReloadsWhenTheConnectionIsBack() {
        // The default network is off before the screen starts, so the screen opens offline.
        shadowOf(mConnectivity).setDefaultNetworkActive(false)
        val activity = Robolectric.buildActivity(WallpapersActivity::class.java).setup().get()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.VISIBLE, activity.findViewById<ConstraintLayout>(R.id.clReload).visibility)
        assertEquals(0, activity.list(R.id.rvRelatedWallpaper).itemCount)
        saveScreen(activity, "WallpapersActivity-offline")

        shadowOf(mConnectivity).setDefaultNetworkActive(true)
        // The broadcast tells the screen the connection is back; the two wallpapers must then load
        // and the reload panel must hide.
        mApp.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertTrue(idleUntil { activity.list(R.id.rvRelatedWallpaper).itemCount == 2 })
        assertEquals(View.GONE, activity.findViewById<ConstraintLayout>(R.id.clReload).visibility)
    }
}
