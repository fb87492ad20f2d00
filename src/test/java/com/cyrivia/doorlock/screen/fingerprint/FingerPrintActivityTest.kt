/*
 * Tests the fingerprint screens with Robolectric's fingerprint and biometric prompt shadows. The
 * enrolled helper switches the shadow sensor between having and lacking an enrolled finger. With a
 * finger enrolled, the first-run and settings screens toggle Settings.isFingerPrint directly.
 * Without one, the settings screen routes to a go-to-settings screen, which moves on to the
 * success screen when it resumes with a finger enrolled. The prompt test checks that a successful
 * authentication starts LockScreenService with the unlock flag. setUp clears both fingerprint
 * flags so each test starts disabled.
 */
package com.cyrivia.doorlock.screen.fingerprint

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.provider.Settings.ACTION_SECURITY_SETTINGS
import android.view.View
import android.widget.Button
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.lock.screenshot
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.lock.BiometricPromptActivity
import com.cyrivia.doorlock.service.LockScreenService
import com.cyrivia.doorlock.utils.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowFingerprintManager

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FingerPrintActivityTest {

    /**
     * This is the application context, shared by the sensor helper and the service check.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun enrolled(value: Boolean) {
        // The shadow belongs to the same FingerprintManager instance the app gets from
        // getSystemService, so the app sees the states set here.
        val sensor = Shadow.extract<ShadowFingerprintManager>(context.getSystemService(FingerprintManager::class.java))
        // Hardware is always reported present, so only enrollment varies between tests.
        sensor.setIsHardwareDetected(true)
        sensor.setHasEnrolledFingerprints(value)
    }

    @Before
    fun setUp() {
        com.cyrivia.ads.AdsManager.isShowInterAds = false
        Settings.isFingerPrint = false
        Settings.isClickDisableFingerID = false
    }

    @Test
    fun firstScreenTurnsFingerIdOnAndOff() {
        enrolled(true)
        val first = Robolectric.buildActivity(FingerPrintFirstActivity::class.java).setup().get()
        first.screenshot("finger-print-first")
        val button = first.findViewById<Button>(R.id.btnSetFingerID)
        assertTrue(button.isEnabled)

        button.performClick()
        assertTrue(Settings.isFingerPrint)
        // Once enabled, the same button offers disabling, and the next click turns the flag off.
        assertEquals(first.getString(R.string.txt_disable_finger_id), button.text)
        button.performClick()
        assertFalse(Settings.isFingerPrint)
    }

    @Test
    fun settingsScreenEnablesThenDisablesWithAnEnrolledFinger() {
        enrolled(true)
        val enable = Robolectric.buildActivity(FingerPrintActivity::class.java).setup().get()
        enable.screenshot("finger-print")
        enable.findViewById<View>(R.id.btnSetFingerID).performClick()
        assertTrue(Settings.isFingerPrint)
        assertEquals(MainActivity::class.java.name, shadowOf(enable).nextStartedActivity.component?.className)

        // A freshly built screen reads the stored flag, so the same button now disables.
        val disable = Robolectric.buildActivity(FingerPrintActivity::class.java).setup().get()
        disable.findViewById<View>(R.id.btnSetFingerID).performClick()
        assertFalse(Settings.isFingerPrint)
    }

    @Test
    fun noEnrolledFingerLeadsToSecuritySettingsAndThenSuccess() {
        enrolled(false)
        val screen = Robolectric.buildActivity(FingerPrintActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.btnSetFingerID).performClick()
        val goTo = shadowOf(screen).nextStartedActivity
        assertEquals(FingerPrintGoToSettingsActivity::class.java.name, goTo.component?.className)
        // Routing to settings must not turn the flag on by itself.
        assertFalse(Settings.isFingerPrint)

        // The controller is kept so the screen can be paused and resumed after the user returns
        // from system settings.
        val controller = Robolectric.buildActivity(FingerPrintGoToSettingsActivity::class.java, goTo).setup()
        val settings = controller.get()
        settings.screenshot("finger-print-go-to-settings")
        settings.findViewById<View>(R.id.btnGoToSetting).performClick()
        assertEquals(ACTION_SECURITY_SETTINGS, shadowOf(settings).nextStartedActivity.action)

        enrolled(true)
        // Enrolling a finger and then resuming mimics coming back from system settings; the screen
        // checks again and moves on.
        controller.pause().resume()
        val success = shadowOf(settings).nextStartedActivity
        assertEquals(FingerPrintSuccessActivity::class.java.name, success.component?.className)
        assertTrue(settings.isFinishing)

        val done = Robolectric.buildActivity(FingerPrintSuccessActivity::class.java, success).setup().get()
        done.screenshot("finger-print-success")
        done.findViewById<View>(R.id.ivHome).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(done).nextStartedActivity.component?.className)
    }

    @Test
    fun biometricPromptUnlocksThroughTheLockService() {
        val prompt = Robolectric.buildActivity(BiometricPromptActivity::class.java).setup().get()
        prompt.screenshot("biometric-prompt")
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // Idling the main looper lets the authentication callback run before the service is looked
        // for.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // The service start is recorded on the application shadow, not on the activity.
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(LockScreenService::class.java.name, service.component?.className)
        assertTrue(service.getBooleanExtra("UNLOCK_SCREEN", false))
        assertTrue(prompt.isFinishing)
    }
}
