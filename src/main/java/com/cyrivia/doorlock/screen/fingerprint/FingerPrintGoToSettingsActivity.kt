/*
 * Shows a screen that asks the user to enroll a fingerprint in the system security settings,
 * picking its layout and native-ad template from values held in AdsManager. onCreate sets the
 * layout, styling, ad and back button once. onResume queries FingerprintManager each time the
 * screen comes to the foreground, so when the user returns from the settings with a fingerprint
 * enrolled it opens FingerPrintSuccessActivity and finishes. Both settings buttons open the
 * security settings only while no fingerprint is enrolled.
 */
package com.cyrivia.doorlock.screen.fingerprint

import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.AdsManager
import com.cyrivia.doorlock.ads.TemplateView
import com.cyrivia.doorlock.screen.premium.BillingClientSetup
import com.cyrivia.doorlock.utils.Utils

class FingerPrintGoToSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Type 4 uses the plain layout with the pin-lock styling and swaps which of the two
        // settings buttons is visible. Types 2 and 3 use the same layout but keep its own button
        // visibility. Any other value, 1 included, uses the lottie layout without the extra
        // styling.
        if (AdsManager.typeNativeGoToSettingsFingerPrint == 4) {
            setContentView(R.layout.activity_finger_print_go_to_settings)
            setViewRemoteConfig()
            findViewById<Button>(R.id.btnGoToSetting).visibility = View.GONE
            findViewById<Button>(R.id.btnGoToSettings).visibility = View.VISIBLE
        } else if (AdsManager.typeNativeGoToSettingsFingerPrint == 2 || AdsManager.typeNativeGoToSettingsFingerPrint == 3) {
            setContentView(R.layout.activity_finger_print_go_to_settings)
            setViewRemoteConfig()
        } else {
            setContentView(R.layout.activity_finger_print_go_to_settings_lottie_color_ads)
        }
        // Runs after setContentView because loadAds, fullScreen and handleEvents all look up views
        // in whichever layout was just set.
        loadAds()
        fullScreen()
        handleEvents()
    }

    private fun handlerEvent() {
        findViewById<Button>(R.id.btnGoToSettings).setOnClickListener(View.OnClickListener
        {
            // Queried at tap time, so it reflects any enrollment made since the screen opened.
            val manager: FingerprintManager = getSystemService(FINGERPRINT_SERVICE) as FingerprintManager
            if (!manager.hasEnrolledFingerprints()) {
                requestFingerApp()
            }
        })
    }

    /**
     * Reached only for types 2, 3 and 4, which use the plain layout; gives it the pin-lock
     * background and white prompt text.
     */
    private fun setViewRemoteConfig() {
        findViewById<ConstraintLayout>(R.id.ctFingerGoToSettings).setBackgroundResource(R.drawable.bg_pin_lock)
        findViewById<TextView>(R.id.tvPleaseGoToSettingsFinger).setTextColor(getColor(R.color.white))
    }

    private fun fullScreen() {
        Utils.changeStatusBarColor(this@FingerPrintGoToSettingsActivity, R.color.color_ads)
    }

    /**
     * A user who has not upgraded, with this ad enabled, gets a template chosen by type, or the
     * single CTA-colour template when the CTA remote config flag is on. Upgraded users and
     * disabled ads get a hidden template view and no load. templateType is set before
     * loadNativeAds so the ad fills the chosen layout.
     */
    private fun loadAds() {
        if (!BillingClientSetup.isUpgraded(this@FingerPrintGoToSettingsActivity) && AdsManager.isShowNativeGoToSettingsFingerPrint && !AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            changeViewNativeAdsFingerSettingScreen(AdsManager.typeNativeGoToSettingsFingerPrint, findViewById<TemplateView>(R.id.myTemplate))
            Utils.loadNativeAds(this@FingerPrintGoToSettingsActivity, findViewById<TemplateView>(R.id.myTemplate), R.string.doorlock_native_go_to_settings_finger_print_id)
        } else if (!BillingClientSetup.isUpgraded(this@FingerPrintGoToSettingsActivity) && AdsManager.isShowNativeGoToSettingsFingerPrint && AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            changeViewNativeAdsFingerSettingScreenRemoteConfig(AdsManager.typeNativeGoToSettingsFingerPrint, findViewById<TemplateView>(R.id.myTemplate))
            Utils.loadNativeAds(this@FingerPrintGoToSettingsActivity, findViewById<TemplateView>(R.id.myTemplate), R.string.doorlock_native_go_to_settings_finger_print_id)
        } else {
            findViewById<TemplateView>(R.id.myTemplate).visibility = View.GONE
        }
    }

    /**
     * Maps types 1 to 4 to their own templates; any other value leaves templateType as the layout
     * set it.
     */
    private fun changeViewNativeAdsFingerSettingScreen(typeNativeGoToSettingsFingerPrint: Int, templateView: TemplateView) {
        if (typeNativeGoToSettingsFingerPrint == 1) {
            templateView.templateType = R.layout.gnt_medium_template_view_finger_print
        }
        if (typeNativeGoToSettingsFingerPrint == 2) {
            templateView.templateType = R.layout.gnt_medium_template_view_finger_print_no_stroke
        }
        if (typeNativeGoToSettingsFingerPrint == 3) {
            templateView.templateType = R.layout.gnt_small_template_view_finger_print
        }
        if (typeNativeGoToSettingsFingerPrint == 4) {
            templateView.templateType = R.layout.gnt_medium_template_view_finger_print_stroke_trans
        }

    }

    /**
     * Types 1 to 4 all get the same CTA-colour template; any other value leaves templateType
     * unchanged.
     */
    private fun changeViewNativeAdsFingerSettingScreenRemoteConfig(typeNativeGoToSettingsFingerPrint: Int, templateView: TemplateView) {
        if (typeNativeGoToSettingsFingerPrint == 1) {
            templateView.templateType = R.layout.gnt_medium_template_view_finger_print_cta_button_color_remote_config
        }
        if (typeNativeGoToSettingsFingerPrint == 2) {
            templateView.templateType = R.layout.gnt_medium_template_view_finger_print_cta_button_color_remote_config
        }
        if (typeNativeGoToSettingsFingerPrint == 3) {
            templateView.templateType = R.layout.gnt_medium_template_view_finger_print_cta_button_color_remote_config
        }
        if (typeNativeGoToSettingsFingerPrint == 4) {
            templateView.templateType = R.layout.gnt_medium_template_view_finger_print_cta_button_color_remote_config
        }
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.ivBackGoToSettings).setOnClickListener { finish() }
    }

    private fun requestFingerApp() {
        startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
    }

    /**
     * Also runs when the user comes back from the security settings, which is how enrollment is
     * noticed without waiting for a result.
     */
    override fun onResume() {
        super.onResume()
        val manager: FingerprintManager = getSystemService(FINGERPRINT_SERVICE) as FingerprintManager
        // A fingerprint was enrolled in the system settings: move on to the success screen
        if (manager.hasEnrolledFingerprints()) {
            startActivity(Intent(this@FingerPrintGoToSettingsActivity, FingerPrintSuccessActivity::class.java))
            finish()
        }
        // Listeners are assigned on every resume rather than once; each assignment replaces the
        // button's previous listener.
        handlerEvent()

        // Same guard as handlerEvent, for the other button id, which type 4 hides; it reuses the
        // manager fetched above.
        findViewById<Button>(R.id.btnGoToSetting).setOnClickListener {
            if (!manager.hasEnrolledFingerprints()) {
                requestFingerApp()
            }
        }
    }
}
