/*
 * Shows a white screen while an app-open ad is offered, then closes. When the ad manager is ready,
 * it passes a callback that finishes this activity and asks for the ad after a 1000 ms delay on
 * the main thread.
 */
package com.cyrivia.doorlock.ads

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.cyrivia.ads.AdsManager
import com.cyrivia.doorlock.R

class WelcomeBackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_back)
        fullScreen()
        // If the app-open manager is not initialized, no ad is shown and this screen closes.
        if(AdsManager.isAppOpenManagerInitialized){
            AdsManager.appOpenManager.setOpenAdsListener {
                finish()
            }
            // The callback is registered before the delayed show, so it is already in place when
            // the ad flow reports back.
            Handler(Looper.getMainLooper()).postDelayed({
                AdsManager.appOpenManager.showAdIfAvailable(this)
            }, 1000)
        } else {
            finish()
        }
    }

    private fun fullScreen() {
        // The light status bar flag turns the status bar icons dark, so they stay visible on the
        // white bar set next.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
    }
}
