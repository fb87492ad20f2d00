/*
 * Lets the user pick an app language from a fixed list, then saves it and opens the home or intro
 * screen. onCreate builds the list and its adapter, calls setTrackEventFirstOpenScreen and wires
 * the tick button. onResume loads a native ad whose callback hides llLoading. Row taps are ignored
 * until that happens; an accepted tap stores the row index in the adapter's mPosCheck, shows the
 * tick button and loads a second native ad. The tick button reads mPosCheck back to apply the
 * language and navigate, either directly or through showAds.
 */
package com.cyrivia.doorlock.screen.language

import android.content.res.Resources
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.showNotice
import com.cyrivia.doorlock.extension.setOnSingleClickListener
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.intro.IntroActivity
import com.cyrivia.doorlock.screen.language.adapter.LanguageAdapter
import com.cyrivia.doorlock.screen.language.model.Country
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.utils.Utils

class LanguageActivity : BaseActivity(), LanguageAdapter.OnItemLanguageListener {
    /**
     * Indices in mPosCheck refer to this list after initData has reordered it, so the adapter and
     * the tick listener must share this same instance.
     */
    private lateinit var mLanguages: ArrayList<Country>
    private lateinit var mItemLanguageAdapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        // initData creates mItemLanguageAdapter, which onItemLanguageClick and the tick listener
        // both read; touching it before this would throw because it is lateinit.
        initData()
        initView()
        handleEvents()
    }

    private fun initView() {
        setTrackEventFirstOpenScreen("LanguageActivity")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen requests the first native ad again.
        loadAds()
    }

    private fun loadAds() {
        AdsManager.loadNativeAds(this,
            findViewById<TemplateView>(R.id.myTemplate),
            R.string.doorlock_native_language_id_1_1,
            AdsManager.isShowNativeLanguageAds,
            adsCallback = {
                findViewById<LinearLayout>(R.id.llLoading).visibility = View.GONE
            },
            R.layout.gnt_small_template_view_meta,
            R.layout.gnt_medium_template_language_view_2)

    }

    override fun onItemLanguageClick(position: Int) {
        val llLoading = findViewById<LinearLayout>(R.id.llLoading)
        // Selection is only accepted once the first native ad has finished loading
        if (llLoading.visibility == View.GONE) {
            // This is a position in the reordered mLanguages, not in the order the entries were
            // added.
            mItemLanguageAdapter.mPosCheck = position
            findViewById<ImageView>(R.id.btnTickLanguage).visibility = View.VISIBLE
            // Uses a different ad unit string and no callback, so llLoading keeps its current
            // visibility.
            AdsManager.loadNativeAds(this,
                findViewById<TemplateView>(R.id.myTemplate),
                R.string.doorlock_native_language_id_2_1,
                AdsManager.isShowNativeLanguageAds,
                adsCallback = null,
                R.layout.gnt_small_template_view_meta,
                R.layout.gnt_medium_template_language_view_2)

        }
    }

    private fun initData() {
        mLanguages = ArrayList()
        mLanguages.add(Country(R.drawable.ic_flag_english, getString(R.string.english), "en"))
        mLanguages.add(Country(R.drawable.ic_flag_spain, getString(R.string.spain), "es"))
        mLanguages.add(Country(R.drawable.ic_flag_france, getString(R.string.french), "fr"))
        mLanguages.add(Country(R.drawable.ic_flag_india, getString(R.string.india), "hi"))
        mLanguages.add(Country(R.drawable.ic_flag_vietnam, getString(R.string.vietnamese), "vi"))
        mLanguages.add(Country(R.drawable.ic_flag_germany, getString(R.string.german), "de"))
        mLanguages.add(Country(R.drawable.ic_flag_portugal, getString(R.string.portugal), "pt"))
        mLanguages.add(
            Country(
                R.drawable.ic_flag_uae, getString(R.string.uae),
                "ar"
            )
        )
        mLanguages.add(Country(R.drawable.ic_flag_china, getString(R.string.china), "zh"))
        mLanguages.add(Country(R.drawable.ic_flag_thailand, getString(R.string.thailand), "th"))
        // Move the system language (if listed and not English) to the third slot
        mLanguages.find { Resources.getSystem().configuration.locale.toString().contains(it.locale) }
            ?.let { country ->
                Log.d("113333", country.locale)
                if (country.locale != "en") {
                    // The first entry whose code appears in the system locale string is matched.
                    // For example, with a system locale of vi_VN, Vietnamese is removed from index
                    // 4 and reinserted at index 2, giving en, es, vi, fr, hi, and so on. With
                    // fr_FR, French is removed from index 2 and put back at the same index.
                    mLanguages.remove(country)
                    mLanguages.add(2, country)
                }
            }

        // The activity is passed in as the item listener, so row taps arrive in
        // onItemLanguageClick.
        mItemLanguageAdapter = LanguageAdapter(this, mLanguages, this)
        findViewById<RecyclerView>(R.id.rvLanguage).adapter = mItemLanguageAdapter
    }


    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnTickLanguage).setOnSingleClickListener {
            // -1 means no row has been accepted yet.
            if (mItemLanguageAdapter.mPosCheck != -1) {
                // The flag and the locale come from the same entry, so they always match.
                Utils.setCurrentFlag(mLanguages[mItemLanguageAdapter.mPosCheck].icon, this)
                SharePref.isSetLanguage = true
                Utils.setLanguage(mLanguages[mItemLanguageAdapter.mPosCheck].locale, this)
                // The FROM_HOME extra, which defaults to false, decides whether the next screen is
                // MainActivity or IntroActivity.
                val intent = if (intent.getBooleanExtra(
                        "FROM_HOME",
                        false
                    )
                ) {
                    Intent(this, MainActivity::class.java)
                } else {
                    Intent(this, IntroActivity::class.java)
                }

                if (RemoteData.isShowInterAdsBeforeHome) {
                    // showAds is handed the chosen intent instead of this screen starting it
                    // itself.
                    showAds(
                        intent = intent,
                        isReloadAgain = false,
                        true
                    )
                } else {
                    this.startActivity(
                        intent
                    )
                    this.finish()
                }
            } else {
                // Shown when the tick is pressed before any row has been accepted.
                this.showNotice(R.string.txt_please_select_language_first)
            }
        }
    }
}
