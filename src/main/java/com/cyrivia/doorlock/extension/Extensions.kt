/*
 * View click wiring plus ViewPager2 setups that keep neighbouring pages visible at both sides.
 * Each setup keeps off-screen pages attached and installs a transformer that pulls pages toward
 * the centre. The transformer also shrinks a page's height and elevation by 10% per page of
 * distance, and each setup adds an item decoration for the margins.
 */
package com.cyrivia.doorlock.extension

import android.util.Log
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.cyrivia.doorlock.R

import kotlin.math.abs
import kotlin.math.roundToInt

fun View.setOnSingleClickListener(block: () -> Unit) {
    setOnClickListener(OnSingleClickListener {
        block.invoke()
    })
}

fun ViewPager2.setPreviewBothSide() {
    // Posting defers the work until after layout, so height is measured rather than 0.
    this.post {
        // For example, height 1000 gives -239.9 + 498.12 = 258.22, which rounds to 258.
        val pageTranslationX = (-0.2399 * height + 498.12).roundToInt()
        this.offscreenPageLimit = 1
        
        this.setPageTransformer { page, position ->
            page.translationX = -(pageTranslationX + pageTranslationX) * position
            // At position ±1 scaleY is 0.9, and the centred page stays at 1.0.
            page.scaleY = 1 - 0.1f * abs(position)
            page.translationZ = 1f - 0.1f * abs(position)
        }

        this.addItemDecoration(HorizontalMarginItemDecoration2(pageTranslationX))
    }
}

fun ViewPager2.setPreviewBothSide(
    nextItemVisibleSize: Int,
    currentItemHorizontalMargin: Int
) {
    this.offscreenPageLimit = 1
    // Both arguments are dimension resource ids, not pixels; getDimension converts them to pixels.
    val pageTranslationX = resources.getDimension(nextItemVisibleSize)
        .plus(resources.getDimension(currentItemHorizontalMargin))

    this.setPageTransformer { page, position ->
        Log.d("111111111111", "position: $position");
        page.translationX = -pageTranslationX * position
        page.scaleY = 1 - 0.1f * abs(position)
        page.translationZ = 1f - 0.1f * abs(position)
    }

    this.addItemDecoration(
        HorizontalMarginItemDecoration(
            context,
            currentItemHorizontalMargin
        )
    )
}

fun ViewPager2.setPreviewBothSideHome() {
    // Keeps two pages attached on each side.
    this.offscreenPageLimit = 2
    // For example, a 1080 px wide screen gives 756 px per page of position.
    val pageTranslationX = (resources.displayMetrics.widthPixels * 0.7f)
    Log.d(
        "1111111111116666",
        "pageTranslationX:  $pageTranslationX   ${resources.displayMetrics.widthPixels}"
    )

    this.setPageTransformer { page, position ->
        page.translationX = -pageTranslationX * position
        page.scaleY = 1 - 0.1f * abs(position)
        page.translationZ = 1f - 0.1f * abs(position)
    }

    this.addItemDecoration(
        HorizontalMarginItemDecoration(
            context,
            R.dimen.preview_both_size_home
        )
    )
}
