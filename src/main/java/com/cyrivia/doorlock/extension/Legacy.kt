/*
 * Plain top-level helpers for callers that cannot use extension forms. They fetch the vibrator,
 * recorder and executor through the receivers' properties, show a short snackbar, and play the
 * shake and door-knob animations.
 */
package com.cyrivia.doorlock.extension

import android.content.Context
import android.os.Vibrator
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.utils.RecorderVoice
import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.Executor

fun getVibrator(context: Context): Vibrator? = context.vibrator

fun getMRecorderVoice(activity: AppCompatActivity): RecorderVoice = activity.mRecorderVoice

fun getExecutor(activity: AppCompatActivity): Executor = activity.executor

/**
 * The distinct JVM name keeps this extension from clashing with the top-level showSnackBar(View,
 * Int) below, which compiles to the same signature.
 */
@JvmName("showSnackBarOn")
fun View.showSnackBar(msg: Int) {
    Snackbar.make(this, msg, Snackbar.LENGTH_SHORT).show()
}

/**
 * Delegates to the extension, so both forms show the same short snackbar.
 */
fun showSnackBar(view: View, msg: Int) {
    view.showSnackBar(msg)
}

/**
 * Shakes the view, e.g. the keypad after a wrong code.
 */
fun View.startWrongAnimation() {
    startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
}

/**
 * Turns the knob a quarter and back, then runs onEnd.
 */
fun View.startOpenDoorAnimation(onEnd: () -> Unit) {
    // The return turn starts only in the first turn's end action, so onEnd runs after both, about
    // 500 ms after the call.
    animate().rotation(-90f).setDuration(300).withEndAction {
        animate().rotation(0f).setDuration(200).withEndAction { onEnd() }.start()
    }.start()
}
