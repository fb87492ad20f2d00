/*
 * Lists door themes and opens the theme setter for the tapped one, but only after an ad. initView
 * builds the list: a default entry with id -1 that uses the bundled bg_pin_lock image, then one
 * entry per theme index. A tap builds the intent for the chosen id and hands control to
 * AdsManager. onWaitAds shows a loading overlay, and onAdDismissed hides it and starts the stored
 * intent.
 */
package com.cyrivia.doorlock.screen.detaildoorthemes

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.AdView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.AdsListener
import com.cyrivia.doorlock.ads.AdsManager
import com.cyrivia.doorlock.ads.AdsManager.showAds
import com.cyrivia.doorlock.database.model.Theme
import com.cyrivia.doorlock.extension.getUrlFromDrawable
import com.cyrivia.doorlock.extension.isExistPath
import com.cyrivia.doorlock.screen.detaildoorthemes.adapter.DetailDoorThemesAdapter
import com.cyrivia.doorlock.screen.detaildoorthemes.adapter.DetailDoorThemesAdapter.onItemDoorListener
import com.cyrivia.doorlock.screen.detailwallpaper.SetDoorThemeActivity
import com.cyrivia.doorlock.utils.Constants
import com.cyrivia.doorlock.utils.Settings
import com.cyrivia.doorlock.utils.Utils

class DetailDoorThemesActivity : AppCompatActivity(), onItemDoorListener,
    AdsListener {
    private lateinit var mThemes: ArrayList<Theme> 
    /**
     * Built in onItemClick and held until onAdDismissed starts it; null before the first tap.
     */
    private var mIntent: Intent? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_door_themes)
        fullScreen()

        val adView: AdView = findViewById(R.id.adView)
        Utils.loadBannerAds(this, adView)
        initView()
        handleEvents()

        // When AdsManager reports screen type 1, the layout background is set to the bundled
        // pin-lock image.
        if (AdsManager.typeScreenDoorThemes == 1) {
            val layout = findViewById<ConstraintLayout>(R.id.ctDoorThemes)
            layout.setBackgroundResource(R.drawable.bg_pin_lock)
        }
    }

    private fun fullScreen() {
        Utils.changeStatusBarColor(this, R.color.color_ads)
    }
    private fun loadBgTheme() {
        val themeLayout = findViewById<ConstraintLayout>(R.id.ctDoorThemes)
        themeLayout ?: return
        if (Settings.themeId == -1) return
        Glide
            .with(this)
            .load(Theme.getBgTheme(this, Settings.themeId))
            .into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    themeLayout.setBackground(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun initView() {
        mThemes = ArrayList<Theme>()
        mThemes.add(Theme(-1, getUrlFromDrawable(this, "bg_pin_lock"), "", ""))
        // Covers indices 0 to NUMBER_OF_THEME - 1. With 3 themes, for example, the list holds 4
        // entries: the default with id -1, then ids 0, 1 and 2.
        for (i in 0..Constants.NUMBER_OF_THEME - 1) {
            // A background already present at the local path is used as is, otherwise its remote
            // URL is used; slider and stopper images always come from URLs.
            if(isExistPath(Theme.getBgTheme(this,i))){
                Log.d("111111222", "isExistPath: ")
                mThemes.add(Theme(i, Theme.getBgTheme(this,i), Theme.getUrlSliderTheme(i), Theme.getUrlStoperTheme(i)))
            } else {
                Log.d("111111222", "isExistPath: else ")
                mThemes.add(Theme(i, Theme.getUrlBgTheme(i), Theme.getUrlSliderTheme(i), Theme.getUrlStoperTheme(i)))

            }
        }

        val rcvDoorThemes: RecyclerView = findViewById(R.id.rcvDoorThemes)
        val adapterThemes = DetailDoorThemesAdapter(mThemes, this, this)
        rcvDoorThemes.setAdapter(adapterThemes)
    }

    private fun handleEvents() {
        val ivBackDoor = findViewById<ImageView>(R.id.ivBackDoor)
        ivBackDoor.setOnClickListener { v: View? -> finish() }
    }

    override fun onItemClick(position: Int) {
        mIntent = Intent(this, SetDoorThemeActivity::class.java)
        // The position indexes mThemes directly, so position 0 sends id -1, the default entry.
        mIntent!!.putExtra("ID", mThemes[position].id)
        // The activity is not started here; it is started in onAdDismissed.
        showAds(this, this)
    }

    override fun onAdDismissed() {
        // Hides the overlay that onWaitAds showed before moving to the next screen.
        findViewById<View>(R.id.layoutLoadingAds).setVisibility(View.GONE)
        this.startActivity(mIntent)

    }

    override fun onWaitAds() {
        findViewById<View>(R.id.layoutLoadingAds).setVisibility(View.VISIBLE)
    }
}
