/*
 * Previews row styles in a swipeable pager and applies the one on screen by downloading its JSON.
 * initView fills the inherited mList from the "row" extra, starts the pager at "POSITION" and sets
 * mZipper for that page; the page-change callback in handleEvents keeps mZipper and the unlock
 * button in step as the user swipes. The Apply button and a dismissed reward ad both call
 * applyRowStyle, which starts download. jsonDownloaded then stores the saved path in
 * SharePref.rowPath and opens RowStyleSuccessActivity with the style's banner URL.
 */
package com.cyrivia.doorlock.screen.rowstyle

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.setPreviewBothSide
import com.cyrivia.doorlock.extension.startPremiumAnim
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.screen.BaseDownloadActivity
import com.cyrivia.doorlock.screen.zipper.fragment.PreviewZipperStyleFragment
import com.cyrivia.doorlock.utils.SharePref

class PreviewRowStyleActivity : BaseDownloadActivity() {

    /**
     * A dismissed reward ad takes the same path as the Apply button, so the style is downloaded
     * right away.
     */
    override fun onRewardAdDismissed() {
        applyRowStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_row_style)

        initView()
        handleEvents()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the native ad in myTemplate is loaded again each time the
        // screen comes back.
        AdsManager.loadNativeAds(
            this,
            findViewById(R.id.myTemplate),
            R.string.doorlock_native_preview_row_style_id
        )
    }

    private fun initView() {
        // The list and start index come from RowStyleActivity's extras; the index defaults to 0
        // when missing.
        val pos = intent.getIntExtra("POSITION", 0)
        val row = IntentCompat.getParcelableArrayListExtra(
            intent,
            "row",
            Zipper::class.java
        )
        // If the "row" extra is absent, mList is left untouched and mZipper is not set here.
        if (row != null) {
            mList.clear()
            mList.addAll(row)
            mZipper = mList[pos]
        }

        // The page-change callback is only registered later in handleEvents, so the first page's
        // selection and unlock button are set here.
        mZipper?.let {
            // The unlock button shows only for an ad-gated item whose SharePref flag, keyed by its
            // banner URL, is true.
            val isShow = it.isAds && SharePref.getBoolean(it.banner)
            findViewById<LinearLayout>(R.id.btnUnlock).visibility =
                if (isShow) View.VISIBLE else View.GONE
        }

        // view pager
        val viewPager: ViewPager2 = findViewById(R.id.viewPager)
        viewPager.setPreviewBothSide(R.dimen.preview_both_size, R.dimen.preview_both_size)

        findViewById<ViewPager2>(R.id.viewPager).apply {
            // The adapter reads mList, so mList must be filled before this point; each page is a
            // PreviewZipperStyleFragment built from that entry's banner.
            adapter = object : FragmentStateAdapter(this@PreviewRowStyleActivity) {
                override fun getItemCount(): Int {
                    return mList.size
                }

                override fun createFragment(position: Int): Fragment {
                    return PreviewZipperStyleFragment.newInstance(mList[position].banner)
                }
            }
        }.also {
            // Set after the adapter exists, so the pager opens on the tile the user tapped.
            it.currentItem = pos
        }

        val message = getString(R.string.txt_swipe_to_see_row_style)
        showGuideDialog(message)

        findViewById<ImageView>(R.id.btnPremium).startPremiumAnim()

        // INVISIBLE keeps the button's space in the layout for upgraded users.
        findViewById<ImageView>(R.id.btnPremium).visibility =
            if (BillingHelper.isUpgraded()) View.INVISIBLE else View.VISIBLE
    }

    override fun getScreenName(): String {
        return "PreviewRowStyleActivity"
    }

    private fun handleEvents() {
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps mZipper on the visible page, so Preview, Apply and Unlock act on what the
                // user sees.
                mZipper = mList[position]
                mZipper?.let {
                    val isShow = it.isAds && SharePref.getBoolean(it.banner)
                    findViewById<LinearLayout>(R.id.btnUnlock).visibility =
                        if (isShow) View.VISIBLE else View.GONE
                }
            }
        })

        findViewById<ImageView>(R.id.btnPreview).setOnClickListener {
            mZipper?.apply {
                showPreviewDialog(json = this.json)
            }
        }
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.btnPremium).setOnClickListener {
            gotoPremiumScreen("PreviewRowStyleActivity")
        }
        findViewById<TextView>(R.id.btnApply).setOnClickListener {
            applyRowStyle()
        }
        findViewById<LinearLayout>(R.id.btnUnlock).setOnClickListener {
            showWatchAdsDialog()
        }
    }

    private fun applyRowStyle() {
        mZipper?.let {
            // The "row" argument is passed to the inherited download together with the style's
            // JSON and its saved file name.
            download(it.json, it.savedNameJson, "row")
        }
    }

    override fun jsonDownloaded(path: String) {
        // RowStyleActivity marks a tile selected when jsonPath + "row/" + savedNameJson equals
        // this value.
        SharePref.rowPath = path
        gotoNextScreen()
    }

    override fun imageDownloaded(path: String) {}

    override fun onError() {}

    private fun gotoNextScreen() {
        mZipper?.let {
            val intent = Intent(this, RowStyleSuccessActivity::class.java)
            // The banner URL goes out as "URL", which RowStyleSuccessActivity loads into its
            // image.
            intent.putExtra("URL", it.banner)
            showAds(intent, isShowProgressDialog = true)
        }
    }

}
