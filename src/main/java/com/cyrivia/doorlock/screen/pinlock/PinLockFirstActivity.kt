/*
 * Collects a four-digit PIN from a number pad and saves it only after the same digits are entered
 * twice, then opens MainActivity as a fresh task. Key presses from ItemNumberAdapter arrive in
 * onItemNumberClick, which feeds digits into setPassWord. That method fills mPassWord, updates the
 * IndicatorDots and, at four digits, either stores the entry in mConfirmPass or compares it with
 * that value. When Settings already holds a non-empty lock type, handleEvents preloads
 * mConfirmPass from the stored PIN, so the first entry is checked rather than recorded.
 */
package com.cyrivia.doorlock.screen.pinlock

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.ItemNumberAdapter
import com.cyrivia.doorlock.database.model.Theme
import com.cyrivia.doorlock.extension.getVibrator
import com.cyrivia.doorlock.extension.showSnackBar
import com.cyrivia.doorlock.extension.startWrongAnimation
import com.cyrivia.doorlock.extension.vibrateOnce
import com.cyrivia.doorlock.interfaces.OnItemNumberListener
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.utils.Settings
import com.cyrivia.doorlock.utils.Utils
import com.cyrivia.doorlock.widget.IndicatorDots

class PinLockFirstActivity : AppCompatActivity(), OnItemNumberListener {
    private lateinit var mItemNumberAdapter: ItemNumberAdapter

    /**
     * Key labels in grid order. onItemNumberClick relies on index 9 being RESET and index 11 being
     * CLEAR, so reordering this array changes what those positions do.
     */
    private val mListNumber =
        arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "RESET", "0", "CLEAR")
    private var mPassWord = ""
    /**
     * Empty means no first entry has been made yet; once set, the next four-digit entry must equal
     * it.
     */
    private var mConfirmPass = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_lock_first)

        Utils.loadNativeAds(
            this,
            findViewById(R.id.myTemplate), R.string.doorlock_native_pinlock_id
        )

        initView()
        handleEvents()
    }

    private fun initView() {
        // The themed background is only loaded when the layout has layoutRoot and the stored theme
        // id is not -1.
        if (findViewById<ConstraintLayout?>(R.id.layoutRoot) != null) {
            if (Settings.themeId != -1) {
                Glide.with(this)
                    .load(Theme.getBgTheme(this, Settings.themeId))
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable?>?
                        ) {
                            findViewById<ConstraintLayout>(R.id.layoutRoot).background = resource
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
        }

        mItemNumberAdapter = ItemNumberAdapter(this, mListNumber.toList(), this)
        findViewById<RecyclerView>(R.id.rvNumber).adapter = mItemNumberAdapter
    }

    private fun handleEvents() {
        if (Settings.getLockType() != "") {
            mConfirmPass = Settings.getPinCode()
        }
    }

    private fun resetPassWord() {
        // The 300 ms delay leaves the fourth dot visible briefly. Until it runs, mPassWord stays
        // at four digits, so setPassWord ignores any further presses.
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<IndicatorDots>(R.id.indicatorDot).setPinLength(0)
            mPassWord = ""
        }, 300)
    }

    private fun setPassWord(text: String) {
        if (mPassWord.length < 4) {
            mPassWord += text
            findViewById<IndicatorDots>(R.id.indicatorDot).setPinLength(mPassWord.length)
        } else return

        if (mPassWord.length == 4) {
            // On the first complete entry, keep it as the value to confirm and clear the pad for
            // the second entry.
            if (mConfirmPass == "") {
                mConfirmPass = mPassWord
                setConfirmPin()
                resetPassWord()
            } else {
                // A match clears the lock type and saves the PIN before leaving. A mismatch keeps
                // mConfirmPass, so the user retries the confirmation rather than starting over.
                if (mConfirmPass == mPassWord) {
                    Settings.setLockType("")
                    Settings.setPinCode(mPassWord)
                    gotoNextScreen()
                } else {
                    setWrongPin()
                    resetPassWord()
                }
            }

        }
    }

    private fun gotoNextScreen() {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes this activity from the back stack, so Back
        // from MainActivity does not return to PIN setup.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    private fun setWrongPin() {
        findViewById<TextView>(R.id.tvStatePinLock).setText(R.string.txt_wrong_pin)
        showSnackBar(findViewById<ConstraintLayout>(R.id.layoutRoot), R.string.txt_wrong_pin)
        getVibrator(this)?.vibrateOnce()
        findViewById<RecyclerView>(R.id.rvNumber).startWrongAnimation()

    }

    private fun setConfirmPin() {
        findViewById<TextView>(R.id.tvStatePinLock).setText(R.string.txt_confirm_pin)
        showSnackBar(findViewById<ConstraintLayout>(R.id.layoutRoot), R.string.txt_confirm_pin)
    }

    override fun onItemNumberClick(position: Int) {
        // CLEAR drops the last digit by emptying mPassWord and re-adding the shortened text, so
        // "123" becomes "12" with two dots. An empty entry is left alone.
        if (position == 11) {
            if (mPassWord.length > 0) {
                val shortened = mPassWord.substring(0, mPassWord.length - 1)
                mPassWord = ""
                setPassWord(shortened)
            }
        } else if (position != 9) {
            setPassWord(mListNumber[position])
        }
    }
}
