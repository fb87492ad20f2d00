/*
 * Loads every image path from the media store on an IO coroutine, grouped by bucket name plus an
 * "All images" group. On the main thread it then hides the spinner and hands the same map to two
 * Epoxy controllers. Choosing a folder retitles the screen, closes the dropdown and sets the
 * gallery's selected folder. Tapping an image passes an UnlockWallpaperActivity intent carrying
 * the path to showAds. The arrow toggles the folder panel and a dim overlay together, and a native
 * ad is requested on every resume.
 */
package com.cyrivia.doorlock.screen.wallpaper.customize

import android.os.Bundle
import android.provider.MediaStore
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.wallpaper.customize.controller.FolderController
import com.cyrivia.doorlock.screen.wallpaper.customize.controller.ImageGalleryController
import com.cyrivia.doorlock.utils.RemoteData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AllImageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_image)

        initView()
        handleEvents()
    }

    private fun loadNativeAds() {
        val nativeTemplateView = findViewById<TemplateView>(R.id.myCollapsibleTemplate)
        AdsManager.loadNativeAds(this, nativeTemplateView, R.string.doorlock_native_all_image_id, RemoteData.isShowNativeAllImageAds)
    }


    private fun initView() {
        // The query runs off the main thread, and views are touched only inside the nested Main
        // launch; both are tied to lifecycleScope, so they are cancelled with the activity.
        lifecycleScope.launch(Dispatchers.IO) {
            val folderImages = getAllImagesGroupedByFolder()
            launch(Dispatchers.Main) {
                findViewById<CircularProgressIndicator>(R.id.cpiLoading).visibility = View.GONE
                findViewById<TextView>(R.id.tvTitle).text = "All images"

                val controllerImage = ImageGalleryController { imagePath ->
                    val intent = Intent(this@AllImageActivity,UnlockWallpaperActivity::class.java)
                    intent.putExtra("PATH", imagePath)
                    showAds(intent)
                }
                findViewById<EpoxyRecyclerView>(R.id.ervImages).setController(controllerImage)
                // The data is assigned after the controller is attached to its recycler view.
                controllerImage.groupedImages = folderImages

                val controllerFolder = FolderController { folderName ->
                    findViewById<TextView>(R.id.tvTitle).text = folderName
                    hideFolderList()
                    controllerImage.selectedFolder = folderName
                }
                findViewById<EpoxyRecyclerView>(R.id.ervFolder).setController(controllerFolder)
                // mutableMapOf keeps insertion order, so "All images" is always first and folders
                // follow in the order first met in the newest-first cursor: newest in Camera, then
                // Screenshots gives [All images, Camera, Screenshots].
                controllerFolder.folders = folderImages.keys.toList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Called from onResume rather than onCreate, so an ad is requested each time the screen
        // comes back to the foreground.
        loadNativeAds()
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.ivArrow).setOnClickListener {
            // isActivated is the single toggle state; the panel and dim overlay both read it, so
            // they open and close together.
            findViewById<ImageView>(R.id.ivArrow).isActivated = !findViewById<ImageView>(R.id.ivArrow).isActivated
            findViewById<ConstraintLayout>(R.id.csFolder).visibility = if (findViewById<ImageView>(R.id.ivArrow).isActivated) View.VISIBLE else View.GONE
            findViewById<View>(R.id.viewDim).visibility = if (findViewById<ImageView>(R.id.ivArrow).isActivated) View.VISIBLE else View.GONE
        }
        findViewById<View>(R.id.viewDim).setOnClickListener {
            hideFolderList()
        }
    }

    /**
     * Clears the arrow state too, so the next arrow tap opens the list instead of needing two
     * taps.
     */
    fun hideFolderList() {
        findViewById<ImageView>(R.id.ivArrow).isActivated = false
        findViewById<ConstraintLayout>(R.id.csFolder).visibility = View.GONE
        findViewById<View>(R.id.viewDim).visibility = View.GONE
    }

    // Every image goes into its own folder's list and into the "All images" list, newest first.
    private fun getAllImagesGroupedByFolder(): Map<String, List<String>> {
        val folderImages = mutableMapOf<String, MutableList<String>>()
        folderImages["All images"] = mutableListOf()

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
        )
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Sorting by DATE_ADDED descending makes every list newest-first; if the query returns
        // null, the map holds only the empty "All images" list.
        val cursor = contentResolver.query(uri, projection, null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC")

        cursor?.use {
            val dataIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val folderNameIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)

            while (it.moveToNext()) {
                val imagePath = it.getString(dataIndex)
                // Images with no bucket name are grouped under "Unknown".
                val folderName = it.getString(folderNameIndex) ?: "Unknown"

                if (!folderImages.containsKey(folderName)) {
                    folderImages[folderName] = mutableListOf()
                }
                folderImages[folderName]?.add(imagePath)
                // Each path is stored twice: once under its folder and once under "All images".
                folderImages["All images"]?.add(imagePath)
            }
        }
        return folderImages
    }
}
