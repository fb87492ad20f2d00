/*
 * Previews one wallpaper, zipper or row item combined with the other parts, then lets the user
 * unlock and apply it. The IS_CUSTOMIZE extra selects between two modes that initView and
 * onRewardDismissed both check. In customize mode a parcelled Zipper is previewed and handed back
 * as the activity result. Otherwise the PATH extra is previewed and passed on to
 * CustomizeWallpaperActivity. Unlocking goes through a watch-ads dialog and a rewarded ad whose
 * listener is this activity, though upgraded users and the select button reach onRewardDismissed
 * directly.
 */
package com.cyrivia.doorlock.screen.wallpaper.customize

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.IntentCompat
import androidx.core.view.isVisible

import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.ads.reward.RewardAdsListener
import com.cyrivia.ads.reward.RewardAdsManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.startPremiumAnim
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.widget.dialog.WatchAdsDialog
import com.cyrivia.doorlock.widget.view.ZipPreview

class UnlockWallpaperActivity : BaseActivity(), RewardAdsListener {

    /**
     * Read from the PATH extra in initView and used by onRewardDismissed outside customize mode.
     */
    private var mPath: String? = null
    /**
     * Set only in customize mode, and only when the zipper extra is present. When it stays null,
     * the customize branch of onRewardDismissed does nothing.
     */
    private var mZipper: Zipper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unlock_wallpaper)

        initView()

        handleEvents()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.btnPremium).isVisible = !BillingHelper.isUpgraded
        findViewById<ImageView>(R.id.btnPremium).startPremiumAnim()

        mPath = intent.getStringExtra("PATH")
        // Intent extras override the stored zipper and row paths. SharePref supplies each one only
        // when its extra is absent.
        val zipperPath = intent.getStringExtra("ZIPPER_PATH") ?: SharePref.zipperPath.toString()
        val rowPath = intent.getStringExtra("ROW_PATH") ?: SharePref.rowPath.toString()
        if (intent.getBooleanExtra("IS_CUSTOMIZE", false)) {
            IntentCompat.getParcelableExtra(intent, "zipper", Zipper::class.java)?.let {
                // The banner's substring chooses which part the item replaces, and the checks run
                // in the order wallpaper, zipper, row. A banner containing both "wallpaper" and
                // "zipper" is therefore treated as a wallpaper. If none matches, the preview is
                // left uninitialised, but the unlock button visibility and mZipper are still set.
                if (it.banner.contains("wallpaper")) {
                    findViewById<ZipPreview>(R.id.zipPreview).init(it.banner, rowPath, zipperPath)
                } else if (it.banner.contains("zipper")) {
                    findViewById<ZipPreview>(R.id.zipPreview).init(mPath, rowPath, it.json)
                } else if (it.banner.contains("row")) {
                    findViewById<ZipPreview>(R.id.zipPreview).init(mPath, it.json, zipperPath)
                }
                // The unlock button is shown only for items whose isAds is true.
                findViewById<LinearLayout>(R.id.btnUnlock).isVisible = it.isAds
                mZipper = it
            }
        } else {
            // Without a PATH extra, nothing is previewed in this mode.
            mPath?.let {
                findViewById<ZipPreview>(R.id.zipPreview).init(it, SharePref.rowPath.toString(),
                    SharePref.zipperPath.toString()
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs in onResume, so the native ad is requested again each time the screen returns
        // to the foreground.
        AdsManager.loadNativeAds(
            this,
            findViewById<TemplateView>(R.id.myTemplate),
            R.string.doorlock_native_unlock_wallpaper_id
        )
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.btnPremium).setOnClickListener {
            gotoPremiumScreen("SelectWallpaperActivity")
        }

        findViewById<TextView>(R.id.btnSelect).setOnClickListener {
            // Select runs the same completion path as a finished reward, without showing an ad.
            onRewardDismissed()
        }

        findViewById<LinearLayout>(R.id.btnUnlock).setOnClickListener {
            showWatchAdsDialog()
        }
    }

    private fun showWatchAdsDialog() {
        // Upgraded users skip both the dialog and the ad.
        if (BillingHelper.isUpgraded) {
            onRewardDismissed()
        } else {
            val watchAdsDialog = WatchAdsDialog(this, "UnlockWallpaperActivity")
            watchAdsDialog.setOnGetItNowClickListener {
                // This activity is passed as both the host and the RewardAdsListener, so the ad's
                // callbacks arrive at onRewardDismissed or onLoadFailOrShowFail.
                RewardAdsManager.showAds(this, this)
            }
            watchAdsDialog.show()
        }
    }

    /**
     * Customize mode stores false under the item's banner key and returns the zipper. The other
     * mode stores false under the wallpaper path key and moves on to the customize screen.
     */
    override fun onRewardDismissed() {
        if (intent.getBooleanExtra("IS_CUSTOMIZE", false)) {
            mZipper?.let {
                SharePref.putBoolean(it.banner, false)
                // The activity's own incoming intent is reused as the result, so its original
                // extras travel back along with the zipper.
                intent.putExtra("zipper", it)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        } else {
            mPath?.let {
                SharePref.putBoolean(it, false)
                // This local intent shadows the activity's intent for the rest of the block.
                val intent = Intent(this, CustomizeWallpaperActivity::class.java)
                intent.putExtra("PATH", it)
                showAds(intent = intent, isMain = true)
            }
        }
    }

    override fun onLoadFailOrShowFail() {
    }
}
