/*
 * Previews a wallpaper image passed in the "URL" extra on two swipeable pages, and gates setting
 * it behind premium status or a reward ad. onCreate fills the view pager in initView before
 * handleEvents wires the buttons. onResume reloads the native ad every time the screen returns.
 * Premium users reach the inherited showOptionDialog straight from the set button. Others go
 * through WatchAdsDialog and RewardAdsManager, and then onRewardDismissed opens that same dialog.
 */
package com.cyrivia.doorlock.screen.setwallpaper

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.ads.reward.RewardAdsListener
import com.cyrivia.ads.reward.RewardAdsManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.setPreviewBothSide
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.setwallpaper.fragment.PreviewUnlimitedWallpaperFragment
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.widget.dialog.WatchAdsDialog
import kotlinx.android.synthetic.main.activity_wallpaper_preview.*

class PreviewWallpaperActivity : BaseActivity(), RewardAdsListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_preview)
        initView()
        handleEvents()
    }

    override fun onResume() {
        super.onResume()
        AdsManager.loadNativeAds(
            this,
            myTemplate,
            R.string.doorlock_native_preview_unlimited_wallpaper_id,
            RemoteData.isShowNativePreviewWallpaper
        )
    }

    private fun initView() {
        // Stored in the inherited imageUrl before the adapter is created, because createFragment
        // reads it each time a page is built; it is null if the extra is missing.
        imageUrl = intent.getStringExtra("URL")
        viewPager.setPreviewBothSide()
        // Page 0 previews the lock screen, page 1 the home screen
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return 2
            }

            override fun createFragment(position: Int): Fragment {
                // Only position 0 gets the lock frame and every other position, here only 1, gets
                // the home frame; both pages load the same imageUrl.
                val imageRes =
                    if (position == 0) R.drawable.img_lock_screen_preview else R.drawable.img_home
                return PreviewUnlimitedWallpaperFragment.newInstance(
                    imageRes, imageUrl
                )
            }
        }
        dotIndicator.attachTo(viewPager)
    }

    private fun handleEvents() {
        ivBackDoor.setOnClickListener {
            finish()
        }
        ivHomeDoor.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            // Goes through the inherited showAds with the MainActivity intent instead of calling
            // startActivity directly.
            showAds(intent)
        }
        btnSetWallpaper.setOnClickListener {
            if (BillingHelper.isUpgraded()) {
                showOptionDialog()
            } else {
                // Non-premium users must watch a reward ad before setting the wallpaper
                val dialog =
                    WatchAdsDialog(this, "PreviewUnlimitedWallpaperActivity")
                dialog.setOnGetItNowClickListener {
                    // This activity is passed as both the context and the RewardAdsListener, so
                    // the dismissal callback comes back to onRewardDismissed below.
                    RewardAdsManager.showAds(
                        this,
                        this
                    )
                }
                dialog.show()
            }
        }
    }


    override fun onLoadFailOrShowFail() {

    }

    override fun onRewardDismissed() {
        showOptionDialog()
    }
}
