/*
 * Drives the customize-lock flow against the catalogs that ContentFlow loads. Picking a zipper
 * style and a background leads to CustomizeActivity, the reward ad and a success screen, with the
 * chosen paths saved in SharePref. Further tests cover an empty zipper list, the spinner hiding
 * when backgrounds fail to load, and a gallery photo becoming the background. ContentFlow helpers
 * open screens, click items, take the next started intent and save screenshots, while idleUntil
 * runs the looper as downloads complete.
 */
package com.cyrivia.doorlock.screen.customize

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.jsonPath
import com.cyrivia.doorlock.idleUntil
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.clickItem
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.next
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.open
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.screenshot
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.watchRewardAd
import com.cyrivia.doorlock.screen.wallpaper.FakeMediaProvider
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomizeLockFlowTest {

    @Before
    fun setUp() {
        // Catalogs are reloaded for every test, because tests change RemoteData lists by clearing
        // them or inserting entries.
        ContentFlow.loadCatalogs()
    }

    @Test
    fun zipperAndBackgroundBecomeThePinLock() {
        val lists = open(CustomizeZipperLockActivity::class.java)
        screenshot(lists, "content-customize-lock-lists")
        // The screen title must fit on one line.
        assertEquals(1, ContentFlow.titleLines(lists, R.string.txt_customize_lock_screen))
        clickItem(lists, R.id.rvZipperStyle, 1)
        // Picking a zipper style shows a progress dialog while its content is fetched.
        assertTrue(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.progress) != null)
        val customizeIntent = next(lists)!!
        val zipper = RemoteData.zipperList[1]
        // The extra is a local path: jsonPath + "zipper/" + the file name of the remote json, so a
        // json ending in zip_gold.json gives jsonPath + "zipper/zip_gold.json".
        assertEquals(lists.jsonPath + "zipper/" + zipper.json.substringAfterLast("/"), customizeIntent.getStringExtra("zipper"))

        val customize = open(CustomizeActivity::class.java, customizeIntent)
        // Only the background tab's first tile, the gallery picker, carries the upload word.
        val tiles = customize.findViewById<RecyclerView>(R.id.rvCustomize)
        // Holders are bound only once laid out, so the lookup waits until the holder at that
        // position exists.
        fun word(position: Int): TextView {
            idleUntil { tiles.findViewHolderForAdapterPosition(position) != null }
            return tiles.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.tvUpload)
        }
        // On the zipper tab, the first tile has no upload word.
        assertFalse(word(0).isShown)
        customize.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_background
        assertTrue(word(0).isShown)
        assertEquals(customize.getString(R.string.txt_upload_picture), word(0).text)
        assertFalse(word(1).isShown)
        // With media permissions granted, the gallery tile opens the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        clickItem(customize, R.id.rvCustomize, 0)
        assertEquals(Intent.ACTION_GET_CONTENT, next(customize)!!.action)
        // Tile 0 is the gallery picker, so tile n stands for RemoteData.backgrounds[n - 1], and
        // tile 2 is backgrounds[1].
        clickItem(customize, R.id.rvCustomize, 2)
        screenshot(customize, "content-customize-lock")
        assertEquals(1, ContentFlow.titleLines(customize, R.string.txt_customize))
        customize.findViewById<View>(R.id.btnDone).performClick()
        // The reward ad has to be watched before the success screen is started.
        watchRewardAd()
        val success = next(customize)!!
        assertEquals(CustomizeSuccessActivity::class.java.name, success.component?.className)
        assertEquals(customizeIntent.getStringExtra("zipper"), SharePref.zipperPath)
        // The saved background file takes the name of the chosen remote background and must exist
        // on disk.
        assertEquals(RemoteData.backgrounds[1].substringAfterLast("/"), File(SharePref.bgWallpaperPin!!).name)
        assertTrue(File(SharePref.bgWallpaperPin!!).exists())
        screenshot(open(CustomizeSuccessActivity::class.java, success), "content-customize-lock-success")
    }

    @Test
    fun backgroundsStillListWithNoZipperStyles() {
        // With no zipper styles, the background list must still open CustomizeActivity.
        RemoteData.zipperList.clear()
        val lists = open(CustomizeZipperLockActivity::class.java)
        clickItem(lists, R.id.rvBackground, 1)
        val customize = open(CustomizeActivity::class.java, next(lists))
        // One tile per remote background plus the leading gallery tile.
        assertEquals(RemoteData.backgrounds.size + 1, customize.findViewById<RecyclerView>(R.id.rvCustomize).adapter?.itemCount)
    }

    @Test
    fun spinnerHidesWhenABackgroundFailsToLoad() {
        // The saved paths point at local stub files, so the screen opens with an existing lock.
        SharePref.wallpaperPath = "stubs/server/files/wallpaper/forest.json"
        SharePref.rowPath = "stubs/server/files/row/teeth_gold.json"
        SharePref.zipperPath = "stubs/server/files/zipper/zip_gold.json"
        // The saved background and the first remote one are missing.
        SharePref.bgWallpaperPin = "stubs/server/files/pin/missing.png"
        // The missing URL is inserted first, so tile 1 fails to load and the former first
        // background moves to tile 2.
        RemoteData.backgrounds.add(0, RemoteData.backgrounds[0].substringBeforeLast("/") + "/missing.png")
        val customize = open(CustomizeActivity::class.java)
        val spinner = customize.findViewById<View>(R.id.cpiLoading)
        // The spinner must clear even though the saved background is missing.
        assertTrue(idleUntil { spinner.visibility != View.VISIBLE })
        customize.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.nav_background
        clickItem(customize, R.id.rvCustomize, 1)
        // Two seconds let the failed load of tile 1 play out before tile 2 is tried.
        idleUntil(2_000) { false }
        clickItem(customize, R.id.rvCustomize, 2)
        // Within three seconds after tile 2, the spinner must not show again.
        assertFalse(idleUntil(3_000) { spinner.visibility == View.VISIBLE })
    }

    @Test
    fun galleryPictureBecomesTheBackground() {
        val photo = FakeMediaProvider.install("Camera").first()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val lists = open(CustomizeZipperLockActivity::class.java)
        clickItem(lists, R.id.rvBackground, 0)
        val pick = next(lists)!!
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // The picked item is a content URI under the external images collection.
        val picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")
        // receiveResult hands the picker's result to the screen as if the picker had returned it.
        shadowOf(lists).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(photo, next(lists)?.getStringExtra("BACKGROUND"))
    }
}
