package com.cyrivia.doorlock.extension

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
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
