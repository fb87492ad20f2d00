/*
 * Drives a four-digit PIN pad that either verifies an existing PIN or sets a new one by entering
 * it twice. It then saves the PIN or moves to the home, security question or lock type screen. The
 * intent extras are read before initView because it uses isChangePasswordType to decide whether to
 * preload the stored PIN into mConfirmPass. Taps from ItemNumberAdapter return through
 * onItemNumberClick, which sends digits to setPassWord and CLEAR to clearNumberPin. setPassWord
 * decides what happens once four digits are in. The pin images and IndicatorDots follow the length
 * of mPassWord, and resetPassWord empties both after a short delay.
 */
package com.cyrivia.doorlock.screen.pinlock

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.ItemNumberAdapter
import com.cyrivia.doorlock.ads.AdsManager
import com.cyrivia.doorlock.ads.TemplateView
import com.cyrivia.doorlock.extension.showSnackBar
import com.cyrivia.doorlock.extension.startWrongAnimation
import com.cyrivia.doorlock.extension.vibrateOnce
import com.cyrivia.doorlock.extension.vibrator
import com.cyrivia.doorlock.interfaces.OnItemNumberListener
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.locktype.LockTypeActivity
import com.cyrivia.doorlock.screen.premium.BillingClientSetup
import com.cyrivia.doorlock.screen.securityquestion.SecurityQuestionActivity
import com.cyrivia.doorlock.utils.Constants
import com.cyrivia.doorlock.utils.Settings
import com.cyrivia.doorlock.utils.Utils
import com.cyrivia.doorlock.widget.IndicatorDots
import de.hdodenhof.circleimageview.CircleImageView

class PinLockActivity : AppCompatActivity(), OnItemNumberListener {

    /**
     * Digits typed in the current attempt, never more than four.
     */
    private var mPassWord = ""
    /**
     * The PIN the current attempt must equal. Empty means the next four digits are the first entry
     * of a new PIN.
     */
    private var mConfirmPass = ""

    /**
     * Pad labels by adapter position. onItemNumberClick ignores position 9 (RESET), treats 11
     * (CLEAR) as a delete, and sends every other position's label as a digit, so position 10 adds
     * "0".
     */
    private val mListNumber = arrayOf(
        "1", "2", "3", "4", "5", "6", "7", "8", "9", "RESET", "0", "CLEAR"
    )
    private lateinit var mItemNumberAdapter: ItemNumberAdapter

