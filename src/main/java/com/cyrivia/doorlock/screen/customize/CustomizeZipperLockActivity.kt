/*
 * Lists remote zipper styles, row styles and backgrounds in three RecyclerViews and sends the
 * user's pick to CustomizeActivity as a single keyed extra. Zipper and row picks first fetch their
 * JSON through the inherited download, and jsonDownloaded, overridden from BaseCustomizeActivity,
 * forwards the category and local path onward. Background picks skip downloading. The leading
 * empty slot opens the gallery, whose result arrives in onResultPath; any other slot passes its
 * entry straight through under the "BACKGROUND" key. Every route ends in showAds with the built
 * intent.
 */
package com.cyrivia.doorlock.screen.customize

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.activity.enableEdgeToEdge
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.BackgroundAdapter
import com.cyrivia.doorlock.adapter.ZipperAdapter
import com.cyrivia.doorlock.callback.OnItemClickListener
import com.cyrivia.doorlock.extension.startPremiumAnim
import com.cyrivia.doorlock.screen.BaseCustomizeActivity
import com.cyrivia.doorlock.utils.RemoteData

class CustomizeZipperLockActivity : BaseCustomizeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_customize_zipper_lock)

        initView()
        handleEvents()
    }

    private fun initView() {
        // An empty zipper or row list leaves only its own list unset.
        if (RemoteData.zipperList.map { it.banner }.isNotEmpty()) {
            // The adapter shows only banners, and the click position indexes back into
            // RemoteData.zipperList, so both lists must keep the same order and length.
            val zipperAdapter = ZipperAdapter(
                ArrayList(RemoteData.zipperList.map { it.banner }), object : OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        val zipper = RemoteData.zipperList[position]
                        // The category string "zipper" becomes the extra key once jsonDownloaded
                        // hands it to gotoNextScreen.
                        downloadIfNeeded(zipper.json, "zipper")
                    }
                })
            findViewById<RecyclerView>(R.id.rvZipperStyle).apply {
                adapter = zipperAdapter
                layoutManager = LinearLayoutManager(this@CustomizeZipperLockActivity, RecyclerView.HORIZONTAL, false)
            }
        }

        // load row style
        if (RemoteData.rowStyleList.map { it.banner }.isNotEmpty()) {
            val rowAdapter = ZipperAdapter(ArrayList(RemoteData.rowStyleList.map { it.banner }),
                object : OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        val rowStyle = RemoteData.rowStyleList[position]
                        // Same route as zipper picks, but tagged "row" so CustomizeActivity
                        // receives the path under that key.
                        downloadIfNeeded(rowStyle.json, "row")
                    }
                })
            findViewById<RecyclerView>(R.id.rvRowStyle).apply {
                adapter = rowAdapter
                layoutManager = LinearLayoutManager(this@CustomizeZipperLockActivity, RecyclerView.HORIZONTAL, false)
            }
        }

        // load background
        if (RemoteData.backgrounds.isEmpty()) return
        // Returning above also skips the premium button setup below, so with no backgrounds
        // btnPremium gets no animation and no upgrade check.
        val backgrounds = ArrayList(RemoteData.backgrounds)
        // Index 0 is an empty placeholder for the gallery tile, which shifts every remote
        // background one place right. For example, 3 URLs become 4 items, and tapping position 2
        // sends RemoteData.backgrounds[1].
        backgrounds.add(0, "")
        val backgroundAdapter = BackgroundAdapter(backgrounds, object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (position == 0) {
                    pickImageFromGallery()
                } else
                    gotoNextScreen("BACKGROUND", backgrounds[position])
            }
        })
        findViewById<RecyclerView>(R.id.rvBackground).apply {
            adapter = backgroundAdapter
            layoutManager = GridLayoutManager(this@CustomizeZipperLockActivity, 2)
        }

        findViewById<ImageView>(R.id.btnPremium).apply {
            startPremiumAnim()
            // Hidden once the user has upgraded; the animation is started either way.
            isVisible = !BillingHelper.isUpgraded()
        }
    }

    private fun downloadIfNeeded(json: String, category: String) {
        // The file name is the text after the last slash, so ".../styles/z1.json" gives "z1.json";
        // a string with no slash is used whole.
        val name = json.substringAfterLast("/")
        download(json, name, category)
    }

    override fun jsonDownloaded(category: String, path: String) {
        gotoNextScreen(category, path)
    }

    /**
     * Image downloads need no handling here; only JSON results lead to the next screen.
     */
    override fun imageDownloaded(path: String) {

    }

    override fun onResultPath(path: String) {
        gotoNextScreen("BACKGROUND", path)
    }

    /**
     * The key tells CustomizeActivity which part was chosen: "zipper", "row", or "BACKGROUND"
     * carrying either a remote entry or a gallery path.
     */
    private fun gotoNextScreen(key: String, value: String) {
        val intent = Intent(applicationContext, CustomizeActivity::class.java)
        intent.putExtra(key, value)
        showAds(intent)
    }

    private fun handleEvents() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }
        // gotoPremiumScreen receives this screen's class name as a string literal, so renaming the
        // class does not update it.
        findViewById<ImageView>(R.id.btnPremium)
            .setOnClickListener { gotoPremiumScreen("CustomizeZipperLockActivity") }
    }
}
