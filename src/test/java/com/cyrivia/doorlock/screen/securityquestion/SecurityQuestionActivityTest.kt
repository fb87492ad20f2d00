/*
 * Checks the security question screen in two ways. Reached right after a PIN is first entered and
 * confirmed, the picked question and answer are stored and the app goes home. Opened directly with
 * a blank answer, nothing is stored and the screen stays open. setUp clears the lock type and the
 * stored question so each test starts with no lock set.
 */
package com.cyrivia.doorlock.screen.securityquestion

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.lock.screenshot
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.lock.idleFor
import com.cyrivia.doorlock.screen.lock.typePin
import com.cyrivia.doorlock.screen.pinlock.PinLockActivity
import com.cyrivia.doorlock.utils.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SecurityQuestionActivityTest {

    @Before
    fun setUp() {
        Settings.setLockType("")
        Settings.setSecurityQuestion("")
    }

    @Test
    fun answerAfterFirstPinSetupIsStored() {
        val pin = Robolectric.buildActivity(PinLockActivity::class.java).setup().get()
        pin.typePin("4321")
        idleFor(300)
        pin.typePin("4321")
        assertEquals("4321", Settings.getPinCode())

        // The question screen is built from the intent the PIN screen started, so it receives
        // whatever extras the PIN flow passed.
        val question = Robolectric.buildActivity(SecurityQuestionActivity::class.java, shadowOf(pin).nextStartedActivity)
            .setup().get()
        question.screenshot("security-question")
        question.findViewById<Spinner>(R.id.spinnerQuestions).setSelection(2)
        question.findViewById<EditText>(R.id.edtAnswer).setText(" Rex ")
        question.findViewById<View>(R.id.btnDone).performClick()

        // Worked example: the answer " Rex " is trimmed to Rex and joined with the picked spinner
        // position 2, giving Rex_2.
        assertEquals("Rex_2", Settings.getSecurityQuestion())
        assertTrue(Settings.isPINLock)
        assertEquals(MainActivity::class.java.name, shadowOf(question).nextStartedActivity.component?.className)
    }

    @Test
    fun emptyAnswerIsNotStored() {
        val question = Robolectric.buildActivity(SecurityQuestionActivity::class.java).setup().get()
        question.findViewById<EditText>(R.id.edtAnswer).setText("  ")
        question.findViewById<View>(R.id.btnDone).performClick()

        assertEquals("", Settings.getSecurityQuestion())
        assertEquals(false, question.isFinishing)
    }
}
