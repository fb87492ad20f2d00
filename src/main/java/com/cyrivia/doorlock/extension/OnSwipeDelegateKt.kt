/*
 * Routes the view's touch events through a swipe detector that calls delegate.
 */
package com.cyrivia.doorlock.extension

import android.view.View

fun View.setOnSwipe(delegate: OnSwipeDelegate) {
    setOnTouchListener(OnSwipeTouchListener(context, delegate))
}
