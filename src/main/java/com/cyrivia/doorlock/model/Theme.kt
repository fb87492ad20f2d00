/*
 * A theme described by three image urls, with a helper that builds the DoorLock folder path.
 */
package com.cyrivia.doorlock.model

import android.content.Context

data class Theme(
    val id: Int = 0,
    val urlBg: String,
    val urlSlider: String,
    val urlStoper: String
) {
    companion object {
        /**
         * If getExternalFilesDir returns null, the path begins with the text null.
         */
        fun getPathSaved(context: Context): String {
            return "${context.getExternalFilesDir(null)?.absoluteFile?.absolutePath}/DoorLock/"
        }
    }
}
