/*
 * Shows the confirmation screen that follows fingerprint enrollment. Its layout comes from
 * AdsManager.typeScreenFingerPrintSuccess. For users who have not upgraded, its native ad template
 * comes from AdsManager.typeNativeFingerPrintSuccess. onCreate sets the layout first, then the
 * status bar colour, click handlers and ad, since each of these looks up views in that layout. The
 * back icon returns to FingerPrintActivity and closes this screen, while the home icon opens
 * MainActivity and leaves it open.
 */
package com.cyrivia.doorlock.screen.fingerprint

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.AdsManager
import com.cyrivia.doorlock.ads.TemplateView
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.premium.BillingClientSetup
import com.cyrivia.doorlock.utils.Utils

class FingerPrintSuccessActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Type 1 takes the plain layout restyled with the pin-lock background and white button
        // text; type 2 takes the lottie layout as it is.
        if (AdsManager.typeScreenFingerPrintSuccess == 1) {
            setContentView(R.layout.activity_finger_print_success)
            findViewById<ConstraintLayout>(R.id.ctFingerSuccess).setBackgroundResource(R.drawable.bg_pin_lock)
            findViewById<TextView>(R.id.btnSetFingerID).setTextColor(getColor(R.color.white))
        } else if (AdsManager.typeScreenFingerPrintSuccess == 2) {
            setContentView(R.layout.activity_finger_print_success_lottie_color_ads)
        }
        fullScreen()
        handleEvents()
        loadAds()
    }

    private fun fullScreen() {
        Utils.changeStatusBarColor(this@FingerPrintSuccessActivity, R.color.color_ads)
    }

    /**
     * Same three cases as the go-to-settings screen, keyed on the success-screen flag and ad unit:
     * a type-specific template, the CTA-colour template when that remote config flag is on, or a
     * hidden template view for upgraded users and disabled ads.
     */
    private fun loadAds() {
        if (!BillingClientSetup.isUpgraded(this@FingerPrintSuccessActivity) && AdsManager.isShowNativeFingerPrintSuccess && !AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            changeViewNativeAdsFingerSuccessScreen(AdsManager.typeNativeFingerPrintSuccess, findViewById<TemplateView>(R.id.myTemplate))
            Utils.loadNativeAds(this@FingerPrintSuccessActivity, findViewById<TemplateView>(R.id.myTemplate), R.string.doorlock_native_success_finger_print_id)
        } else if (!BillingClientSetup.isUpgraded(this@FingerPrintSuccessActivity) && AdsManager.isShowNativeFingerPrintSuccess && AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            changeViewNativeAdsFingerSuccessScreenRemoteConfig(AdsManager.typeNativeFingerPrintSuccess, findViewById<TemplateView>(R.id.myTemplate))
            Utils.loadNativeAds(this@FingerPrintSuccessActivity, findViewById<TemplateView>(R.id.myTemplate), R.string.doorlock_native_success_finger_print_id)
        } else {
            findViewById<TemplateView>(R.id.myTemplate).visibility = View.GONE
        }
    }

    /**
     * Types 1 and 2 get medium templates and types 3 and 4 get small ones; any other value keeps
     * the layout's own template.
     */
    private fun changeViewNativeAdsFingerSuccessScreen(typeNativeFingerPrintSuccess: Int, templateView: TemplateView) {
        if (typeNativeFingerPrintSuccess == 1) {
            templateView.templateType = R.layout.gnt_medium_template_view_finger_print_success
        }
        if (typeNativeFingerPrintSuccess == 2) {
            templateView.templateType = R.layout.gnt_medium_template_view_finger_print_success_no_strock
        }
        if (typeNativeFingerPrintSuccess == 3) {
            templateView.templateType = R.layout.gnt_small_template_view_success_finger_print
        }
        if (typeNativeFingerPrintSuccess == 4) {
            templateView.templateType = R.layout.gnt_small_template_view_success_tran_finger_print
        }

    }

    /**
     * Types 1 to 4 all share one small CTA-colour template; other values leave templateType
     * unchanged.
     */
    private fun changeViewNativeAdsFingerSuccessScreenRemoteConfig(typeNativeFingerPrintSuccess: Int, templateView: TemplateView) {
        if (typeNativeFingerPrintSuccess == 1) {
            templateView.templateType = R.layout.gnt_small_template_view_success_finger_print_cta_button_color_remote_config
        }
        if (typeNativeFingerPrintSuccess == 2) {
            templateView.templateType = R.layout.gnt_small_template_view_success_finger_print_cta_button_color_remote_config
        }
        if (typeNativeFingerPrintSuccess == 3) {
            templateView.templateType = R.layout.gnt_small_template_view_success_finger_print_cta_button_color_remote_config
        }
        if (typeNativeFingerPrintSuccess == 4) {
            templateView.templateType = R.layout.gnt_small_template_view_success_finger_print_cta_button_color_remote_config
        }
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.ivBackFingerPrint).setOnClickListener {
            // Starts FingerPrintActivity and finishes this screen, so the success screen is not
            // left on the back stack.
            startActivity(Intent(this@FingerPrintSuccessActivity, FingerPrintActivity::class.java))
            finish()
        }
        // Does not call finish, so pressing back in MainActivity returns to this screen.
        findViewById<ImageView>(R.id.ivHome).setOnClickListener { startActivity(Intent(this@FingerPrintSuccessActivity, MainActivity::class.java)) }
    }
}
