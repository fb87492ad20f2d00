/*
 * Lets the user pick a zipper animation, a row animation and a pin-lock background, preview them,
 * and save the choice once Done completes. initView fills three CustomizeAdapter lists from
 * RemoteData and marks the stored or passed-in item as selected. It also starts four preview loads
 * and picks the opening tab, while the bottom navigation swaps which adapter the single
 * RecyclerView shows. Each preview load in this class hands onLoadDone as its completion callback,
 * and mLoadedCount keeps the spinner up until four loads have finished. Done either calls
 * onRewardDismissed at once for upgraded users or offers a reward ad first, and onRewardDismissed
 * writes the choices to SharePref before moving on.
 */
package com.cyrivia.doorlock.screen.customize

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.ads.reward.RewardAdsListener
import com.cyrivia.ads.reward.RewardAdsManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.CustomizeAdapter
import com.cyrivia.doorlock.callback.OnItemClickListener
import com.cyrivia.doorlock.extension.loadAnimation
import com.cyrivia.doorlock.extension.loadCustomWallpaper
import com.cyrivia.doorlock.extension.onCreateDialog
import com.cyrivia.doorlock.extension.startPremiumAnim
import com.cyrivia.doorlock.screen.BaseCustomizeActivity
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import java.io.File

/**
 * Acts as its own reward-ad listener, so closing the ad lands in onRewardDismissed.
 */
class CustomizeActivity : BaseCustomizeActivity(), RewardAdsListener {

    /**
     * Selected row animation file; starts from the row extra or SharePref, is replaced by
     * jsonDownloaded, and is saved on Done.
     */
    private var mRowPath: String? = null
    private var mZipperPath: String? = null
    /**
     * Background path shown by default or picked from the gallery; it is saved as the pin
     * background when mBgUrl is null.
     */
    private var mCurrentBg: String? = null
    /**
     * Remote background URL picked from the list; non-null means Done downloads it before saving,
     * and null means mCurrentBg is saved as is.
     */
    private var mBgUrl: String? = null

    /**
     * Count of finished preview loads, where 4 means everything has loaded; each pick lowers it by
     * one so the spinner shows until that load reports back.
     */
    private var mLoadedCount = 0

    private var mBgAdapter: CustomizeAdapter? = null
    private var mRowAdapter: CustomizeAdapter? = null
    private var mZipperAdapter: CustomizeAdapter? = null

    /**
     * Routes a downloaded Lottie file by category: only "row" goes to the row preview, and any
     * other category is treated as the zipper.
     */
    override fun jsonDownloaded(category: String, path: String) {
        val file = File(path)
        if (category == "row") {
            mRowPath = path
            findViewById<LottieAnimationView?>(R.id.lottieViewRow)?.loadAnimation(file) {
                onLoadDone()
            }
        } else {
            mZipperPath = path
            findViewById<LottieAnimationView?>(R.id.lottieViewZipper)?.loadAnimation(file) {
                onLoadDone()
            }
        }
    }

    /**
     * Stores the local path of the downloaded remote background as the pin background, then opens
     * the next screen.
     */
    override fun imageDownloaded(path: String) {
        SharePref.bgWallpaperPin = path
        gotoNextScreen()
    }

    /**
     * The gallery entry has already cleared mBgUrl, so the path set here is what Done saves.
     */
    override fun onResultPath(path: String) {
        // Lowered before the load so the spinner shows until loadImage's callback counts it back.
        mLoadedCount--
        mCurrentBg = path
        findViewById<ImageView>(R.id.ivPinlockWallpaper).loadImage(path)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_customize)

