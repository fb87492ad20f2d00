/*
 * Lets the user switch fingerprint locking on or off, storing the choice in Settings.isFingerPrint
 * after asking FingerprintManager whether a sensor exists and fingerprints are enrolled. onCreate
 * picks a layout from AdsManager.typeNativeFingerPrint and wires either btnSetFingerIDs (type 4)
 * or btnSetFingerID (other types) to that hardware check, then loads a native ad and sets labels.
 * onResume runs afterwards and, when fingerprints are enrolled, replaces those listeners with a
 * plain toggle that flips Settings.isClickDisableFingerID and returns to MainActivity. The
 * settings screen is reached through an ad: showAds stores the target in mIntent and onAdDismissed
 * starts it.
 */
package com.cyrivia.doorlock.screen.fingerprint

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.AdsListener
import com.cyrivia.doorlock.ads.AdsManager
import com.cyrivia.doorlock.ads.TemplateView
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.premium.BillingClientSetup
import com.cyrivia.doorlock.utils.Settings
import com.cyrivia.doorlock.utils.Utils

class FingerPrintActivity : AppCompatActivity(), AdsListener {
    private var mClickEnable: Boolean = false
    /**
     * Most recently built dialog; initDialogNoFinger builds a new one on each call and overwrites
     * this reference.
     */
    private var mDialogNoFinger: Dialog? = null
    /**
     * Destination kept between showAds and onAdDismissed; null until showAds has run once.
     */
    private var mIntent: Intent? = null
    /**
     * Type 4 inflates activity_finger_print, hides btnSetFingerID and shows btnSetFingerIDs driven
     * by handlerEvent; types 2 and 3 use handleEvents; any other value uses the lottie layout and
     * skips setViewRemoteConfig. loadAds, fullScreen and initView come last because they look up
     * views in whichever layout was just set.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AdsManager.typeNativeFingerPrint == 4) {
            setContentView(R.layout.activity_finger_print)
            setViewRemoteConfig()
            findViewById<Button>(R.id.btnSetFingerID).visibility = View.GONE
            findViewById<Button>(R.id.btnSetFingerIDs).visibility = View.VISIBLE
            handlerEvent()
        }else if (AdsManager.typeNativeFingerPrint == 2) {
            setContentView(R.layout.activity_finger_print)
            setViewRemoteConfig()
            handleEvents()
        }else if (AdsManager.typeNativeFingerPrint == 3) {
            setContentView(R.layout.activity_finger_prints3)
            setViewRemoteConfig()
            handleEvents()
        }
        else {
            setContentView(R.layout.activity_finger_print_lottie_color_ads)
            handleEvents()
        }

        loadAds()
        fullScreen()
        initView()
    }

    /**
     * Builds the dialog through Utils.onCreateAnimDialogCenters, wires tvCloseFinger to dismiss
     * it, then shows it; the null check skips showing if the helper returned null.
     */
    private fun initDialogNoFinger() {
        mDialogNoFinger = Utils.onCreateAnimDialogCenters(this, R.layout.layout_dialog_toast_finger_print, R.style.DialogSlideAnim, false)
        mDialogNoFinger?.findViewById<TextView>(R.id.tvCloseFinger)?.setOnClickListener {
            mDialogNoFinger?.dismiss()
        }
        if(mDialogNoFinger != null && !mDialogNoFinger!!.isShowing){
            mDialogNoFinger?.show()
        }
    }

