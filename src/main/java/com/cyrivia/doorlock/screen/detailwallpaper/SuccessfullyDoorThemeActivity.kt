/*
 * Shows a confirmation screen after a door theme is applied. It chooses a native-ad template from
 * remote flags and the upgrade state, shows an icon for the active lock type, and loads the
 * theme's image using the ID passed in the launching intent. onCreate runs loadAds, fullScreen,
 * initView and handleEvents in that order, then may restyle the root and title. The only state is
 * mID, which initView reads from the intent and uses at once for the image URL. The back icon
 * closes the screen and the home button opens MainActivity.
 */
package com.cyrivia.doorlock.screen.detailwallpaper

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.AdsManager
import com.cyrivia.doorlock.ads.TemplateView
import com.cyrivia.doorlock.database.model.Theme
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.premium.BillingClientSetup
import com.cyrivia.doorlock.utils.Settings
import com.cyrivia.doorlock.utils.Utils

class SuccessfullyDoorThemeActivity : AppCompatActivity() {
    /**
     * Theme ID from the "ID" intent extra. It stays 0 when the extra is absent, and that 0 is then
     * passed to Theme.getUrlBgTheme.
     */
    private var mID: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_successfully_door_theme)
        // Each step below finds views by ID, so all of them must run after setContentView.
        loadAds()
        fullScreen()
        initView()
        handleEvents()
        // This runs after initView and handleEvents. When the type is 1, it replaces the root
        // background and turns the title text white. Any other value keeps the layout's own
        // styling.
        if (AdsManager.typeScreenSuccessfullyThemes == 1) {
            findViewById<ConstraintLayout>(R.id.ctSuccess).setBackgroundResource(R.drawable.bg_pin_lock)
            findViewById<TextView>(R.id.btnSuccessfully).setTextColor(getColor(R.color.white))
        }
    }

    private fun loadAds() {
        // Three-way choice. A non-upgraded user with the success native ad enabled gets either the
        // standard template or the remote-config CTA template, picked by
        // isShowNativeAdsCtaButtonRemoteConfig. An upgraded user, or one with the ad turned off,
        // gets the template hidden and no ad request. In both ad branches the template type is set
        // before the ad is loaded into it.
        if (!BillingClientSetup.isUpgraded(this@SuccessfullyDoorThemeActivity) && AdsManager.isShowNativeSuccessfullyThemes && !AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            changeViewNativeAdsDoorThemeSuccessScreen(
                AdsManager.typeNativeSuccessfullyThemes,
                findViewById(R.id.my_Template)
            )
            Utils.loadNativeAds(
                this@SuccessfullyDoorThemeActivity,
                findViewById(R.id.my_Template),
                R.string.doorlock_native_doortheme_success_id
            )
        } else if(!BillingClientSetup.isUpgraded(this@SuccessfullyDoorThemeActivity) && AdsManager.isShowNativeSuccessfullyThemes && AdsManager.isShowNativeAdsCtaButtonRemoteConfig){
            changeViewNativeAdsDoorThemeSuccessScreenRemoteConfig(
                AdsManager.typeNativeSuccessfullyThemes,
                findViewById(R.id.my_Template)
            )
            Utils.loadNativeAds(
                this@SuccessfullyDoorThemeActivity,
                findViewById(R.id.my_Template),
                R.string.doorlock_native_doortheme_success_id
            )
        } else {
            // GONE rather than INVISIBLE, so the empty template takes no space in the layout.
            findViewById<TemplateView>(R.id.my_Template).visibility = View.GONE
        }
    }

    /**
     * Maps typeNativeSuccessfullyThemes to a layout: 1 and 2 select the themed small template, and
     * 3 and 4 select the stroke variant. Any other value calls nothing, so the TemplateView keeps
     * whatever template it already had.
     */
    private fun changeViewNativeAdsDoorThemeSuccessScreen( type: Int, templateView: TemplateView){
        if (type == 1){
            templateView.setTemplateType(R.layout.gnt_small_template_view_successfully_theme)
        }
        if (type == 2){
            templateView.setTemplateType(R.layout.gnt_small_template_view_successfully_theme)
        }
        if (type == 3){
            templateView.setTemplateType(R.layout.gnt_small_template_view_successfully_stroke_tran)
        }
        if (type == 4){
            templateView.setTemplateType(R.layout.gnt_small_template_view_successfully_stroke_tran)
        }
    }

    /**
     * Every type from 1 to 4 selects the same remote-config CTA layout. Values outside 1..4 leave
     * the template unchanged.
     */
    private fun changeViewNativeAdsDoorThemeSuccessScreenRemoteConfig( type: Int, templateView: TemplateView){
        if (type == 1){
            templateView.setTemplateType(R.layout.gnt_small_template_view_successfully_theme_cta_button_color_remote_config)
        }
        if (type == 2){
            templateView.setTemplateType(R.layout.gnt_small_template_view_successfully_theme_cta_button_color_remote_config)
        }
        if (type == 3){
            templateView.setTemplateType(R.layout.gnt_small_template_view_successfully_theme_cta_button_color_remote_config)
        }
        if (type == 4){
            templateView.setTemplateType(R.layout.gnt_small_template_view_successfully_theme_cta_button_color_remote_config)
        }
    }

    private fun fullScreen() {
        Utils.changeStatusBarColor(this@SuccessfullyDoorThemeActivity, R.color.color_ads)
    }

    private fun initView() {
        mID = intent.getIntExtra("ID", 0)
        // Dots is checked first, then PIN, so the dots icon wins if both flags are set. With
        // neither flag set, the pattern icon is shown as the fallback.
        if (Settings.isDotsLock) {
            findViewById<ImageView>(R.id.ivTypeLock).setImageResource(R.drawable.ic_dots)
        } else if (Settings.isPINLock) {
            findViewById<ImageView>(R.id.ivTypeLock).setImageResource(R.drawable.ic_pin)
        } else {
            findViewById<ImageView>(R.id.ivTypeLock).setImageResource(R.drawable.ic_pattern)
        }

        // Glide loads the image asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this@SuccessfullyDoorThemeActivity).load(Theme.getUrlBgTheme(mID))
            .into(findViewById<ImageView>(R.id.ivDoors))

    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.ivBackDoor).setOnClickListener {
            finish()
        }
        // Starts MainActivity without finishing this screen and without setting intent flags.
        findViewById<TextView>(R.id.btnHomeDoor).setOnClickListener {
            startActivity(Intent(this@SuccessfullyDoorThemeActivity, MainActivity::class.java))
        }
    }
}
