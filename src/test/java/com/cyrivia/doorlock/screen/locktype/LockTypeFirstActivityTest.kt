/*
 * Covers first-run lock setup with a PIN. The first-run picker opens the first-run PIN screen,
 * where a new PIN typed twice is stored and opens home. A PIN that is already stored needs to be
 * typed only once and is kept. A tap made right after the first entry is not taken as the
 * confirmation. setUp empties the stored PIN and lock type so that each test starts with no lock.
 */
package com.cyrivia.doorlock.screen.locktype

import android.view.View
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.lock.screenshot
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.lock.idleFor
import com.cyrivia.doorlock.screen.lock.typePin
import com.cyrivia.doorlock.screen.pinlock.PinLockFirstActivity
import com.cyrivia.doorlock.utils.Settings
import org.junit.Assert.assertEquals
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
class LockTypeFirstActivityTest {

    @Before
    fun setUp() {
        com.cyrivia.ads.AdsManager.isShowInterAds = false
        // The lock type is cleared both before and after the PIN code is emptied, so no type is
        // left set, whatever setPinCode does to it.
        Settings.setLockType("")
        Settings.setPinCode("")
        Settings.setLockType("")
    }

    @Test
    fun firstRunPinEnteredTwiceIsStoredAndOpensHome() {
        val picker = Robolectric.buildActivity(LockTypeFirstActivity::class.java).setup().get()
        picker.screenshot("lock-type-first")
        picker.findViewById<View>(R.id.btnPinLock).performClick()
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(PinLockFirstActivity::class.java.name, next.component?.className)

        val pin = Robolectric.buildActivity(PinLockFirstActivity::class.java, next).setup().get()
        pin.screenshot("pin-lock-first")
        pin.typePin("2580")
        // The 300 ms wait lets the screen get ready for the confirming entry. The last test shows
        // that an entry typed without this wait is not taken.
        idleFor(300)
        pin.typePin("2580")

        assertEquals("2580", Settings.getPinCode())
        assertTrue(Settings.isPINLock)
        assertEquals(MainActivity::class.java.name, shadowOf(pin).nextStartedActivity.component?.className)
    }

    @Test
    fun verifyingTheStoredPinKeepsTheLockOn() {
        // A stored PIN turns the first-run screen into a single check of that PIN.
        Settings.setPinCode("1234")
        val pin = Robolectric.buildActivity(PinLockFirstActivity::class.java).setup().get()
        pin.typePin("1234")

        assertTrue(Settings.isPINLock)
        assertEquals("1234", Settings.getPinCode())
        assertEquals(MainActivity::class.java.name, shadowOf(pin).nextStartedActivity.component?.className)
    }

    @Test
    fun aTapRightAfterTheFirstPinDoesNotConfirmIt() {
        val pin = Robolectric.buildActivity(PinLockFirstActivity::class.java).setup().get()
        pin.typePin("2580")
        // Typed immediately after the first PIN, with no wait, so nothing is stored and no screen
        // opens.
        pin.typePin("1")
        idleFor(300)

        assertEquals("", Settings.getPinCode())
        assertNull(shadowOf(pin).nextStartedActivity)
    }
}
