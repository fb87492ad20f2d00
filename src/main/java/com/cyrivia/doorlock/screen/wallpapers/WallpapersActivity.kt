/*
 * Shows wallpaper topics and a searchable list of wallpapers read from the local topic and
 * wallpaper DAOs, refreshing them from the server when online. reloadData may save server data and
 * then calls showData, which rebuilds all three lists and both adapters. Search and topic taps
 * then refill searchList in place from relatedWallpaperList. Tapping a wallpaper stores an intent
 * for SetWallpaperActivity, asks AdsManager for an ad, and starts the intent from onAdDismissed.
 */
package com.cyrivia.doorlock.screen.wallpapers

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.RelatedWallpapersAdapter
import com.cyrivia.doorlock.adapter.WallpapersAdapter
import com.cyrivia.doorlock.ads.AdsListener
import com.cyrivia.doorlock.ads.AdsManager
import com.cyrivia.doorlock.callback.OnItemClickListener
import com.cyrivia.doorlock.database.model.Topic
import com.cyrivia.doorlock.database.model.Wallpapers
import com.cyrivia.doorlock.extension.getTopicDao
import com.cyrivia.doorlock.extension.getWallpaperDao
import com.cyrivia.doorlock.extension.saveWallpapersFromServer
import com.cyrivia.doorlock.receiver.NetworkChangeReceiver
import com.cyrivia.doorlock.screen.setwallpaper.SetWallpaperActivity
import com.cyrivia.doorlock.utils.Utils
import java.util.Locale

