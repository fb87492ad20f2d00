/*
 * Runs the lock screen. A sliding panel holds an unlock pad whose kind (pattern, PIN or four
 * seekbar dots) comes from Settings. initView shows the widget for each lock flag that is set and
 * wires the PIN keypad. handleEvents then attaches the listeners. Tapping the lower knob expands
 * the panel and locks its touch until the close button collapses it. Each unlock path compares the
 * entry with the code in Settings and calls finish on a match. A mismatch shows a message and
 * vibrates. mPassWord carries the PIN digits between onItemNumberClick, setPassWord and
 * resetPassWord.
 */
package com.cyrivia.doorlock.screen.lock

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.ItemNumberAdapter
import com.cyrivia.doorlock.extension.getMRecorderVoice
import com.cyrivia.doorlock.extension.getVibrator
import com.cyrivia.doorlock.extension.startOpenDoorAnimation
import com.cyrivia.doorlock.extension.startWrongAnimation
import com.cyrivia.doorlock.extension.vibrateOnce
import com.cyrivia.doorlock.interfaces.OnItemNumberListener
import com.cyrivia.doorlock.utils.Settings
import com.cyrivia.doorlock.widget.IndicatorDots
import com.cyrivia.doorlock.widget.PatternLockView
import com.romainpiel.shimmer.Shimmer
import com.romainpiel.shimmer.ShimmerTextView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState

class LockScreenActivity : AppCompatActivity(), OnItemNumberListener {

