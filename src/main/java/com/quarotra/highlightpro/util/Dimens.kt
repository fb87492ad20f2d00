/*
 * Converts a dp value to pixels using the system display density.
 */
package com.quarotra.highlightpro.util

import android.content.res.Resources

val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density
