/*
 * Extension helpers used by activities: service lookups, a one-shot vibration, permission
 * requests, status bar color and feedback email intents. getPermission13AndDefault picks the
 * storage permission by API level, and both requestStoragePermission and the application's storage
 * check use it. The overlay flow opens settings, polls for the grant and places a guide screen on
 * top.
 */
package com.cyrivia.doorlock.extension

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.home.GuidePermissionActivity
import com.cyrivia.doorlock.utils.Constants
import com.cyrivia.doorlock.utils.RecorderVoice
import com.cyrivia.doorlock.utils.Utils
import java.io.Serializable
import java.util.concurrent.Executor

val Context.vibrator: Vibrator?
    get() = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

/**
 * The main executor runs the tasks it is given on the main thread.
 */
val AppCompatActivity.executor: Executor
    get() = ContextCompat.getMainExecutor(this)

/**
 * Each access builds a new RecorderVoice, so a caller that needs one recorder across calls must
 * keep its own reference.
 */
val AppCompatActivity.mRecorderVoice: RecorderVoice
    get() = RecorderVoice(this)

/**
 * The default pattern waits 0 ms, vibrates for 400 ms, then pauses for 300 ms. A repeat index of
 * -1 plays it once.
 */
fun Vibrator.vibrateOnce(pattern: LongArray = longArrayOf(0, 400, 300)) {
    if (Build.VERSION.SDK_INT >= 26) {
        this.vibrate(VibrationEffect.createWaveform(pattern, -1))
    } else {
        // This method was deprecated in API level 26
        this.vibrate(pattern, -1)
    }
}

fun AppCompatActivity.requestStoragePermission(){
    // The answer comes back to onRequestPermissionsResult under Constants.STORAGE_REQUEST_CODE.
    ActivityCompat.requestPermissions(
        this,
        arrayOf(getPermission13AndDefault()),
        Constants.STORAGE_REQUEST_CODE
    )
}

/**
 * color is a color resource id, resolved through ContextCompat, not an ARGB value.
 */
fun AppCompatActivity.changeStatusBarColor(color: Int) {
    val w: Window = window
    // The translucent flag is cleared and the system-bar-background flag added so that
    // statusBarColor takes effect.
    w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    w.statusBarColor = ContextCompat.getColor(this, color)
}

/**
 * Polls every 100 ms while overlay permission is missing and this screen is not destroyed. Once
 * it is granted, logs the event and closes the settings screen started with request code 1000. The
 * guide activity is opened over settings.
 */
fun AppCompatActivity.requestOverlayPermission() {
    val handler = Handler(Looper.getMainLooper())
    val runnable: Runnable = object : Runnable {
        /*
            In the run function we can check if the overlay permission has been activated. If so
             we can perform what we want to do. Else we just call the handler again so it can be checked
              again. We need to call finishActivity() in order to close the action that we opened in StartActivityForResult().
         */
        override fun run() {
            if (Settings.canDrawOverlays(this@requestOverlayPermission)) {
                Utils.setTrackEvent(this@requestOverlayPermission, "event_click_turn_on_success")
                finishActivity(1000)
            } else if (!isDestroyed) {
                handler.postDelayed(this, 100)
            }
        }
    }
    try {
        // This first tries the app's own overlay page through the package URI; if that throws, it
        // falls back to the general overlay settings list.
        startActivityForResult(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:$packageName")
            ), 1000
        )
    } catch (e: java.lang.Exception) {
        startActivityForResult(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION),
            1000
        )
    }

    handler.postDelayed(runnable, 100)
    // The guide is started after settings, so it opens on top of the settings screen.
    startActivity(Intent(this, GuidePermissionActivity::class.java))
}

fun getPermission13AndDefault() : String{
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }
}

fun AppCompatActivity.sendFeedback() {
    try {
        val intent = Intent(Intent.ACTION_SENDTO)
        // A bare mailto: URI limits ACTION_SENDTO to email apps; the recipient is carried in
        // EXTRA_EMAIL instead.
        intent.setData(Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.email_feedback)))
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            String.format(getString(R.string.txt_help_to_improve_us_email_subject), getString(R.string.app_name))
        )
        startActivity(Intent.createChooser(intent, "Send Feedback"))

    } catch (e: ActivityNotFoundException) {
        // Shown when no app can handle the chooser intent.
        Toast.makeText(this, getString(R.string.txt_no_mail_found), Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
fun AppCompatActivity.sendFeedback(content: String, picture: Uri?) {
    try {
        val selectorIntent = Intent(Intent.ACTION_SENDTO)
        selectorIntent.setData(Uri.parse("mailto:"))


        // ACTION_SEND_MULTIPLE carries the attachment, and the mailto selector set below keeps the
        // choice to email apps.
        val sendIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.email_feedback)))
        var subject = content
        // An empty content string falls back to the default subject formatted with the app name.
        // Any other content becomes the subject, not the body.
        if(subject==""){
            subject = String.format(getString(R.string.txt_help_to_improve_us_email_subject), getString(R.string.app_name))
        }
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        if(picture!=null) {
            val uris: MutableList<Uri> = ArrayList()
            uris.add(picture)
            // SEND_MULTIPLE expects a list of streams, so even a single picture is wrapped in a
            // list.
            sendIntent.putExtra(Intent.EXTRA_STREAM, uris as Serializable)
        }
        sendIntent.selector = selectorIntent
        startActivity(Intent.createChooser(sendIntent, "Send Feedback"))
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, getString(R.string.txt_no_mail_found), Toast.LENGTH_SHORT).show();
    } catch (e: Exception) {
        e.printStackTrace();
    }
}
