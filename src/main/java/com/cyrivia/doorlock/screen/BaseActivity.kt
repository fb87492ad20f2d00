package com.cyrivia.doorlock.screen

import android.app.Dialog
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyrivia.ads.interstitial.AdsListener
import com.cyrivia.ads.interstitial.InterstitialAdsManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.MyApplication
import com.cyrivia.doorlock.extension.onCreateDialog
import com.cyrivia.doorlock.extension.showNotice
import com.cyrivia.doorlock.screen.premium.PremiumActivity
import com.cyrivia.doorlock.screen.setwallpaper.SetSuccessfullyWallpaperActivity
import com.cyrivia.doorlock.screen.wallpaper.customize.AllImageActivity
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.utils.Utils
import com.cyrivia.doorlock.widget.dialog.GuidePermissionDialog
import com.cyrivia.doorlock.widget.view.FullZipPreview
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base of the app's screens: the interstitial before the next screen, the premium and gallery
 * routes, the lock screen preview and setting a picture as the system wallpaper.
 */
open class BaseActivity : AppCompatActivity() {
    var imageUrl: String? = null
    private var mDialogLoadingAds: Dialog? = null
    private var mIsReloadOnReturn = false

    // Screens opened through showAds report back here, so onResult sees what they return.
    private val mActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (mIsReloadOnReturn) reloadData()
        if (result.resultCode == RESULT_OK) result.data?.let { onResult(it) }
    }

    open fun onResult(data: Intent) {}

    open fun reloadData() {}

    /**
     * Shows an interstitial when the ad rules allow one, then opens intent. isFinish, isReplace and
     * finishCurrentActivity close this screen after it; isMain brings home back to the front;
     * isReloadAgain reloads this screen when the opened one returns; isDelay waits a moment, and
     * isShowProgressDialog shows the loading overlay while the ad is fetched. noNext and
     * showInterAds mark the onboarding calls, which keep this screen.
     */
    fun showAds(
        intent: Intent,
        isReloadAgain: Boolean = false,
        isFinish: Boolean = false,
        isDelay: Boolean = false,
        noNext: Boolean = false,
        showInterAds: Boolean = false,
        isShowProgressDialog: Boolean = false,
        isMain: Boolean = false,
        isReplace: Boolean = false,
        finishCurrentActivity: Boolean = false
    ) {
        if (isMain) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        mIsReloadOnReturn = isReloadAgain
        if (isShowProgressDialog) showLoadingAds()
        val show = {
            InterstitialAdsManager.showAds(this, object : AdsListener {
                override fun onAdDismissed() {
                    hideLoadingAds()
                    if (isDestroyed) return
                    mActivityLauncher.launch(intent)
                    if (isFinish || isReplace || finishCurrentActivity) finish()
                }

                override fun onWaitAds() {
                    showLoadingAds()
                }
            })
        }
        if (isDelay) window.decorView.postDelayed(show, 500) else show()
    }

    private fun showLoadingAds() {
        if (mDialogLoadingAds == null) {
            mDialogLoadingAds = onCreateDialog(R.layout.layout_loading_ads, false).apply { setCancelable(false) }
        }
        if (!isFinishing) mDialogLoadingAds?.show()
    }

    private fun hideLoadingAds() {
        mDialogLoadingAds?.dismiss()
    }

    fun gotoPremiumScreen(screenName: String) {
        val intent = Intent(this, PremiumActivity::class.java)
        intent.putExtra("SCREEN_NAME", screenName)
        startActivity(intent)
    }

    /**
     * Opens the user's own pictures; a success screen passes true and is closed behind it.
     */
    fun gotoAllImageScreen(isFinish: Boolean = false) {
        showAds(Intent(this, AllImageActivity::class.java), isFinish = isFinish)
    }

    fun setTrackEventFirstOpenScreen(screenName: String) {
        val key = "first_open_$screenName"
        if (SharePref.numberOfSessions <= 1 && SharePref.getBoolean(key)) {
            SharePref.putBoolean(key, false)
            Utils.setTrackEvent(this, key)
        }
    }

    fun showPermissionDialogIfNeeded() {
        if (!MyApplication.isAllRequestPermission(this)) {
            GuidePermissionDialog(this).show()
        }
    }

    /**
     * The full lock screen as it will look. json is a wallpaper, row or zipper animation, told
     * apart by its folder or link; the parts not given come from the applied ones.
     */
    fun showPreviewDialog(
        banner: String? = null,
        json: String? = null,
        row: String? = null,
        zipper: String? = null,
        onDismiss: () -> Unit = {}
    ) {
        var wallpaperPath = banner ?: SharePref.wallpaperPath?.ifEmpty { null } ?: SharePref.customWallpaperPath ?: ""
        var rowPath = row ?: SharePref.rowPath ?: ""
        var zipperPath = zipper ?: SharePref.zipperPath ?: ""
        when {
            json == null -> {}
            json.contains("zipper") -> zipperPath = json
            json.contains("row") -> rowPath = json
            else -> wallpaperPath = json
        }
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(R.layout.layout_dialog_preview)
        dialog.findViewById<FullZipPreview>(R.id.fullZipPreview)
            .init(wallpaperPath, rowPath, zipperPath, SharePref.bgWallpaperPin ?: "")
        dialog.findViewById<View>(R.id.btnClose).setOnClickListener { dialog.dismiss() }
        dialog.setOnDismissListener { onDismiss() }
        dialog.show()
    }

    /**
     * Sets imageUrl as the home screen, lock screen or both, then shows the result.
     */
    fun showOptionDialog() {
        val dialog = onCreateDialog(R.layout.layout_dialog_set_wallpaper, true)
        val options = mapOf(
            R.id.btnSetHomeScreen to 1,
            R.id.btnSetLockScreen to 2,
            R.id.btnSetBothScreen to 3
        )
        for ((id, type) in options) {
            dialog.findViewById<TextView>(id).setOnClickListener {
                dialog.dismiss()
                setWallpaper(type)
            }
        }
        dialog.show()
    }

    private fun setWallpaper(type: Int) {
        val url = imageUrl ?: return
        Glide.with(this).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                lifecycleScope.launch {
                    val flags = when (type) {
                        1 -> WallpaperManager.FLAG_SYSTEM
                        2 -> WallpaperManager.FLAG_LOCK
                        else -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                    }
                    withContext(Dispatchers.IO) {
                        WallpaperManager.getInstance(this@BaseActivity).setBitmap(resource, null, true, flags)
                    }
                    val intent = Intent(this@BaseActivity, SetSuccessfullyWallpaperActivity::class.java)
                    intent.putExtra("URL", url)
                    intent.putExtra("TYPE", type)
                    startActivity(intent)
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                showNotice(R.string.txt_something_went_wrong)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
