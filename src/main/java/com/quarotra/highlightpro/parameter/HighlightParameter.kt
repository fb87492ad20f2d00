/*
 * Carries what HighlightPro needs for one highlight: the target view id, the tips layout, the hole
 * shape, the placement rules and the margins. Builder supplies defaults for anything not set.
 * tipView is filled in by HighlightPro once the tips are inflated.
 */
package com.quarotra.highlightpro.parameter

import android.view.View
import com.quarotra.highlightpro.shape.HighlightShape
import com.quarotra.highlightpro.shape.RectShape

/**
 * What to highlight and the tips to show beside it; tipView is the inflated tips once shown.
 */
class HighlightParameter private constructor(
    val highlightViewId: Int,
    val tipsViewId: Int,
    val highlightShape: HighlightShape,
    val constraints: Constraints?,
    val marginOffset: MarginOffset
) {
    var tipView: View? = null
        /**
         * Only code in this module can set it; it stays null until show has inflated the tips.
         */
        internal set

    class Builder {
        /**
         * View.NO_ID matches no view, so show skips a parameter built without a target.
         */
        private var mHighlightViewId = View.NO_ID
        private var mTipsViewId = 0
        /**
         * Square corners and no padding make the hole exactly the view's bounds.
         */
        private var mHighlightShape: HighlightShape = RectShape(0f, 0f, 0f)
        private var mConstraints: Constraints? = null
        private var mMarginOffset = MarginOffset()

        fun setHighlightViewId(id: Int) = apply { mHighlightViewId = id }
        fun setTipsViewId(layoutId: Int) = apply { mTipsViewId = layoutId }
        fun setHighlightShape(shape: HighlightShape) = apply { mHighlightShape = shape }
        fun setConstraints(constraints: Constraints) = apply { mConstraints = constraints }
        fun setMarginOffset(marginOffset: MarginOffset) = apply { mMarginOffset = marginOffset }

        fun build() = HighlightParameter(mHighlightViewId, mTipsViewId, mHighlightShape, mConstraints, mMarginOffset)
    }
}
