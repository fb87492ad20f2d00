/*
 * Confirmation screen shown after a wallpaper is applied: it displays the saved wallpaper image,
 * offers zipper styles from RemoteData in a horizontal list, and links onward to the zipper style
 * list or the home screen. onCreate starts the app service, then initView sets up the content and
 * handleEvents wires the buttons. Every navigation except back goes through showAds with an intent
 * built here, and a native ad is reloaded on each resume.
 */
package com.cyrivia.doorlock.screen.wallpaper

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.ZipperAdapter
import com.cyrivia.doorlock.ads.MyApplication
import com.cyrivia.doorlock.callback.OnItemClickListener
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.zipper.PreviewZipperStyleActivity
import com.cyrivia.doorlock.screen.zipper.ZipperStyleActivity
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref

class WallpaperSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_success)

        MyApplication.startMyService(this)

        initView()
        handleEvents()
    }

    override fun onResume() {
        super.onResume()
        // Loading in onResume rather than onCreate requests a fresh native ad each time the screen
        // returns to the foreground.
        val myTemplateView: TemplateView = findViewById(R.id.myTemplate)
        AdsManager.loadNativeAds(
            this, myTemplateView, R.string.doorlock_native_wallpaper_success_id
        )
    }

    private fun initView() {
        // Records in preferences that a wallpaper success screen has been reached.
        SharePref.isWallpaperSuccess = true
        showPermissionDialogIfNeeded()
        findViewById<TextView>(R.id.tvTitle).isSelected = true

        // The image comes from the saved path with every disk cache strategy but no memory cache,
        // so it is decoded again on each load; both listener callbacks only hide the spinner.
        Glide.with(this)
            .load(SharePref.imageWallpaperPath)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide handle the failure itself.
                    findViewById<CircularProgressIndicator>(R.id.progressIndicator).visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    findViewById<CircularProgressIndicator>(R.id.progressIndicator).visibility = View.GONE
                    // Returning false lets Glide put the drawable into the ImageView itself.
                    return false
                }
            })
            .into(findViewById<ImageView>(R.id.ivWallpaper))

        // This list is used only to test for emptiness; with no zipper styles the RecyclerView
        // gets no adapter or layout manager.
        val listZipper = RemoteData.zipperList.map { it.banner }

        if (listZipper.isEmpty()) return

        val zipperAdapter = ZipperAdapter(
            ArrayList(RemoteData.zipperList.map { it.banner }), object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val intent = Intent(
                        this@WallpaperSuccessActivity,
                        PreviewZipperStyleActivity::class.java
                    ).apply {
                        // The whole list goes with the position so the preview can page through it.
                        putParcelableArrayListExtra("zipper", RemoteData.zipperList)
                        putExtra("POSITION", position)
                    }
                    showAds(intent)
                }
            })
        findViewById<RecyclerView>(R.id.rvZipperStyle).adapter = zipperAdapter
        // Horizontal and not reversed, so items run left to right in RemoteData order.
        findViewById<RecyclerView>(R.id.rvZipperStyle).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            // Back closes this screen directly, without any ad.
            finish()
        }

        // View more and home pass the same two extra flags to showAds, unlike the item taps, which
        // pass only the intent.
        findViewById<LinearLayout>(R.id.btnViewMore).setOnClickListener {
            val intent = Intent(this@WallpaperSuccessActivity, ZipperStyleActivity::class.java)
            showAds(intent, false, true)
        }

        findViewById<ImageView>(R.id.btnHome).setOnClickListener {
            val intent = Intent(this@WallpaperSuccessActivity, MainActivity::class.java)
            showAds(intent, false, true)
        }
    }
}
