/*
 * Checks that isCameraPermissionGranted is false for a fresh application and turns true only once
 * the CAMERA permission is granted through the shadow application.
 */
package com.cyrivia.doorlock.extension

import android.Manifest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionTest {

    @Test
    fun cameraPermissionCountsOnlyOnceGranted() {
        val app = RuntimeEnvironment.getApplication()
        assertFalse(app.isCameraPermissionGranted())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertTrue(app.isCameraPermissionGranted())
    }
}
