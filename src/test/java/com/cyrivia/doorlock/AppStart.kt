/*
 * Walks the app from its launcher screen, following each activity that the previous one starts on
 * its own, up to eight, and saves a PNG of each under target/screens. Each pass builds the
 * activity from the intent the last one started, lets it settle for a second, then screenshots and
 * prints it. It then waits up to idleUntil's default time for the next start, and the walk ends
 * when none comes.
 */
package com.cyrivia.doorlock

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): the host's part only. Starts the content server, launches the
 * manifest's launcher and follows the screens the app itself opens, printing each and saving a
 * screenshot of it under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        ContentServer.start()
        val app = RuntimeEnvironment.getApplication()
        val screens = File("target/screens").apply { mkdirs() }
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var count = 0
        // The cap of eight stops screens that keep starting each other.
        while (intent != null && count < 8) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            // A condition that is never true just runs the looper for the full second.
            idleUntil(1_000) { false }
            count++
            val file = File(screens, "$count-${screen.simpleName}.png")
            screenshot(activity, file)
            println("Screen $count: ${screen.name} -> $file")
            var next: Intent? = null
            // nextStartedActivity consumes the intent it returns, so the intent is kept through
            // also instead of being read twice.
            idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
            intent = next
        }
        println("$count screen(s) reached; the last one waits for the user.")
    }

    private fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
        // still gets a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