        initView()
        handleEvents()
    }

    private fun initView() {

        // setRowPath and setZipperPath use the same extra-or-SharePref fallback, so the selection
        // and the first preview come from the same file.
        mRowPath = intent.getStringExtra("row") ?: SharePref.rowPath
        mZipperPath = intent.getStringExtra("zipper") ?: SharePref.zipperPath

        val zipperBanners = RemoteData.zipperList.map { it.banner }
        // With no zippers, only the zipper adapter is left unset.
        if (zipperBanners.isNotEmpty()) {
            val listZipper = zipperBanners.toMutableList()
            mZipperAdapter = CustomizeAdapter(listZipper, object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Paired with the onLoadDone that the new animation's loadAnimation callback
                    // calls.
                    mLoadedCount--
                    downloadIfNeeded(RemoteData.zipperList[position].json, "zipper")
                }
            })
            val currentZipperName = mZipperPath?.substringAfterLast("/")?.substringBefore(".")
            val selectedIndex = listZipper.indexOfFirst { it.substringAfterLast("/").substringBefore(".") == currentZipperName }
            mZipperAdapter?.setMPosSelected(selectedIndex)
        }
        // The zipper list is the default content; with no zippers the adapter set here is null.
        findViewById<RecyclerView>(R.id.rvCustomize).adapter = mZipperAdapter
        findViewById<RecyclerView>(R.id.rvCustomize).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        val rowBanners = RemoteData.rowStyleList.map { it.banner }
        // With no rows, only the row adapter is left unset.
        if (rowBanners.isNotEmpty()) {
            val listRow = rowBanners.toMutableList()
            mRowAdapter = CustomizeAdapter(listRow, object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    mLoadedCount--
                    downloadIfNeeded(RemoteData.rowStyleList[position].json, "row")
                }
            })
            val currentRowName = mRowPath?.substringAfterLast("/")?.substringBefore(".")
            val selectedRowIndex = listRow.indexOfFirst { it.substringAfterLast("/").substringBefore(".") == currentRowName }
            mRowAdapter?.setMPosSelected(selectedRowIndex)
        }

        if (RemoteData.backgrounds.isEmpty()) return
        // The empty first entry opens the gallery picker
        val backgrounds = ArrayList(RemoteData.backgrounds).apply { add(0, "") }
        mBgAdapter = CustomizeAdapter(backgrounds, object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (position == 0) {
                    // Clearing mBgUrl makes Done save the gallery path rather than download a URL.
                    mBgUrl = null

                    pickImageFromGallery()
                } else {
                    // Only list picks decrement here; a gallery pick decrements in onResultPath
                    // instead.
                    mLoadedCount--
                    mBgUrl = backgrounds[position]
                    findViewById<ImageView>(R.id.ivPinlockWallpaper).loadImage(mBgUrl.toString())
                }
            }
        }, true)
        val intentBackground = intent.getStringExtra("BACKGROUND")
        mCurrentBg = intentBackground ?: SharePref.bgWallpaperPin
        // A URL background is matched by exact string and kept in mBgUrl; a local path is matched
        // by bare file name, as with zippers.
        if (URLUtil.isValidUrl(mCurrentBg)) {
            mBgUrl = intentBackground
            mBgAdapter?.setMPosSelected(backgrounds.indexOf(intentBackground))
        } else {
            val currentBgName = mCurrentBg?.substringAfterLast("/")?.substringBefore(".")
            val selectedBgIndex = backgrounds.indexOfFirst { it?.substringAfterLast("/")?.substringBefore(".") == currentBgName }
            mBgAdapter?.setMPosSelected(selectedBgIndex)
        }
        // First of the four initial loads; success and failure both call onLoadDone.
        Glide.with(this)
            .load(mCurrentBg)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    onLoadDone()
                    // Returning false lets Glide still put the drawable into the ImageView.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // A failed load counts too, so the spinner does not wait for it.
                    onLoadDone()
                    return false
                }
            })
            .into(findViewById(R.id.ivPinlockWallpaper))

        // Together with the Glide load above, these three make the four loads that bring
        // mLoadedCount to 4.
        setWallpaperPath()
        setRowPath()
        setZipperPath()
        // The opening tab follows the extras in this order: a row extra wins over BACKGROUND, and
        // with neither the zipper tab is shown.
        val itemId = when {
            intent.getStringExtra("row") != null -> {
                findViewById<RecyclerView>(R.id.rvCustomize).adapter = mRowAdapter
                R.id.nav_row
            }

            intent.getStringExtra("BACKGROUND") != null -> {
                findViewById<RecyclerView>(R.id.rvCustomize).adapter = mBgAdapter
                R.id.nav_background
            }

            else -> R.id.nav_zipper
        }
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = itemId
        findViewById<ImageView>(R.id.btnPremium).startPremiumAnim()
        // Upgraded users never see the premium button.
        findViewById<ImageView>(R.id.btnPremium).isVisible = !BillingHelper.isUpgraded()
    }

    /**
     * The file name is the URL's last segment, e.g. ".../styles/row5.json" gives "row5.json".
     */
    private fun downloadIfNeeded(json: String, category: String) {
        download(json, json.substringAfterLast("/"), category)
    }

    /**
     * Shows bg_pin_default on error; both outcomes call onLoadDone, so a failed pick still brings
     * the count back up.
     */
    private fun ImageView.loadImage(path: String) {
        Glide.with(this)
            .load(path)
            .error(R.drawable.bg_pin_default)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    onLoadDone()
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    onLoadDone()
                    return false
                }
            })
            .into(this)
    }

    private fun setWallpaperPath() {
        // When SharePref.wallpaperPath is empty, the custom wallpaper path is loaded; otherwise
        // the stored animation file is loaded.
        if (SharePref.wallpaperPath == "") {
            findViewById<LottieAnimationView?>(R.id.lottieViewWallpaper)?.loadCustomWallpaper(SharePref.customWallpaperPath) {
                onLoadDone()
            }
        } else {
            val file = File("${SharePref.wallpaperPath}")
            findViewById<LottieAnimationView?>(R.id.lottieViewWallpaper)?.loadAnimation(file) {
                onLoadDone()
            }
        }
    }

    /**
     * Initial row preview only; later row picks are loaded through jsonDownloaded.
     */
    private fun setRowPath() {

        val file = File("${intent.getStringExtra("row") ?: SharePref.rowPath}")
        findViewById<LottieAnimationView?>(R.id.lottieViewRow)?.loadAnimation(file) {
            onLoadDone()
        }
    }

    /**
     * Initial zipper preview, using the same fallback as mZipperPath.
     */
    private fun setZipperPath() {
        val file = File("${intent.getStringExtra("zipper") ?: SharePref.zipperPath}")
        findViewById<LottieAnimationView?>(R.id.lottieViewZipper)?.loadAnimation(file) {
            onLoadDone()
        }

    }

    // The spinner stays until background, wallpaper, row and zipper have all loaded; a failed
    // background counts as loaded
    private fun onLoadDone() {
        // Example: the four initial loads raise the count from 0 to 4 and hide the spinner; a row
        // pick drops it to 3 and shows the spinner until that animation reports back.
        mLoadedCount++
        findViewById<CircularProgressIndicator>(R.id.cpiLoading).isVisible = mLoadedCount < 4
    }

    /**
     * Passes the success-screen intent to the base class's showAds rather than starting it here.
     */
    private fun gotoNextScreen() {
        val intent = Intent(this, CustomizeSuccessActivity::class.java)
        showAds(intent)
    }

    private fun handleEvents() {

        // A tab whose adapter is null leaves the list unchanged, yet returning true still marks
        // that tab selected.
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_zipper -> mZipperAdapter?.let {
                    findViewById<RecyclerView>(R.id.rvCustomize).adapter = it
                }

                R.id.nav_row -> mRowAdapter?.let {
                    findViewById<RecyclerView>(R.id.rvCustomize).adapter = it
                }

                R.id.nav_background -> mBgAdapter?.let {
                    findViewById<RecyclerView>(R.id.rvCustomize).adapter = it
                }
            }
            true
        }

        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.btnDone).setOnClickListener {
            // Upgraded users skip the ad and save at once through the same path a dismissed ad
            // takes.
            if (BillingHelper.isUpgraded()) {
                onRewardDismissed()
            } else {
                showWatchAdsDialog()
            }
        }

        findViewById<ImageView>(R.id.btnPremium).setOnClickListener {
            gotoPremiumScreen("CustomizeActivity")
        }
    }

    private fun showWatchAdsDialog() {
        // Offers a choice between watching a reward ad and going to the premium screen; each
        // button dismisses the dialog first.
        val dialog = onCreateDialog(R.layout.dialog_watch_ads_customize, true)
        dialog.findViewById<LinearLayout>(R.id.btnGetItNow).setOnClickListener {
            dialog.dismiss()
            // The activity is both host and listener, so dismissing the ad triggers
            // onRewardDismissed.
            RewardAdsManager.showAds(this, this)
        }

        dialog.findViewById<LinearLayoutCompat>(R.id.btnGetPremium).setOnClickListener {
            dialog.dismiss()
            gotoPremiumScreen("CustomizeActivity")
        }
        dialog.show()
    }

    override fun onRewardDismissed() {
        // Row and zipper are saved first. Then, with no remote URL, mCurrentBg is saved and the
        // next screen opens here; otherwise the URL is downloaded under the PINLOCK tag and
        // gotoNextScreen is left to imageDownloaded.
        SharePref.rowPath = mRowPath
        SharePref.zipperPath = mZipperPath
        if (mBgUrl == null) {
            SharePref.bgWallpaperPin = mCurrentBg
            gotoNextScreen()
        } else {
            downloadImage(mBgUrl.toString(), mBgUrl.toString().substringAfterLast("/"), "PINLOCK")
        }
    }

    override fun onLoadFailOrShowFail() {
    }
}
