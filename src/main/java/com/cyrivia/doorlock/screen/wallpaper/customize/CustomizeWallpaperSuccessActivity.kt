/*
 * Shows the finished custom wallpaper in a full preview, fills a native ad slot and wires the
 * back, home and sound buttons. The preview is built once in onCreate from values read from
 * SharePref. The home and sound buttons both build an intent and pass it to showAds instead of
 * starting the activity themselves.
 */
package com.cyrivia.doorlock.screen.wallpaper.customize

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.melody.MelodyActivity
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.widget.view.FullZipPreview

class CustomizeWallpaperSuccessActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customize_wallpaper_success)

        // The native ad is requested once, in onCreate, into the layout's template view, using
        // this screen's own ad unit string resource.
        AdsManager.loadNativeAds(
            this,
            findViewById<TemplateView>(R.id.myTemplate),
            R.string.doorlock_native_customize_wallpaper_success_id
        )

        initView()

        handleEvents()
    }

    private fun initView() {
        // An empty stored wallpaper path falls back to the custom wallpaper path, so a preset
        // wallpaper takes precedence over a custom one whenever it is set.
        val path = if (SharePref.wallpaperPath == "") {
            SharePref.customWallpaperPath.toString()
        } else {
            SharePref.wallpaperPath.toString()
        }
        val rowPath = SharePref.rowPath.toString()
        val zipperPath = SharePref.zipperPath.toString()
        val bgWallpaperPin = SharePref.bgWallpaperPin.toString()
        // The four values are passed positionally as wallpaper, row, zipper and pin background, so
        // their order must match FullZipPreview.init.
        findViewById<FullZipPreview>(R.id.fullZipPreview).init(
            path,
            rowPath,
            zipperPath,
            bgWallpaperPin
        )
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        // Home passes isMain = true to showAds, while the sound button below uses the default for
        // that flag.
        findViewById<ImageView>(R.id.btnHome).setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            showAds(intent = intent, isMain = true)
        }

        findViewById<ConstraintLayout>(R.id.btnSound).setOnClickListener {
            val intent = Intent(this, MelodyActivity::class.java)
            showAds(intent = intent)
        }
    }
}
