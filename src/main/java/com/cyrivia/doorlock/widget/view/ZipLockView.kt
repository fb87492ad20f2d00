/*
 * Shows a zipper-style lock screen built from a still placeholder image and three Lottie layers
 * (wallpaper, row, zipper), all driven by one shared progress value. The public init starts four
 * loads and counts each one as it starts and as it finishes. A loading frame stays shown until
 * every started load has reported back. Dragging on the control view maps the touch height to
 * progress, or passes it to an outside listener, and starts the melody once per touch. On release,
 * a Main-thread coroutine animates progress either to fully open, then calls the close listener,
 * or back to closed; a new drag or detaching from the window cancels it.
 */
package com.cyrivia.doorlock.widget.view

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.isExistPath
import com.cyrivia.doorlock.extension.loadAnimation
import com.cyrivia.doorlock.extension.loadCustomWallpaper
import com.cyrivia.doorlock.utils.RecorderVoice
import com.cyrivia.doorlock.utils.SharePref
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ZipLockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * When set, this receives the raw touch y and the screen height on each drag step, instead of
     * the built-in progress mapping in setOnControlTouchListener.
     */
    private var mActionMoveControlView: ((touchY: Float, screenHeight: Int) -> Unit)? = null
    /**
     * Invoked after the release animation has pushed progress past 1; it does nothing by default.
     */
    private var mOnCloseZipViewListener: (() -> Unit) = {}
    /**
     * Callbacks received since the last init, compared against mMaxLoadCount in onLoadDone.
     */
    private var mLoadedCount: Int = 0
    /**
     * Loads started since the last init; each setter adds one before it starts its load.
     */
    private var mMaxLoadCount: Int = 0
    private var mRecorderVoice: RecorderVoice? = null

    init {
        // Created before the layout and touch handler are set up; playSound returns early while
        // this is null.
        mRecorderVoice = RecorderVoice(context)
        init(attrs)
    }

    /**
     * The running release animation, if any; it is replaced on each ACTION_UP and cancelled
     * through stopJob.
     */
    private var job: Job? = null

    /**
     * Both counters are reset before the four setters run, so the loading state is judged only
     * against this new set of loads. An empty argument makes each setter fall back to the matching
     * SharePref path.
     */
    fun init(wallpaperPath: String = "",
             rowPath: String = "",
             zipperPath: String = "",
             imageWallpaperPath:String=""
    ) {
        mLoadedCount = 0
        mMaxLoadCount = 0
        setPlaceholder(imageWallpaperPath)
        setWallpaperPath(wallpaperPath)
        setRowPath(rowPath)
        setZipperPath(zipperPath)
    }

    /**
     * Empty input falls back to SharePref.imageWallpaperPath; the image is cached on disk but
     * skips the memory cache.
     */
    private fun setPlaceholder(imageWallpaperPath:String){
        // A failed load counts too, so the animation still shows over an empty image.
        mMaxLoadCount++

        Glide.with(context)
            .load(if(imageWallpaperPath=="")SharePref.imageWallpaperPath else imageWallpaperPath)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    onLoadDone()
                    // Returning false lets Glide still handle the failure on the target as usual;
                    // the listener only counts the result.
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

            .into(findViewById<ImageView>(R.id.ivWallpaper))
    }

    /**
     * Chooses among four sources. A non-empty valid URL loads as an animation, and any other
     * non-empty string goes to loadCustomWallpaper. With an empty argument, a saved
     * SharePref.wallpaperPath loads as an animation file; otherwise SharePref.customWallpaperPath
     * goes to loadCustomWallpaper.
     */
    private fun setWallpaperPath(wallpaperUrl: String) {
        // Counted before branching, so every branch adds one expected load.
        mMaxLoadCount++

        if (wallpaperUrl != "") {
            if (URLUtil.isValidUrl(wallpaperUrl)) {
                findViewById<LottieAnimationView>(R.id.lottieViewWallpaper)?.loadAnimation(wallpaperUrl) {
                    onLoadDone()
                }
            } else {
                findViewById<LottieAnimationView>(R.id.lottieViewWallpaper)?.loadCustomWallpaper(wallpaperUrl) {
                    onLoadDone()
                }
            }
        } else {
            if (SharePref.wallpaperPath != "") {
                val file = File(SharePref.wallpaperPath.toString())
                findViewById<LottieAnimationView>(R.id.lottieViewWallpaper)?.loadAnimation(file){
                    onLoadDone()
                }
            } else {
                findViewById<LottieAnimationView>(R.id.lottieViewWallpaper)?.loadCustomWallpaper(SharePref.customWallpaperPath) {

                    onLoadDone()
                }
            }
        }
    }

    /**
     * A valid URL loads remotely; anything else is treated as a file path, with an empty string
     * falling back to SharePref.rowPath.
     */
    private fun setRowPath(rowUrl: String) {
        mMaxLoadCount++
        if (URLUtil.isValidUrl(rowUrl)) {
           // Any exception thrown while starting the URL load is caught and dropped here; the file
           // branch has no such guard.
           runCatching {
               findViewById<LottieAnimationView>(R.id.lottieViewRow)?.loadAnimation(rowUrl) {
                   onLoadDone()
               }
           }
        } else {
            val file = File(if (rowUrl == "") SharePref.rowPath.toString() else rowUrl)
            findViewById<LottieAnimationView>(R.id.lottieViewRow)?.loadAnimation(file){
                onLoadDone()
            }
        }
    }

    /**
     * Follows the same rules as setRowPath for the zipper layer, with SharePref.zipperPath as the
     * fallback.
     */
    private fun setZipperPath(zipperUrl: String) {
        mMaxLoadCount++
        if (URLUtil.isValidUrl(zipperUrl)) {
            runCatching {
                findViewById<LottieAnimationView>(R.id.lottieViewZipper)?.loadAnimation(zipperUrl) {
                    onLoadDone()
                }
            }
        } else {
            val file = File(if (zipperUrl == "") SharePref.zipperPath.toString() else zipperUrl)
            findViewById<LottieAnimationView>(R.id.lottieViewZipper)?.loadAnimation(file){
                onLoadDone()
            }
        }
    }

    /**
     * The layout must be inflated first, because every findViewById in this class depends on it.
     * In the layout editor nothing is loaded: the bundled raw animations are shown directly, the
     * loading frame is hidden, and preview_progress (default 0) is applied to all three layers.
     */
    private fun init(attrs: AttributeSet?) {
        inflate(context, R.layout.layout_zip_lock_view, this)
        setOnControlTouchListener()
        if (isInEditMode) {
            findViewById<LottieAnimationView>(R.id.lottieViewWallpaper).setAnimation(R.raw.wallpaper)
            findViewById<LottieAnimationView>(R.id.lottieViewZipper).setAnimation(R.raw.zipper)
            findViewById<LottieAnimationView>(R.id.lottieViewRow).setAnimation(R.raw.row)
            findViewById<ConstraintLayout>(R.id.csAnimation).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.frLoading).visibility = View.GONE
            val styled = context.obtainStyledAttributes(attrs, R.styleable.ZipLockView)
            try {
                val progress = styled.getFloat(R.styleable.ZipLockView_preview_progress, 0f)
                setProgress(progress)
            } finally {
                // Recycling in finally returns the TypedArray even if reading the attribute
                // throws.
                styled.recycle()
            }
        }
    }

    /**
     * Keeps all three layers on the same frame, so the whole view is driven through this one
     * value.
     */
    private fun setProgress(progress: Float) {
        findViewById<LottieAnimationView>(R.id.lottieViewWallpaper)?.progress = progress
        findViewById<LottieAnimationView>(R.id.lottieViewRow)?.progress = progress
        findViewById<LottieAnimationView>(R.id.lottieViewZipper)?.progress = progress
    }

    private fun getProgress(): Float {
        // Only the zipper is read, which relies on setProgress keeping all three layers equal.
        return findViewById<LottieAnimationView>(R.id.lottieViewZipper).progress
    }

    /**
     * Starts the melody at most once per touch: isTouching marks that it has started, and
     * ACTION_UP clears it. It returns quietly when mRecorderVoice is null or the saved melody path
     * does not exist.
     */
    private fun playSound() {
        val isPlaying = mRecorderVoice?.isTouching ?: return

        if (!isExistPath(SharePref.melodyPath)) return

        if (!isPlaying) {
            mRecorderVoice?.isTouching = true
            Log.d("2222222222222","isPlay")

            mRecorderVoice?.playSound(SharePref.melodyPath)
        }
    }

    fun setOnControlTouchListener() {
        // Read once, when the listener is installed, and reused for every later drag.
        val screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels
        val viewControl = findViewById<View>(R.id.viewControl)
        viewControl.setOnTouchListener { _: View?, motionEvent: MotionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    playSound()
                }

                MotionEvent.ACTION_MOVE -> {
                    playSound()
                    // A drag takes over from any running release animation, so the two never fight
                    // over progress.
                    stopJob()
                    val positionMove = motionEvent.y
                    // Touches outside 0..screenHeight are ignored but still consumed.
                    if (positionMove > screenHeight || positionMove < 0) return@setOnTouchListener true
                    val listener = mActionMoveControlView
                    if (listener != null) {
                        listener.invoke(positionMove, screenHeight)
                    } else {
                        // Maps the drag into progress 0.1..0.7. For example, y = 0 gives 0.1, half
                        // the screen gives 0.5 * 0.6 + 0.1 = 0.4, and the full height gives 0.7.
                        // Reaching the 0.55 release threshold needs y at 75% of the screen height.
                        scrollItem(positionMove / screenHeight * 0.6f + 0.1f)
                    }
                }

                MotionEvent.ACTION_UP -> {
                    mRecorderVoice?.isTouching = false
                    autoScroll()
                }
            }
            // Consuming every event, ACTION_DOWN included, keeps the later MOVE and UP events
            // coming to this view.
            true
        }
    }

    /**
     * Every callback bumps the count. The animation layer shows and the loading frame hides once
     * the count reaches the number of loads started. With four loads started, the third callback
     * still leaves the loading frame showing, and the fourth swaps them.
     */
    private fun onLoadDone() {
        mLoadedCount++
        findViewById<ConstraintLayout>(R.id.csAnimation).visibility =
            if (mLoadedCount >= mMaxLoadCount) View.VISIBLE else View.GONE
        findViewById<FrameLayout>(R.id.frLoading).visibility =
            if (mLoadedCount >= mMaxLoadCount) View.GONE else View.VISIBLE
    }

    fun scrollItem(progress: Float, isBonusProgress: Boolean = false) {
        // A bonus adds 0.1, so scrollItem(0.4f, true) sets all layers to 0.5.
        val newProgress = if (isBonusProgress) progress + 0.1f else progress
        setProgress(newProgress)
    }

    fun setShowControlView(isVisible: Boolean) {
        findViewById<View>(R.id.viewControl)?.apply {
            // A GONE control view also stops receiving the drag gestures handled in
            // setOnControlTouchListener.
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    private fun stopJob() {
        job?.let {
            // Only an active job is cancelled; a finished or missing job is left as it is.
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The coroutine scope is not tied to the view, so cancelling here is what stops the loop
        // from driving a detached view.
        stopJob()
    }

    fun setActionMoveControlViewListener(actionMoveControlView: (touchY: Float, screenHeight: Int) -> Unit) {
        this.mActionMoveControlView = actionMoveControlView
    }

    fun setOnCloseZipViewListener(onCloseZipViewListener: (() -> Unit)) {
        this.mOnCloseZipViewListener = onCloseZipViewListener
    }

    // Past the threshold the zipper finishes opening, otherwise it slides back closed.
    private fun autoScroll() {
        // Cancels any earlier release animation, so only one loop runs at a time.
        stopJob()
        // A fresh scope on the Main dispatcher keeps setProgress on the UI thread; it is stopped
        // only through stopJob.
        job = CoroutineScope(Dispatchers.Main).launch {

                var currentProgress = getProgress()

                if (currentProgress >= 0.55f) {
                    // The local currentProgress only decides when to stop, while each step
                    // re-reads the views' progress. From 0.6, roughly 20 steps of 0.02 at 15 ms
                    // each, about 300 ms, run before the close listener fires.
                    while (currentProgress <= 1) {
                        val rate = 0.02f
                        currentProgress += rate
                        scrollItem(getProgress() + rate)
                        delay(15)
                    }
                    mOnCloseZipViewListener.invoke()
                } else {
                    // Closing mirrors opening: from 0.3, about 15 steps run until the counter
                    // drops below 0, and no listener is called.
                    while (currentProgress >= 0) {
                        val rate = 0.02f
                        currentProgress -= rate
                        scrollItem(getProgress() - rate)
                        delay(15)
                    }
                }

        }
    }

    /**
     * Loads a raw-resource animation in the background and applies it to this view once the
     * composition is ready.
     */
    private fun LottieAnimationView.loadAnimation(rawID: Int) {
        val compositionTask = LottieCompositionFactory.fromRawRes(context, rawID, null)
        compositionTask.addListener { composition ->
            setComposition(composition)
        }
    }
}
