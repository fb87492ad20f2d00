/*
 * Sends the user to the system screen for the draw-over-other-apps permission. A tap on
 * tvGoToSettings does this only when MyApplication.isAllRequestPermission says something is still
 * missing. It opens the overlay settings with request code 1000, starts GoToPermissionActivity and
 * removes this task. A Runnable posted on mHandler then checks canDrawOverlays and closes that
 * settings screen through the same request code once the permission is granted. tvLater just
 * closes this screen.
 */
package com.cyrivia.doorlock.screen.gotosettings

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.MyApplication
import com.cyrivia.doorlock.screen.home.GoToPermissionActivity

class GoToSettingsActivity : AppCompatActivity() {
    /**
     * Bound to the main looper, so the polling Runnable runs on the UI thread, where
     * finishActivity and isDestroyed are used.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_to_settings)
        fullScreen()
        handlerEvents()
    }

    private fun fullScreen() {
        window.decorView.apply {
            // Assigning replaces every other UI flag. Light-status-bar mode draws dark icons,
            // which stay visible on the white bar set below.
            systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = ContextCompat.getColor(this@GoToSettingsActivity, R.color.white)
        }
    }

    private fun handlerEvents() {
        findViewById<TextView>(R.id.tvLater)?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvGoToSettings).setOnClickListener {
            // When all permissions are already granted, the tap does nothing.
            if (!MyApplication.isAllRequestPermission(this)) {
                requestDisplayOverApp()
                startActivity(Intent(this, GoToPermissionActivity::class.java))
                finishAndRemoveTask()
            }
        }
    }

    private fun requestDisplayOverApp() {
        startActivityForResult(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION),
            1000
        )
        // Polling starts 100 ms after the overlay settings screen opens. checkOverlaySetting then
        // re-posts itself every 100 ms until the permission is granted or this screen is destroyed.
        mHandler.postDelayed(checkOverlaySetting, 100)
    }

    // Polls until the overlay permission is granted, then closes the system settings screen.
    private val checkOverlaySetting: Runnable = object : Runnable {
        override fun run() {
            // Before API 23 canDrawOverlays does not exist, so the Runnable returns without
            // posting itself again and the polling stops after one run.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
            if (Settings.canDrawOverlays(this@GoToSettingsActivity)) {
                // 1000 must match the request code passed to startActivityForResult in
                // requestDisplayOverApp. Changing one needs the other.
                finishActivity(1000)
            } else if (!isDestroyed) mHandler.postDelayed(this, 100)
        }
    }
}
