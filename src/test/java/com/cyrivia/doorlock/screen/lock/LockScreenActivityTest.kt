/*
 * Checks the unlock screen for each lock kind. The stored code decides which input is shown:
 * keypad, pattern grid or dots sliders. Entering the matching code finishes the activity, while a
 * wrong one leaves it open with a message. The tests also cover the sliding panel opened by the
 * knob, and the forget path, where the stored security question is asked in a dialog and only its
 * answer unlocks. Input goes through the LockInput helpers, and native graphics mode lets the
 * screenshots and drawFrames actually draw the views.
 */
package com.cyrivia.doorlock.screen.lock

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.utils.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LockScreenActivityTest {

    @Before
    fun setUp() {
        // The lock type is cleared before each test, so the code stored inside the test decides
        // which input the screen shows.
        Settings.setLockType("")
    }

    @Test
    fun storedPinOpensThePadAndTheRightPinUnlocks() {
        Settings.setPinCode("1357")
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, lock.findViewById<View>(R.id.rvNumber).visibility)
        assertEquals(View.GONE, lock.findViewById<View>(R.id.patternLockView).visibility)
        assertEquals(View.GONE, lock.findViewById<View>(R.id.lnDots).visibility)

        // The panel is opened by hand here only so that the screenshot shows it expanded.
        lock.findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).panelState = PanelState.EXPANDED
        lock.screenshot("lock-screen")
        lock.typePin("1357")

        // Finishing is how the screen shows it unlocked; no next screen is checked.
        assertTrue(lock.isFinishing)
    }

    @Test
    fun theKnobOpensThePanelAndItsCloseButtonShutsIt() {
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        val panel = lock.findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout)
        lock.findViewById<View>(R.id.imgKnobe).performClick()
        // The panel slides over several frames. Drawing a second of them lets it reach its end
        // state before the check.
        lock.drawFrames()
        assertEquals(PanelState.EXPANDED, panel.panelState)
        lock.findViewById<View>(R.id.btnCloseSlidingLayout).performClick()
        lock.drawFrames()
        assertEquals(PanelState.COLLAPSED, panel.panelState)
    }

    @Test
    fun wrongPinShakesAndStaysLocked() {
        Settings.setPinCode("1357")
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        // One digit off from the stored 1357.
        lock.typePin("1358")

        assertEquals(lock.getString(R.string.txt_wrong_pin), lock.findViewById<TextView>(R.id.txtState).text)
        // A running animation on the keypad is the shake.
        assertNotNull(lock.findViewById<View>(R.id.rvNumber).animation)
        assertFalse(lock.isFinishing)
    }

    @Test
    fun rightPatternAndRightDotsUnlock() {
        Settings.setPatternCode("4012")
        val pattern = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, pattern.findViewById<View>(R.id.patternLockView).visibility)
        // Cells are numbered row by row, so 4, 0, 1, 2 (the middle, then across the top row)
        // spells the stored 4012.
        pattern.drawPattern(4, 0, 1, 2)
        assertTrue(pattern.isFinishing)

        // Cleared again before the dots code is stored, as setUp does before each test.
        Settings.setLockType("")
        Settings.setDotsCode("9052")
        val dots = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, dots.findViewById<View>(R.id.lnDots).visibility)
        dots.setDots("9052")
        // The top knob is tapped after the sliders are set. The finish is looked for only after
        // 600 ms of main-looper time have run.
        dots.findViewById<View>(R.id.imgKnobeTop).performClick()
        idleFor(600)
        assertTrue(dots.isFinishing)
    }

    @Test
    fun forgetAsksTheStoredQuestionAndOnlyItsAnswerUnlocks() {
        Settings.setPinCode("1357")
        // With an empty stored question, tapping forget opens no dialog and leaves the screen
        // locked.
        Settings.setSecurityQuestion("")
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        lock.findViewById<View>(R.id.tvForget).performClick()
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(lock.isFinishing)

        // The number after the underscore picks the question, here entry 2 of R.array.questions.
        // The part before the underscore is the answer.
        Settings.setSecurityQuestion("Rex_2")
        fun answer(text: String) {
            lock.findViewById<View>(R.id.tvForget).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(lock.resources.getStringArray(R.array.questions)[2],
                dialog.findViewById<TextView>(android.R.id.message)!!.text)
            (dialog.findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText).setText(text)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Gives the result of the positive button time to reach the screen before the checks.
            idleFor(100)
        }
        answer("Max")
        assertEquals(lock.getString(R.string.txt_wrong_answer), lock.findViewById<TextView>(R.id.txtState).text)
        assertFalse(lock.isFinishing)
        // Spaces around the answer are ignored, so " Rex " matches.
        answer(" Rex ")
        assertTrue(lock.isFinishing)
    }
}