    /**
     * Click flow for btnSetFingerIDs, used only by type 4. No sensor gives a toast and the dialog;
     * a sensor without enrolled fingerprints clears Settings.isFingerPrint and routes to
     * FingerPrintGoToSettingsActivity through an ad; enrolled fingerprints set the flag and open
     * FingerPrintSuccessActivity. Any exception, including from the service lookup or cast, also
     * ends in the dialog. Below API 23 a click does nothing.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun handlerEvent() {
        findViewById<ImageView>(R.id.ivBackFingerPrint).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btnSetFingerIDs).setOnClickListener {
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        val fingerprintManager: FingerprintManager = getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
                        if (!fingerprintManager.isHardwareDetected) {
                            Toast.makeText(this, getString(R.string.txt_device_not_support_finger), Toast.LENGTH_SHORT).show()
                            initDialogNoFinger()
                        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                            Toast.makeText(this, getString(R.string.txt_user_has_not_registered_finger), Toast.LENGTH_SHORT).show()
                            // Nothing opens here yet; showAds only records the intent, and the
                            // start happens in onAdDismissed.
                            showAds(Intent(this, FingerPrintGoToSettingsActivity::class.java))
                            findViewById<Button>(R.id.btnSetFingerIDs).text = getString(R.string.txt_enable_finger_id)
                            Settings.isFingerPrint = false
                        } else {
                            Toast.makeText(this, getString(R.string.txt_user_install_finger), Toast.LENGTH_SHORT).show()
                            startActivity(Intent(this, FingerPrintSuccessActivity::class.java))
                            // finish() only asks the system to close the activity later, so the
                            // label change and Settings.isFingerPrint = true below still run in
                            // this click.
                            finish()
                            findViewById<Button>(R.id.btnSetFingerIDs).text = getString(R.string.txt_disable_finger_id)
                            Settings.isFingerPrint = true
                        }
                    }
                } catch (e: Exception) {
                    initDialogNoFinger()
                    e.printStackTrace()
                }
        }
    }
    /**
     * Recolors background, both texts and the lottie animation; called only for types 2, 3 and 4,
     * so those layouts need ctFinger, tvLoginFinger, tvUseYourFinger and lottieLoading.
     * Context.getColor needs API 23.
     */
    private fun setViewRemoteConfig() {
        findViewById<ConstraintLayout>(R.id.ctFinger).setBackgroundResource(R.drawable.bg_pin_lock)
        findViewById<TextView>(R.id.tvLoginFinger).setTextColor(getColor(R.color.color_login_finger))
        findViewById<TextView>(R.id.tvUseYourFinger).setTextColor(getColor(R.color.color_use_your_finger))
        findViewById<LottieAnimationView>(R.id.lottieLoading).setColorFilter(getColor(R.color.color_finger))
    }

    private fun fullScreen() {
        Utils.changeStatusBarColor(this, R.color.color_ads)
    }

    /**
     * Both ad branches require the user not to be upgraded; the first also needs
     * isShowNativeFingerPrint with the CTA-color flag off, the second isShowNativeIntroAds with it
     * on. The template type is set before loadNativeAds so the ad fills the chosen layout.
     * Example: not upgraded, isShowNativeFingerPrint true, CTA flag false and type 3 give the
     * small finger-print template; an upgraded user always gets the template hidden.
     */
    private fun loadAds() {
        if (!BillingClientSetup.isUpgraded(this) && AdsManager.isShowNativeFingerPrint && !AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            changeViewNativeAdsFingerPrintScreen(AdsManager.typeNativeFingerPrint, findViewById(R.id.myTemplate))
            Utils.loadNativeAds(this, findViewById(R.id.myTemplate), R.string.doorlock_native_finger_print_id)
        } else if (!BillingClientSetup.isUpgraded(this) && AdsManager.isShowNativeIntroAds && AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            changeViewNativeAdsFingerPrintScreenRemoteConfig(AdsManager.typeNativeFingerPrint, findViewById(R.id.myTemplate))
            Utils.loadNativeAds(this, findViewById(R.id.myTemplate), R.string.doorlock_native_finger_print_id)
        } else {
            findViewById<TemplateView>(R.id.myTemplate).visibility = View.GONE
        }
    }

