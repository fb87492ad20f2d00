/*
 * Pixel margins for the tips view; HighlightPro reads start, top and end.
 */
package com.quarotra.highlightpro.parameter

data class MarginOffset(val start: Int = 0, val top: Int = 0, val end: Int = 0, val bottom: Int = 0)
