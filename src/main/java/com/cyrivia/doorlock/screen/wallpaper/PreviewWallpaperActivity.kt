/*
 * Shows a swipeable preview of the wallpaper entries passed in the launching intent and applies
 * the selected one by downloading its json and background image. The page change callback keeps
 * mZipper on the visible entry and sets the unlock button and the tvApply label from it. Applying
 * goes either straight to applyWallpaper or through the watch-ads dialog, whose reward dismissal
 * calls applyWallpaper. Both download callbacks store their path in SharePref and bump
 * mDownloadedCount, and the success screen opens only once both have reported.
 */
package com.cyrivia.doorlock.screen.wallpaper

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.setPreviewBothSide
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.screen.BaseDownloadActivity
import com.cyrivia.doorlock.screen.wallpaper.fragment.PreviewWallpaperFragment
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import kotlinx.android.synthetic.main.activity_preview_wallpaper.*

class PreviewWallpaperActivity : BaseDownloadActivity() {

    // Completed downloads for the current apply attempt; applyWallpaper and onError reset it to 0,
    // and gotoNextScreen navigates when it reaches 2.
    private var mDownloadedCount = 0


    override fun getScreenName(): String {
        return "PreviewWallpaperActivity"
    }

    // The watch-ads path ends here, so an ad-gated wallpaper is applied once the reward ad is
    // dismissed.
    override fun onRewardAdDismissed() {
        applyWallpaper()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_wallpaper)
        initView()
        handleEvents()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and RemoteData.isShowNativePreviewWallpaper decides whether an ad
        // is shown in myTemplate.
        AdsManager.loadNativeAds(
            this,
            myTemplate,
            R.string.doorlock_native_preview_wallpaper_id,
            RemoteData.isShowNativePreviewWallpaper
        )
    }

    fun gotoAllImage() {
        gotoAllImageScreen()
    }

    private fun initView() {
        val position = intent.getIntExtra("POSITION", 0)
        // When the extra is present, mList is replaced and mZipper becomes the tapped entry;
        // without it, both keep their earlier values.
        IntentCompat.getParcelableArrayListExtra(intent, "wallpaper", Zipper::class.java)?.let {
            mList.clear()
            mList.addAll(it)
            mZipper = mList[position]
        }
        mZipper?.let {
            btnUnlock.visibility = if (it.isAds) View.VISIBLE else View.GONE
        }
        viewPager.setPreviewBothSide(R.dimen.preview_both_size, R.dimen.preview_both_size)
        // The adapter reads mList on each call, and each page fragment receives only the entry's
        // banner.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = mList.size

            override fun createFragment(position: Int): Fragment {
                return PreviewWallpaperFragment.newInstance(mList[position].banner)
            }
        }
        viewPager.setCurrentItem(position)
        val text = getString(R.string.txt_swipe_to_see_wall)
        showGuideDialog(text)
        // RemoteData.isShowNewPreviewWallpaperScreen switches between layouts: when it is true,
        // only tvApply is shown, and otherwise frButtons and the premium button (unless upgraded)
        // are shown.
        btnPremium.visibility =
            if (BillingHelper.isUpgraded || RemoteData.isShowNewPreviewWallpaperScreen) View.GONE else View.VISIBLE
        tvApply.visibility =
            if (RemoteData.isShowNewPreviewWallpaperScreen) View.VISIBLE else View.GONE
        frButtons.visibility =
            if (RemoteData.isShowNewPreviewWallpaperScreen) View.GONE else View.VISIBLE
    }

    private fun handleEvents() {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mZipper = mList[position]
                mZipper?.let {
                    // An entry counts as locked when it is ad-gated and SharePref holds true under
                    // its banner; only then is the unlock button visible.
                    btnUnlock.visibility = if (it.isAds && SharePref.getBoolean(
                            it.banner,
                        )
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // The same locked check sets the label, so "unlock" appears exactly when a tap
                    // on tvApply opens the ads dialog.
                    if (it.isAds && SharePref.getBoolean(it.banner)) {
                        tvApply.setText(R.string.txt_unlock)
                    } else {
                        tvApply.setText(R.string.txt_apply)
                    }
                }
            }
        })

        btnBack.setOnClickListener {
            finish()
        }
        btnPremium.setOnClickListener {
            gotoPremiumScreen(getScreenName())
        }
        btnApply.setOnClickListener {
            applyWallpaper()
        }
        tvApply.setOnClickListener {
            mZipper?.let {
                if (it.isAds && SharePref.getBoolean(
                        it.banner,
                    )
                ) {
                    showWatchAdsDialog()
                } else {
                    applyWallpaper()
                }
            }
        }
        btnUnlock.setOnClickListener {
            showWatchAdsDialog()
        }
    }

    fun showPreview() {
        mZipper?.let {
            showPreviewDialog(
                json = it.json,
                banner = it.banner,
            )
        }
    }

    private fun applyWallpaper() {
        // Cleared before both downloads start so that counts left from an earlier or failed
        // attempt cannot trigger navigation.
        mDownloadedCount = 0
        mZipper?.let {
            download(
                it.json,
                it.savedNameJson,
                "wallpaper",
            )
            Log.d("194499241", "onEarnedReward: ${it.background}")
            downloadImage(it.background, it.savedNameBg, "wallpaper")
        }
    }

    private fun gotoNextScreen() {
        // For example, the json callback makes the count 1 and the image callback makes it 2,
        // which opens the success screen whichever finishes first.
        mDownloadedCount++
        if (mDownloadedCount == 2) {
            val intent = Intent(this, WallpaperSuccessActivity::class.java)
            showAds(intent, false, true)
        }
    }

    override fun jsonDownloaded(path: String) {
        SharePref.wallpaperPath = path
        gotoNextScreen()
    }

    override fun imageDownloaded(path: String) {
        SharePref.imageWallpaperPath = path
        gotoNextScreen()
    }

    override fun onError() {
        // For example, json succeeds (1) and the image fails, so the count is 0 again; nothing
        // navigates until the user applies again.
        mDownloadedCount = 0
    }
}
