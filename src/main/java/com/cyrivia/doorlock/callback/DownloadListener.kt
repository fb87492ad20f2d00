/*
 * Callbacks that report progress, completion, errors or an already finished download.
 */
package com.cyrivia.doorlock.callback

import com.androidnetworking.error.ANError

interface DownloadListener {
    fun onDownloadComplete(pathFolder: String)
    fun onDownProgress(bytesDownloaded: Long, totalBytes: Long)
    fun onError(anError: ANError?)
    fun onDownloaded(pathFolder: String)
}
