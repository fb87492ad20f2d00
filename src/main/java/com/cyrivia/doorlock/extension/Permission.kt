/*
 * Extension functions on Context and AppCompatActivity that report whether runtime permissions,
 * overlay drawing, a camera flash and a MIUI app-op are granted, plus one that asks the user for
 * that app-op. requestStartInBg opens the MIUI permission editor for a result and then opens a
 * guide screen. It also polls isStartInBackgroundMIPermissionGranted on the main looper every 100
 * ms and closes the editor once the check passes. The check functions keep no state and can be
 * called in any order.
 */
package com.cyrivia.doorlock.extension

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.cyrivia.doorlock.screen.home.GuidePermissionActivity
import com.cyrivia.doorlock.utils.Constants

fun Context.isRecordAudioPermissionGranted(): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * On API 33 and above, both the image and the video media permissions must be granted. Earlier
 * versions check READ_EXTERNAL_STORAGE alone.
 */
fun Context.isStoragePermissionGranted(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_MEDIA_IMAGES
        ) == PackageManager.PERMISSION_GRANTED)
                &&
                (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_MEDIA_VIDEO
                ) == PackageManager.PERMISSION_GRANTED)
    else ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.READ_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Returns false only when the reflective call succeeds and gives a mode other than MODE_ALLOWED.
 * Any exception, such as a missing method, a failed cast or a missing service, falls through to
 * true, so the op reads as granted where it cannot be checked.
 */
fun Context.isStartInBackgroundMIPermissionGranted(): Boolean {
    try {
        val ops = this.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Hidden AppOpsManager API, reached through reflection
        val checkOpMethod = AppOpsManager::class.java.getMethod(
            "checkOpNoThrow",
            Integer.TYPE,
            Integer.TYPE,
            String::class.java
        )

        // The op code 10021 is passed as a raw int along with this process's uid and package name.
        // A non-Int result makes the cast throw into the catch.
        val mode = checkOpMethod.invoke(
            ops,
            10021,
            Process.myUid(),
            this.packageName
        ) as Int
        Log.d(
            "5666667777777", Binder.getCallingUid().toString()
                    + "   " + Process.myUid() + "   " + mode
        )
        if (mode != AppOpsManager.MODE_ALLOWED) {
            return false
        }
        return true
    } catch (e: Exception) {
        Log.d("Exception", e.toString())
    }
    return true
}

fun AppCompatActivity.requestStartInBg() {


    // The handler is bound to the main looper, so the runnable checks isDestroyed and calls
    // finishActivity on the UI thread.
    val handler = Handler(Looper.getMainLooper())
    // Polls until the permission is granted, then closes the settings screen
    val runnable = object : Runnable {
        override fun run() {
            if (isStartInBackgroundMIPermissionGranted()) {
                Log.d(
                    "5555555222255",
                    "checkStartInBGSetting  ${isStartInBackgroundMIPermissionGranted()}"
                )
                this@requestStartInBg.finishActivity(Constants.REQUEST_START_IN_BG_CODE)
                return
            } else {
                Log.d("44444444444", " usager: ${isStartInBackgroundMIPermissionGranted()}")
                // No retry limit: it reposts until the grant check returns true or this screen is
                // destroyed.
                if (!isDestroyed) handler.postDelayed(this, 100)
            }
        }
    }


    // The explicit component exists only on MIUI builds that ship this security center.
    val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
    intent.setClassName(
        "com.miui.securitycenter",
        "com.miui.permcenter.permissions.PermissionsEditorActivity"
    )
    intent.putExtra("extra_pkgname", packageName)

    // Polling is scheduled before the editor starts, so the first check runs 100 ms after this
    // call.
    handler.postDelayed(runnable, 100)
    // If the editor cannot be started, the exception is only printed and the method goes on, so
    // the guide screen still opens and polling continues.
    try {
        startActivityForResult(intent, Constants.REQUEST_START_IN_BG_CODE)
    } catch (e: Exception) {
        e.printStackTrace();
    }


    // The guide is started after the editor, making it the last activity launched here, with
    // IS_DISPLAY_OVER_APP set to true.
    val guideIntent = Intent(applicationContext, GuidePermissionActivity::class.java)
    guideIntent.putExtra("IS_DISPLAY_OVER_APP", true)
    startActivity(guideIntent)
}

fun Context.isCameraPermissionGranted(): Boolean {
    // Below API 23, permissions are granted at install time, so no check is made.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) true
    else
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Both the flash feature and the camera feature must be present.
 */
fun Context.isHasFlashLight(): Boolean {
    return this.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) &&
            this.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
}

fun Context.isOverlayPermissionGranted(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Settings.canDrawOverlays(this)
    } else {
        true
    }

}

/**
 * For an activity receiver, this more specific overload is chosen over the Context one, and it
 * gives the same result.
 */
fun AppCompatActivity.isOverlayPermissionGranted(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Settings.canDrawOverlays(this)
    } else {
        true
    }
}
