/*
 * Confirms a finished customization by rendering the saved wallpaper, row, zipper and keypad paths
 * from SharePref in a FullZipPreview, then wiring the navigation buttons. The preview is built
 * once in onCreate. The native ad is requested in onResume, so it is requested again each time the
 * screen comes back to the foreground. setContentView must run before initView and handleEvents
 * because both look views up by id.
 */
package com.cyrivia.doorlock.screen.customize

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.enableEdgeToEdge

import com.cyrivia.ads.AdsManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.widget.view.FullZipPreview

class CustomizeSuccessActivity : BaseActivity() {

    /**
     * Runs after onCreate on first start, so R.id.myTemplate already exists in the inflated layout
     * when it is looked up here.
     */
    override fun onResume() {
        super.onResume()

        // load native ads
        AdsManager.loadNativeAds(
            this,
            findViewById(R.id.myTemplate),
            R.string.doorlock_native_customize_success_id
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_customize_success)

        initView()
        handleEvents()
    }

    private fun initView() {
        // With no wallpaper animation stored, the custom wallpaper is shown. toString() turns a null
        // preference into the text "null", so the preview always receives four non-null strings.
        val wallPaperPath = if (SharePref.wallpaperPath == "") SharePref.customWallpaperPath.toString() else SharePref.wallpaperPath.toString()
        val rowPath = SharePref.rowPath.toString()
        val zipperPath = SharePref.zipperPath.toString()
        val keyPadPath = SharePref.bgWallpaperPin.toString()
        findViewById<FullZipPreview>(R.id.fullZipPreview)
            .init(wallPaperPath, rowPath, zipperPath, keyPadPath)
    }

    private fun handleEvents() {
        // Back only finishes this activity and returns to whatever screen is below it, with no ad
        // step.
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.btnHome).setOnClickListener {
            // Home goes through showAds with isReplace = true.
            showAds(Intent(this, MainActivity::class.java), isReplace = true)
        }

        // Preview is opened through the inherited showPreviewDialog, with no arguments from this
        // screen.
        findViewById<LinearLayout>(R.id.btnPreview).setOnClickListener { showPreviewDialog() }
    }
}
