package com.quarotra.highlightpro.shape

import android.graphics.Path
import android.graphics.RectF

/**
 * A rounded rectangle around the view, padding pixels larger on each side.
 */
class RectShape(private val rx: Float, private val ry: Float, private val padding: Float) : HighlightShape() {
    override fun path(rect: RectF): Path {
        val outline = RectF(rect)
        outline.inset(-padding, -padding)
        return Path().apply { addRoundRect(outline, rx, ry, Path.Direction.CW) }
    }
}
