/*
 * Covers the screen that sends the user to the overlay permission settings. With overlay drawing
 * denied, the tap starts both the system overlay settings and the GoToPermissionActivity guide,
 * then finishes the screen. The guide closes on its own button. The second test uses
 * destroyLeavesNoPoll from the lock screen tests to check that destroying the screen leaves no
 * overlay poll running after the tap.
 */
package com.cyrivia.doorlock.screen.gotosettings

import android.provider.Settings
import android.view.View
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.lock.destroyLeavesNoPoll
import com.cyrivia.doorlock.screen.lock.screenshot
import com.cyrivia.doorlock.screen.home.GoToPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GoToSettingsActivityTest {

    @Test
    fun goToSettingsOpensOverlayPermissionWithTheGuideOnTop() {
        // Overlay drawing is denied, so the tap has a permission to go and ask for.
        ShadowSettings.setCanDrawOverlays(false)
        val screen = Robolectric.buildActivity(GoToSettingsActivity::class.java).setup().get()
        screen.screenshot("go-to-settings")
        screen.findViewById<View>(R.id.tvGoToSettings).performClick()

        // The guide is started last, so it lies on top of the overlay settings.
        val guide = shadowOf(screen).nextStartedActivity
        assertEquals(GoToPermissionActivity::class.java.name, guide.component?.className)
        // The second pop is the earlier start, the overlay permission settings.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).nextStartedActivity.action)
        assertTrue(screen.isFinishing)

        val guideScreen = Robolectric.buildActivity(GoToPermissionActivity::class.java, guide).setup().get()
        guideScreen.screenshot("go-to-permission")
        guideScreen.findViewById<View>(R.id.tvGotIt).performClick()
        assertTrue(guideScreen.isFinishing)
    }

    @Test
    fun overlayPollEndsWithTheScreenWhenNothingIsGranted() {
        ShadowSettings.setCanDrawOverlays(false)
        val controller = Robolectric.buildActivity(GoToSettingsActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.tvGoToSettings).performClick()
        // The tap has started polling for the grant, and destroying the screen must stop it.
        assertTrue(controller.destroyLeavesNoPoll())
    }
}
