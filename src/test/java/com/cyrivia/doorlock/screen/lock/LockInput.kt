package com.cyrivia.doorlock.screen.lock

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.widget.PatternLockView
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowVibrator
import java.io.File
import java.time.Duration

/** Taps the digits of code on the activity's keypad (rvNumber), as a user would. */
fun Activity.typePin(code: String) {
    val keypad = findViewById<RecyclerView>(R.id.rvNumber)
    for (digit in code) {
        val position = if (digit == '0') 10 else digit - '1'
        keypad.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.bgItemNumber).performClick()
    }
}

/** Draws the cells of ids (0..8, row by row) on the activity's 3 x 3 patternLockView. */
fun Activity.drawPattern(vararg ids: Int) {
    val view = findViewById<PatternLockView>(R.id.patternLockView)
    val time = SystemClock.uptimeMillis()
    fun event(action: Int, id: Int) = MotionEvent.obtain(
        time, time, action, (id % 3 + 0.5f) * view.width / 3, (id / 3 + 0.5f) * view.height / 3, 0
    ).also { view.dispatchTouchEvent(it); it.recycle() }
    event(MotionEvent.ACTION_DOWN, ids.first())
    ids.forEach { event(MotionEvent.ACTION_MOVE, it) }
    event(MotionEvent.ACTION_UP, ids.last())
}

/** Sets the four dots sliders to the digits of code. */
fun Activity.setDots(code: String) {
    listOf(R.id.sbPass1, R.id.sbPass2, R.id.sbPass3, R.id.sbPass4).forEachIndexed { i, id ->
        findViewById<SeekBar>(id).progress = code[i] - '0'
    }
}

fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Draws a second of frames, which moves sliding views on. */
fun Activity.drawFrames() {
    val frame = Canvas(Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888))
    repeat(60) {
        idleFor(16)
        window.decorView.draw(frame)
    }
}

/** Destroys the screen, waits a second, and tells whether no 100 ms poll is left: nothing is due within 100 ms. */
fun ActivityController<*>.destroyLeavesNoPoll(): Boolean {
    pause().stop().destroy()
    idleFor(1000)
    val next = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis()
    return next == 0L || next > SystemClock.uptimeMillis() + 100
}

fun Context.vibratorShadow(): ShadowVibrator = shadowOf(getSystemService(Vibrator::class.java))

/** Saves the activity as drawn to target/screens/oldlock-<name>.png (the test class runs in native graphics mode). */
fun Activity.screenshot(name: String) {
    idleFor(100)
    val view = window.decorView
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val file = File("target/screens", "oldlock-$name.png").apply { parentFile!!.mkdirs() }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
