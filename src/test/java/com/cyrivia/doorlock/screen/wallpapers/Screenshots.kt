/*
 * Draws the activity's window into a PNG under target/screens for a test to keep.
 */
package com.cyrivia.doorlock.screen.wallpapers

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File

/**
 * Saves what the activity shows to target/screens/<name>.png (needs GraphicsMode NATIVE).
 */
fun saveScreen(activity: Activity, name: String) {
    val view = activity.window.decorView
    // createBitmap rejects a zero width or height, so a view not yet measured still yields a 1x1
    // bitmap.
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val file = File("target/screens", "$name.png").apply { parentFile!!.mkdirs() }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
