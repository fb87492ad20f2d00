package com.cyrivia.doorlock.extension

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Hangs the view's top under the anchor's bottom. In a MotionLayout every constraint set of the
 * scene changes too, or the next transition would put the view back.
 */
fun View.setTopToBottomOf(anchorId: Int) {
    val parent = parent as? ConstraintLayout ?: return
    if (parent is MotionLayout) {
        for (setId in parent.constraintSetIds) {
            val set = parent.getConstraintSet(setId) ?: continue
            // The scene's sets hold only the views it animates; the others are read from the layout.
            set.readFallback(parent)
            set.connect(id, ConstraintSet.TOP, anchorId, ConstraintSet.BOTTOM)
            parent.updateState(setId, set)
        }
    } else {
        val set = ConstraintSet()
        set.clone(parent)
        set.connect(id, ConstraintSet.TOP, anchorId, ConstraintSet.BOTTOM)
        set.applyTo(parent)
    }
}
