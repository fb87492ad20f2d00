/*
 * Lets the user draw an unlock pattern and saves it before opening the home screen. The pattern is
 * either set in two passes or matched against a stored one. onCreate loads an ad, then initView
 * applies the themed background and may seed mPassWord from Settings, and handleEvents wires the
 * PatternLockView listener. Each finished pattern goes through onComplete. The first valid pattern
 * is kept, a later matching one is saved, and any other shows a notice and vibrates.
 */
package com.cyrivia.doorlock.screen.pattern

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.database.model.Theme
import com.cyrivia.doorlock.extension.mRecorderVoice
import com.cyrivia.doorlock.extension.showSnackBar
import com.cyrivia.doorlock.extension.vibrateOnce
import com.cyrivia.doorlock.extension.vibrator
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.utils.Settings
import com.cyrivia.doorlock.utils.Utils
import com.cyrivia.doorlock.widget.PatternLockView

class PatternFirstActivity : AppCompatActivity() {

    /**
     * The pattern the next drawing must match. Empty means the next valid pattern becomes the one
     * to confirm. It is set either from Settings in initView or from the first drawn pattern in
     * onComplete.
     */
    private var mPassWord = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pattern_first)

        // Native ads
        Utils.loadNativeAds(this, findViewById(R.id.myTemplate), R.string.doorlock_native_pattern_id)

        initView()
        handleEvents()
    }

    private fun initView() {

        // background on create
        if (findViewById<ConstraintLayout>(R.id.layoutRoot) != null && Settings.themeId != -1) {
            // Runs only when the root layout exists and themeId is not -1. Glide loads the theme
            // image asynchronously, and onResourceReady sets it as the root background.
            Glide.with(this)
                .load(Theme.getBgTheme(this, Settings.themeId))
                .into(object : CustomTarget<Drawable?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        findViewById<ConstraintLayout>(R.id.layoutRoot).setBackground(resource)
                    }
                })
        }
        // With a lock type already recorded, the stored pattern is loaded, so the very first
        // drawing is compared against it instead of starting a two-step setup.
        if (!Settings.getLockType().equals("")) {
            mPassWord = Settings.getPatternCode()
        }
    }

    private fun handleEvents() {
        findViewById<PatternLockView>(R.id.patternLockView).setOnPatternListener(object :
            PatternLockView.OnPatternListener {
            override fun onStarted() {
                super.onStarted()
            }

            override fun onProgress(ids: ArrayList<Int>) {
                mRecorderVoice.playBeep()
                super.onProgress(ids)
            }

            override fun onComplete(patternCode: String): Boolean {
                // Patterns joining fewer than four cells are rejected before any comparison, so
                // mPassWord is never taken from them.
                if (patternCode.length < 4) {
                    setWrongCondition()
                    findViewById<PatternLockView>(R.id.patternLockView).onError()
                } else {
                    Log.d("111111", "     ")
                    if (mPassWord.equals("")) {
                        mPassWord = patternCode
                        findViewById<PatternLockView>(R.id.patternLockView).onCorrect()
                        setConfirmPassView()
                    } else if (mPassWord.equals(patternCode)) {
                        findViewById<PatternLockView>(R.id.patternLockView).onCorrect(true)

                        // Lock type is set to the empty string and the pattern stored. Home opens
                        // 500 ms later so the correct state stays visible briefly.
                        Settings.setLockType("")
                        Settings.setPatternCode(mPassWord)
                        Handler(Looper.getMainLooper()).postDelayed(
                            { gotoHomeScreen() },
                            500
                        )
                    } else {
                        findViewById<PatternLockView>(R.id.patternLockView).onError()
                        setWrongPassword()
                    }
                }
                // Returns true for every outcome, including errors.
                return true
            }
        })
    }

    private fun setConfirmPassView() {
        showNotice(R.string.txt_confirm_pattern)
    }

    private fun setWrongCondition() {
        showNotice(R.string.txt_connect_at_least)
        vibrator?.vibrateOnce()
    }

    private fun setWrongPassword() {
        showNotice(R.string.txt_wrong_pattern)
        vibrator?.vibrateOnce()
    }

    private fun showNotice(msg: Int) {
        findViewById<TextView>(R.id.txtStatePatternLock).setText(msg)
        findViewById<ConstraintLayout>(R.id.layoutRoot).showSnackBar(msg)
    }

    private fun gotoHomeScreen() {
        val intent = Intent(this, MainActivity::class.java)
        // Clearing the task leaves the home screen as the only activity, so back does not return
        // here.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
}
