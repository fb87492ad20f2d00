/*
 * Confirms that a row style was applied. It sets SharePref.isRowStyleSuccess, loads the banner
 * image from the "URL" extra with Glide, and hides the progress spinner once the image is ready.
 * It reloads the native ad on each resume and wires back, preview, home and customize buttons.
 */
package com.cyrivia.doorlock.screen.rowstyle

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.cyrivia.ads.AdsManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.utils.SharePref

class RowStyleSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_row_style_success)

        initView()
        handleEvents()
    }

    override fun onResume() {
        super.onResume()
        AdsManager.loadNativeAds(
            this,
            findViewById(R.id.myTemplate),
            R.string.doorlock_native_row_style_success_id
        )
    }

    private fun initView() {
        // Set on every creation of this screen, including when it is recreated.
        SharePref.isRowStyleSuccess = true

        val url = intent.getStringExtra("URL")
        // The image is cached on disk but skips the memory cache, so each load reads from disk or
        // the network.
        Glide.with(this).load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide handle the failure as usual, and the spinner
                    // stays visible because only onResourceReady hides it.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    findViewById<CircularProgressIndicator>(R.id.progressIndicator).visibility = View.GONE
                    // Returning false lets Glide still put the drawable into ivWallpaper after the
                    // spinner is hidden.
                    return false
                }
            })
            .into(findViewById<ImageView>(R.id.ivWallpaper))

        showPermissionDialogIfNeeded()
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.btnPreview).setOnClickListener {
            showPreviewDialog()
        }
        findViewById<ImageView>(R.id.btnHome).setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            // Home goes through showAds with a progress dialog, not a direct startActivity.
            showAds(intent, isShowProgressDialog = true)
        }
        findViewById<CardView>(R.id.btnCustomize).setOnClickListener {
            gotoAllImageScreen(true)
        }
    }
}
