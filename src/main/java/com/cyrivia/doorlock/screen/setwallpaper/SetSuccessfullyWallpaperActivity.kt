/*
 * Confirms that a wallpaper was set by showing the image from the "URL" extra inside a lock screen
 * or home screen frame chosen by the "TYPE" extra. initView picks the frame and loads the image,
 * and on the first visit only it offers the customize dialog. handleEvents wires the back, home
 * and customize buttons. The native ad is reloaded in every onResume.
 */
package com.cyrivia.doorlock.screen.setwallpaper

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyrivia.ads.AdsManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.customize.CustomizeZipperLockActivity
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.widget.dialog.CustomizeDialog
import kotlinx.android.synthetic.main.activity_successfully_set_wallpaper.*

class SetSuccessfullyWallpaperActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_successfully_set_wallpaper)
        initView()
        handleEvents()
    }

    private fun loadAds() {
        AdsManager.loadNativeAds(
            this,
            myTemplate,
            R.string.doorlock_native_wallpaper_success_id,
            RemoteData.isShowNativeSetWallSuccessfully
        )
    }


    override fun onResume() {
        super.onResume()
        loadAds()
    }

    private fun initView() {
        val url = intent.getStringExtra("URL")
        Log.d("444444444", url.toString())
        // A missing TYPE reads as 0 and falls to the lock frame. For example, TYPE 3 shows the
        // home frame and TYPE 2 shows the lock frame.
        val type = intent.getIntExtra("TYPE", 0)
        // Types 1 and 3 show the home screen frame, any other the lock screen frame
        if (type == 1 || type == 3) {
            ivLockScreen.visibility = View.GONE
            ivHomeScreen.visibility = View.VISIBLE
        } else {
            ivLockScreen.visibility = View.VISIBLE
            ivHomeScreen.visibility = View.GONE
        }
        // A CustomTarget sets the drawable as the background of ivDoorTheme rather than as an
        // image source, and onLoadCleared leaves that background in place.
        Glide.with(this).load(url).centerCrop().into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable, transition: Transition<in Drawable>?
            ) {
                ivDoorTheme.background = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        // The flag is cleared before the dialog is shown, so the dialog is offered once even if it
        // is dismissed without tapping go.
        if (SharePref.isFirstSetWallpaper) {
            SharePref.isFirstSetWallpaper = false
            val customizeDialog = CustomizeDialog(this)
            customizeDialog.setOnGoClickListener {
                val intentCustomize = Intent(
                    this@SetSuccessfullyWallpaperActivity,
                    CustomizeZipperLockActivity::class.java
                )
                this.showAds(intentCustomize, isDelay = true)
            }
            customizeDialog.show()
        }
    }

    private fun handleEvents() {
        ivBackDoor.setOnClickListener {
            finish()
        }
        ivHomeDoor.setOnClickListener {
            // Home goes through the inherited showAds with a MainActivity intent, the same as on
            // the preview screen.
            val intent = Intent(this, MainActivity::class.java)
            showAds(intent)

        }
        btnCustomize.setOnClickListener {
            gotoAllImageScreen(true)
        }
    }
}
