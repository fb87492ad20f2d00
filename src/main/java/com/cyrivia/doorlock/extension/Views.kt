package com.cyrivia.doorlock.extension

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyrivia.doorlock.R

val Context.jsonPath: String
    get() = getJsonPath()

@JvmName("isExistPathOf")
fun String.isExistPath(): Boolean = isExistPath(this)

/**
 * Keeps letters, digits and spaces, so a category name and its cleaned form compare equal.
 */
fun String.removeSpecialCharacters(): String {
    return replace(Regex("[^\\p{L}\\p{Nd} ]"), "")
}

fun View.startPremiumAnim() {
    startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in_zoom_out))
}

/**
 * Darkens the whole of root through its overlay, e.g. behind a popup window.
 */
fun applyDim(root: ViewGroup, dimAmount: Float) {
    val dim = ColorDrawable(Color.BLACK)
    dim.setBounds(0, 0, root.width, root.height)
    dim.alpha = (255 * dimAmount).toInt()
    root.overlay.add(dim)
}

fun clearDim(root: ViewGroup) {
    root.overlay.clear()
}

/**
 * Loads url with a spinner while it comes, and errorRes if it fails, as the item lists do.
 */
fun ImageView.loadWithProgress(url: String, errorRes: Int) {
    val circularProgressDrawable = CircularProgressDrawable(context)
    circularProgressDrawable.strokeWidth = 5f
    circularProgressDrawable.centerRadius = 30f
    circularProgressDrawable.start()
    Glide.with(context)
        .load(url)
        .apply(RequestOptions().placeholder(circularProgressDrawable).error(errorRes))
        .into(this)
}