    /**
     * Maps types 1 to 4 to four template layouts; any other type leaves the template type
     * unchanged.
     */
    private fun changeViewNativeAdsFingerPrintScreen(type: Int, templateView: TemplateView) {
        if(type == 1){
            templateView.setTemplateType(R.layout.gnt_medium_template_view_finger_print)
        }
        if(type == 2){
            templateView.setTemplateType(R.layout.gnt_medium_template_view_finger_print_no_stroke)
        }
        if(type == 3){
            templateView.setTemplateType(R.layout.gnt_small_template_view_finger_print)
        }
        if(type == 4){
            templateView.setTemplateType(R.layout.gnt_medium_template_view_finger_print_stroke_trans)
        }
    }

    /**
     * All four types map to the same small CTA-button template, so only whether type lies in 1..4
     * matters here.
     */
    private fun changeViewNativeAdsFingerPrintScreenRemoteConfig(type: Int, templateView: TemplateView) {
        if(type == 1){
            templateView.setTemplateType(R.layout.gnt_small_template_view_finger_print_cta_button_color_remote_config)
        }
        if(type == 2){
            templateView.setTemplateType(R.layout.gnt_small_template_view_finger_print_cta_button_color_remote_config)
        }
        if(type == 3){
            templateView.setTemplateType(R.layout.gnt_small_template_view_finger_print_cta_button_color_remote_config)
        }
        if(type == 4){
            templateView.setTemplateType(R.layout.gnt_small_template_view_finger_print_cta_button_color_remote_config)
        }
    }
    /**
     * Labels both buttons from Settings.isFingerPrint, true giving the disable text; onResume runs
     * afterwards and may relabel them from the enrollment state.
     */
    private fun initView() {
        if (Settings.isFingerPrint) {
            findViewById<Button>(R.id.btnSetFingerIDs).text = getString(R.string.txt_disable_finger_id)
        } else {
            findViewById<Button>(R.id.btnSetFingerIDs).text = getString(R.string.txt_enable_finger_id)
        }
        if (Settings.isFingerPrint) {
            findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_disable_finger_id)
        } else {
            findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_enable_finger_id)
        }
    }



    /**
     * Same three-way hardware check as handlerEvent, but on btnSetFingerID for every type except
     * 4. It stays in effect only while no fingerprints are enrolled, because onResume replaces it
     * when they are.
     */
    private fun handleEvents() {
        findViewById<ImageView>(R.id.ivBackFingerPrint).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btnSetFingerID).setOnClickListener {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    val fingerprintManager: FingerprintManager = getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
                    if (!fingerprintManager.isHardwareDetected) {
                        Toast.makeText(this, getString(R.string.txt_device_not_support_finger), Toast.LENGTH_SHORT).show()
                        initDialogNoFinger()
                    } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                        Toast.makeText(this, getString(R.string.txt_user_has_not_registered_finger), Toast.LENGTH_SHORT).show()
                        showAds(Intent(this, FingerPrintGoToSettingsActivity::class.java))
                        findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_enable_finger_id)
                        Settings.isFingerPrint = false
                    } else {
                        Toast.makeText(this, getString(R.string.txt_user_install_finger), Toast.LENGTH_SHORT).show()
                        startActivity(Intent(this, FingerPrintSuccessActivity::class.java))
                        finish()
                        findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_disable_finger_id)
                        Settings.isFingerPrint = true
                    }
                }
            } catch (e: Exception) {
                initDialogNoFinger()
                e.printStackTrace()
            }
        }
    }
    /**
     * Runs after onCreate and on every return to this screen, so it re-reads enrollment instead of
     * trusting the stored flag. With fingerprints enrolled it sets Settings.isFingerPrint to
     * isClickDisableFingerID: true gives the disable label, false the enable label. Without
     * enrolled fingerprints the flag is left untouched and the enable label shown. Any exception
     * is printed and the remaining steps are skipped.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {
        super.onResume()
        Log.d("4545151321321", "onResume: ")
        try {
            val fingerprintManager: FingerprintManager = getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_enable_finger_id)
            } else {
                // Default label that the branch right below always overwrites.
                findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_enable_finger_id)
                if (Settings.isClickDisableFingerID && fingerprintManager.hasEnrolledFingerprints()) {
                    findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_disable_finger_id)
                    Settings.isFingerPrint = true
                } else {
                    findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_enable_finger_id)
                    Settings.isFingerPrint = false
                }
                // Replaces the handleEvents listener, so with enrolled fingerprints a click no
                // longer checks hardware. Because onResume has just made Settings.isFingerPrint
                // equal to isClickDisableFingerID, flipping both keeps them equal: true/true
                // becomes false/false. The label ends on the enable text whichever branch ran.
                findViewById<Button>(R.id.btnSetFingerID).setOnClickListener {
                    if (!Settings.isFingerPrint) {
                        Settings.isFingerPrint = true
                        findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_enable_finger_id)
                    } else {
                        findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_disable_finger_id)
                        Settings.isFingerPrint = false
                    }
                    Toast.makeText(this, getString(R.string.txt_you_have_already_set_your_finger), Toast.LENGTH_SHORT).show()
                    findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_enable_finger_id)
                    Settings.isClickDisableFingerID = !Settings.isClickDisableFingerID
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            }
            // Fingerprints enrolled but the lock is off: keep the button in its enable state
            if (fingerprintManager.hasEnrolledFingerprints() && !Settings.isFingerPrint) {
                findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_enable_finger_id)
                Settings.isFingerPrint = false
            }

            // Same derivation for btnSetFingerIDs; with identical inputs it writes the same
            // Settings.isFingerPrint value as the block above.
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                findViewById<Button>(R.id.btnSetFingerIDs).text = getString(R.string.txt_enable_finger_id)
            } else {
                findViewById<Button>(R.id.btnSetFingerIDs).text = getString(R.string.txt_enable_finger_id)
                if (Settings.isClickDisableFingerID && fingerprintManager.hasEnrolledFingerprints()) {
                    findViewById<Button>(R.id.btnSetFingerIDs).text = getString(R.string.txt_disable_finger_id)
                    Settings.isFingerPrint = true
                } else {
                    findViewById<Button>(R.id.btnSetFingerIDs).text = getString(R.string.txt_enable_finger_id)
                    Settings.isFingerPrint = false
                }
                // Same toggle as for btnSetFingerID, here replacing the handlerEvent listener.
                findViewById<Button>(R.id.btnSetFingerIDs).setOnClickListener {
                    if (!Settings.isFingerPrint) {
                        Settings.isFingerPrint = true
                        findViewById<Button>(R.id.btnSetFingerIDs).text = getString(R.string.txt_enable_finger_id)
                    } else {
                        findViewById<Button>(R.id.btnSetFingerIDs).text = getString(R.string.txt_disable_finger_id)
                        Settings.isFingerPrint = false
                    }
                    Toast.makeText(this, getString(R.string.txt_you_have_already_set_your_finger), Toast.LENGTH_SHORT).show()
                    findViewById<Button>(R.id.btnSetFingerIDs).text = getString(R.string.txt_enable_finger_id)
                    Settings.isClickDisableFingerID = !Settings.isClickDisableFingerID
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            }
            // Fingerprints enrolled but the lock is off: keep the button in its enable state
            if (fingerprintManager.hasEnrolledFingerprints() && !Settings.isFingerPrint) {
                findViewById<Button>(R.id.btnSetFingerIDs).text = getString(R.string.txt_enable_finger_id)
                Settings.isFingerPrint = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The destination is stored first because onAdDismissed, reached through this activity acting
     * as AdsListener, reads mIntent.
     */
    private fun showAds(intent: Intent) {
        mIntent = intent
        AdsManager.showAds(this@FingerPrintActivity, this@FingerPrintActivity)
    }

    /**
     * Hides the overlay shown by onWaitAds and opens the screen stored by the latest showAds call.
     */
    override fun onAdDismissed() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE
        startActivity(mIntent)
    }

    /**
     * Shows layoutLoadingAds while AdsManager waits for an ad; onAdDismissed hides it again.
     */
    override fun onWaitAds() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }
}
