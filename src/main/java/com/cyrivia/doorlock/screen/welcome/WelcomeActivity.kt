/*
 * Shows the welcome screen and picks the next screen when the next button is tapped. If the remote
 * flag is on and the user has not upgraded, that is the premium screen, marked as opened before
 * home; otherwise it is the main screen. A second remote flag decides whether the intent goes to
 * showAds or is started directly.
 */
package com.cyrivia.doorlock.screen.welcome

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.premium.PremiumBeforeHActivity
import com.cyrivia.doorlock.utils.RemoteData

class WelcomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        setTrackEventFirstOpenScreen("WelcomeActivity")
        handlerEvent()
    }

    private fun handlerEvent() {
        findViewById<LinearLayout>(R.id.btnNext).setOnClickListener {
            val intent = if (RemoteData.isShowPremiumBeforeHome && !BillingHelper.isUpgraded) {
                Intent(this, PremiumBeforeHActivity::class.java).apply {
                    putExtra("IS_BEFORE_HOME", true)
                }
            } else {
                Intent(this, MainActivity::class.java)
            }
            if(RemoteData.isShowInterAdsBeforeHome){
                showAds(intent, noNext = true)
            }else{
                // On the direct path, finishing right after the start takes the welcome screen off
                // the back stack.
                startActivity(intent)
                finish()
            }
        }
    }
}
