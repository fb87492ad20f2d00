/*
 * Shows a layered preview built from a wallpaper image loaded by Glide and two Lottie animations,
 * row and zipper, all inside one inflated layout. Each of the three loads reports to onLoadDone,
 * which increments a shared counter and hides the progress indicator once the count reaches three.
 * Styled attributes read at construction decide whether the edit and preview buttons are shown,
 * and callers attach click handlers to them afterwards.
 */
package com.cyrivia.doorlock.widget.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.loadAnimation
import java.io.File

class ZipPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Counts the reports received by onLoadDone. It starts at zero and is only ever incremented,
     * so from the third report on the indicator stays hidden.
     */
    private var mLoadedCount = 0

    init {
        // Runs the private overload during construction, so the layout is inflated before any
        // findViewById call in the public methods.
        init(attrs)
    }

    fun loadWallpaper(wallpaperPath: String?) {
        // The disk cache keeps both source and transformed data while the memory cache is
        // bypassed, so each load comes from disk or network rather than from an in-memory copy.
        Glide.with(this)
            .load(wallpaperPath)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide handle the failure itself. A failed or missing
                    // wallpaper still counts, so the indicator hides once the others load.
                    onLoadDone()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide place the drawable into ivWallpaper itself.
                    onLoadDone()
                    return false
                }
            })
            .into(findViewById<ImageView>(R.id.ivWallpaper))
    }

    fun loadRow(rowPath: String) {
        // A string that URLUtil accepts as a URL is passed to loadAnimation unchanged; anything
        // else, such as a local path, is wrapped in a File first.
        if (URLUtil.isValidUrl(rowPath)) {
            findViewById<LottieAnimationView>(R.id.lottieViewRow).loadAnimation(rowPath) { onLoadDone() }
        } else {
            findViewById<LottieAnimationView>(R.id.lottieViewRow).loadAnimation(File(rowPath)) {
                onLoadDone()
            }
        }
    }

    fun loadZipper(zipperPath: String) {
        // This is the same URL-or-file choice as in loadRow, applied to the zipper view.
        if (URLUtil.isValidUrl(zipperPath)) {
            findViewById<LottieAnimationView>(R.id.lottieViewZipper).loadAnimation(zipperPath) { onLoadDone() }
        } else {
            findViewById<LottieAnimationView>(R.id.lottieViewZipper).loadAnimation(File(zipperPath)) {
                onLoadDone()
            }
        }
    }

    /**
     * Starts all three loads, and the progress indicator hides only once each has reported.
     */
    fun init(wallpaperPath: String?, rowPath: String, zipperPath: String) {
        loadRow(rowPath)
        loadZipper(zipperPath)
        loadWallpaper(wallpaperPath)
    }

    private fun init(attrs: AttributeSet?) {
        inflate(context, R.layout.layout_zip_preview, this)

        // Both flags default to false, so when no attributes are given, both buttons are GONE.
        val attributes = context.obtainStyledAttributes(
            attrs, R.styleable.ZipPreview
        )

        try {
            val isPreview = attributes.getBoolean(R.styleable.ZipPreview_is_show_preview, false)
            findViewById<LinearLayout>(R.id.btnPreview).visibility =
                if (isPreview) VISIBLE else GONE
            val isEdit = attributes.getBoolean(R.styleable.ZipPreview_is_show_edit, false)
            findViewById<LinearLayout>(R.id.btnEdit).visibility = if (isEdit) VISIBLE else GONE
        } finally {
            // Recycling in finally releases the TypedArray even if a lookup throws.
            attributes.recycle()
        }
    }

    fun setOnEditClickListener(func: () -> Unit) {
        // Each call replaces any listener set earlier on the button.
        findViewById<LinearLayout>(R.id.btnEdit).setOnClickListener {
            func()
        }
    }

    fun setOnPreviewClickListener(func: () -> Unit) {
        findViewById<LinearLayout>(R.id.btnPreview).setOnClickListener {
            func()
        }
    }

    // Hides the progress indicator once wallpaper, row and zipper have all loaded
    private fun onLoadDone() {
        // For example, after row and zipper report, the count is 2 and the indicator stays
        // visible; the wallpaper's report makes it 3 and hides it.
        mLoadedCount++
        findViewById<CircularProgressIndicator>(R.id.progressIndicator)?.visibility =
            if (mLoadedCount < 3) VISIBLE else GONE
    }
}
