package com.quarotra.highlightpro.shape

import android.graphics.Path
import android.graphics.RectF

/**
 * The outline of the hole cut into the dimmed background around the highlighted view.
 */
abstract class HighlightShape {
    abstract fun path(rect: RectF): Path
}
