/*
 * Asks for a biometric check as soon as it is created and, on success, tells LockScreenService to
 * unlock. onCreate first builds the prompt, whose callback runs on the executor from getExecutor,
 * then the PromptInfo, and only then calls authenticate. Both lateinit fields are read by that
 * call, so this order must hold. Success goes to gotoNextScreen, which sends UNLOCK_SCREEN=true to
 * the service and finishes. Errors finish without starting the service.
 */
package com.cyrivia.doorlock.screen.lock

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.getExecutor
import com.cyrivia.doorlock.service.LockScreenService

class BiometricPromptActivity : AppCompatActivity() {

    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_biometric_prompt)
        // On API 26 the requested orientation is left as declared. Every other version resets it
        // to unspecified.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        // An error, such as Cancel or a lockout, closes this screen. A failed attempt only calls
        // super, so the prompt stays for another try.
        biometricPrompt = BiometricPrompt(this, getExecutor(this),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    finish()
                }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)
                    Log.d("1111111", "okeeee")
                    gotoNextScreen()
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                }
            })

        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Biometric login for my app")
            .setSubtitle("Log in using your biometric credential")
            .setNegativeButtonText("Cancel")
            .setConfirmationRequired(true)
            .build()
        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Called only from onAuthenticationSucceeded. The service is started before finish(), so the
     * unlock request is sent even as this screen closes.
     */
    private fun gotoNextScreen() {
        Log.d("4444444","gotoNextScreen")
        val intent = Intent(this, LockScreenService::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // This boolean is the only data passed to the service. The service receives it with the
        // intent in onStartCommand.
        intent.putExtra("UNLOCK_SCREEN", true)
        startService(intent)
        finish()
    }
}
