/*
 * Base screen that downloads an item's json or images, reports failures through onError, and gates
 * content behind a rewarded ad or a one-time guide. Json downloads show a progress dialog created
 * in onCreate; image downloads run without it. showWatchAdsDialog either skips straight to
 * onRewardDismissed for upgraded users or shows a reward ad with this activity as its listener.
 * onRewardDismissed then stores false under the current mZipper's banner in SharePref before
 * calling the subclass hook.
 */
package com.cyrivia.doorlock.screen

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.androidnetworking.error.ANError
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.ads.reward.RewardAdsListener
import com.cyrivia.ads.reward.RewardAdsManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.callback.DownloadListener
import com.cyrivia.doorlock.extension.downloadImage
import com.cyrivia.doorlock.extension.downloadJson
import com.cyrivia.doorlock.extension.onCreateDialog
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.widget.dialog.GuideZipperDialog
import com.cyrivia.doorlock.widget.dialog.WatchAdsDialog

abstract class BaseDownloadActivity : BaseActivity(), RewardAdsListener {

    private var dialogDownload: Dialog? = null
    /**
     * Read here only in onRewardDismissed, where its banner text is the SharePref key.
     */
    protected var mZipper: Zipper? = null
    protected val mList = ArrayList<Zipper>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogDownload = onCreateDialog(R.layout.dialog_downloading, false)
    }

    /**
     * jsonDownloaded gets only the folder path, and a failure calls onError before the toast and
     * dismissal.
     */
    fun download(url: String, id: String, category: String) {
        dialogDownload?.let {
            if (!it.isShowing && !isFinishing) it.show()
        }
        downloadJson(url, id, category, object : DownloadListener {
            override fun onDownloaded(pathFolder: String) {
                jsonDownloaded(pathFolder)
            }

            override fun onDownProgress(bytesDownloaded: Long, totalBytes: Long) {
                dialogDownload?.findViewById<LinearProgressIndicator?>(R.id.progress)
                    ?.apply {
                        max = totalBytes.toInt()
                        progress = bytesDownloaded.toInt()
                    }
            }

            override fun onDownloadComplete(pathFolder: String) {
                jsonDownloaded(pathFolder)
                dialogDownload?.dismiss()
            }

            override fun onError(anError: ANError?) {
                onError()
                Log.d("231111111111111", anError?.message.toString())
                Toast.makeText(this@BaseDownloadActivity, getString(R.string.txt_download_failed_please_try_again), Toast.LENGTH_SHORT).show()
                dialogDownload?.dismiss()
            }
        })
    }

    /**
     * Runs with no dialog and ignores progress; the four-argument call resolves to the imported
     * extension, not this member.
     */
    fun downloadImage(url: String, name: String, category: String) {
        downloadImage(url, name, category, object : DownloadListener {
            override fun onDownloaded(pathFolder: String) {
                imageDownloaded(pathFolder)
            }

            override fun onDownProgress(bytesDownloaded: Long, totalBytes: Long) {
            }

            override fun onDownloadComplete(pathFolder: String) {
                imageDownloaded(pathFolder)
            }

            override fun onError(anError: ANError?) {
                Log.d("231111111111111", anError?.message.toString())
                onError()
            }
        })
    }

    abstract fun onError()

    abstract fun imageDownloaded(path: String)

    abstract fun jsonDownloaded(path: String)

    /**
     * Does nothing, so a failed reward ad never reaches onRewardDismissed.
     */
    override fun onLoadFailOrShowFail() {
    }

    protected fun showGuideDialog(title: String) {
        // The flag is cleared before the dialog shows, so the guide appears at most once while the
        // stored value stays false.
        if (SharePref.isShowGuidelineSwipe) {
            SharePref.isShowGuidelineSwipe = false
            GuideZipperDialog(this, title).show()
        }
    }

    protected fun showWatchAdsDialog() {
        // Upgraded users skip the dialog and take the same path as a finished reward ad.
        if (BillingHelper.isUpgraded) {
            onRewardDismissed()
        } else {
            WatchAdsDialog(this, getScreenName()).apply {
                setOnGetItNowClickListener {
                    // This activity is both host and RewardAdsListener, so its overrides receive
                    // the ad callbacks.
                    RewardAdsManager.showAds(this@BaseDownloadActivity, this@BaseDownloadActivity)
                }
                show()
            }
        }
    }

    abstract fun getScreenName(): String

    abstract fun onRewardAdDismissed()

    override fun onRewardDismissed() {
        Log.d("333333333333333", mZipper?.banner.toString())
        // Written before onRewardAdDismissed runs, so the subclass sees the flag cleared; with
        // mZipper null the key is the string "null".
        SharePref.putBoolean(mZipper?.banner.toString(), false)
        onRewardAdDismissed()
    }
}
