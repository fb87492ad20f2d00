/*
 * Records, confirms or verifies a pattern lock drawn on a PatternLockView. mPassWord drives the
 * flow. When it is empty, the next valid drawing is stored as the first entry. Otherwise the
 * drawing is compared with it. A match then branches on state: for a type change it saves the
 * pattern and returns home, with no lock type yet it saves and opens the security questions, and
 * for an existing lock it sends the user to LockTypeActivity. Settings supplies the saved lock
 * type and pattern code across visits.
 */
package com.cyrivia.doorlock.screen.pattern

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.AdsManager
import com.cyrivia.doorlock.ads.TemplateView
import com.cyrivia.doorlock.extension.getVibrator
import com.cyrivia.doorlock.extension.mRecorderVoice
import com.cyrivia.doorlock.extension.showSnackBar
import com.cyrivia.doorlock.extension.vibrateOnce
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.locktype.LockTypeActivity
import com.cyrivia.doorlock.screen.premium.BillingClientSetup
import com.cyrivia.doorlock.screen.securityquestion.SecurityQuestionActivity
import com.cyrivia.doorlock.utils.Settings
import com.cyrivia.doorlock.utils.Utils
import com.cyrivia.doorlock.widget.PatternLockView
import java.util.ArrayList

class PatternActivity : AppCompatActivity() {

