/*
 * Builds a full preview from four layers (row and zipper animations, a wallpaper and a pin-lock
 * image) and shows a loading spinner until all four have reported. The public init starts every
 * load and sends each completion to onLoadDone, which bumps a shared counter. The constructor only
 * inflates the layout, so init with paths must be called afterwards before anything appears.
 */
package com.cyrivia.doorlock.widget.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.loadAnimation
import com.cyrivia.doorlock.extension.loadCustomWallpaper
import kotlinx.android.synthetic.main.layout_zip_preview_full.view.*
import java.io.File

class FullZipPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Number of layer loads that have reported so far; it is never reset.
     */
    private var mLoadedCount = 0
    init {
        init(attrs)
    }

    fun init(wallpaperPath: String, rowPath: String, zipperPath: String, pinLockPath: String) {
        val rowFile = File(rowPath)
        // A string that URLUtil accepts as a URL is passed on unchanged; anything else is treated
        // as a local file path.
        if (URLUtil.isValidUrl(rowPath)) lottieViewRow.loadAnimation(rowPath) { onLoadDone() } else
        lottieViewRow.loadAnimation(rowFile) {
            onLoadDone()
        }
        val zipperFile = File(zipperPath)
        if (URLUtil.isValidUrl(zipperPath)) lottieViewZipper.loadAnimation(zipperPath) { onLoadDone() } else
        lottieViewZipper.loadAnimation(zipperFile) {
            onLoadDone()
        }
        // Only a path ending in .json goes through the animation loader. For example, bg.json
        // plays as an animation, while bg.jpg goes to loadCustomWallpaper.
        if (wallpaperPath.endsWith(".json")) {
            val wallpaperFile = File(wallpaperPath)
            if (URLUtil.isValidUrl(wallpaperPath)) lottieViewWallpaper.loadAnimation(wallpaperPath) { onLoadDone() } else
            lottieViewWallpaper.loadAnimation(wallpaperFile) {
                onLoadDone()
            }
        } else {
            lottieViewWallpaper.loadCustomWallpaper(wallpaperPath) {
                onLoadDone()
            }
        }
        // The memory cache is skipped while the disk cache keeps both source and decoded data, so
        // a repeat load reads from disk instead of memory.
        Glide.with(this)
            .load(pinLockPath)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .listener(object: RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // A pin-lock load counts whether it succeeds or fails, so the spinner hides once
                    // all four have reported.
                    onLoadDone()
                    // Returning false lets Glide go on and set the drawable on the ImageView.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    onLoadDone()
                    // Returning false keeps Glide's usual failure handling for the target.
                    return false
                }

            })
            .into(findViewById<ImageView>(R.id.ivPinLockWallpaper))
    }

    private fun init(attrs: AttributeSet?) {
        inflate(context, R.layout.layout_zip_preview_full, this)
    }

    private fun onLoadDone() {
        mLoadedCount++
        findViewById<CircularProgressIndicator>(R.id.cpiLoading)?.apply {
            // Four loads are expected, so callbacks one to three leave the spinner visible and the
            // fourth (count 4) hides it. Any later calls keep it hidden.
            visibility = if (mLoadedCount < 4) View.VISIBLE else View.GONE
        }
    }
}
