/*
 * Shows the full wallpaper image from the "URL" extra, with a progress indicator until it loads,
 * and offers to set or preview it. initView starts the Glide load into ivWallpaper, and
 * handleEvent wires the back, set and preview actions. onResume reloads the native ad without a
 * RemoteData flag. Preview passes the same URL on to PreviewWallpaperActivity through the
 * inherited showAds.
 */
package com.cyrivia.doorlock.screen.setwallpaper

import android.content.ClipData
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cyrivia.ads.AdsManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.getLocalUriFromBitmap
import com.cyrivia.doorlock.screen.BaseActivity
import kotlinx.android.synthetic.main.activity_set_wallpaper.*

class SetWallpaperActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_wallpaper)

        initView()
        handleEvent()
    }

    override fun onResume() {
        super.onResume()
        AdsManager.loadNativeAds(
            this,
            myTemplate,
            R.string.doorlock_native_set_wallpaper_id
        )
    }

    private fun initView() {
        imageUrl = intent.getStringExtra("URL")
        Log.d("444444444", imageUrl.toString())
        Glide.with(this)
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on with its normal failure handling on the
                    // target. The progress indicator is hidden only in onResourceReady.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    progressIndicator.visibility = View.GONE
                    // Returning false lets Glide still put the drawable into ivWallpaper, so this
                    // listener only hides the progress indicator.
                    return false
                }
            })
            .into(ivWallpaper)

    }

    private fun handleEvent() {
        btnBack.setOnClickListener {
            finish()
        }
        btnSetWallpaper.setOnClickListener {
            // Unlike the preview screen, no premium or reward check is made here before the
            // inherited showOptionDialog.
            showOptionDialog()
        }
        tvPreview.setOnClickListener {
            goToPreview()
        }
    }


    private fun goToPreview() {
        val intent = Intent(this, PreviewWallpaperActivity::class.java).apply {
            // Uses the "URL" key that PreviewWallpaperActivity reads in its initView; imageUrl is
            // null if this screen received no URL.
            putExtra("URL", imageUrl)
        }
        showAds(intent)
    }

    private fun shareTheme() {
        val intent = Intent(Intent.ACTION_SEND).setType("image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val bitmap =
            (findViewById<ConstraintLayout>(R.id.layoutRoot).background as BitmapDrawable).bitmap
        val bitmapUri = getLocalUriFromBitmap(bitmap)

        intent.putExtra(Intent.EXTRA_STREAM, bitmapUri)
        intent.clipData = ClipData.newRawUri(null, bitmapUri)
        startActivity(Intent.createChooser(intent, "share.."))
    }
}
