/*
 * Loads Lottie compositions into a LottieAnimationView from a local JSON file or a URL. It also
 * fills the two image layers of a bundled wallpaper animation with the halves of a picture fetched
 * by Glide. File reads and Glide requests start on IO coroutines, and composition and bitmap
 * changes are applied on the main thread. Each path calls its completion callback only after the
 * view has been updated.
 */
package com.cyrivia.doorlock.extension

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyrivia.doorlock.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * A missing file makes the coroutine return without a word, so onLoaded is never called in that
 * case.
 */
fun LottieAnimationView.loadAnimation(jsonFile: File, onLoaded: () -> Unit = {}) {
    CoroutineScope(Dispatchers.IO).launch {
        if (!jsonFile.exists()) return@launch

        val jsonString = jsonFile.readText()
        // Parsing starts from Main, so the listener that sets the composition and calls onLoaded
        // touches the view on the main thread.
        withContext(Dispatchers.Main) {
            LottieCompositionFactory.fromJsonString(jsonString, null).addListener { composition ->
                this@loadAnimation.setComposition(composition)
                onLoaded()
            }
        }
    }
}

/**
 * On failure the view keeps its old content and onLoadDone is not called; the user only sees a
 * notice.
 */
fun LottieAnimationView.loadAnimation(url: String?, onLoadDone : () -> Unit) {
    LottieCompositionFactory.fromUrl(context, url)
        .addListener {
            setComposition(it)
            onLoadDone()
        }
        .addFailureListener {
            Log.e("Lottie", "Failed to load: ${it.message}")
            context.showNotice(R.string.txt_something_went_wrong)
        }
}

fun LottieAnimationView.loadCustomWallpaper(wallpaperPath: String?, onLoadDone: () -> Unit) {
    // The bundled animation is set first, so the bitmaps fetched below have a composition to go
    // into.
    setAnimation(R.raw.wallpaper_custom)
    CoroutineScope(Dispatchers.IO).launch {
        Glide.with(context)
            .asBitmap()
            .load(wallpaperPath)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // Scaling every source to 720 by 1600 fixes the split, so each half is 360 by
                    // 1600 whatever the picture's size.
                    val bitmap = Bitmap.createScaledBitmap(resource, 720, 1600, false)

                    // Split the wallpaper into left and right halves for the two image layers
                    val leftBitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmap.width / 2,
                        bitmap.height
                    )
                    val rightBitmap = Bitmap.createBitmap(
                        bitmap,
                        bitmap.width / 2,
                        0,
                        bitmap.width / 2,
                        bitmap.height
                    )

                    CoroutineScope(Dispatchers.Main).launch {
                        // The layer swap and onLoadDone wait until the composition set above has
                        // loaded.
                        this@loadCustomWallpaper.addLottieOnCompositionLoadedListener {
                            this@loadCustomWallpaper.updateBitmap("image_0", leftBitmap)
                            this@loadCustomWallpaper.updateBitmap("image_1", rightBitmap)
                            onLoadDone()
                        }
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

}
