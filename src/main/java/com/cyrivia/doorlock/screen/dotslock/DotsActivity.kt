/*
 * Sets or confirms a dots lock made of four sliders, whose progress values are joined into one
 * code string. mPassWord holds the expected code. It is loaded from Settings when a lock already
 * exists and this is not a lock-type change; otherwise it stays empty, so the first submission
 * records it and the second must match. A match does one of three things: on a lock-type change it
 * saves the code and restarts MainActivity in a fresh task, on first setup it saves the code and
 * moves on to the security question, and with an existing lock it opens LockTypeActivity. A
 * mismatch resets the sliders and vibrates.
 */
package com.cyrivia.doorlock.screen.dotslock

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.AdsManager
import com.cyrivia.doorlock.ads.TemplateView
import com.cyrivia.doorlock.extension.mRecorderVoice
import com.cyrivia.doorlock.extension.showSnackBar
import com.cyrivia.doorlock.extension.vibrateOnce
import com.cyrivia.doorlock.extension.vibrator
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.locktype.LockTypeActivity
import com.cyrivia.doorlock.screen.premium.BillingClientSetup
import com.cyrivia.doorlock.screen.securityquestion.SecurityQuestionActivity
import com.cyrivia.doorlock.utils.Settings
import com.cyrivia.doorlock.utils.Utils

