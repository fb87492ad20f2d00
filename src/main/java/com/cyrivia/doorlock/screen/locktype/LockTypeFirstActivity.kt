/*
 * Lets the user choose a first lock type (dots, PIN or pattern) and opens the matching "First"
 * screen after an ad step. The destination is kept in mIntent until AdsManager calls back. Unlike
 * LockTypeActivity, this screen forwards no extras and does not finish itself, so it stays in the
 * back stack.
 */
package com.cyrivia.doorlock.screen.locktype

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.AdsListener
import com.cyrivia.doorlock.ads.AdsManager
import com.cyrivia.doorlock.ads.TemplateView
import com.cyrivia.doorlock.screen.dotslock.DotsFirstActivity
import com.cyrivia.doorlock.screen.pattern.PatternFirstActivity
import com.cyrivia.doorlock.screen.pinlock.PinLockFirstActivity
import com.cyrivia.doorlock.utils.Utils

class LockTypeFirstActivity : AppCompatActivity(), AdsListener {
    /**
     * The Intent waiting for onAdDismissed; it is null until a lock button is pressed.
     */
    private var mIntent: Intent? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_type_first)
        initView()
        handleEvents()
        loadAds()
    }

    private fun initView() {
        Utils.changeStatusBarColor(this, R.color.color_ads)
    }

    /**
     * The native ad is requested for myTemplates every time the screen is created, with no upgrade
     * or remote-flag check.
     */
    private fun loadAds() {
        Utils.loadNativeAds(this, findViewById<TemplateView>(R.id.myTemplates), R.string.doorlock_native_lock_type_id)
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.btnDotsLock).setOnClickListener {
            showAds(Intent(this@LockTypeFirstActivity, DotsFirstActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.btnPinLock).setOnClickListener {
            showAds(Intent(this@LockTypeFirstActivity, PinLockFirstActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.btnPatternLock).setOnClickListener {
            showAds(Intent(this@LockTypeFirstActivity, PatternFirstActivity::class.java))
        }
    }

    /**
     * mIntent is assigned before the ad is requested, because onAdDismissed starts whatever it
     * holds at that moment.
     */
    private fun showAds(newIntent: Intent?) {
        mIntent = newIntent
        AdsManager.showAds(this, this)
    }

    /**
     * Hides the loading overlay shown by onWaitAds, then opens the chosen lock screen.
     */
    override fun onAdDismissed() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE
        startActivity(mIntent)
    }

    override fun onWaitAds() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.VISIBLE
    }
}