class WallpapersActivity : AppCompatActivity(), AdsListener,
    NetworkChangeReceiver.NetworkStateListener {

    private lateinit var mWallpapersAdapter: WallpapersAdapter
    private lateinit var mRelatedWallpapersAdapter: RelatedWallpapersAdapter
    private lateinit var topicList: ArrayList<Topic>
    /**
     * Full copy of the stored wallpapers; search and topic filters read from it and never change
     * it.
     */
    private lateinit var relatedWallpaperList: ArrayList<Wallpapers>
    /**
     * The list object held by RelatedWallpapersAdapter; filters clear and refill this same object,
     * so a notify is enough to show the result.
     */
    private lateinit var searchList: ArrayList<Wallpapers>
    /**
     * Set by showAds and read by onAdDismissed, so the ad flow must start through showAds.
     */
    private lateinit var mIntent: Intent
    private lateinit var mDialogCheckConnectInternet: Dialog
    private lateinit var mNetworkChangeReceiver: NetworkChangeReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpapers)
        Utils.loadBannerAds(this, findViewById<AdView>(R.id.adView))
        // initView creates the dialog and the lists that handleEvent and the search watcher use,
        // so it has to run first.
        initView()

        handleEvent()
        fullScreen()

        // When AdsManager.typeScreenWallpaper is 1 the root layout takes the bg_pin_lock
        // background; any other value keeps the layout's own.
        if (AdsManager.typeScreenWallpaper == 1) {
            findViewById<ConstraintLayout>(R.id.ctWallpaper).setBackgroundResource(R.drawable.bg_pin_lock)
        }
    }

    private fun fullScreen() {
        Utils.changeStatusBarColor(this, R.color.color_ads)
    }

    private fun handleEvent() {
        // Retry keeps the dialog up while still offline, and only dismisses it and reloads once a
        // connection is found.
        mDialogCheckConnectInternet.findViewById<TextView>(R.id.btnRetry).setOnClickListener {
            val isInternetAvailable = Utils.isInternetAvailable(this)
            if (!isInternetAvailable) {
                mDialogCheckConnectInternet.show()
            } else {
                mDialogCheckConnectInternet.dismiss()
                reloadData()
            }
        }

        findViewById<TextView>(R.id.btnReload).setOnClickListener {
            val clReload = findViewById<ConstraintLayout>(R.id.clReload)
            clReload.visibility =
                if (!Utils.isInternetAvailable(this)) View.VISIBLE
                else View.GONE
            reloadData()
        }

        findViewById<EditText>(R.id.edtSearchWallpaper).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Each change refilters the wallpaper list; the close icon shows only while the box
            // holds text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.d("11111111111111111111", s.toString())
                val imgClose = findViewById<ImageView>(R.id.imgClose)
                imgClose.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                searchData(s.toString())
            }

            override fun afterTextChanged(s: Editable) {

            }

        })

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // Clearing the text fires onTextChanged with empty text, which already restores the
            // full list.
            findViewById<EditText>(R.id.edtSearchWallpaper).text.clear()
            findViewById<ImageView>(R.id.imgClose).visibility = View.GONE

            hideSoftKeyboard()
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun reloadData() {
        // Online, the server's lists are stored first and shown once they are in.
        if (Utils.isInternetAvailable(this)) saveWallpapersFromServer { showData() }
        // showData also runs at once, so when online the lists are built from what is already
        // stored and again when the save callback runs.
        showData()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showData() {
        // Replaces all three lists and both adapters, so any search or topic filter in effect is
        // dropped even though the search box keeps its text.
        topicList = ArrayList(getTopicDao().getTopics())
        relatedWallpaperList = ArrayList(getWallpaperDao().getWallpapers())
        searchList = ArrayList(getWallpaperDao().getWallpapers())
        findViewById<ConstraintLayout>(R.id.clReload).visibility = if (
            !Utils.isInternetAvailable(this)
        ) View.VISIBLE else View.GONE
        mWallpapersAdapter = WallpapersAdapter(this, topicList, object : OnItemClickListener {
            override fun onItemClick(adapterPosition: Int) {
                // The topic's adapter position is used as the id: position 0 shows every
                // wallpaper, and any other position n keeps wallpapers whose imageID is n.
                chooseWallpapersByTopic(adapterPosition)
                hideSoftKeyboard()
                findViewById<RecyclerView>(R.id.rvWallpaper).adapter!!.notifyDataSetChanged()
            }
        })
        findViewById<RecyclerView>(R.id.rvWallpaper).adapter = mWallpapersAdapter
        mRelatedWallpapersAdapter =
            RelatedWallpapersAdapter(this, searchList, object : OnItemClickListener {
                override fun onItemClick(adapterPosition: Int) {
                    // Ignores a position outside the current filtered list, which may have shrunk
                    // since the row was bound.
                    if (adapterPosition < searchList.size) {
                        val intent = Intent(
                            this@WallpapersActivity,
                            SetWallpaperActivity::class.java
                        ).apply {
                            putExtra("URL", searchList[adapterPosition].imageLink)
                        }
                        showAds(intent)
                    }
                }
            })
        findViewById<RecyclerView>(R.id.rvRelatedWallpaper).adapter = mRelatedWallpapersAdapter
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun searchData(titleWallpaper: String) {
        searchList.clear()
        // Matching is a case-insensitive substring test on imageName with the root locale: "Sea"
        // matches "deep sea", while empty text brings back every wallpaper.
        val searchText = titleWallpaper.lowercase(Locale.ROOT)
        if (searchText.isNotEmpty()) {
            relatedWallpaperList.forEach {
                if (it.imageName.lowercase(Locale.ROOT)
                        .contains(searchText)
                ) {
                    searchList.add(it)
                }
            }
        } else {
            searchList.clear()
            searchList.addAll(relatedWallpaperList)
        }

        Log.d("9999999999", searchList.size.toString())
        findViewById<RecyclerView>(R.id.rvRelatedWallpaper).adapter!!.notifyDataSetChanged()
    }

    private fun initView() {
        mNetworkChangeReceiver = NetworkChangeReceiver(this)
        mDialogCheckConnectInternet =
            Utils.onCreateDialog(this, R.layout.layout_check_connect_internet, false)
        if (!Utils.isInternetAvailable(this)) {
            mDialogCheckConnectInternet.show()
        }

        reloadData()
        // Registered for CONNECTIVITY_ACTION here and unregistered in onDestroy, so the pair must
        // stay matched.
        registerReceiver(mNetworkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mNetworkChangeReceiver)
    }

    private fun showAds(intent: Intent) {
        // The intent waits here while AdsManager shows an ad; onWaitAds shows the loading overlay,
        // and onAdDismissed hides it and starts this intent.
        this.mIntent = intent
        AdsManager.showAds(this, this)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun chooseWallpapersByTopic(topicID: Int?) {
        searchList.clear()
        // topicID 0 restores the full list, and null matches nothing and leaves the list empty.
        // Any other value keeps wallpapers whose imageID equals it, e.g. 3 keeps those with
        // imageID 3.
        if (topicID == null || topicID != 0) {
            val wallpapersByTopic = relatedWallpaperList.filter {
                topicID != null && it.imageID == topicID
            }
            searchList.addAll(wallpapersByTopic)
        } else {
            searchList.clear()
            searchList.addAll(relatedWallpaperList)
        }
        findViewById<RecyclerView>(R.id.rvRelatedWallpaper).adapter!!.notifyDataSetChanged()
    }

    private fun hideSoftKeyboard() {
        val inputMethodManager =
            getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    override fun onAdDismissed() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility = View.GONE
        startActivity(mIntent)
    }

    override fun onWaitAds() {
        findViewById<RelativeLayout>(R.id.layoutLoadingAds).visibility =
            View.VISIBLE
    }

    /**
     * Connection back: reload from the server and rebuild the lists.
     */
    override fun onInternetAvailable() {
        reloadData()
    }

    /**
     * Connection lost: show the reload panel and the retry dialog; the stored lists stay on
     * screen.
     */
    override fun onOffline() {
        findViewById<ConstraintLayout>(R.id.clReload).visibility = View.VISIBLE
        mDialogCheckConnectInternet.show()
    }

}