    private lateinit var mItemNumberAdapter: ItemNumberAdapter
    /**
     * Adapter positions index this array. onItemNumberClick treats index 9 (RESET) and 11 (CLEAR)
     * by position, not by text, so the order must stay in step with those checks.
     */
    private val mListNumber = arrayOf(
        "1", "2", "3", "4", "5", "6", "7", "8", "9", "RESET", "0", "CLEAR"
    )
    /**
     * Holds the PIN digits typed so far, from 0 to 4 characters. It is cleared 300 ms after a
     * wrong entry.
     */
    var mPassWord = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_screen)
        initView()
        handleEvents()
    }

    private fun initView() {
        val shimmer = Shimmer()
        shimmer.start(findViewById<ShimmerTextView>(R.id.tvSwipeToUnLock))
        shimmer.setDuration(1000)

        // Passing this as the listener routes keypad taps back to onItemNumberClick with a
        // position into mListNumber.
        mItemNumberAdapter = ItemNumberAdapter(this, mListNumber.toList(), this)
        findViewById<RecyclerView>(R.id.rvNumber).adapter = mItemNumberAdapter

        Log.d("444443332222", "dddd: ${Settings.getLockType()}")
        // Each widget is toggled by its own flag from Settings, independently of the other two.
        findViewById<PatternLockView>(R.id.patternLockView).visibility =
            if (Settings.isPatternLock) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.lnDots).visibility =
            if (Settings.isDotsLock) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rvNumber).visibility =
            if (Settings.isPINLock) View.VISIBLE else View.GONE
    }

    private fun handleEvents() {
        findViewById<PatternLockView>(R.id.patternLockView)
            .setOnPatternListener(object : PatternLockView.OnPatternListener {
                override fun onStarted() {
                    super.onStarted()
                }

                override fun onProgress(ids: ArrayList<Int>) {
                    // Beeps once for each progress report while a pattern is drawn.
                    getMRecorderVoice(this@LockScreenActivity).playBeep()
                    super.onProgress(ids)
                }

                override fun onComplete(patternCode: String): Boolean {
                    // A matching pattern marks the view correct and closes the lock screen.
                    // Otherwise the view shows its error and the shared wrong-password feedback
                    // runs.
                    if (Settings.getPatternCode() == patternCode) {
                        findViewById<PatternLockView>(R.id.patternLockView).onCorrect(true)
                        finish()
                    } else {
                        findViewById<PatternLockView>(R.id.patternLockView).onError()
                        setWrongPassword()
                    }
                    return true
                }
            })

        findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout)
            .addPanelSlideListener(object : PanelSlideListener {
                // Any drag hides the swipe hint at once. onPanelStateChanged shows it again only
                // when the panel settles collapsed.
                override fun onPanelSlide(panel: View?, slideOffset: Float) {
                    Log.d("5555555555", "onPanelSlide")
                    findViewById<LinearLayout>(R.id.lnSwipeToUnLock).visibility = View.GONE
                }

                override fun onPanelStateChanged(
                    panel: View?,
                    previousState: PanelState,
                    newState: PanelState
                ) {
                    // Disabling touch when expanded keeps the panel from being swiped back down.
                    // btnCloseSlidingLayout is the way to re-enable touch and collapse it.
                    if (newState == PanelState.EXPANDED) {
                        findViewById<LinearLayout>(R.id.lnSwipeToUnLock).visibility = View.GONE
                        findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).setTouchEnabled(
                            false
                        )
                    } else if (newState == PanelState.COLLAPSED) {
                        findViewById<LinearLayout>(R.id.lnSwipeToUnLock).visibility = View.VISIBLE
                    }
                    Log.d("5555555555", "onPanelStateChanged")
                }
            })

        findViewById<ImageView>(R.id.btnCloseSlidingLayout).setOnClickListener {
            findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).setTouchEnabled(true)
            findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).setPanelState(PanelState.COLLAPSED)
            findViewById<LinearLayout>(R.id.lnSwipeToUnLock).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.imgKnobe).setOnClickListener {
            // The panel expands inside the callback given to the door animation, not when the
            // click arrives.
            findViewById<ImageView>(R.id.imgKnobe).startOpenDoorAnimation {
                findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout)
                    .setPanelState(PanelState.EXPANDED)
            }
        }

        findViewById<ImageView>(R.id.imgKnobeTop).setOnClickListener {
            findViewById<ImageView>(R.id.imgKnobeTop).startOpenDoorAnimation {

                // Checks the entered code against the one stored for the current lock type.
                when (Settings.getLockType()) {
                    "PATTERN" -> {
                        val patternCode: String =
                            findViewById<PatternLockView>(R.id.patternLockView).getPatternCode()
                        // A matching pattern takes no action here. Only a mismatch gives feedback.
                        if (Settings.getPatternCode() != patternCode) {
                            setWrongPassword()
                        }
                    }
                    "PIN_CODE" -> {
                        Log.d("11116151536556", "dotsCode == PIN_CODE: ")
                        // An incomplete entry also fails here. For example, "12" against "1234"
                        // shows the wrong-PIN feedback and clears the entry.
                        if (Settings.getPinCode() != mPassWord) {
                            setWrongPin()
                            resetPassWord()
                        }
                    }
                    "DOTS_LOCK" -> {
                        Log.d("11116151536556", "dotsCode == DOTS_LOCK: ")
                        // The four progress values are joined with no separator. For example,
                        // progress 3, 0, 7, 1 gives "3071", which is compared with the stored dots
                        // code.
                        val pass: String = findViewById<SeekBar>(R.id.sbPass1).getProgress().toString()+
                                findViewById<SeekBar>(R.id.sbPass2).getProgress().toString()+
                                findViewById<SeekBar>(R.id.sbPass3).getProgress().toString()+
                                findViewById<SeekBar>(R.id.sbPass4).getProgress().toString()
                        Log.d("11116151536556", "pass == pass ")
                        if (Settings.getDotsCode() == pass) {
                            Log.d("11116151536556", "dotsCode == pass: ")
                            finish()
                        } else {
                            Log.d("11116151536556", "dotsCode == sai: ")
                            // Setting progress to 0 fires onProgressChanged on each seekbar whose
                            // value changes, so the reset itself beeps.
                            resetDots()
                            getVibrator(this)?.vibrateOnce()
                            findViewById<TextView>(R.id.txtState).setText(R.string.txt_wrong_pattern)
                        }

                    }
                }
            }
        }
        findViewById<TextView>(R.id.tvForget).setOnClickListener {
            // SecurityQuestionActivity stores "<answer>_<question index>"; the right answer unlocks
            // as the right code does. With no question stored the tap does nothing.
            val stored = Settings.getSecurityQuestion()
            if (stored.isEmpty()) return@setOnClickListener
            val answer = EditText(this).apply { setHint(R.string.txt_your_answer) }
            // Splitting at the last underscore lets the answer contain underscores. For example,
            // "red_car_1" shows questions[1] and accepts "red_car", with surrounding spaces
            // trimmed from the input.
            AlertDialog.Builder(this)
                .setTitle(R.string.txt_security_question)
                .setMessage(resources.getStringArray(R.array.questions)[stored.substringAfterLast("_").toInt()])
                .setView(answer)
                .setPositiveButton(R.string.txt_ok) { _, _ ->
                    if (answer.text.toString().trim() == stored.substringBeforeLast("_")) finish()
                    else findViewById<TextView>(R.id.txtState).setText(R.string.txt_wrong_answer)
                }
                .show()
        }

        val seekbars: Array<SeekBar> = arrayOf(
            findViewById<SeekBar>(R.id.sbPass1),
            findViewById<SeekBar>(R.id.sbPass2),
            findViewById<SeekBar>(R.id.sbPass3),
            findViewById<SeekBar>(R.id.sbPass4),
        )
        // The listener ignores fromUser, so both drags and programmatic changes, such as
        // resetDots, beep and vibrate.
        for (seekbar in seekbars) {
            seekbar.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar?,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        playBeep()
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                })
        }
    }

    /**
     * Shared by the pattern paths and the pattern check on the knob. It gives feedback but does
     * not reset the pattern view.
     */
    fun setWrongPassword() {
        findViewById<TextView>(R.id.txtState).setText(R.string.txt_wrong_pattern)
        getVibrator(this)?.vibrateOnce()
    }

    private fun playBeep() {
        getMRecorderVoice(this).playBeep()
        getVibrator(this)?.vibrateOnce(longArrayOf(0, 30))
    }

    /**
     * Returns all four dials to 0. Through the seekbar listeners this also beeps and vibrates.
     */
    fun resetDots() {
        findViewById<SeekBar>(R.id.sbPass1).setProgress(0)
        findViewById<SeekBar>(R.id.sbPass2).setProgress(0)
        findViewById<SeekBar>(R.id.sbPass3).setProgress(0)
        findViewById<SeekBar>(R.id.sbPass4).setProgress(0)
    }

    /**
     * The 300 ms delay keeps the fourth dot and the error animation on screen. During that time
     * setPassWord ignores new digits, because the length is still 4.
     */
    fun resetPassWord() {
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<IndicatorDots>(R.id.indicatorDot).setPinLength(0)
            mPassWord = ""
        },300)

    }

    private fun setPassWord(number: String) {
        // Taps after the fourth digit are ignored. A correct 4-digit entry closes the lock screen.
        if (mPassWord.length < 4) {
            mPassWord += number
            findViewById<IndicatorDots>(R.id.indicatorDot).setPinLength(mPassWord.length)
        } else return
        // Worked case with a stored PIN of 1234: taps 1, 2, 3, 5 build "1235" on the fourth tap,
        // which fails this check, shows the wrong-PIN feedback and clears after 300 ms. A stored
        // code that is not 4 characters long can never match on this path.
        if(mPassWord.length == 4 && mPassWord != Settings.getPinCode()){
            setWrongPin()
            resetPassWord()
        } else if (mPassWord.length == 4) {
            finish()
        }
    }

    /**
     * Used by both PIN paths. Along with the message and vibration, it runs the wrong-entry
     * animation on the keypad.
     */
    fun setWrongPin() {
        findViewById<TextView>(R.id.txtState).setText(R.string.txt_wrong_pin)
        getVibrator(this)?.vibrateOnce()
        findViewById<RecyclerView>(R.id.rvNumber).startWrongAnimation()
    }

    /**
     * Position 11 (CLEAR) deletes the last digit, for example "12" becomes "1" with one dot shown,
     * and does nothing on an empty entry. Position 9 (RESET) is ignored. Any other position
     * appends that cell's digit.
     */
    override fun onItemNumberClick(position: Int) {
        if (position == 11) {
            if (mPassWord.length > 0) {
                mPassWord = mPassWord.substring(0, mPassWord.length - 1)
                findViewById<IndicatorDots>(R.id.indicatorDot).setPinLength(mPassWord.length)
            }
        } else if (position != 9) {
            setPassWord(mListNumber[position])
        }
    }
}
