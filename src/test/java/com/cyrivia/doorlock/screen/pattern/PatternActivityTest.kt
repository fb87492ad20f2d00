/*
 * Checks the pattern screens. The first-run screen stores a pattern drawn twice and opens home.
 * The check screen refuses a pattern with too few cells, and a wrong pattern, with a message and a
 * vibration. It also keeps the drawn cells out of the log. setUp clears the stored pattern and
 * lock type so each test starts unlocked.
 */
package com.cyrivia.doorlock.screen.pattern

import android.widget.TextView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.lock.screenshot
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.lock.drawPattern
import com.cyrivia.doorlock.screen.lock.idleFor
import com.cyrivia.doorlock.screen.lock.vibratorShadow
import com.cyrivia.doorlock.utils.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PatternActivityTest {

    @Before
    fun setUp() {
        // Cleared both before and after the pattern is emptied, so no lock type is left set,
        // whatever setPatternCode does to it.
        Settings.setLockType("")
        Settings.setPatternCode("")
        Settings.setLockType("")
    }

    @Test
    fun firstRunPatternDrawnTwiceIsStoredAndOpensHome() {
        val pattern = Robolectric.buildActivity(PatternFirstActivity::class.java).setup().get()
        pattern.screenshot("pattern-first")
        pattern.drawPattern(0, 1, 2, 5, 8)
        pattern.drawPattern(0, 1, 2, 5, 8)
        // Storing the pattern and opening home happen after a short delay, which this 500 ms wait
        // covers.
        idleFor(500)

        assertTrue(Settings.isPatternLock)
        // Cells are stored as their digits in drawing order: 0, 1, 2, 5, 8 is the top row, then
        // down the right column.
        assertEquals("01258", Settings.getPatternCode())
        assertEquals(MainActivity::class.java.name, shadowOf(pattern).nextStartedActivity.component?.className)
    }

    @Test
    fun shortOrWrongPatternIsRefusedWithAVibration() {
        Settings.setPatternCode("0124")
        val pattern = Robolectric.buildActivity(PatternActivity::class.java).setup().get()
        val state = pattern.findViewById<TextView>(R.id.txtStatePatternLock)

        // Three cells give the too-short message rather than the wrong-pattern one.
        pattern.drawPattern(0, 1, 2)
        assertEquals(pattern.getString(R.string.txt_connect_at_least), state.text)

        // Four cells, the same length as the stored code but a different path, so this is a plain
        // mismatch.
        pattern.drawPattern(8, 7, 6, 3)
        assertEquals(pattern.getString(R.string.txt_wrong_pattern), state.text)
        assertTrue(pattern.vibratorShadow().isVibrating)
        assertNull(shadowOf(pattern).nextStartedActivity)
        assertTrue(Settings.isPatternLock)
        assertFalse(pattern.isFinishing)
    }

    @Test
    fun drawnPatternIsNotWrittenToTheLog() {
        val pattern = Robolectric.buildActivity(PatternActivity::class.java).setup().get()
        pattern.drawPattern(0, 1, 2, 5, 8)

        // The drawn cells, written as digits, would read 01258, and no log line may contain that
        // string.
        assertFalse(ShadowLog.getLogs().any { it.msg.contains("01258") })
    }
}