    private var isFromChangePassword = false
    private var isChangePasswordType = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_lock)

        isFromChangePassword = intent.getBooleanExtra("IS_FROM_CHANGE_PASSWORD",false)
        isChangePasswordType = intent.getBooleanExtra("IS_CHANGE_PASSWORD_TYPE",false)
        Log.d("000000000", "isChangePasswordType: $isChangePasswordType")
        loadNativeAds()
        fullScreen()
        initView()
        handleEvents()
        findViewById<CircleImageView>(R.id.imgPin1).setImageResource(R.drawable.iv_pin)
        findViewById<CircleImageView>(R.id.imgPin2).setImageResource(R.drawable.iv_pin)
        findViewById<CircleImageView>(R.id.imgPin3).setImageResource(R.drawable.iv_pin)
        findViewById<CircleImageView>(R.id.imgPin4).setImageResource(R.drawable.iv_pin)
    }

    /**
     * Shows a native ad only for users who have not upgraded and when the pin-lock ad is enabled.
     * The CTA remote config flag picks which small template is applied. Otherwise the template
     * view is hidden.
     */
    private fun loadNativeAds() {
            if (!BillingClientSetup.isUpgraded(this)
                && AdsManager.isShowNativePinLock && !AdsManager.isShowNativeAdsCtaButtonRemoteConfig
            ) {
                val typeNativePinLock: Int = AdsManager.typeNativePinLock
                changeViewNativeAdsPinLockScreen(typeNativePinLock, findViewById(R.id.myTemplate))
                Utils.loadNativeAds(
                    this@PinLockActivity, findViewById(R.id.myTemplate),
                    R.string.doorlock_native_pinlock_id
                )
            } else if (!BillingClientSetup.isUpgraded(this)
                && AdsManager.isShowNativePinLock && AdsManager.isShowNativeAdsCtaButtonRemoteConfig
            ) {
                val typeNativePinLock: Int = AdsManager.typeNativePinLock
                changeViewNativeAdsPinLockScreenRemoteConfig(
                    typeNativePinLock,
                    findViewById(R.id.myTemplate)
                )
                Utils.loadNativeAds(
                    this@PinLockActivity, findViewById(R.id.myTemplate),
                    R.string.doorlock_native_pinlock_id
                )
            } else {
                findViewById<TemplateView>(R.id.myTemplate).visibility = View.GONE
            }
    }

    private fun changeViewNativeAdsPinLockScreen(type: Int, templateView: TemplateView) {
        // Only type 1 switches the layout. Any other value leaves the template view as it is.
        if (type == 1) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_lock_type)
        }
    }

    private fun changeViewNativeAdsPinLockScreenRemoteConfig(type: Int, templateView: TemplateView) {
        if (type == 1) {
            templateView.setTemplateType(R.layout.gnt_small_template_view_lock_type_remote_config_color_cta_btn)
        }
    }

    private fun fullScreen() {
        Utils.changeStatusBarColor(this, R.color.color_ads)
    }

    private fun initView() {
        Log.d("000000000", "initView  ${Settings.getLockType()}  $isChangePasswordType")
        // When a lock type exists and this is not a type change, the stored PIN is preloaded, so
        // the first four digits are checked against it.
        if (!Settings.getLockType().equals("") && !isChangePasswordType) {
            mConfirmPass = Settings.getPinCode()
            findViewById<TextView>(R.id.tvStatePinLock).text = getString(R.string.txt_enter_your_password)
        }

        findViewById<CircleImageView>(R.id.imgPin1).setImageResource(R.drawable.iv_pin)
        findViewById<CircleImageView>(R.id.imgPin2).setImageResource(R.drawable.iv_pin)
        findViewById<CircleImageView>(R.id.imgPin3).setImageResource(R.drawable.iv_pin)
        findViewById<CircleImageView>(R.id.imgPin4).setImageResource(R.drawable.iv_pin)

        mItemNumberAdapter = ItemNumberAdapter(this, mListNumber.toList(), this)
        findViewById<RecyclerView>(R.id.rvNumber).adapter = mItemNumberAdapter
    }

    private fun handleEvents() {

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.btnResetPinLock).setOnClickListener {
            // Dropping mConfirmPass makes the next four digits a fresh first entry. The button
            // stays hidden until setPassWord shows it after that entry.
            mConfirmPass = ""
            resetPassWord()
            findViewById<TextView>(R.id.btnResetPinLock).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvStatePinLock).text = getString(R.string.txt_enter_your_new_password)
        }
    }

    private fun resetPassWord() {
        // Runs after 300 ms so the fourth dot stays visible for a moment. Until it runs, mPassWord
        // is still four long, so setPassWord ignores further digits.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                findViewById<IndicatorDots>(R.id.indicatorDot).setPinLength(0)
                mPassWord = ""
                findViewById<CircleImageView>(R.id.imgPin1).setImageResource(R.drawable.iv_pin)
                findViewById<CircleImageView>(R.id.imgPin2).setImageResource(R.drawable.iv_pin)
                findViewById<CircleImageView>(R.id.imgPin3).setImageResource(R.drawable.iv_pin)
                findViewById<CircleImageView>(R.id.imgPin4).setImageResource(R.drawable.iv_pin)
            },
            300
        )
    }

    private fun setPassWord(text: String) {
        // Digits past four hit the early return, so the checks below run only on the tap that
        // reaches exactly four.
        if (mPassWord.length < 4) {
            mPassWord += text
            findViewById<IndicatorDots>(R.id.indicatorDot).setPinLength(mPassWord.length)
            updateUIPinCheck(mPassWord.length)
        } else return
        if (mPassWord.length == 4) {

            // Confirm Pin
            if (mConfirmPass.equals("")) {
                Log.d("000000000", "mConfirmPass: ")
                mConfirmPass = mPassWord
                setConfirmPin()
                findViewById<TextView>(R.id.btnResetPinLock).visibility = View.VISIBLE
                resetPassWord()
            } else if (mConfirmPass != mPassWord) {
                // wrong pin
                Log.d("000000000", "else: ")
                setWrongPin()
                resetPassWord()
                findViewById<TextView>(R.id.tvStatePinLock).setText(R.string.txt_wrong_pin)

            } else if (mConfirmPass == mPassWord) {
                // set password ok
                Log.d("000000000", "isChangePasswordType: $isChangePasswordType")
                // In a type change, the PIN is saved with an empty lock type and the home screen
                // replaces the whole task.
                if (isChangePasswordType) {
                    Settings.setLockType("")
                    Settings.setPinCode(mPassWord)
                    val intent = Intent(this,MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
                else {
                    // An empty lock type means first-time setup, so the PIN is saved and the
                    // security question screen follows. Otherwise the existing PIN was just
                    // verified. Nothing is saved, and the lock type screen opens with
                    // IS_CHANGE_PASSWORD_TYPE set to true.
                    if (Settings.getLockType().equals("")) {
                        Log.d("0000000001", "goToQuestion ")
                        Settings.setPinCode(mPassWord)
                        goToQuestion()
                    } else {
                        Log.d("0000000001", "goToLockType() ")
                        goToLockType()
                        Log.d("22211122", "isFromChangePass = false() ")
                    }
                }

            }
        }
    }

    private fun updateUIPinCheck(index: Int) {
        // Pin images change only when no theme is current. Index n fills image n, so the third
        // digit fills imgPin3.
        if (Constants.themeCurrent == null) {
            when (index) {
                1 -> {
                    findViewById<CircleImageView>(R.id.imgPin1)
                        .setImageResource(R.drawable.ic_bg_number_pin_style_1)
                }

                2 -> {
                    findViewById<CircleImageView>(R.id.imgPin2)
                        .setImageResource(R.drawable.ic_bg_number_pin_style_1)
                }

                3 -> {
                    findViewById<CircleImageView>(R.id.imgPin3)
                        .setImageResource(R.drawable.ic_bg_number_pin_style_1)
                }

                4 -> {
                    findViewById<CircleImageView>(R.id.imgPin4)
                        .setImageResource(R.drawable.ic_bg_number_pin_style_1)
                }
            }
        }
    }

    private fun clearNumberPin() {
        // After the last digit is removed, the new length n selects image n+1 to empty. For
        // example "123" becomes "12" and imgPin3 is reset. With no digits entered nothing happens.
        if (mPassWord.length > 0) {
            mPassWord = mPassWord.substring(0, mPassWord.length - 1)
            findViewById<IndicatorDots>(R.id.indicatorDot).setPinLength(mPassWord.length)
            if (Constants.themeCurrent == null) {
                when (mPassWord.length) {
                    3 -> {
                        findViewById<CircleImageView>(R.id.imgPin4).setImageResource(R.drawable.iv_pin)
                    }

                    2 -> {
                        findViewById<CircleImageView>(R.id.imgPin3).setImageResource(R.drawable.iv_pin)
                    }

                    1 -> {
                        findViewById<CircleImageView>(R.id.imgPin2).setImageResource(R.drawable.iv_pin)
                    }

                    0 -> {
                        findViewById<CircleImageView>(R.id.imgPin1).setImageResource(R.drawable.iv_pin)
                    }

                }
            }
        }
    }

    private fun goToQuestion() {
        startActivity(Intent(this, SecurityQuestionActivity::class.java))
        finish()
    }

    private fun goToLockType() {
        val intent = Intent(this, LockTypeActivity::class.java)
        intent.putExtra("IS_CHANGE_PASSWORD_TYPE", true)
        startActivity(intent)
        finish()
    }

    /**
     * Signals the mismatch with a snackbar, a vibration and a shake of the pad. The caller then
     * replaces the status text with the wrong-PIN message, while mConfirmPass is kept for the
     * retry.
     */
    private fun setWrongPin() {
        findViewById<TextView>(R.id.tvStatePinLock).setText(R.string.txt_confirm_your_password)
        findViewById<ConstraintLayout>(R.id.layoutRoot).showSnackBar(R.string.txt_wrong_pin)
        vibrator?.vibrateOnce()
        findViewById<RecyclerView>(R.id.rvNumber).startWrongAnimation()
    }

    private fun setConfirmPin() {
        findViewById<TextView>(R.id.tvStatePinLock).setText(R.string.txt_confirm_your_password)
        findViewById<ConstraintLayout>(R.id.layoutRoot).showSnackBar(R.string.txt_confirm_your_password)
    }

    override fun onItemNumberClick(position: Int) {
       // Position 9 (RESET) does nothing here. Starting over is done through btnResetPinLock.
       if (position == 11) clearNumberPin()
       else if (position != 9){
           setPassWord(mListNumber[position])
       }
    }
}
