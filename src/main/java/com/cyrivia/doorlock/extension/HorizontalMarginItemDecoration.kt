package com.cyrivia.doorlock.extension

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds the dimension as margin on both sides of each page, so the pages of a ViewPager2 stay
 * apart while its neighbours peek in.
 */
class HorizontalMarginItemDecoration(context: Context, horizontalMarginInDp: Int) :
    RecyclerView.ItemDecoration() {

    private val mHorizontalMarginInPx: Int =
        context.resources.getDimension(horizontalMarginInDp).toInt()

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
