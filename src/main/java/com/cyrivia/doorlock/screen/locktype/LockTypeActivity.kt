/*
 * Lets the user choose a dots, PIN or pattern lock and opens that screen only after an ad step.
 * Each button builds an Intent for its lock screen, and showAds stores it in mIntent and copies
 * the IS_CHANGE_PASSWORD_TYPE flag from this screen's own launching intent. It then hands control
 * to AdsManager with this activity as the AdsListener. onWaitAds shows the loading overlay while
 * the ad is pending, and onAdDismissed hides it and starts the stored Intent. mIntent must be
 * assigned before AdsManager.showAds runs, because the callback reads it.
 */
package com.cyrivia.doorlock.screen.locktype

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.AdsListener
import com.cyrivia.doorlock.ads.AdsManager
import com.cyrivia.doorlock.ads.TemplateView
import com.cyrivia.doorlock.screen.dotslock.DotsActivity
import com.cyrivia.doorlock.screen.pattern.PatternActivity
import com.cyrivia.doorlock.screen.pinlock.PinLockActivity
import com.cyrivia.doorlock.screen.premium.BillingClientSetup
import com.cyrivia.doorlock.utils.Utils

class LockTypeActivity : AppCompatActivity(), AdsListener {
    /**
     * The destination chosen by the last button press, kept between the click and the ad callback;
     * it stays null until a button is pressed.
     */
    private var mIntent: Intent? = null
    /**
     * The layout has to be set before initView and handleEvents, because both look up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_type)
        initView()
        handleEvents()
    }

    private fun initView() {
        Utils.changeStatusBarColor(this, R.color.color_ads)
    }

    private fun loadAds2() {
        if (!BillingClientSetup.isUpgraded(this) && AdsManager.isShowNativeTypeLock &&
            !AdsManager.isShowNativeAdsCtaButtonRemoteConfig
        ) {
            val nativeAdsPosition = AdsManager.typeNativeTypeLock
            changeViewNativeAdsLockTypeScreen(nativeAdsPosition, findViewById(R.id.myTemplate2))
            Utils.loadNativeAds(this, findViewById<TemplateView>(R.id.myTemplate2), R.string.doorlock_native_lock_type_id)
        } else if (!BillingClientSetup.isUpgraded(this) && AdsManager.isShowNativeTypeLock
            && AdsManager.isShowNativeAdsCtaButtonRemoteConfig
        ) {
            val nativeAdsPosition = AdsManager.typeNativeTypeLock
            changeViewNativeAdsLockTypeScreenRemoteConfig(
                nativeAdsPosition,
                findViewById(R.id.myTemplate2)
            )
            Utils.loadNativeAds(this, findViewById<TemplateView>(R.id.myTemplate2), R.string.doorlock_native_lock_type_id)
        } else {
            findViewById<TemplateView>(R.id.myTemplate2).visibility = View.GONE
        }
    }

    private fun loadAds() {
        if (!BillingClientSetup.isUpgraded(this) && AdsManager.isShowNativeTypeLock &&
                !AdsManager.isShowNativeAdsCtaButtonRemoteConfig
        ) {
            val nativeAdsPosition = AdsManager.typeNativeTypeLock
            changeViewNativeAdsLockTypeScreen(nativeAdsPosition, findViewById(R.id.myTemplate))
            Utils.loadNativeAds(this, findViewById<TemplateView>(R.id.myTemplate), R.string.doorlock_native_lock_type_id)
        } else if (!BillingClientSetup.isUpgraded(this) && AdsManager.isShowNativeTypeLock
            && AdsManager.isShowNativeAdsCtaButtonRemoteConfig
        ) {
            val nativeAdsPosition = AdsManager.typeNativeTypeLock
            changeViewNativeAdsLockTypeScreenRemoteConfig(
                nativeAdsPosition,
                findViewById(R.id.myTemplate)
            )
            Utils.loadNativeAds(this, findViewById<TemplateView>(R.id.myTemplate), R.string.doorlock_native_lock_type_id)
        } else {
            findViewById<TemplateView>(R.id.myTemplate).visibility = View.GONE
        }
    }

    private fun changeViewNativeAdsLockTypeScreen(
        type: Int,
        templateView: TemplateView
    ) {
        if (type == 1) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_lock_type)
        }
        if (type == 2) {
            templateView.setTemplateType(R.layout.gnt_medium_template_view_typelock)
        }

    }

    private fun changeViewNativeAdsLockTypeScreenRemoteConfig(
        type: Int,
        templateView: TemplateView
    ) {
        if (type == 1) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_lock_type_cta_btn_color_remote_config)
        }
        if (type == 2) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_lock_type_cta_btn_color_remote_config)
        }
    }

    private fun handleEvents() {
        // Back closes the chooser directly, with no ad step.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.btnDotsLock).setOnClickListener {
            goToNextScreen(Intent(this@LockTypeActivity, DotsActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.btnPinLock).setOnClickListener {
            goToNextScreen(Intent(this@LockTypeActivity, PinLockActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.btnPatternLock).setOnClickListener {
            goToNextScreen(Intent(this@LockTypeActivity, PatternActivity::class.java))
        }
    }

    /**
     * The chooser finishes right after the ad is requested, so it leaves the back stack and Back
     * from the chosen lock screen does not return here.
     */
    private fun goToNextScreen(newIntent: Intent) {
        showAds(newIntent)
        finish()
    }

    private fun showAds(newIntent: Intent?) {
        mIntent = newIntent
        // The flag is read from the Intent that opened this screen, not from newIntent, and it
        // defaults to false when absent. For example, PatternActivity.goToLockType sends true, so
        // the chosen lock screen also receives true and treats the step as a type change.
        val isChangePasswordType = intent.getBooleanExtra("IS_CHANGE_PASSWORD_TYPE", false)
        mIntent?.putExtra("IS_CHANGE_PASSWORD_TYPE", isChangePasswordType)
        Log.d("===>33333333", "goToNextScreen: $isChangePasswordType")
        // This activity is passed twice: as the context and as the listener that receives
        // onWaitAds and onAdDismissed.
        AdsManager.showAds(this, this)
    }

    /**
     * This is the only place the chosen screen is started, so navigation waits until the ad is
     * dismissed.
     */
    override fun onAdDismissed() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE
        startActivity(mIntent)

    }

    /**
     * The overlay stays visible until onAdDismissed hides it again.
     */
    override fun onWaitAds() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }
}
