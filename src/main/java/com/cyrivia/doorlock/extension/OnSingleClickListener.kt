/*
 * Wraps a click action so it runs at most once per second. The timestamp lives in the companion,
 * so every instance shares one window.
 */
package com.cyrivia.doorlock.extension

import android.os.SystemClock
import android.view.View

class OnSingleClickListener(private val block: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return
        } else {
            lastClickTime = SystemClock.elapsedRealtime()
            block.invoke()
        }
    }

    companion object {
        private var lastClickTime = 0L
    }

}
