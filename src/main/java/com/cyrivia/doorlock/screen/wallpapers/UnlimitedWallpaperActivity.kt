/*
 * Screen that lists wallpaper topics and the wallpapers of the chosen topic, both read from
 * RemoteData. Tapping a topic refilters the wallpaper list and hides the soft keyboard. Tapping a
 * wallpaper builds an intent for PreviewWallpaperActivity carrying its URL and hands it to
 * showAds. Both adapters are created in initView, and their click listeners reach them through the
 * nullable fields.
 */
package com.cyrivia.doorlock.screen.wallpapers

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.ads.AdsManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.TopicAdapter
import com.cyrivia.doorlock.adapter.WallpaperAdapter
import com.cyrivia.doorlock.callback.OnItemClickListener
import com.cyrivia.doorlock.model.Wallpaper
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.setwallpaper.PreviewWallpaperActivity
import com.cyrivia.doorlock.utils.RemoteData

class UnlimitedWallpaperActivity : BaseActivity() {
    private var mTopicAdapter: TopicAdapter? = null
    private var mWallpapersAdapter: WallpaperAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unlimited_wallpaper)
        initView()
        handleEvent()
    }

    override fun onResume() {
        super.onResume()
        // Called in onResume rather than onCreate, so the banner is requested again each time the
        // screen returns to the foreground.
        AdsManager.loadCollapseBannerAds(
            this, findViewById(R.id.frAdContainer), getString(
                R.string.doorlock_collapsible_banner_id
            )
        )
    }

    private fun handleEvent() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    private fun initView() {
        // The listener reads mTopicAdapter only when a tap arrives, which happens after the field
        // has been assigned.
        mTopicAdapter = TopicAdapter(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                mTopicAdapter?.let {
                    chooseWallpapersByTopic(it.currentList[position].id)
                    hideSoftKeyboard()
                }
            }
        })
        findViewById<RecyclerView>(R.id.rvTopic).adapter = mTopicAdapter
        mTopicAdapter?.submitList(RemoteData.topics)
        mWallpapersAdapter = WallpaperAdapter(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                mWallpapersAdapter?.let {
                    // This skips stale positions. For example, a tap reported at position 5 after
                    // the list was replaced by one with 3 items opens nothing.
                    if (position < it.currentList.size) {
                        val intent = Intent(this@UnlimitedWallpaperActivity, PreviewWallpaperActivity::class.java)
                        // The URL travels under the key "URL", so the receiving screen has to read
                        // that same key.
                        intent.putExtra("URL", it.currentList[position].url)
                        showAds(intent)
                    }

                }
            }
        })
        findViewById<RecyclerView>(R.id.rvWallpaper).adapter = mWallpapersAdapter
        // A topic id of 0 means no filter, so the screen opens with every wallpaper.
        chooseWallpapersByTopic(0)
    }

    private fun chooseWallpapersByTopic(topicId: Int) {
        val wallpapers: List<Wallpaper>
        // Any id other than 0 keeps only wallpapers whose topicId matches. For example, id 3 keeps
        // those with topicId 3, which can be an empty list.
        if (topicId == 0) wallpapers = RemoteData.unlimitedWallpapers
        else {
            wallpapers = RemoteData.unlimitedWallpapers.filter {
                it.topicId == topicId
            }
        }
        mWallpapersAdapter?.submitList(wallpapers)
    }

    private fun hideSoftKeyboard() {
        val inputMgr = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMgr.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }
}
