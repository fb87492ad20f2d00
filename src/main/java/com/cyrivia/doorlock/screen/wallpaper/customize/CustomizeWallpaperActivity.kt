/*
 * Lets the user combine a wallpaper, a zipper style and a row style, preview the mix, and apply
 * it. Picker screens are opened through showAds, and each returned Zipper comes back through
 * onResult, where it is stored in one of three fields and pushed into ZipPreview. Apply starts a
 * download for each chosen item and sets how many completions to expect. The download callbacks
 * save the paths in SharePref and advance a counter, and the success screen opens once the counter
 * reaches the expected total.
 */
package com.cyrivia.doorlock.screen.wallpaper.customize

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.screen.BaseDownloadActivity
import com.cyrivia.doorlock.screen.rowstyle.RowStyleActivity
import com.cyrivia.doorlock.screen.wallpaper.WallpaperActivity
import com.cyrivia.doorlock.screen.zipper.ZipperStyleActivity
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.widget.view.ZipPreview
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class CustomizeWallpaperActivity : BaseDownloadActivity() {

    /**
     * Set by onResult when a wallpaper is picked; while it is null, the wallpaper given in the
     * PATH extra stays in use.
     */
    private var mWallpaper: Zipper? = null
    private var mZipperStyle: Zipper? = null
    private var mRowStyle: Zipper? = null

    // The saved path tells which kind of json was downloaded
    override fun jsonDownloaded(path: String) {
        // The checks run in this order, so a path containing both "wallpaper" and "zipper" is
        // saved only as wallpaperPath.
        if (path.contains("wallpaper")) {
            SharePref.wallpaperPath = path
        } else if (path.contains("zipper")) {
            SharePref.zipperPath = path
        } else if (path.contains("row")) {
            SharePref.rowPath = path
        }
        gotoNextScreen()
    }

    /**
     * Only the wallpaper branch calls downloadImage, so every image result is stored as the
     * wallpaper background.
     */
    override fun imageDownloaded(path: String) {
        SharePref.imageWallpaperPath = path
        gotoNextScreen()
    }

    override fun onError() {
    }

    override fun getScreenName(): String = "CustomizeWallpaperActivity"
    override fun onRewardAdDismissed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customize_wallpaper)

        initView()
        handleEvents()
    }

    /**
     * Filled from the PATH extra in initView; it becomes null if the extra is missing. It serves
     * as the fallback wallpaper for the preview, the picker extras and customWallpaperPath.
     */
    private var mPath: String? = ""
    private fun initView() {
        mPath = intent.getStringExtra("PATH")
        findViewById<ZipPreview>(R.id.zipPreview).init(
            mPath, SharePref.rowPath.toString(), SharePref.zipperPath.toString()
        )
    }

    override fun onResume() {
        super.onResume()
        AdsManager.loadNativeAds(
            this, findViewById<TemplateView>(R.id.myTemplate),
            R.string.doorlock_native_customize_wallpaper_id
        )
        // Because this runs on every resume, the random banners change each time the user comes
        // back from a picker or an ad.
        loadRandomView()
    }

    /**
     * An empty list leaves only its own image unloaded.
     */
    private fun loadRandomView() {
        val wallpapers = RemoteData.wallpapers
        if (wallpapers.isNotEmpty()) {
            val image = wallpapers.random().banner
            Glide.with(this).load(image).into(findViewById<ImageView>(R.id.ivBackground))
        }

        val zipperList = RemoteData.zipperList
        if (zipperList.isNotEmpty()) {
            val zipperImage = zipperList.random().banner
            Glide.with(this).load(zipperImage).into(findViewById<ImageView>(R.id.ivZipper))
        }

        val rowStyleList = RemoteData.rowStyleList
        if (rowStyleList.isEmpty()) return
        val rowImage = rowStyleList.random().banner
        Glide.with(this).load(rowImage).into(findViewById<ImageView>(R.id.ivRowStyle))
    }

    /**
     * Number of gotoNextScreen calls the current Apply tap waits for, reset to 1 on each tap.
     */
    private var mMaxDownloadCount = 0
    private var mDownloadedCount = 0


    private fun downloadWallpaper() {
        // With no picked wallpaper, nothing is downloaded and no completion is expected; the
        // incoming path is simply saved. A picked wallpaper adds 2, one for its json and one for
        // its background image.
        if (mWallpaper == null && mPath != null) {
            SharePref.customWallpaperPath = mPath.toString()
        } else {
            mWallpaper?.apply {
                mMaxDownloadCount+=2
                download(json, savedNameJson, "wallpaper")
                Log.d("194499241", "onEarnedReward: " + background)
                downloadImage(
                    background,
                    savedNameBg,
                    "wallpaper"
                )
            }
        }
    }

    private fun downloadZip() {
        // Adds one expected completion, and only when a zipper style was picked; downloadRow does
        // the same for a row style.
        mZipperStyle?.apply {
            mMaxDownloadCount++
            download(json, savedNameJson, "zipper")
        }
    }

    private fun downloadRow() {
        mRowStyle?.apply {
            mMaxDownloadCount++
            download(json, savedNameJson, "row")
        }
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            // awaitAll returns once all three calls have returned. If any throws, navigation is
            // skipped and the error is only logged.
            // The tap itself is one step, counted after every download has been started.
            mMaxDownloadCount = 1
            // Worked example: a wallpaper and a row style picked give 1 + 2 + 1 = 4, so the fourth
            // call opens the success screen in any order. With nothing picked the total stays 1,
            // and the call after awaitAll opens it at once.
            mDownloadedCount = 0
            lifecycleScope.launch {
                try {
                    listOf(
                        async { downloadWallpaper() },
                        async { downloadZip() },
                        async { downloadRow() }
                    ).awaitAll()
                    gotoNextScreen()
                } catch (e: Exception) {
                    Log.e("Download", "Error downloading files", e)
                }
            }
        }

        findViewById<ZipPreview>(R.id.zipPreview).setOnPreviewClickListener {
            // Picked items' json take priority; the wallpaper falls back to the incoming path, and
            // unpicked zipper and row styles are passed as null.
            showPreviewDialog(
                null, mWallpaper?.json ?: mPath.toString(),
                mRowStyle?.json, mZipperStyle?.json
            )
        }

        findViewById<LinearLayout>(R.id.btnBackground).setOnClickListener {
            val intent = Intent(this, WallpaperActivity::class.java)
            // The wallpaper picker gets only the customize flag, while the style pickers also
            // receive the current selections through putCustomizeData.
            intent.putExtra("IS_CUSTOMIZE", true)
            showAds(intent)
        }

        findViewById<LinearLayout>(R.id.btnRowStyle).setOnClickListener {
            val intent = Intent(this, RowStyleActivity::class.java)
            putCustomizeData(intent)
            showAds(intent)
        }

        findViewById<LinearLayout>(R.id.btnZipperStyle).setOnClickListener {
            val intent = Intent(this, ZipperStyleActivity::class.java)
            putCustomizeData(intent)
            showAds(intent)
        }
    }

    private fun putCustomizeData(intent: Intent) {
        // The wallpaper goes by its banner image, falling back to mPath, while the zipper and row
        // styles go by their json.
        intent.putExtra("PATH", mWallpaper?.banner?:mPath)
        intent.putExtra("ZIPPER_PATH", mZipperStyle?.json)
        intent.putExtra("ROW_PATH", mRowStyle?.json)
        intent.putExtra("IS_CUSTOMIZE", true)
    }

    private fun gotoNextScreen() {
        // Runs once per finished download and once after the Apply tap has started them all.
        mDownloadedCount++
        if (mDownloadedCount != mMaxDownloadCount) return
        Log.d("1111111111111111111", mDownloadedCount.toString() + "  mMaxDownloadCount:  " + mMaxDownloadCount)
        val intent = Intent(this, CustomizeWallpaperSuccessActivity::class.java)
        showAds(intent)
    }

    override fun onResult(data: Intent) {
        super.onResult(data)
        // The kind of item is judged from its banner text, and the first match wins in the order
        // wallpaper, zipper, row. A banner matching none changes nothing but the log. The
        // wallpaper preview loads the banner, while the styles load their json.
        IntentCompat.getParcelableExtra(data, "zipper", Zipper::class.java)?.apply {
            if (this.banner.contains("wallpaper")) {
                findViewById<ZipPreview>(R.id.zipPreview).loadWallpaper(this.banner)
                mWallpaper = this
            } else if (this.banner.contains("zipper")) {
                findViewById<ZipPreview>(R.id.zipPreview).loadZipper(this.json)
                mZipperStyle = this
            } else if (this.banner.contains("row")) {
                findViewById<ZipPreview>(R.id.zipPreview).loadRow(this.json)
                mRowStyle = this
            }
            Log.d("11111111111122222", this.banner)
        }
    }
}
