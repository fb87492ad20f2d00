/*
 * Shows a swipeable preview of zipper styles and applies the chosen one. The list and starting
 * index come in as intent extras and fill the inherited mList. mZipper follows the selected page,
 * so Unlock, Preview and Apply all act on that style. Applying downloads the style's json;
 * jsonDownloaded stores the path in SharePref.zipperPath and opens the success screen through
 * showAds. A dismissed reward ad also applies the style.
 */
package com.cyrivia.doorlock.screen.zipper

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.setPreviewBothSide
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.screen.BaseDownloadActivity
import com.cyrivia.doorlock.screen.zipper.fragment.PreviewZipperStyleFragment
import com.cyrivia.doorlock.utils.SharePref

class PreviewZipperStyleActivity : BaseDownloadActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_zipper_style)
        initView()
        handleEvents()
    }

    override fun onResume() {
        super.onResume()
        // The native ad is requested on every resume, not just on create, so it is requested again
        // when the user returns to this screen.
        AdsManager.loadNativeAds(this, findViewById<TemplateView>(R.id.myTemplate), R.string.doorlock_native_preview_zipper_style_id)
    }

    private fun initView() {
        // Index of the tapped style, 0 if the extra is missing; it picks the first mZipper and the
        // pager's starting page.
        val position = intent.getIntExtra("POSITION", 0)
        IntentCompat.getParcelableArrayListExtra(
            intent,
            "zipper",
            Zipper::class.java
        )?.let {
            // Replacing the contents keeps mList indices the same as the received list, which is
            // the list POSITION points into.
            mList.clear()
            mList.addAll(it)
            mZipper = mList[position]
        }
        mZipper?.let {
            // Unlock shows only when the style is ad-gated and its banner key is true in
            // SharePref; for example, isAds true with the key false hides it.
            findViewById<LinearLayout>(R.id.btnUnlock).isVisible =
                it.isAds && SharePref.getBoolean(it.banner)
        }
        findViewById<ViewPager2>(R.id.viewPager).setPreviewBothSide(
            R.dimen.preview_both_size,
            R.dimen.preview_both_size
        )
        findViewById<ViewPager2>(R.id.viewPager).adapter =
            object : FragmentStateAdapter(this@PreviewZipperStyleActivity) {
                override fun getItemCount(): Int = mList.size

                // Pager index equals the mList index, and each page is built from that style's
                // banner alone.
                override fun createFragment(position: Int): Fragment {
                    return PreviewZipperStyleFragment.newInstance(mList[position].banner)
                }
            }
        findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position)
        showGuideDialog(getString(R.string.txt_swipe_to_see_zip_style))
        val btnPremium = findViewById<ImageView>(R.id.btnPremium)
        btnPremium.isInvisible =
            BillingHelper.isUpgraded()
    }

    private fun handleEvents() {
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps mZipper on the visible page and repeats the unlock visibility rule from
                // initView for the new style.
                mZipper = mList[position]
                mZipper?.let {
                    findViewById<LinearLayout>(R.id.btnUnlock).isVisible =
                        it.isAds && SharePref.getBoolean(it.banner)
                }
            }
        })
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.btnApply).setOnClickListener {
            applyZipperStyle()
        }
        findViewById<ImageView>(R.id.btnPremium).setOnClickListener {
            gotoPremiumScreen("PreviewZipperStyleActivity")
        }

        findViewById<ImageView>(R.id.btnPreview).setOnClickListener {
            mZipper?.let { zipper -> showPreviewDialog(json = zipper.json) }
        }
        findViewById<LinearLayout>(R.id.btnUnlock).setOnClickListener {
            showWatchAdsDialog()
        }
    }

    override fun onRewardAdDismissed() {
        applyZipperStyle()
    }

    private fun applyZipperStyle() {
        mZipper?.let {
            download(it.json, it.savedNameJson, "zipper")
        }
    }

    private fun gotoNextScreen() {
        mZipper?.let {
            val intent = Intent(this, ZipperStyleSuccessActivity::class.java)
            intent.putExtra("URL", it.banner)
            showAds(intent, noNext = true)
        }
    }

    override fun getScreenName(): String = "PreviewZipperStyleActivity"

    override fun onError() {

    }

    /**
     * The saved path becomes the active zipper before moving on; the style list screen compares it
     * to mark the applied item.
     */
    override fun jsonDownloaded(path: String) {
        SharePref.zipperPath = path
        gotoNextScreen()
    }

    override fun imageDownloaded(path: String) {

    }
}