class DotsActivity : AppCompatActivity() {
    private var mPassWord: String = ""
    private var isFromChangePassword = false
    /**
     * True when the user is switching to dots as the new lock type. It stops initView from loading
     * the stored code, so a new one is drawn, and it makes a match save the code and restart
     * MainActivity.
     */
    private var isChangePasswordType: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dots)
        isFromChangePassword = intent.getBooleanExtra("IS_FROM_CHANGE_PASSWORD", false)
        isChangePasswordType = intent.getBooleanExtra("IS_CHANGE_PASSWORD_TYPE", false)
        Log.d("000000000", "isChangePasswordType: $isChangePasswordType")
        loadAds()
        fullScreen()
        initView()
        handleEvents()
    }

    private fun fullScreen() {
        Utils.changeStatusBarColor(this@DotsActivity, R.color.color_ads)
    }

    private fun loadAds() {
        if (!BillingClientSetup.isUpgraded(this@DotsActivity) && AdsManager.isShowNativeDotsLock && !AdsManager.isShowNativeAdsCtaButtonRemoteConfig) {
            changeViewNativeAdsDotScreen(AdsManager.typeNativeDotsLock, findViewById(R.id.myTemplate))
            Utils.loadNativeAds(
                this@DotsActivity,
                findViewById(R.id.myTemplate),
                R.string.doorlock_native_dots_id
            )
        }else if (!BillingClientSetup.isUpgraded(this@DotsActivity) && AdsManager.isShowNativeDotsLock && AdsManager.isShowNativeAdsCtaButtonRemoteConfig){
            changeViewNativeAdsDotScreenRemoteConfig(AdsManager.typeNativeDotsLock, findViewById(R.id.myTemplate))
            Utils.loadNativeAds(
                this@DotsActivity,
                findViewById(R.id.myTemplate),
                R.string.doorlock_native_dots_id
            )
        }else{
            findViewById<TemplateView>(R.id.myTemplate).visibility =
                View.GONE
        }
    }

    private fun changeViewNativeAdsDotScreen( type: Int, templateView: TemplateView){
        if (type == 1){
            templateView.setTemplateType(R.layout.gnt_small_template_view_dots_lock)
        }
        if (type == 2){
            templateView.setTemplateType(R.layout.gnt_small_template_view_dots_lock)
        }
    }

    private fun changeViewNativeAdsDotScreenRemoteConfig( type: Int, templateView: TemplateView){
        if (type == 1){
            templateView.setTemplateType(R.layout.gnt_small_template_view_dots_lock_cta_btn_color_remote_config)
        }
        if (type == 2){
            templateView.setTemplateType(R.layout.gnt_small_template_view_dots_lock_cta_btn_color_remote_config)
        }
    }

    private fun initView() {
        // With an existing lock (non-empty lock type) and no type change, the stored dots code
        // becomes the value to match, so this screen verifies instead of creating. Otherwise
        // mPassWord stays empty and the first OK press records a new code.
        if (Settings.getLockType() != "" && !isChangePasswordType) {
            mPassWord = Settings.getDotsCode()
            findViewById<TextView>(R.id.tvState).setText(R.string.txt_draw_dots)
        }
    }

    /**
     * Clears all four sliders to 0. It is called after each submission and on reset, so the next
     * entry starts from zero.
     */
    private fun resetDots() {
        findViewById<SeekBar>(R.id.sbPass1).progress = 0
        findViewById<SeekBar>(R.id.sbPass2).progress = 0
        findViewById<SeekBar>(R.id.sbPass3).progress = 0
        findViewById<SeekBar>(R.id.sbPass4).progress = 0
    }

    private fun playBeep() {
        mRecorderVoice.playBeep()
        // Vibration is skipped when vibrator is null; the sound still plays.
        if (vibrator != null) {
            vibrator!!.vibrateOnce(longArrayOf(0, 30))
        }
    }

    private fun handleEvents() {

        findViewById<ImageView>(R.id.ivBackDotsLock).setOnClickListener {
            finish()
        }

        // Reset throws away the first entry. Clearing mPassWord makes the next OK press record a
        // new code, the one-point hint returns, and the reset button hides itself until there is a
        // first entry again.
        findViewById<TextView>(R.id.btnReset).setOnClickListener {
            resetDots()
            findViewById<TextView>(R.id.tvState).setText(R.string.txt_draw_new_dots)
            findViewById<TextView>(R.id.tvOnePoint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnReset).visibility = View.INVISIBLE
            mPassWord = ""
        }

        findViewById<Button>(R.id.btnOke).setOnClickListener {
            checkPassword()
        }

        // The four sliders are wired the same way; ?. skips any slot that holds null.
        val listSeekBar: Array<SeekBar?> = arrayOfNulls(4)
        listSeekBar[0] = findViewById<SeekBar>(R.id.sbPass1)
        listSeekBar[1] = findViewById<SeekBar>(R.id.sbPass2)
        listSeekBar[2] = findViewById<SeekBar>(R.id.sbPass3)
        listSeekBar[3] = findViewById<SeekBar>(R.id.sbPass4)

        for (element in listSeekBar) {
            element?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Only a user's move beeps, so resetDots moves the sliders back to 0 silently.
                    if (fromUser) playBeep()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}

            })
        }
    }

    private fun checkPassword() {
        // Each slider's progress is turned into text and joined in order 1 to 4 with no separator;
        // for example, progress 3, 0, 12, 7 gives "30127".
        val dotsPoint =
            findViewById<SeekBar>(R.id.sbPass1).progress.toString() + findViewById<SeekBar>(R.id.sbPass2).progress.toString() + findViewById<SeekBar>(
                R.id.sbPass3
            ).progress.toString() + findViewById<SeekBar>(
                R.id.sbPass4
            ).progress.toString()

        // An empty mPassWord means no code is expected yet. This entry becomes the code to
        // confirm, the sliders reset, and the reset button appears so the user can start over.
        if (mPassWord == "") {
            mPassWord = dotsPoint
            resetDots()
            findViewById<TextView>(R.id.tvState).setText(R.string.txt_confirm_dots_lock)
            findViewById<TextView>(R.id.btnReset).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOnePoint).visibility = View.GONE
            showSnackBar(findViewById(R.id.layoutRoot), R.string.txt_confirm_dots_lock)
        } else if (mPassWord == dotsPoint) {
            // For a lock-type change, the lock type is set to an empty string and the dots code is
            // saved. MainActivity then starts in a new task with the old task cleared, so back
            // cannot return to this screen.
            if (isChangePasswordType){
                Settings.setLockType("")
                Settings.setDotsCode(dotsPoint)
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }else{
                if (Settings.getLockType() == "") { // save password dotslock & go to set question setup
                    Log.d("000000000", "goToQuestion ")
                    Settings.setDotsCode(dotsPoint)
                    goToQuestion()
                } else {
                    // With a lock already set, a matching entry confirms the user and leads on to
                    // LockTypeActivity.
                    Log.d("000000000", "goToLockType() ")
                    goToLockType()
                }
            }
        } else {
            // On a wrong entry mPassWord is kept, so the user retries against the same code.
            showSnackBar(findViewById(R.id.layoutRoot), R.string.txt_wrong_dotslock)
            resetDots()
            findViewById<TextView>(R.id.tvState).setText(R.string.txt_wrong_dotslock)
            if (vibrator != null) {
                vibrator!!.vibrateOnce()
            }

        }
    }

    /**
     * The extra marks the launch as a lock-type change for LockTypeActivity, and finish takes this
     * screen off the back stack.
     */
    private fun goToLockType() {
        val intent = Intent(this, LockTypeActivity::class.java)
        intent.putExtra("IS_CHANGE_PASSWORD_TYPE", true)
        startActivity(intent)
        finish()
    }

    /**
     * finish keeps this setup screen off the back stack once the security question screen opens.
     */
    private fun goToQuestion() {
        startActivity(Intent(this, SecurityQuestionActivity::class.java))
        finish()
    }

}
