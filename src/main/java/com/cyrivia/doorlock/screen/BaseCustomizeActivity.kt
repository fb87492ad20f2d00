/*
 * Base screen that downloads json or image content behind a shared progress dialog and picks
 * images from the gallery, leaving the handling of results to subclasses. The dialog is built once
 * in onCreate, shown before each download, updated from progress callbacks and dismissed on
 * completion or error. Picking an image checks storage permission, requests it if missing, opens
 * the gallery once it is granted, and hands the resolved file path to onResultPath.
 */
package com.cyrivia.doorlock.screen

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.androidnetworking.error.ANError
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.callback.DownloadListener
import com.cyrivia.doorlock.extension.downloadImage
import com.cyrivia.doorlock.extension.downloadJson
import com.cyrivia.doorlock.extension.onCreateDialog
import com.cyrivia.doorlock.extension.isStoragePermissionGranted
import com.cyrivia.doorlock.extension.requestStoragePermission
import com.cyrivia.doorlock.extension.showNotice
import com.cyrivia.doorlock.utils.Constants
import com.cyrivia.doorlock.utils.DocumentUtils
import com.cyrivia.doorlock.utils.Utils

abstract class BaseCustomizeActivity : BaseActivity() {

    /**
     * Null until onCreate runs; every use goes through a safe call, so a download started earlier
     * touches no dialog.
     */
    private var dialogDownload: Dialog? = null
    /**
     * Tags the gallery request so onActivityResult can tell its result apart from others.
     */
    private val REQUEST_CODE_GALLERY = 9999999

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogDownload = onCreateDialog(R.layout.dialog_downloading, false)
    }

    /**
     * Either completion callback passes the category and folder path to jsonDownloaded.
     */
    fun download(url: String, name: String, category: String) {
        dialogDownload?.let {
            // The isShowing check keeps back-to-back downloads from showing the dialog twice, and
            // isFinishing skips showing it on a closing activity.
            if (!it.isShowing && !isFinishing) it.show()
        }
        downloadJson(url, name, category, object : DownloadListener {
            override fun onDownloaded(pathFolder: String) {
                jsonDownloaded(category, pathFolder)
            }

            override fun onDownProgress(bytesDownloaded: Long, totalBytes: Long) {
                dialogDownload?.findViewById<LinearProgressIndicator?>(R.id.progress)
                    ?.apply {
                        // Max and progress share one byte scale, so 500 of 2000 bytes fills a
                        // quarter of the bar.
                        max = totalBytes.toInt()
                        progress = bytesDownloaded.toInt()
                    }
            }

            override fun onDownloadComplete(pathFolder: String) {
                jsonDownloaded(category, pathFolder)
                // Only onDownloadComplete dismisses the dialog; onDownloaded reports the path but
                // leaves it open.
                dialogDownload?.dismiss()
            }

            override fun onError(anError: ANError?) {
                Log.d("231111111111111", anError?.message.toString())
                showNotice(R.string.txt_download_failed_please_try_again)
                dialogDownload?.dismiss()
            }
        })
    }

    /**
     * The four-argument call below resolves to the imported extension, not to this member, and a
     * failure here only dismisses the dialog without a notice.
     */
    fun downloadImage(url: String, name: String, category: String) {
        dialogDownload?.let {
            if (!it.isShowing && !isFinishing) it.show()
        }
        downloadImage(url, name, category, object : DownloadListener {
            override fun onDownloaded(pathFolder: String) {
                imageDownloaded(pathFolder)
            }

            override fun onDownProgress(bytesDownloaded: Long, totalBytes: Long) {
                dialogDownload?.findViewById<LinearProgressIndicator?>(R.id.progress)
                    ?.apply {
                        max = totalBytes.toInt()
                        progress = bytesDownloaded.toInt()
                    }
            }

            override fun onDownloadComplete(pathFolder: String) {
                imageDownloaded(pathFolder)
                dialogDownload?.dismiss()
            }

            override fun onError(anError: ANError?) {
                Log.d("231111111111111", anError?.message.toString())
                dialogDownload?.dismiss()
            }
        })
    }

    abstract fun imageDownloaded(path: String)

    abstract fun jsonDownloaded(category: String, path: String)

    /**
     * Requests permission instead of opening the gallery when storage access is missing; the grant
     * is handled in onRequestPermissionsResult.
     */
    protected fun pickImageFromGallery() {
        if (isStoragePermissionGranted()) {
            openGallery()
        } else {
            requestStoragePermission()
        }
    }

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_CODE_GALLERY)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // storage permission request
            Constants.STORAGE_REQUEST_CODE -> {
                // An empty grantResults array, as after an interrupted request, or a denial leaves
                // the gallery closed.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery()
                }
                return
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every activity result, before the request code is checked.
        Utils.setOnShow(false)
        if (requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK) {
            val uri: Uri? = data?.data
            if (uri != null) {
                // A uri that DocumentUtils cannot turn into a path is dropped silently; only a
                // missing uri shows a notice.
                DocumentUtils.getPath(this, uri)?.let {
                    onResultPath(it)
                }
            } else {
                showNotice(R.string.txt_something_has_been_wrong)
            }
            Log.d("88888888888888", "onActivityResult: $uri")
        }
    }

    abstract fun onResultPath(path: String)
}
