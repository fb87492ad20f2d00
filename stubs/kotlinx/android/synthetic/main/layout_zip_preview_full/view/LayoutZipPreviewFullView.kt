// Stands in for the removed Kotlin Android Extensions synthetic properties of layout layout_zip_preview_full.
package kotlinx.android.synthetic.main.layout_zip_preview_full.view

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.cyrivia.doorlock.R

val View.lottieViewRow: LottieAnimationView
    get() = findViewById(R.id.lottieViewRow)

val View.lottieViewZipper: LottieAnimationView
    get() = findViewById(R.id.lottieViewZipper)

val View.lottieViewWallpaper: LottieAnimationView
    get() = findViewById(R.id.lottieViewWallpaper)
