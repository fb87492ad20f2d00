/*
 * Shows the screen that follows a successful zipper style: it sets the zipper success flag, loads
 * the wallpaper named by the "URL" extra with Glide behind a progress spinner, and lists the row
 * style banners from RemoteData in a horizontal list. A banner tap, View More and Home all go
 * through showAds from BaseActivity with a prepared Intent, while Back simply finishes.
 * MyApplication.startMyService runs on every creation, and a native ad is loaded again on every
 * resume.
 */
package com.cyrivia.doorlock.screen.zipper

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
import com.cyrivia.doorlock.screen.rowstyle.PreviewRowStyleActivity
import com.cyrivia.doorlock.screen.rowstyle.RowStyleActivity
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref

class ZipperStyleSuccessActivity : BaseActivity() {


    /**
     * setContentView must come before initView and handleEvents, because both look up views by id
     * in this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zipper_style_success)
        MyApplication.startMyService(this)
        initView()
        handleEvents()
    }

    /**
     * Loading here rather than in onCreate requests a fresh native ad each time the screen comes
     * back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        AdsManager.loadNativeAds(
            this,
            findViewById<TemplateView>(R.id.myTemplate),
            R.string.doorlock_native_zipper_style_success_id
        )
    }


    private fun initView() {
        // This runs on every onCreate, including recreation after a configuration change, and it
        // runs before the permission dialog check.
        SharePref.isZipperSuccess = true
        showPermissionDialogIfNeeded()

        findViewById<TextView>(R.id.tvTitle).isSelected = true
        // A missing extra gives null, which Glide treats as a failed load, so onLoadFailed still
        // hides the spinner.
        val url = intent.getStringExtra("URL")
        // DiskCacheStrategy.ALL with skipMemoryCache(true) keeps the image on disk but not in
        // Glide's memory cache.
        Glide.with(this@ZipperStyleSuccessActivity).load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .listener(object : RequestListener<Drawable> {

                // Returning false lets Glide put the drawable into ivWallpaper itself; true would
                // leave the target empty.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {

                    findViewById<CircularProgressIndicator>(R.id.progressIndicator).visibility =
                        View.GONE
                    return false
                }

                // The spinner is hidden on both outcomes, so it never keeps spinning after the
                // request ends.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide.
                    findViewById<CircularProgressIndicator>(R.id.progressIndicator).visibility =
                        View.GONE
                    return false
                }
            })
            .into(findViewById<ImageView>(R.id.ivWallpaper))

        // If the list is empty, rvRowStyle is left with no adapter and no layout manager.
        if (RemoteData.rowStyleList.map { it.banner }.isEmpty()) return
        // The banners keep the order of rowStyleList, so an adapter position is also an index into
        // rowStyleList.
        val adapter = ZipperAdapter(ArrayList(RemoteData.rowStyleList.map { it.banner }), object :
            OnItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(
                    this@ZipperStyleSuccessActivity,
                    PreviewRowStyleActivity::class.java
                )
                // The whole list is sent, not only the tapped item, and POSITION picks the entry.
                intent.putParcelableArrayListExtra("row", RemoteData.rowStyleList)
                intent.putExtra("POSITION", position)
                // No isFinish here, so this screen stays on the back stack, unlike with the View
                // More and Home buttons.
                showAds(intent)
            }
        })
        findViewById<RecyclerView>(R.id.rvRowStyle).adapter = adapter
        // The list is horizontal and not reversed, so the first banner is at the start edge.
        findViewById<RecyclerView>(R.id.rvRowStyle).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Back finishes without showAds, while View More and Home pass isFinish = true and go through
     * showAds.
     */
    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.btnViewMore).setOnClickListener {
            val intent = Intent(this, RowStyleActivity::class.java)
            showAds(intent, isFinish = true)
        }

        findViewById<ImageView>(R.id.btnHome).setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            showAds(intent, isFinish = true)
        }
    }
}
