/*
 * Turns raw touch events into four-direction swipe callbacks. Each event goes to a
 * GestureDetector, which calls back onDown and onFling here. onFling picks a direction and asks
 * the delegate, and the delegate's answer becomes the fling result.
 */
package com.cyrivia.doorlock.extension

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

internal class OnSwipeTouchListener(
    context: Context,
    private val delegate: OnSwipeDelegate,
) : GestureDetector.SimpleOnGestureListener(),
    View.OnTouchListener  {
    private val gestureDetector = GestureDetector(context, this)
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    private companion object {
        const val SwipeThreshold = 100
        const val SwipeVelocityThreshold = 100
    }

    /**
     * Returning true claims the gesture at the down event; otherwise the view stops receiving the
     * later events and no fling is reported.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Without a start event the distance can't be measured, so the fling is ignored.
        val startPoint = e1 ?: return false
        try {
            val diffY = e2.y - startPoint.y
            val diffX = e2.x - startPoint.x
            // The larger axis wins: dx=150, dy=-80 is horizontal, and with velocityX over 100 it
            // calls onSwipeRight.
            return if (abs(diffX) > abs(diffY)) {
                if (abs(diffX) > SwipeThreshold && abs(velocityX) > SwipeVelocityThreshold) {
                    if (diffX > 0) {
                        delegate.onSwipeRight()
                    } else {
                        delegate.onSwipeLeft()
                    }
                } else {
                    false
                }
            } else {
                if (abs(diffY) > SwipeThreshold && abs(velocityY) > SwipeVelocityThreshold) {
                    if (diffY > 0) {
                        delegate.onSwipeDown()
                    } else {
                        delegate.onSwipeUp()
                    }
                } else {
                    false
                }
            }
        } catch (exception: Exception) {
        }
        return false
    }
}
