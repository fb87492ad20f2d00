/*
 * Exercises the dots lock setup and change screens. The first-run screen needs the same code
 * entered twice before it stores it, enables the dots lock and opens home. The change screen
 * rejects a wrong current code with a message and a vibration, and on the right code moves to the
 * lock type picker in change mode. setUp clears the lock type and the stored code, so each test
 * starts without a dots lock.
 */
package com.cyrivia.doorlock.screen.dotslock

import android.view.View
import android.widget.TextView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.lock.screenshot
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.lock.setDots
import com.cyrivia.doorlock.screen.lock.vibratorShadow
import com.cyrivia.doorlock.screen.locktype.LockTypeActivity
import com.cyrivia.doorlock.utils.Settings
import org.junit.Assert.assertArrayEquals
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
class DotsActivityTest {

    @Before
    fun setUp() {
        Settings.setLockType("")
        Settings.setDotsCode("")
        Settings.setLockType("")
    }

    @Test
    fun firstRunDotsSetTwiceAreStoredAndOpenHome() {
        val dots = Robolectric.buildActivity(DotsFirstActivity::class.java).setup().get()
        dots.screenshot("dots-first")
        // The first entry only proposes the code; the second, identical entry confirms it.
        dots.setDots("3017")
        dots.findViewById<View>(R.id.btnOke).performClick()
        dots.setDots("3017")
        dots.findViewById<View>(R.id.btnOke).performClick()

        assertTrue(Settings.isDotsLock)
        assertEquals("3017", Settings.getDotsCode())
        assertEquals(MainActivity::class.java.name, shadowOf(dots).nextStartedActivity.component?.className)
    }

    @Test
    fun currentDotsAreCheckedBeforeAChange() {
        // A stored code of 1111 is what the change screen checks entries against.
        Settings.setDotsCode("1111")
        val dots = Robolectric.buildActivity(DotsActivity::class.java).setup().get()
        dots.screenshot("dots")
        dots.setDots("2222")
        dots.findViewById<View>(R.id.btnOke).performClick()
        assertEquals(dots.getString(R.string.txt_wrong_dotslock), dots.findViewById<TextView>(R.id.tvState).text)
        // The vibration pattern starts at once, buzzes 400 ms, then pauses 300 ms.
        assertArrayEquals(longArrayOf(0, 400, 300), dots.vibratorShadow().pattern)

        dots.setDots("1111")
        dots.findViewById<View>(R.id.btnOke).performClick()
        val next = shadowOf(dots).nextStartedActivity
        assertEquals(LockTypeActivity::class.java.name, next.component?.className)
        // This flag tells the lock type screen it is changing an existing lock rather than setting
        // one up.
        assertTrue(next.getBooleanExtra("IS_CHANGE_PASSWORD_TYPE", false))
        assertTrue(Settings.isDotsLock)
    }
}
