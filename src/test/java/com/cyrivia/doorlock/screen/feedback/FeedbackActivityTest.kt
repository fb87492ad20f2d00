/*
 * Fills in the feedback form and follows it to the mail chooser. The send button stays disabled
 * until text is typed, and a checked category alone does not enable it. The picture pick is
 * answered with receiveResult and a drawable resource uri. The chooser's inner intent must use a
 * mailto selector and carry the feedback address, a subject containing the typed text, and exactly
 * that uri as its stream.
 */
package com.cyrivia.doorlock.screen.feedback

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.cyrivia.doorlock.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    @Test
    fun feedbackWithTextAndPictureOpensTheMailChooser() {
        // Image access is granted before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val send = screen.findViewById<Button>(R.id.btnSend)
        assertFalse(send.isEnabled)
        screen.findViewById<CheckBox>(R.id.cbBug7).isChecked = true
        assertFalse(send.isEnabled)
        screen.findViewById<EditText>(R.id.edtFeedback).setText("The zipper sticks")
        assertTrue(send.isEnabled)

        screen.findViewById<View>(R.id.ivPicture).performClick()
        val pick = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // A uri to a packaged drawable stands in for a gallery image without needing a file.
        val picture = Uri.parse("android.resource://${screen.packageName}/${R.drawable.bg_pin_default}")
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture))

        send.performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The mail intent travels wrapped inside the chooser as EXTRA_INTENT.
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("mailto:", mail.selector?.dataString)
        assertEquals(screen.getString(R.string.email_feedback), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("The zipper sticks"))
        // List equality means exactly one attachment, the picked picture.
        assertEquals(listOf(picture), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }
}
