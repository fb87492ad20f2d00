/*
 * Previews the theme background chosen by the "ID" intent extra and, when the button is tapped,
 * downloads it as bg_theme_<id>.webp into Theme.getPathSaved before storing the id as the current
 * theme in Settings. Storage permission is checked before downloading; if it is missing, the
 * download is skipped and a request is made instead. After a successful download an ad is shown
 * through AdsManager with this activity as the AdsListener. onWaitAds shows a loading overlay, and
 * onAdDismissed returns to MainActivity and closes this screen.
 */
package com.cyrivia.doorlock.screen.detailwallpaper

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.AdsListener
import com.cyrivia.doorlock.ads.AdsManager
import com.cyrivia.doorlock.ads.MyApplication
import com.cyrivia.doorlock.ads.TemplateView
import com.cyrivia.doorlock.database.model.Theme
import com.cyrivia.doorlock.extension.requestStoragePermission
import com.cyrivia.doorlock.extension.showNotice
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.utils.Settings
import com.cyrivia.doorlock.utils.Utils

class DetailWallpaperActivity : AppCompatActivity(), AdsListener {

    private var mID = 0

    /**
     * The launcher is registered in a property initializer, so it exists before the activity
     * starts, as the Activity Result API requires.
     */
    private val startActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // There are no request codes
        if(!MyApplication.isStoragePermissionGranted(this@DetailWallpaperActivity)){
            showAlertDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_wallpaper)
        val templateView = findViewById<TemplateView>(R.id.myTemplate)
        // The native ad is requested before the view is set up and does not depend on mID.
        Utils.loadNativeAds(this, templateView, R.string.doorlock_native_preview_wall_paper_id)
        initView()
        handleEvents()
    }

    private fun initView() {
        // When the extra is absent the default is 0, so a missing extra previews and downloads
        // theme 0 rather than taking the negative-id path.
        mID = intent.getIntExtra("ID", 0)
        Log.d("1111112222", "initView: " + mID)
        if (mID > -1) {
            // A CustomTarget is used because the image becomes the background of layoutRoot, not
            // the content of an ImageView.
            Glide.with(this)
                .load(Theme.getUrlBgTheme(mID))
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?,
                    ) {
                        findViewById<ConstraintLayout>(R.id.layoutRoot).background = resource
                    }

                    // No reference to the drawable is kept here, so there is nothing to release.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }

    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btnSetWallpaper).setOnClickListener {
            // For a negative id there is nothing to download: the code goes straight to
            // handleSuccessDownload, so ID = -1 stores -1 as Settings.themeId.
            if (mID > -1) {
                if(!MyApplication.isStoragePermissionGranted(this@DetailWallpaperActivity)){
                    // This tap ends here, and the user must tap again once permission is granted.
                    requestStoragePermission()
                }else{
                    // The file name comes from the id, so mID 5 saves bg_theme_5.webp; the two
                    // function references are the success and failure callbacks.
                    Utils.downloadFile(
                        "bg_theme_${mID}.webp",
                        Theme.getPathSaved(this),
                        Theme.getUrlBgTheme(mID),
                        ::handleSuccessDownload,
                        ::handleFailDownload
                    )
                }
            } else {
                handleSuccessDownload()
            }
        }
    }

    /**
     * The positive button opens this app's details screen through startActivityResult, and its
     * callback decides whether to show this dialog again.
     */
    private fun showAlertDialog() {
        AlertDialog.Builder(this@DetailWallpaperActivity)
            .setCancelable(false)
            .setTitle(R.string.txt_storage_permission)
            .setMessage(R.string.txt_you_must)
            .setPositiveButton(R.string.txt_goto_setting) { _, _ ->
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data = Uri.parse("package:" + packageName)
                startActivityResult.launch(intent)
            }
            .setNegativeButton(R.string.txt_cancel) { _, _ ->

            }
            .create()
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // If request is cancelled, the result arrays are empty.
        if (requestCode == 1) {
            if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Permission granted
                Log.d("44444", MyApplication.isStoragePermissionGranted(this).toString())
            }
        }

    }

    internal fun handleSuccessDownload() {
        // The id is saved before the ad flow starts, so the theme is already set even if the ad is
        // never dismissed.
        Settings.themeId = mID
        showNotice(R.string.txt_set_wallpaper_successfully)
        AdsManager.showAds(this, this)
    }

    internal fun handleFailDownload() {
        showNotice(R.string.txt_set_wallpaper_fail)
    }

    override fun onAdDismissed() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE
        val intent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP, any activities above an existing MainActivity are removed; finish closes
        // this screen either way.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    override fun onWaitAds() {
        // The overlay stays visible until onAdDismissed hides it.
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }

}
