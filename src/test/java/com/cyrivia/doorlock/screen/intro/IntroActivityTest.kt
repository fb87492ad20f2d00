/*
 * Checks where onboarding leads after the intro pager, driven by the shared RemoteData flags and
 * the ads upgrade state. setUp resets both before each test, and each test then changes only the
 * flags it needs. walkIntro sets introViewMode, taps through the pager, and returns the titles
 * seen and the intent of the screen it ended on. The first test checks the pages shown in each
 * mode and the route to the welcome screen. The second checks that unpaid users end on the premium
 * screen and upgraded users end on home.
 */
package com.cyrivia.doorlock.screen.intro

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cyrivia.ads.resetAdsState
import com.cyrivia.ads.setUpgraded
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.premium.PremiumBeforeHActivity
import com.cyrivia.doorlock.screen.welcome.WelcomeActivity
import com.cyrivia.doorlock.utils.RemoteData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {

    @Before
    fun setUp() {
        resetAdsState()
        // These flags live in shared objects that keep their values between tests, so each one is
        // set here rather than left to whatever an earlier test wrote.
        RemoteData.isShowInterAdsBeforeHome = false
        RemoteData.isShowWelcomeScreen = true
        RemoteData.isShowPremiumBeforeHome = true
    }

    /** Taps next through every page as a user would; returns the titles seen and the screen opened. */
    private fun walkIntro(mode: Int): Pair<List<String>, Intent> {
        // Set before the activity is built, because the mode decides which next control is tapped
        // below.
        RemoteData.introViewMode = mode
        val activity = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPagerIntro)
        val title = activity.findViewById<TextView>(R.id.tvTitle)
        val titles = mutableListOf(title.text.toString())
        // The loop stops only once a click has started some screen. peek leaves that intent queued
        // so the return line can read it.
        while (shadowOf(activity).peekNextStartedActivity() == null) {
            // Mode 2 has its own next control. In other modes, page 1 uses btnNext and every other
            // page uses tvNext.
            val next = when {
                mode == 2 -> activity.findViewById<TextView>(R.id.btnNext2)
                pager.currentItem == 1 -> activity.findViewById<Button>(R.id.btnNext)
                else -> activity.findViewById<TextView>(R.id.tvNext)
            }
            val page = pager.currentItem
            next.performClick()
            // A title is added only when the click turned the page. The last click starts the next
            // screen without turning, so it adds none.
            if (pager.currentItem != page) titles.add(title.text.toString())
        }
        assertTrue(activity.isFinishing)
        // nextStartedActivity removes the intent from the queue, unlike the peek used in the loop.
        return titles to shadowOf(activity).nextStartedActivity
    }

    @Test
    fun introShowsItsPagesThenWelcome() {
        val (four, next) = walkIntro(2)
        val res = org.robolectric.RuntimeEnvironment.getApplication()
        assertEquals(listOf(R.string.txt_title_intro1, R.string.txt_title_intro2, R.string.txt_title_intro3,
            R.string.txt_title_intro4).map { res.getString(it) }, four)
        assertEquals(WelcomeActivity::class.java.name, next.component?.className)
        // Mode 1 shows one page fewer: three titles against four.
        assertEquals(3, walkIntro(1).first.size)
    }

    @Test
    fun onboardingEndsOnPremiumOnlyForUnpaidUsers() {
        // With the welcome screen off, the intro goes straight to the next step.
        RemoteData.isShowWelcomeScreen = false
        val premium = walkIntro(1).second
        assertEquals(PremiumBeforeHActivity::class.java.name, premium.component?.className)
        assertTrue(premium.getBooleanExtra("IS_BEFORE_HOME", false))

        // The welcome screen's own next button follows the same unpaid route to premium.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.findViewById<LinearLayout>(R.id.btnNext).performClick()
        assertEquals(PremiumBeforeHActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component?.className)

        // Marks the user as paid. setUp calls resetAdsState before each test, so the earlier steps
        // ran as an unpaid user.
        setUpgraded(true)
        assertEquals(MainActivity::class.java.name, walkIntro(1).second.component?.className)
        val paidWelcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        paidWelcome.findViewById<LinearLayout>(R.id.btnNext).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(paidWelcome).nextStartedActivity.component?.className)
        assertTrue(paidWelcome.isFinishing)
    }
}
