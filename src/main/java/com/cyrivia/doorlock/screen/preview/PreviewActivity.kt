/*
 * Shows a wallpaper image under three Lottie animations that the user scrubs by dragging, then
 * opens the home screen. The image and each animation file come from paths held in SharePref. Each
 * one reports to onLoadDone, which keeps a loading frame up until four loads have been counted.
 * Touch moves set all three animations to the same progress. On release, autoScroll runs a
 * coroutine Job that drives them either to the end, then goes home, or back to the start. That Job
 * is cancelled on new drags, before a new auto-scroll and on destroy.
 */
package com.cyrivia.doorlock.screen.preview

import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.loadAnimation
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.utils.SharePref
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PreviewActivity : BaseActivity() {
    /**
     * Counts finished loads, whether they failed or not. Reaching 4 shows the animation layer and
     * hides the loading frame.
     */
    private var mLoadedCount = 0
    /**
     * Current auto-scroll coroutine. At most one runs, since each start and each drag cancels the
     * previous one.
     */
    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        initView()
        handleEvent()
    }

    private fun initView() {
        // All three animations start at progress 0 so they stay aligned before the first touch.
        findViewById<LottieAnimationView>(R.id.lottieViewWallpaper)?.progress = 0f
        findViewById<LottieAnimationView>(R.id.lottieViewRow)?.progress = 0f
        findViewById<LottieAnimationView>(R.id.lottieViewZipper)?.progress = 0f
        Glide.with(this)
            .load(SharePref.imageWallpaperPath)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // A failed image still counts as one of the four loads.
                    onLoadDone()
                    // Returning false lets Glide go on to update the ImageView itself.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    onLoadDone()
                    return false
                }

            })
            .into(findViewById<ImageView>(R.id.imvWallpaper)!!)

        // Each of these starts one animation load whose callback adds to mLoadedCount.
        setWallpaperPath()
        setRowPath()
        setZipperPath()
    }

    private fun handleEvent() {
        // Full screen height in pixels, used to turn the finger's y into a progress fraction.
        val height = Resources.getSystem().displayMetrics.heightPixels
        findViewById<View>(R.id.viewControl)
            ?.setOnTouchListener { _, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                    }

                    MotionEvent.ACTION_MOVE -> {
                        stopJob()
                        val y = motionEvent.y
                        // Only y values between 0 and the screen height move the animations; other
                        // values are ignored.
                        if (y in 0.0..(height.toDouble())) {
                            // Maps the drag to 0.0..0.6, and scrollItem then adds 0.1, so progress
                            // spans 0.1..0.7. At half height it is 0.5 * 0.6 + 0.1 = 0.4. Passing
                            // the 0.55 threshold in autoScroll needs y at 75% of the height.
                            scrollItem((y / height) * 0.6f, true)
                        }
                    }

                    MotionEvent.ACTION_UP -> autoScroll()
                    MotionEvent.ACTION_CANCEL -> {
                    }
                }
                // Consuming every event keeps MOVE and UP events coming to this listener.
                return@setOnTouchListener true
            }
        findViewById<ConstraintLayout>(R.id.csAnimation).setOnClickListener {
            gotoHomeScreen()
        }
    }

    // Content is ready once the wallpaper image and the three animations have loaded
    private fun onLoadDone() {
        // For example, after the image and two animations the count is 3, so the loading frame
        // stays visible.
        mLoadedCount++
        findViewById<ConstraintLayout>(R.id.csAnimation)?.visibility =
            if (mLoadedCount >= 4) View.VISIBLE else View.GONE
        findViewById<FrameLayout>(R.id.frLoading)?.visibility =
            if (mLoadedCount >= 4) View.GONE else View.VISIBLE
    }

    private fun scrollItem(progress: Float, isBonusProgress: Boolean = false) {
        // Only drag updates get the 0.1 offset; autoScroll passes exact values.
        val progressBonus = if (isBonusProgress) progress + 0.1f else progress
        findViewById<LottieAnimationView>(R.id.lottieViewWallpaper)?.progress = progressBonus
        findViewById<LottieAnimationView>(R.id.lottieViewRow)?.progress = progressBonus
        findViewById<LottieAnimationView>(R.id.lottieViewZipper)?.progress = progressBonus
    }

    private fun setWallpaperPath() {
        val file = File(SharePref.wallpaperPath.toString())
        findViewById<LottieAnimationView>(R.id.lottieViewWallpaper)?.loadAnimation(file) {
            onLoadDone()
        }
    }

    private fun setRowPath() {
        val file = File(SharePref.rowPath.toString())
        findViewById<LottieAnimationView>(R.id.lottieViewRow)?.loadAnimation(file) {
            onLoadDone()
        }
    }

    private fun setZipperPath() {
        val file = File(SharePref.zipperPath.toString())
        findViewById<LottieAnimationView>(R.id.lottieViewZipper)?.loadAnimation(file) {
            onLoadDone()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopJob()
    }

    private fun stopJob() {
        if (job?.isActive == true) {
            job?.cancel()
        }
    }

    override fun onBackPressed() {
        gotoHomeScreen()
    }

    private fun gotoHomeScreen() {
        val intent = Intent(this, MainActivity::class.java)
        // Passes finishCurrentActivity = true so this preview is closed on the way to
        // MainActivity.
        showAds(intent, finishCurrentActivity = true)
    }

    // Finishes the zipper animation: opens fully past the midpoint, otherwise rolls back
    private fun autoScroll() {
        stopJob()
        job = CoroutineScope(Dispatchers.Main).launch {
            // Progress is read from the zipper view, which scrollItem keeps equal to the other
            // two.
            var progress = findViewById<LottieAnimationView>(R.id.lottieViewZipper)?.progress!!
            val isOpenWallpaper = progress >= 0.55f
            if (isOpenWallpaper) {
                // Steps of 0.02 every 15 ms. Starting from 0.6, the loop runs about 21 times,
                // roughly 315 ms, before the counter passes 1.0.
                while (progress <= 1.0f) {
                    val progressZipper =
                        findViewById<LottieAnimationView>(R.id.lottieViewZipper)?.progress!!
                    // Each step adds to the view's current progress rather than to the local
                    // counter, which only decides when to stop.
                    scrollItem(progressZipper + 0.02f)
                    progress += 0.02f
                    delay(15)
                }
                // Reached only when the loop ends without cancellation, since a cancelled delay
                // ends the coroutine.
                gotoHomeScreen()
            } else {
                // Rolls back in the same 0.02 steps until the counter falls below 0, staying on
                // this screen.
                while (progress >= 0.0f) {
                    val progressZipper =
                        findViewById<LottieAnimationView>(R.id.lottieViewZipper)?.progress!!
                    scrollItem(progressZipper - 0.02f)
                    progress -= 0.02f
                    delay(15)
                }
            }
        }
    }

}
