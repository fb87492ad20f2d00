/*
 * Previews a door theme's background and applies it by downloading the theme image to local
 * storage, then saving its id as the active theme and opening the success screen. onCreate chooses
 * one of two screen styles from AdsManager.typeScreenSetDoorThemes, then runs fullScreen, initView
 * and handleEvents in that order. mID is the state they share: initView reads it from the
 * launching intent, the click handlers of both set buttons read it when tapped, and passData
 * forwards it. When storage permission is denied, a dialog sends the user to the app settings
 * page, and on return it reappears while permission is still missing.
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
import androidx.activity.result.ActivityResultLauncher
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
import com.cyrivia.doorlock.screen.premium.BillingClientSetup
import com.cyrivia.doorlock.utils.Settings
import com.cyrivia.doorlock.utils.Utils

class SetDoorThemeActivity : AppCompatActivity(), AdsListener {
    /**
     * Stays 0 until initView reads the "ID" extra; a negative value means no image is downloaded,
     * and only the id is stored.
     */
    private var mID = 0

    // Returning from the app settings screen: ask again if storage is still denied
    private val startActivityResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The result code from the settings screen is ignored; only the current permission state
        // decides whether to ask again.
        if (!MyApplication.isStoragePermissionGranted(this)) {
            showAlertDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_door_theme)

        // Style 2 swaps the background, shows btnSetWallpapers in place of btnSetWallpaper and
        // loads ads through loadAds2, which maps template types 3 and 4. Any other value keeps the
        // default layout and uses loadAds.
        if (AdsManager.typeScreenSetDoorThemes == 2) {
            loadAds2()
            // background for style 2
            findViewById<ConstraintLayout>(R.id.ctSetDoorTheme)
                .setBackgroundResource(R.drawable.bg_pin_lock)

            // set wallpaper button for style 2
            findViewById<Button>(R.id.btnSetWallpaper).visibility = View.GONE
            findViewById<Button>(R.id.btnSetWallpapers).visibility = View.VISIBLE

            // mID is read when the button is tapped, not when the listener is attached, so the
            // handler sees the id that initView sets later in onCreate.
            findViewById<Button>(R.id.btnSetWallpapers).setOnClickListener {

                if (!MyApplication.isStoragePermissionGranted(this)) {
                    requestStoragePermission()
                } else {
                    // For example, mID 5 downloads "bg_theme_5.webp" from Theme.getUrlBgTheme(5)
                    // into Theme.getPathSaved. For mID -1 the download is skipped and the id is
                    // applied directly.
                    if (mID > -1) {
                        if (!MyApplication.isStoragePermissionGranted(this)) {
                            requestStoragePermission()
                        } else {
                            Utils.downloadFile(
                                "bg_theme_" + mID + ".webp",
                                Theme.getPathSaved(this),
                                Theme.getUrlBgTheme(mID),
                                { handleSuccessDownload() },
                                { handleFailDownload() }
                            )
                        }
                    } else {
                        handleSuccessDownload()
                    }
                }
            }
        } else {
            loadAds()
        }

        fullScreen()
        initView()
        handleEvents()
    }

    private fun passData() {


        // The id is forwarded under the same "ID" key this screen was started with.
        val intent = Intent(this, SuccessfullyDoorThemeActivity::class.java)
        intent.putExtra("ID", mID)
        Log.d("111111222", "Theme.getUrlBgTheme(mID): "+ Theme.getUrlBgTheme(mID))
        startActivity(intent)
    }

    /**
     * Ads show only for users who are not upgraded and only when the native ad for this screen is
     * enabled. The remote-config CTA flag picks which template layout is used. The template type
     * is set before loadNativeAds fills the view. In every other case the template is hidden.
     */
    private fun loadAds() {

        // load ads
        if (!BillingClientSetup.isUpgraded(this) && AdsManager.isShowNativeSetDoorThemes && !AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            changeViewNativeAdsDoorThemeScreen(
                AdsManager.typeNativeSetDoorThemes,
                findViewById(R.id.my_Template)
            )
            Utils.loadNativeAds(
                this,
                findViewById(R.id.my_Template),
                R.string.doorlock_native_set_door_themes_id
            )
        } else if (!BillingClientSetup.isUpgraded(this) && AdsManager.isShowNativeSetDoorThemes && AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            changeViewNativeAdsDoorThemeScreenRemoteConfig(
                AdsManager.typeNativeSetDoorThemes,
                findViewById(R.id.my_Template)
            )
            Utils.loadNativeAds(
                this,
                findViewById(R.id.my_Template),
                R.string.doorlock_native_set_door_themes_id
            )

        } else {
            findViewById<TemplateView>(R.id.my_Template).visibility = View.GONE
        }
    }

    /**
     * Types 1 and 2 map to the same layout; any other type leaves the template's current layout
     * unchanged.
     */
    private fun changeViewNativeAdsDoorThemeScreen(type: Int, templateView: TemplateView) {
        if (type == 1) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_successfully_theme)
        }
        if (type == 2) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_successfully_theme)
        }
    }

    private fun changeViewNativeAdsDoorThemeScreenRemoteConfig(type: Int, templateView: TemplateView) {
        if (type == 1) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_successfully_theme_cta_btn_color_remote_config)
        }
        if (type == 2) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_successfully_theme_cta_btn_color_remote_config)
        }
    }

    /**
     * Same three-way choice as loadAds, but it uses the style 2 layouts, which match the
     * transparent background set in onCreate.
     */
    private fun loadAds2() {

        // load ads style 2
        if (!BillingClientSetup.isUpgraded(this) && AdsManager.isShowNativeSetDoorThemes && !AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            changeViewNativeAdsDoorThemeScreen2(
                AdsManager.typeNativeSetDoorThemes,
                findViewById(R.id.my_Template)
            )
            Utils.loadNativeAds(
                this,
                findViewById(R.id.my_Template),
                R.string.doorlock_native_set_door_themes_id
            )
        } else if (!BillingClientSetup.isUpgraded(this) && AdsManager.isShowNativeSetDoorThemes && AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            changeViewNativeAdsDoorThemeScreen2RemoteConfig(
                AdsManager.typeNativeSetDoorThemes,
                findViewById(R.id.my_Template)
            )
            Utils.loadNativeAds(
                this,
                findViewById(R.id.my_Template),
                R.string.doorlock_native_set_door_themes_id
            )
        } else {
            findViewById<TemplateView>(R.id.my_Template).visibility = View.GONE
        }
    }



    /**
     * Only types 3 and 4 change the template here. Types 1 and 2, which loadAds handles, leave it
     * unchanged on this path.
     */
    private fun changeViewNativeAdsDoorThemeScreen2(type: Int, templateView: TemplateView) {
        if (type == 3) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_set_door_themes_tran)
        }
        if (type == 4) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_set_door_themes_tran)
        }
    }

    private fun changeViewNativeAdsDoorThemeScreen2RemoteConfig(type: Int, templateView: TemplateView) {
        if (type == 3) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_set_door_themes_tran_cta_btn_color_remote_config)
        }
        if (type == 4) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_set_door_themes_tran_cta_btn_color_remote_config)
        }
    }

    private fun fullScreen() {
        Utils.changeStatusBarColor(this, R.color.color_ads)
    }

    private fun initView() {
        // A missing extra yields 0, so without an "ID" the screen previews and downloads theme 0.
        mID = intent.getIntExtra("ID", 0)
        Log.d("1111112222", "set door theme" + mID)
        // Precedence when picking the icon: the dots lock wins over PIN, and pattern is the
        // fallback when neither flag is set.
        if (Settings.isDotsLock) {
            findViewById<ImageView>(R.id.ivTypeLock).setImageResource(R.drawable.ic_dots)
        } else if (Settings.isPINLock) {
            findViewById<ImageView>(R.id.ivTypeLock).setImageResource(R.drawable.ic_pin)
        } else {
            findViewById<ImageView>(R.id.ivTypeLock).setImageResource(R.drawable.ic_pattern)
        }
        if (mID > -1) {

            // The loaded drawable is set as the view's background rather than its image source.
            // The request is tied to this activity through Glide.with(this), so it stops with the
            // activity's lifecycle.
            Glide.with(this).load(Theme.getUrlBgTheme(mID))
                .into(object : CustomTarget<Drawable>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        findViewById<ImageView>(R.id.ivThemes).background = resource
                    }

                })

        }
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.ivBackDoor).setOnClickListener {
            finish()
        }

        // MainActivity is started without flags and this screen is not finished, so it stays on
        // the back stack, unlike the path in onAdDismissed.
        findViewById<ImageView>(R.id.ivHomeDoor).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }

        // Default-style button; it follows the same permission and download flow as
        // btnSetWallpapers in style 2.
        findViewById<Button>(R.id.btnSetWallpaper).setOnClickListener {

            if (!MyApplication.isStoragePermissionGranted(this)) {
                requestStoragePermission()
            } else {
                if (mID > -1) {
                    if (!MyApplication.isStoragePermissionGranted(this)) {
                        requestStoragePermission()
                    } else {
                        Log.d("11111111111",Theme.getPathSaved(this) )

                        Utils.downloadFile(
                            "bg_theme_" + mID + ".webp",
                            Theme.getPathSaved(this),
                            Theme.getUrlBgTheme(mID),
                            { handleSuccessDownload() },
                            { handleFailDownload() }
                        )
                    }
                } else {
                    handleSuccessDownload()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is handled. A grant just logs, so the user must tap the set button
        // again to start the download. An empty grantResults, as on a cancelled request, counts as
        // a denial and shows the dialog.
        when (requestCode) {
            1 -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Log.d("44444", MyApplication.isStoragePermissionGranted(this).toString())
                } else {
                    showAlertDialog()
                }
            }
        }
    }

    private fun showAlertDialog() {
        // The dialog cannot be dismissed by tapping outside it. The positive button opens this
        // package's app details page through startActivityResult, so returning runs the permission
        // recheck. The negative button only closes the dialog.
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.txt_storage_permission)
            .setMessage(R.string.txt_you_must)
            .setPositiveButton(R.string.txt_goto_setting) { _, _ ->
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data = Uri.parse("package:$packageName")
                startActivityResult.launch(intent)
            }
            .setNegativeButton(R.string.txt_cancel) { _, _ -> }
            .create()
            .show()
    }

    /**
     * Stores the id as the active theme, including negative ids that had no download, then opens
     * the success screen.
     */
    internal fun handleSuccessDownload() {
        Settings.themeId = mID
        // The theme id is saved before the success screen starts, so that screen already sees the
        // new Settings.themeId.
        showNotice(R.string.txt_set_wallpaper_successfully)
        passData()
    }

    internal fun handleFailDownload() {
        // On failure only a notice is shown; Settings.themeId is left unchanged and the user stays
        // on this screen to retry.
        showNotice(R.string.txt_set_wallpaper_fail)
    }


    override fun onAdDismissed() {
        // The loading overlay shown by onWaitAds is hidden first. Then MainActivity is started
        // with CLEAR_TOP, which removes activities above an existing MainActivity instance, and
        // this screen finishes.
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    override fun onWaitAds() {
        // Covers the screen while an ad is pending; onAdDismissed hides it again.
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }
}
