/*
 * Shows one category of wallpapers from RemoteData in a two-column grid and opens a preview or
 * unlock screen when an item is tapped. getWallpapers filters the remote list by the category
 * argument on the IO dispatcher and marks ad items. Each time the fragment reaches RESUMED, the
 * list is rebuilt with the saved wallpaper flagged as selected and submitted to the adapter made
 * in initView.
 */
package com.cyrivia.doorlock.screen.wallpaper

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.ItemAdapter
import com.cyrivia.doorlock.callback.OnItemClickListener
import com.cyrivia.doorlock.extension.getJsonPath
import com.cyrivia.doorlock.extension.mapFullAds
import com.cyrivia.doorlock.extension.removeSpecialCharacters
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.screen.wallpaper.customize.UnlockWallpaperActivity
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WallpaperFragment : Fragment() {
    /**
     * Lazy cast of the context, so the fragment must be hosted by WallpaperActivity or the first
     * tap throws ClassCastException.
     */
    private val wallpaperActivity by lazy {
        requireContext() as WallpaperActivity
    }

    /**
     * Assigned in initView and read by both the click listener and the list-loading coroutine; it
     * stays null until initView runs.
     */
    var mItemAdapter: ItemAdapter? = null

    companion object {
        private const val CATEGORY = "CATEGORY"

        @JvmStatic
        fun newInstance(category: String) =
            WallpaperFragment().apply {
                arguments = Bundle().apply {
                    putString(CATEGORY, category)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_wallpaper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        handleEvents()
    }

    private suspend fun getWallpapers(): List<Zipper> {
        return withContext(Dispatchers.IO) {
            // The template turns a missing argument into the text "null", which is not "All" and
            // so goes through the filter.
            val category = "${requireArguments().getString(CATEGORY)}"
            val zipperList = if (category == "All") {
                RemoteData.wallpapers
            } else {
                RemoteData.wallpapers.filter {
                    // The match ignores case and strips special characters from the wallpaper's
                    // category only; a wallpaper with a null category throws here when a specific
                    // category is requested.
                    it.category!!.removeSpecialCharacters().lowercase() == category.lowercase()
                }
            }.toMutableList()
            zipperList.mapFullAds().toList()
            // This runs only to set isAds on each element in place, and the mapped result is
            // discarded; an item is an ad when the flag stored under its banner is true and the
            // user has not upgraded.
            zipperList.map {
                it.isAds = SharePref.getBoolean(it.banner) && !BillingHelper.isUpgraded()
            }
            return@withContext zipperList
        }
    }

    private fun initView() {
        lifecycleScope.launch {
            mItemAdapter = ItemAdapter(object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    mItemAdapter?.let {
                        val zipper = it.currentList[position]


                        val category =
                            zipper.category.toString().removeSpecialCharacters().lowercase()
                        // Keeps the file name without path or extension, so ".../wp/beach_01.jpg"
                        // gives "beach_01".
                        val savedName = zipper.banner.substringAfterLast("/").substringBefore(".")
                        Utils.setTrackEvent(
                            requireContext(),
                            "event_click_wallpaper_${category}_${savedName}"
                        )

                        val intent = Intent(
                            requireContext(),
                            PreviewWallpaperActivity::class.java
                        ).apply {
                            // The preview receives the whole displayed list plus the tapped index,
                            // not just one item.
                            putParcelableArrayListExtra("wallpaper", ArrayList(it.currentList))
                            putExtra("POSITION", position)
                        }
                        // In customize mode the preview intent goes unused and only the tapped
                        // item is sent to the unlock screen; either way the host shows an
                        // interstitial before navigating.
                        if (wallpaperActivity.intent.getBooleanExtra("IS_CUSTOMIZE", false)) {
                            val unlockIntent = Intent(
                                requireContext(),
                                UnlockWallpaperActivity::class.java
                            ).apply {
                                putExtra("IS_CUSTOMIZE", true)
                                putExtra("zipper", zipper)
                            }
                            wallpaperActivity.showIntersAds(unlockIntent)
                        } else {
                            wallpaperActivity.showIntersAds(intent)
                        }
                    }
                }
            })
            requireView().findViewById<RecyclerView>(R.id.rvWallpaper).layoutManager = GridLayoutManager(requireContext(), 2)
            requireView().findViewById<RecyclerView>(R.id.rvWallpaper).adapter = mItemAdapter
        }

        lifecycleScope.launch {
            // Reloading on every resume keeps the selection mark in step with the saved wallpaper
            // path; the block is cancelled whenever the fragment drops below RESUMED.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val listWallpapers = getWallpapers().map {
                    it.copy(
                        isSelected = SharePref.wallpaperPath == requireContext().getJsonPath() + "wallpaper/" + it.savedNameJson,
                    )
                }
                mItemAdapter?.submitList(listWallpapers)

                requireView().findViewById<CircularProgressIndicator>(R.id.cpiLoading).visibility = View.GONE
            }
        }
    }

    private fun handleEvents() {}
}
