/*
 * Extension helpers for showing toasts, building resource URIs, saving a bitmap and sharing it
 * through a FileProvider, checking and requesting runtime permissions by SDK level, building a
 * styled Dialog, detecting usable fingerprint auth, and downloading files into the app's data
 * directory. getJsonPath and getImagePath define the base folders. downloadJson and downloadImage
 * append a category folder to them and treat an existing file there as cached. Cached files go
 * straight to onDownloaded. Otherwise an AndroidNetworking download starts, and its results are
 * forwarded to the app's nullable DownloadListener.
 */
package com.cyrivia.doorlock.extension

import android.Manifest
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.fingerprint.FingerprintManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.app.Dialog
import android.util.Log
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.cyrivia.doorlock.callback.DownloadListener
import com.cyrivia.doorlock.utils.Constants

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

fun Context.showNotice(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Context.showNotice(msg: Int) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/**
 * The integer resource id is embedded as given after the drawable segment; no resource name lookup
 * is done.
 */
fun Context.getUrlFromDrawable(res: Int): String {
    return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${this.packageName}/drawable/${res}";
}

fun Context.getLocalUriFromBitmap(bitmap: Bitmap): Uri? {
    return try {
        // The app-specific external pictures directory needs no storage permission. The name is
        // the current time in milliseconds, so two calls within the same millisecond target the
        // same file.
        val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${System.currentTimeMillis()}.png")
        val fileOutputStream = FileOutputStream(file)
        // PNG is lossless, so compress ignores the quality value 90.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)
        fileOutputStream.close()
        // The authority must match a FileProvider declared for this app whose paths cover this
        // directory.
        FileProvider.getUriForFile(this, "com.cyrivia.doorlock.provider", file)
    } catch (e: IOException) {
        // On an IOException the caller gets null instead of a Uri and must handle that case.
        e.printStackTrace()
        null
    }
}

/**
 * The user's answer arrives in onRequestPermissionsResult under NOTIFICATION_REQUEST_CODE.
 */
fun AppCompatActivity.requestNotificationPermission() {
    ActivityCompat.requestPermissions(
        this,
        arrayOf(POST_NOTIFICATIONS),
        Constants.NOTIFICATION_REQUEST_CODE
    )
}

fun Context.isNotificationPermissionGranted(): Boolean {
    // Below API 33 there is no notification runtime permission, so it counts as granted.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        true
    } else ContextCompat.checkSelfPermission(
        this, POST_NOTIFICATIONS
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * The layout is sized full width and wrap-content height, with a transparent window background so
 * the layout's own background shape is what shows. The caller must call show().
 */
fun Context.onCreateDialog(layoutRes: Int, isCanceledOnTouchOutside: Boolean = true): Dialog {
    val dialog = Dialog(this)
    dialog.setContentView(layoutRes)
    dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
    dialog.window!!.setLayout(
        ConstraintLayout.LayoutParams.MATCH_PARENT,
        ConstraintLayout.LayoutParams.WRAP_CONTENT
    )
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    return dialog
}

/**
 * Points to the app's private data directory. The trailing slash lets callers append a category
 * folder directly.
 */
fun Context.getJsonPath(): String {
    return "${
        packageManager.getPackageInfo(
            packageName, 0
        ).applicationInfo!!.dataDir
    }/Downloaded/"
}

fun Context.getImagePath(): String {
    return "${
        packageManager.getPackageInfo(
            packageName, 0
        ).applicationInfo!!.dataDir
    }/Downloaded/preview/"
}

/**
 * Here path is the remote URL. The cache check only tests existence: a hit calls onDownloaded
 * synchronously with no network request. A miss reports progress and then onDownloadComplete with
 * the same full path.
 */
fun Context.downloadJson(
    path: String, name: String, category: String, listener: DownloadListener? = null
) {
    val folderDownload = "${getJsonPath()}$category/"
    if (File("${folderDownload}$name").exists()) {
        listener?.onDownloaded("${folderDownload}$name")

    } else {
        AndroidNetworking.download(path, folderDownload, name).build()
            .setDownloadProgressListener { bytesDownloaded, totalBytes ->
                listener?.onDownProgress(bytesDownloaded, totalBytes)
            }.startDownload(object : com.androidnetworking.interfaces.DownloadListener {
                override fun onDownloadComplete() {
                    listener?.onDownloadComplete("${folderDownload}$name")
                }

                override fun onError(anError: ANError) {
                    listener?.onError(anError)
                }
            })
    }
}

/**
 * Same flow as downloadJson but under the preview folder, without progress callbacks.
 */
fun Context.downloadImage(
    url: String, name: String, category: String, listener: DownloadListener? = null
) {
    val folderDownload = getImagePath() + category + "/"
    if (File("${folderDownload}$name").exists()) {
        listener?.onDownloaded("${folderDownload}$name")

    } else {
        AndroidNetworking.download(url, folderDownload, name).build()
            .startDownload(object : com.androidnetworking.interfaces.DownloadListener {
                override fun onDownloadComplete() {
                    listener?.onDownloadComplete("${folderDownload}$name")
                }

                override fun onError(anError: ANError) {
                    listener?.onError(anError)
                }
            })
    }
}


/**
 * Returns true only if the service exists, hardware is detected and at least one fingerprint is
 * enrolled, checked in that order. The as? cast yields null when the service is unavailable.
 */
fun Context.isFingerPrintEnabled(): Boolean {
    val fingerprintManager = getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager
    return if (fingerprintManager == null) false else if (!fingerprintManager.isHardwareDetected) {
        Log.d("5555555", "isHardwareDetected")
        false
    } else if (!fingerprintManager.hasEnrolledFingerprints()) {
        Log.d("5555555", "hasEnrolledFingerprints")
        false
    } else {
        Log.d("5555555", "2222222222")
        true
    }
}


/**
 * On API 33+, either full READ_MEDIA_IMAGES access or, from API 34, partial user-selected access
 * counts as granted. Older versions check READ_EXTERNAL_STORAGE.
 */
fun Context.isStorageSelectedPermissionGranted(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_MEDIA_IMAGES
        ) == PackageManager.PERMISSION_GRANTED || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        ) == PackageManager.PERMISSION_GRANTED)
    } else {
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }
}

/**
 * On API 34+ the result goes to the launcher's callback. Older versions report through
 * onRequestPermissionsResult with STORAGE_REQUEST_CODE.
 */
fun AppCompatActivity.requestStorageSelectedPermission(permissionLauncher: ActivityResultLauncher<Array<String>>) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )
        )
    } else {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(getPermission13AndDefault()),
            Constants.STORAGE_REQUEST_CODE
        )
    }
}
