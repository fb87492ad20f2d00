/*
 * Offers to turn on fingerprint locking and toggles Settings.isFingerPrint directly, without
 * querying the fingerprint hardware. onCreate loads a native ad, then initView labels the button
 * and enables it only when isFingerPrintEnabled() returns true, graying the ad's call-to-action
 * otherwise; handleEvents wires the toggle and the exits.
 */
package com.cyrivia.doorlock.screen.fingerprint

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.TemplateView
import com.cyrivia.doorlock.extension.isFingerPrintEnabled
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.utils.Settings
import com.cyrivia.doorlock.utils.Utils

class FingerPrintFirstActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finger_print_first)
        Utils.loadNativeAds(this, findViewById(R.id.myTemplate), R.string.doorlock_native_finger_print_id)
        initView()
        handleEvents()
    }
    /**
     * The label names the action a click would take: disable when the flag is already true.
     */
    private fun initView() {
        if (Settings.isFingerPrint) {
            findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_disable_finger_id)
        } else {
            findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_enable_finger_id)
        }
        findViewById<Button>(R.id.btnSetFingerID).isEnabled = isFingerPrintEnabled()
        if (!isFingerPrintEnabled()) {
            findViewById<TemplateView>(R.id.myTemplate).setCallToActionViewBackground(ContextCompat.getColor(this, R.color.gray))
        }
    }
    /**
     * btnNotNow gets two listeners in turn and setOnClickListener keeps only the last, so a tap
     * just finishes and does not start MainActivity.
     */
    private fun handleEvents() {
        findViewById<TextView>(R.id.btnNotNow).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }
        findViewById<ImageView>(R.id.ivBackFingerPrint).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.btnNotNow).setOnClickListener {
            finish()
        }

        // Example: a false flag becomes true with the disable label; a second click sets it back
        // to false with the enable label. A button disabled by initView gets no clicks.
        findViewById<Button>(R.id.btnSetFingerID).setOnClickListener {
            if (!Settings.isFingerPrint) {
                Settings.isFingerPrint = true
                findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_disable_finger_id)
            } else {
                findViewById<Button>(R.id.btnSetFingerID).text = getString(R.string.txt_enable_finger_id)
                Settings.isFingerPrint = false
            }
        }
    }

}
