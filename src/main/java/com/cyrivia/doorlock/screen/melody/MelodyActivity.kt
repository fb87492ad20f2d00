/*
 * Lets the user pick a melody from a two-column grid, preview it and save it. A tap records the
 * chosen melody and starts or stops its preview. Save then sends a non-upgraded user to a dialog
 * that offers a reward ad or the premium screen, while upgraded users go straight to the download.
 * When the reward step ends, the melody file is downloaded, imageDownloaded stores its path and id
 * in SharePref, and the success screen opens with the melody's image. Choosing the first entry
 * instead clears the saved melody.
 */
package com.cyrivia.doorlock.screen.melody

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.ads.reward.RewardAdsListener
import com.cyrivia.ads.reward.RewardAdsManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.MelodyAdapter
import com.cyrivia.doorlock.callback.OnItemMelodyClickListener
import com.cyrivia.doorlock.extension.onCreateDialog
import com.cyrivia.doorlock.extension.showNotice
import com.cyrivia.doorlock.model.Melody
import com.cyrivia.doorlock.screen.BaseDownloadActivity
import com.cyrivia.doorlock.utils.RecorderVoice
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref

import java.util.ArrayList

class MelodyActivity : BaseDownloadActivity(), RewardAdsListener, OnItemMelodyClickListener {
    private var mMelodyAdapter: MelodyAdapter? = null
    /**
     * The last tapped entry. Save does nothing until a tap has set it.
     */
    private var mMelody: Melody? = null
    private var mRecorderVoice: RecorderVoice? = null
    private val mMelodies = ArrayList<Melody>()

    override fun getScreenName(): String {
        return ""
    }

    override fun jsonDownloaded(path: String) {}

    /**
     * Receives the saved file path. isApplyMelody is only set here, so clearing a melody through
     * the None entry leaves that flag unchanged.
     */
    override fun imageDownloaded(path: String) {
        SharePref.melodyPath = path
        SharePref.isApplyMelody = true
        mMelody?.let {
            SharePref.melodyId = it.id
        }

        gotoNextScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_melody)

        initData()
        initView()
        handleEvents()
    }

    private fun initData() {
        mRecorderVoice = RecorderVoice(this)
        // With no remote melodies the list stays empty, without even the None entry.
        if (RemoteData.melodies.isEmpty()) return
        // Index 0 is the None entry, with id 0. onItemClick never previews it, and Save treats it
        // as clearing the melody.
        mMelodies.add(Melody(0, getString(R.string.txt_none)))
        mMelodies.addAll(RemoteData.melodies)
        if (!BillingHelper.isUpgraded()) {
            // This is the ad slot, with id -1, at index 4; with fewer than 3 remote melodies it
            // goes last.
            mMelodies.add(minOf(4, mMelodies.size), Melody(-1))
        }
    }

    private fun initView() {
        mMelodyAdapter = MelodyAdapter(mMelodies, this)
        val layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rvMelody).apply {
            this.layoutManager = layoutManager
            adapter = mMelodyAdapter
        }
        mMelodyAdapter?.let { adapter ->
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Ad rows span both grid columns and melody rows take one each, so melodies pair
                // up above and below the ad.
                override fun getSpanSize(position: Int): Int {
                    return when (adapter.getItemViewType(position)) {
                        adapter.ITEM_MELODY -> 1
                        adapter.ITEM_ADS -> 2
                        else -> -1
                    }
                }
            }
        }
    }

    private fun showAdsDialog() {
        val dialog = onCreateDialog(R.layout.dialog_watch_ads_melody, true)
        dialog.findViewById<LinearLayoutCompat>(R.id.btnGetItNow).setOnClickListener {
            dialog.dismiss()
            RewardAdsManager.showAds(this@MelodyActivity, this)
        }
        dialog.findViewById<LinearLayout>(R.id.btnGetPremium).setOnClickListener {
            dialog.dismiss()
            gotoPremiumScreen("MelodyActivity")
        }
        dialog.show()
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.btnSave).setOnClickListener {
            mRecorderVoice?.stopPlay()
            mMelodyAdapter?.mIsPlaying = false
            mMelody?.let {
                // Only positive ids are downloadable melodies. Both 0 (None) and the ad slot's -1
                // fall into the clearing branch.
                if (it.id > 0) {
                    if (BillingHelper.isUpgraded())
                        // Upgraded users skip the dialog because the reward callback is called
                        // directly, and that callback starts the download.
                        onRewardDismissed()
                    else
                        showAdsDialog()
                } else {
                    SharePref.melodyPath = ""
                    mMelody?.let {
                        SharePref.melodyId = 0
                    }
                    this@MelodyActivity.showNotice(R.string.txt_set_successfully)
                }
            }
        }
    }

    private fun gotoNextScreen() {
        mMelody?.let {
            val intent = Intent(this, MelodySuccessActivity::class.java)
            intent.putExtra("URL", it.image)
            // MelodySuccessActivity reads this image address under the key "URL".
            showAds(intent)
        }
    }

    override fun onLoadFailOrShowFail() {

    }

    override fun onRewardDismissed() {
        mMelody?.let {
            // The file name is the link's last path segment, so a link ending in a/b/tone.mp3 is
            // saved as tone.mp3.
            downloadImage(it.link, it.link.substringAfterLast("/"), "MELODY")
        }
    }

    override fun onError() {

    }

    override fun onPause() {
        super.onPause()
        mRecorderVoice?.stopPlay()
        // Playback is stopped here and in onStop so previews don't keep running in the background.
        // Resetting the flag stops the adapter from showing a playing state.
        mMelodyAdapter?.mIsPlaying = false
    }

    override fun onItemClick(position: Int, isPlaying: Boolean) {
        mMelody = mMelodies[position]
        if (position > 0) {
            mMelody?.let {
                if (isPlaying) {
                    // The first callback clears the adapter's loading flag and the second clears
                    // its playing flag.
                    mRecorderVoice?.playSound(it.link, false, {
                        mMelodyAdapter?.mIsLoading = false
                    }, {
                        mMelodyAdapter?.mIsPlaying = false
                    })
                } else {
                    mRecorderVoice?.stopPlay()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        mRecorderVoice?.stopPlay()
    }

    override fun onRewardAdDismissed() {

    }
}
