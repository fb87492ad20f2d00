package com.cyrivia.doorlock.extension

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds the margin, in pixels, on both sides of each page.
 */
open class HorizontalMarginItemDecoration2(private val mHorizontalMarginInPx: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.right = mHorizontalMarginInPx
        outRect.left = mHorizontalMarginInPx
    }
}
