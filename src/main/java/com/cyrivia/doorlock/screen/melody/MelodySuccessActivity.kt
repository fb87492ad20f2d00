/*
 * Shows the result screen after a melody is saved. It loads a native ad into the template view and
 * displays the image whose address arrives in the "URL" extra. A progress indicator stays visible
 * until Glide reports either success or failure. The buttons lead back, to a preview dialog, or to
 * the home screen behind an ad.
 */
package com.cyrivia.doorlock.screen.melody

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.enableEdgeToEdge
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.home.MainActivity

class MelodySuccessActivity :BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_melody_success)

        // The native ad unit id is read from a string resource.
        AdsManager.loadNativeAds(this, findViewById<TemplateView>(R.id.myTemplate), R.string.doorlock_native_melody_success_id)
        initView()
        handleEvents()
    }

    private fun initView() {
        val url = intent.getStringExtra("URL")
        // The image is cached on disk for both source and transformed data. The memory cache is
        // skipped, so each opening decodes the image from disk or the network.
        Glide.with(this)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide continue its default failure handling.
                    findViewById<CircularProgressIndicator>(R.id.progressIndicator).visibility = View.GONE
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
                    // Returning false lets Glide place the drawable into the image view itself.
                    return false
                }
            }).into(findViewById<ImageView>(R.id.ivWallpaper))
    }

    private fun handleEvents() {
        // Back simply closes this screen and returns to whichever activity started it.
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.btnPreview).setOnClickListener {
            showPreviewDialog()
        }

        findViewById<ImageView>(R.id.btnHome).setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            // Goes home through showAds rather than starting the intent directly.
            showAds(intent, false, true)
        }
    }
}