    /**
     * An empty value means no reference pattern yet. Otherwise it holds either the first drawing
     * of a new pattern or the saved pattern to check against.
     */
    private var mPassWord: String = ""
    private var isFromChangePassword = false
    /**
     * True when this screen is reached from the lock-type chooser to replace the current lock; it
     * then skips preloading the saved pattern.
     */
    private var isChangePasswordType = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pattern)
        isFromChangePassword = intent.getBooleanExtra("IS_FROM_CHANGE_PASSWORD", false)
        isChangePasswordType = intent.getBooleanExtra("IS_CHANGE_PASSWORD_TYPE", false)

        Log.d("000000000", "isChangePasswordType: $isChangePasswordType")

        fullScreen()
        loadAds()
        initView()
        handleEvents()
    }

    private fun fullScreen() {
        Utils.changeStatusBarColor(this, R.color.color_ads)
    }

    /**
     * Three branches: the standard template, the remote-config template, or a hidden ad view. A
     * type value other than 1 or 2 leaves the template view's current layout unchanged before
     * loading.
     */
    private fun loadAds() {
        if (!BillingClientSetup.isUpgraded(this) && AdsManager.isShowNativePatternLock
            && !AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            val nativeAdsPosition = AdsManager.typeNativePatternLock
            changeViewNativeAdsPatternScreen(nativeAdsPosition, findViewById(R.id.myTemplate))
            Utils.loadNativeAds(this, findViewById<TemplateView>(R.id.myTemplate), R.string.doorlock_native_pattern_id)
        } else if (!BillingClientSetup.isUpgraded(this) && AdsManager.isShowNativePatternLock &&
            AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            val nativeAdsPosition = AdsManager.typeNativePatternLock
            changeViewNativeAdsPatternScreenRemoteConfig(nativeAdsPosition, findViewById(R.id.myTemplate))
            Utils.loadNativeAds(this, findViewById<TemplateView>(R.id.myTemplate), R.string.doorlock_native_pattern_id)
        } else {
            findViewById<TemplateView>(R.id.myTemplate)
                .visibility = View.GONE
        }
    }

    private fun changeViewNativeAdsPatternScreen(
        type: Int,
        templateView: TemplateView
    ) {
        if (type == 1) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_pattern_lock)
        }
        if (type == 2) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_pattern_lock)
        }

    }

    private fun changeViewNativeAdsPatternScreenRemoteConfig(
        type: Int,
        templateView: TemplateView
    ) {
        if (type == 1) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_pattern_lock_cta_btn_color_remote_config)
        }
        if (type == 2) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_pattern_lock_cta_btn_color_remote_config)
        }
    }

    /**
     * When Settings reports a non-empty lock type and this is not a type change, mPassWord is
     * preloaded with the saved pattern. The first drawing is then checked against it instead of
     * being recorded.
     */
    private fun initView() {
        Log.d("0000000001", "initView  ${Settings.getLockType()}  $isChangePasswordType")
        // Password State
        if (Settings.getLockType() != "" && !isChangePasswordType) {
            mPassWord = Settings.getPatternCode()
            findViewById<TextView>(R.id.txtStatePatternLock).text =
                getString(R.string.txt_draw_pattern)
        }
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.ivBackPatternLock).setOnClickListener { finish() }
        // Clearing mPassWord makes the next valid drawing a new first entry; the reset button
        // hides itself until a first pattern exists again.
        findViewById<TextView>(R.id.btnResetPatternLock).setOnClickListener {
            mPassWord = ""
            findViewById<TextView>(R.id.txtStatePatternLock).text =
                getString(R.string.txt_draw_new_pattern)
            findViewById<TextView>(R.id.tvFourDots).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnResetPatternLock).visibility = View.GONE
        }

        findViewById<PatternLockView>(R.id.patternLockView).setOnPatternListener(object : PatternLockView.OnPatternListener {
            // A beep plays each time the pattern progresses; the super call keeps the interface's
            // default handling.
            override fun onProgress(ids: ArrayList<Int>) {
                mRecorderVoice.playBeep()
                super.onProgress(ids)
            }

            override fun onComplete(patternCode: String): Boolean {
                // Codes shorter than four characters are rejected. For example, a three-character
                // code shows the "connect at least" notice, vibrates, and leaves mPassWord
                // untouched.
                if (patternCode.length < 4) {
                    setWrongCondition()
                    findViewById<PatternLockView>(R.id.patternLockView).onError()
                } else {
                    Log.d("111111", "     ")
                    // The first valid drawing only records the code and asks for confirmation;
                    // nothing is saved to Settings yet.
                    if (mPassWord == "") {
                        mPassWord = patternCode
                        findViewById<TextView>(R.id.btnResetPatternLock).visibility = View.VISIBLE
                        findViewById<PatternLockView>(R.id.patternLockView).onCorrect()
                        setConfirmPassView()
                        findViewById<TextView>(R.id.tvFourDots).visibility = View.GONE
                    } else if (mPassWord == patternCode) {
                        // For a type change, the stored lock type is cleared, the new pattern is
                        // saved, and the user goes home. The early return skips the branches
                        // below.
                        if (isChangePasswordType) {
                            Settings.setLockType("")
                            Settings.setPatternCode(mPassWord)
                            goToHome()
                            return true
                        }

                        // If no lock type is set yet, the confirmed pattern is saved and the
                        // security-question screen follows. A match against a preloaded saved
                        // pattern instead leads to choosing a new lock type.
                        if (Settings.getLockType() == "") {
                            Log.d("000000000", "goToQuestion ")
                            Settings.setPatternCode(patternCode)
                            goToQuestion()
                        } else {
                            Log.d("000000000", "goToLockType() ")
                            goToLockType()
                        }
                    } else {
                        // A mismatch keeps mPassWord, so the user can retry against the same
                        // reference or press reset.
                        findViewById<PatternLockView>(R.id.patternLockView).onError()
                        setWrongPassword()
                    }
                }
                return true
            }
        })
    }

    private fun goToHome() {
        // CLEAR_TASK together with NEW_TASK discards the existing task, so MainActivity becomes
        // its root and Back cannot return to the lock screens.
        val intent = Intent(this@PatternActivity, MainActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun goToLockType() {
        val intent = Intent(this@PatternActivity, LockTypeActivity::class.java)
        // True tells LockTypeActivity to forward the type-change flag to the lock screen the user
        // picks next.
        intent.putExtra("IS_CHANGE_PASSWORD_TYPE", true)
        startActivity(intent)
        finish()
    }

    private fun goToQuestion() {
        startActivity(Intent(this@PatternActivity, SecurityQuestionActivity::class.java))
        finish()
    }

    private fun setConfirmPassView() {
        showNotice(R.string.txt_confirm_pattern)
    }

    private fun setWrongCondition() {
        showNotice(R.string.txt_connect_at_least)
        getVibrator(this@PatternActivity)?.vibrateOnce()
    }

    private fun setWrongPassword() {
        showNotice(R.string.txt_wrong_pattern)
        getVibrator(this@PatternActivity)?.vibrateOnce()
    }

    /**
     * The message goes to both the persistent state label and a transient snackbar.
     */
    private fun showNotice(msg: Int) {
        findViewById<TextView>(R.id.txtStatePatternLock).text = getString(msg)
        showSnackBar(findViewById<ConstraintLayout>(R.id.layoutRoot), msg)
    }

    private fun gotoHomeScreen() {
        val intent = Intent(this@PatternActivity, MainActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * onResume runs after onCreate, so when a pattern lock is active this label replaces the text
     * that initView set.
     */
    override fun onResume() {
        super.onResume()
        if (Settings.isPatternLock)
            findViewById<TextView>(R.id.txtStatePatternLock).setText(R.string.txt_enter_your_password)
    }
}
