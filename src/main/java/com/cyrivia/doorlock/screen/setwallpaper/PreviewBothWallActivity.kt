/*
 * Shows a two-page preview of one wallpaper image, whose address arrives as the
 * "PUT_THEM_SUCCESSFULLY" string extra. onCreate sets up the pager and draws the home preview for
 * page 0. After that, each page selection swaps which overlay (home or lock) is visible and
 * reloads the same image with Glide as the pager background.
 */
package com.cyrivia.doorlock.screen.setwallpaper

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.ViewWallAdapter
import com.cyrivia.doorlock.database.model.Intro
import kotlinx.android.synthetic.main.activity_wallpaper_preview.*

class PreviewBothWallActivity : AppCompatActivity() {
    // Read again from the intent on every preview switch; null when the extra is absent.
    private var imageUrl: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_preview)
        // The listener added in initView reacts only to later page changes, so page 0's preview is
        // drawn here.
        initView()
        showHomePreview()
    }

    private fun initView() {
        // Two entries give the pager exactly the two pages handled in onPageSelected; only their
        // string resources differ.
        val dataIntroList = ArrayList<Intro>()

        dataIntroList.add(
            Intro(
                1, 1,
                R.string.txt_title_intro1, R.string.txt_content_intro1
            )
        )
        dataIntroList.add(
            Intro(1, 1, R.string.txt_title_intro2, R.string.txt_content_intro2)
        )
        val adapter = ViewWallAdapter(this, dataIntroList)
        viewPagerIntros.adapter = adapter

        dotIndicator.attachTo(viewPagerIntros)

        viewPagerIntros.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Positions other than 0 and 1 change nothing, and the two-entry list produces
                // none.
                when (position) {
                    0 -> showHomePreview()
                    1 -> showLockPreview()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun showHomePreview() {
        imageUrl = intent.getStringExtra("PUT_THEM_SUCCESSFULLY")
        Log.d("444444444", imageUrl.toString())
        // Home overlay shown and lock overlay hidden; showLockPreview does the reverse.
        findViewById<ImageView>(R.id.ivhome).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivlock).visibility = View.GONE
        Glide.with(this)
            .load(imageUrl)
            .centerCrop()
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    viewPagerIntros.background = resource
                }

                // Left empty, so the background keeps the last drawable that was set.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })

    }

    private fun showLockPreview() {
        imageUrl = intent.getStringExtra("PUT_THEM_SUCCESSFULLY")
        findViewById<ImageView>(R.id.ivlock).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivhome).visibility = View.GONE
        Glide.with(this)
            .load(imageUrl)
            .centerCrop()
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    viewPagerIntros.background = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })
    }
}
