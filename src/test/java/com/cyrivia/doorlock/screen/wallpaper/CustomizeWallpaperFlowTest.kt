/*
 * Walks a picture from the device gallery through unlocking, zipper choice and apply, then checks
 * the stored custom wallpaper and zipper paths. FakeMediaProvider writes small PNG files and
 * registers itself under the media store authority, so the gallery screen lists exactly those
 * files; install must run before the gallery opens. setUp loads the remote catalogs so
 * RemoteData.zipperList is filled before the test picks a zipper.
 */
package com.cyrivia.doorlock.screen.wallpaper

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.jsonPath
import com.cyrivia.doorlock.idleUntil
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.next
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.open
import com.cyrivia.doorlock.screen.wallpaper.ContentFlow.screenshot
import com.cyrivia.doorlock.screen.wallpaper.customize.AllImageActivity
import com.cyrivia.doorlock.screen.wallpaper.customize.CustomizeWallpaperActivity
import com.cyrivia.doorlock.screen.wallpaper.customize.CustomizeWallpaperSuccessActivity
import com.cyrivia.doorlock.screen.wallpaper.customize.UnlockWallpaperActivity
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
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
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The device gallery: every query answers the pictures in PICTURES (_data, bucket). */
class FakeMediaProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores projection, selection and sort: every query gets the same three columns, with ids
     * counting from 1 in PICTURES order.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA)).apply {
            PICTURES.forEachIndexed { i, (bucket, path) -> addRow(arrayOf(i + 1L, bucket, path)) }
        }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        /**
         * Shared between install and query; install clears it, so only the latest install's
         * pictures are answered.
         */
        val PICTURES = ArrayList<Pair<String, String>>()

        /**
         * Returns the file paths in bucket order; for example, install("Camera", "Screenshots")
         * writes photo_0.png for Camera and photo_1.png for Screenshots and returns both paths.
         */
        fun install(vararg buckets: String): List<String> {
            PICTURES.clear()
            val dir = File(RuntimeEnvironment.getApplication().filesDir, "DCIM").apply { mkdirs() }
            buckets.forEachIndexed { i, bucket ->
                val file = File(dir, "photo_$i.png")
                // Each file is a real 8 by 8 PNG, so screens that decode it get a bitmap.
                file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
                PICTURES.add(bucket to file.path)
            }
            // Creating the provider under MediaStore.AUTHORITY routes the app's media store
            // queries to it.
            Robolectric.buildContentProvider(FakeMediaProvider::class.java).create(MediaStore.AUTHORITY)
            return PICTURES.map { it.second }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomizeWallpaperFlowTest {

    @Before
    fun setUp() {
        ContentFlow.loadCatalogs()
    }

    /**
     * After polling until the row is laid out, clicks the image view inside the row rather than
     * the row itself.
     */
    private fun clickImage(activity: Activity, position: Int) {
        lateinit var list: RecyclerView
        idleUntil { activity.findViewById<RecyclerView>(R.id.ervImages).also { list = it }.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ivImage).performClick()
    }

    @Test
    fun ownPhotoWithZipperGoesOnOnceDownloaded() {
        val photo = FakeMediaProvider.install("Camera", "Screenshots").first()
        val gallery = open(AllImageActivity::class.java)
        clickImage(gallery, 0)
        screenshot(gallery, "content-customize-gallery")
        val unlockIntent = next(gallery)!!
        // The first gallery row is photo_0, so its path travels to the unlock screen as the PATH
        // extra.
        assertEquals(photo, unlockIntent.getStringExtra("PATH"))

        val unlock = open(UnlockWallpaperActivity::class.java, unlockIntent)
        screenshot(unlock, "content-customize-unlock")
        unlock.findViewById<View>(R.id.btnSelect).performClick()
        val customizeIntent = next(unlock)!!

        val customize = open(CustomizeWallpaperActivity::class.java, customizeIntent)
        customize.findViewById<View>(R.id.btnZipperStyle).performClick()
        val zipper = RemoteData.zipperList.last()
        // The zipper picker's result is delivered by hand, carrying the last catalog zipper as the
        // answer to the request that customize started.
        shadowOf(customize).receiveResult(next(customize)!!, Activity.RESULT_OK, Intent().putExtra("zipper", zipper))
        screenshot(customize, "content-customize-wallpaper")
        assertEquals(1, ContentFlow.titleLines(customize, R.string.txt_customize))
        customize.findViewById<View>(R.id.tvApply).performClick()
        // Apply shows a progress dialog first; the success screen is awaited only afterwards.
        assertTrue(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.progress) != null)
        val success = next(customize)!!
        assertEquals(CustomizeWallpaperSuccessActivity::class.java.name, success.component?.className)
        assertEquals(photo, SharePref.customWallpaperPath)
        // The zipper is stored in the zipper folder under the app's json path, using its saved
        // name.
        assertEquals(customize.jsonPath + "zipper/" + zipper.savedNameJson, SharePref.zipperPath)
        assertTrue(File(SharePref.zipperPath!!).exists())
        screenshot(open(CustomizeWallpaperSuccessActivity::class.java, success), "content-customize-success")
    }
}
