/*
 * Follows a change of lock type from PIN to pattern. The picker opens the PIN screen, where the
 * current PIN must be typed first, and that opens the picker again. From there, the pattern screen
 * stores a pattern drawn twice and opens home. Each screen is built from the intent the screen
 * before it started, so extras pass along as they would in the app. The second test checks that a
 * wrong current PIN is refused and the PIN lock stays.
 */
package com.cyrivia.doorlock.screen.locktype

import android.view.View
import android.widget.TextView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.lock.screenshot
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.lock.drawPattern
import com.cyrivia.doorlock.screen.lock.typePin
import com.cyrivia.doorlock.screen.lock.vibratorShadow
import com.cyrivia.doorlock.screen.pattern.PatternActivity
import com.cyrivia.doorlock.screen.pinlock.PinLockActivity
import com.cyrivia.doorlock.utils.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
class LockTypeActivityTest {

    @Before
    fun setUp() {
        // The shared interstitial flag is turned off before each test, since its value outlives a
        // test.
        com.cyrivia.ads.AdsManager.isShowInterAds = false
        Settings.setLockType("")
        // A stored 1234 makes PIN the current lock, as the last test checks with isPINLock.
        Settings.setPinCode("1234")
    }

    @Test
    fun changeFromPinToPatternVerifiesTheCurrentPinFirst() {
        val picker = Robolectric.buildActivity(LockTypeActivity::class.java).setup().get()
        picker.screenshot("lock-type")
        picker.findViewById<View>(R.id.btnPinLock).performClick()
        // Built from the intent the picker started, so the PIN screen receives the picker's
        // extras.
        val pin = Robolectric.buildActivity(PinLockActivity::class.java, shadowOf(picker).nextStartedActivity).setup().get()
        pin.screenshot("pin-lock")
        pin.typePin("1234")

        // The right current PIN leads back to the lock type picker rather than ending the change
        // there.
        val changeIntent = shadowOf(pin).nextStartedActivity
        assertEquals(LockTypeActivity::class.java.name, changeIntent.component?.className)
        val changePicker = Robolectric.buildActivity(LockTypeActivity::class.java, changeIntent).setup().get()
        changePicker.findViewById<View>(R.id.btnPatternLock).performClick()
        val pattern = Robolectric.buildActivity(PatternActivity::class.java, shadowOf(changePicker).nextStartedActivity)
            .setup().get()
        pattern.screenshot("pattern")
        pattern.drawPattern(0, 3, 6, 7)
        // The second drawing repeats the first as confirmation, and after it the pattern is
        // stored.
        pattern.drawPattern(0, 3, 6, 7)

        assertTrue(Settings.isPatternLock)
        // Cells 0, 3, 6, 7 run down the left column and then one step right. They are stored as
        // their digits in drawing order.
        assertEquals("0367", Settings.getPatternCode())
        assertEquals(MainActivity::class.java.name, shadowOf(pattern).nextStartedActivity.component?.className)
    }

    @Test
    fun wrongCurrentPinShakesVibratesAndSaysSo() {
        val pin = Robolectric.buildActivity(PinLockActivity::class.java).setup().get()
        pin.typePin("9999")

        assertEquals(pin.getString(R.string.txt_wrong_pin), pin.findViewById<TextView>(R.id.tvStatePinLock).text)
        assertNotNull(pin.findViewById<View>(R.id.rvNumber).animation)
        assertTrue(pin.vibratorShadow().isVibrating)
        // A wrong PIN starts nothing and leaves the stored lock type alone.
        assertNull(shadowOf(pin).nextStartedActivity)
        assertTrue(Settings.isPINLock)
    }
}
