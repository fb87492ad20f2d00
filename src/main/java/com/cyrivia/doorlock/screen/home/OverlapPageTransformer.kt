/*
 * Stacks ViewPager2 pages on one another instead of sliding them apart. Each neighbour within one
 * page of the centre is moved back to the centre and shrunk toward MIN_SCALE as it moves away. It
 * is also pushed below the current page in z-order. Pages further away only have their alpha
 * reset.
 */
package com.cyrivia.doorlock.screen.home

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2

class OverlapPageTransformer : ViewPager2.PageTransformer {
    private val MIN_SCALE = 0.6f
    private val MAX_SCALE = 1f

    override fun transformPage(view: View, position: Float) {
        when {
            position < -1 -> {    // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.alpha = 1f
            }

            position < 0 -> {   // [-1,0)
                view.alpha = 1f
                // The offset cancels the scroll. For example, a page 1000 wide at position -0.5
                // moves +500, and its scale becomes 0.6 + 0.4 * 0.5 = 0.8.
                view.translationX = -MAX_SCALE * view.width * position
                ViewCompat.setTranslationZ(view, position)
                val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position))
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
            }

            position == 0f -> { // [0] of current item
                view.alpha = 1f
                view.scaleX = 1f
                view.scaleY = 1f
                view.translationX = 0f
                ViewCompat.setTranslationZ(view, 0f)
            }

            position <= 1 -> { // (0,1] of item after current
                view.alpha = 1f

                // Mirrors the left case: at position 1 the page shifts a full width left and sits
                // behind the current page at scale 0.6.
                view.translationX = MAX_SCALE * view.width * -position
                ViewCompat.setTranslationZ(view, -position)

                // Scale the page down (between MIN_SCALE and 1)
                val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position))
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
            }

            else -> { // (1, +Infinity)
                // This page is way off-screen to the right.
                view.alpha = 1f
            }
        }
    }

}
