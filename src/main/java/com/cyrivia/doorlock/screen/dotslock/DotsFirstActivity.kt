/*
 * First-time dots lock setup, shown over the current theme background. The user enters four slider
 * values twice, and a matching second entry saves the code and restarts MainActivity in a fresh
 * task. mPassWord starts empty, or holds the stored dots code when a lock type is already set; in
 * that case the first entry is compared against the stored code directly. The sliders beep and
 * vibrate only on user moves, and a mismatch resets them and vibrates.
 */
package com.cyrivia.doorlock.screen.dotslock

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Button
import android.widget.SeekBar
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

class DotsFirstActivity : AppCompatActivity() {

    private var mPassWord: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dots_first)
        Utils.loadNativeAds(this@DotsFirstActivity, findViewById(R.id.myTemplate), R.string.doorlock_native_dots_id)
        initView()
        handleEvents()
    }

    private fun initView() {
        // The background is replaced only when the layout has layoutRoot and Settings.themeId is
        // not -1. Otherwise the layout's own background stays.
        if (findViewById<ConstraintLayout>(R.id.layoutRoot) != null && Settings.themeId != -1) {
            Glide.with(this@DotsFirstActivity).load(Theme.getBgTheme(this@DotsFirstActivity, Settings.themeId))
                .into(object : CustomTarget<Drawable>() {

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        findViewById<ConstraintLayout>(R.id.layoutRoot).background = resource
                    }
                })
        }
        // With a lock type set, the stored dots code is the one to match, so a single matching
        // entry saves it and leaves.
        if (Settings.getLockType() != ""){
            mPassWord = Settings.getDotsCode()
        }

    }

    private fun resetDots() {
        findViewById<SeekBar>(R.id.sbPass1).progress = 0
        findViewById<SeekBar>(R.id.sbPass2).progress = 0
        findViewById<SeekBar>(R.id.sbPass3).progress = 0
        findViewById<SeekBar>(R.id.sbPass4).progress = 0
    }

    private fun playBeep() {
        mRecorderVoice.playBeep()
        if (vibrator != null) {
            vibrator!!.vibrateOnce(longArrayOf(0, 30))
        }
    }

    private fun handleEvents() {
        findViewById<Button>(R.id.btnOke).setOnClickListener {
            // Same joining as the other dots screen: progress 5, 0, 9, 2 becomes "5092".
            val points =
                findViewById<SeekBar>(R.id.sbPass1).progress.toString() + findViewById<SeekBar>(R.id.sbPass2).progress.toString() + findViewById<SeekBar>(
                    R.id.sbPass3
                ).progress.toString() + findViewById<SeekBar>(
                    R.id.sbPass4
                ).progress.toString()

            // The first entry, made with no stored code, is kept as the code to confirm.
            if (mPassWord == "") {
                mPassWord = points
                resetDots()
                findViewById<TextView>(R.id.tvState).setText(R.string.txt_confirm_pattern)
                showSnackBar(findViewById(R.id.layoutRoot), R.string.txt_confirm_pattern)
            } else if (mPassWord == points) {
                // The lock type is cleared and the code stored before MainActivity launches.
                // CLEAR_TASK with NEW_TASK removes this screen from history.
                Settings.setLockType("")
                Settings.setDotsCode(mPassWord)
                val intent = Intent(this@DotsFirstActivity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } else {
                // mPassWord stays as recorded, so retries compare against the first entry.
                showSnackBar(findViewById(R.id.layoutRoot), R.string.txt_wrong_pattern)
                resetDots()
                findViewById<TextView>(R.id.tvState).setText(R.string.txt_wrong_pattern)
                if (vibrator != null) {
                    vibrator!!.vibrateOnce()
                }

            }
        }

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
                    // Only user moves beep; resets done by resetDots stay silent.
                    if (fromUser) playBeep()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}

            })
        }
    }

}
