/*
 * Lists row styles from RemoteData in a two-column grid and marks the one whose path matches
 * SharePref.rowPath. The list is rebuilt each time the screen resumes, so a style applied on
 * another screen shows as selected on return. A tap either forwards the chosen item to
 * UnlockWallpaperActivity in customize mode, or opens PreviewRowStyleActivity with the whole list
 * and the tapped index. In customize mode, onResult passes a returned "zipper" back to this
 * screen's caller.
 */
package com.cyrivia.doorlock.screen.rowstyle

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.core.content.IntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.ItemAdapter
import com.cyrivia.doorlock.callback.OnItemClickListener
import com.cyrivia.doorlock.extension.jsonPath
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.wallpaper.customize.UnlockWallpaperActivity
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.utils.Utils

import kotlinx.coroutines.launch

class RowStyleActivity : BaseActivity() {

    /**
     * Nullable because it is built in initData; the click listener reads its currentList through
     * this field.
     */
    private var mItemAdapter: ItemAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_row_style)

        initData()
        handleEvent()
    }


    private fun initData() {
        mItemAdapter = ItemAdapter(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                mItemAdapter?.apply {
                    // The position indexes currentList, the list last submitted, not RemoteData
                    // directly.
                    val item = currentList[position]
                    Utils.setTrackEvent(this@RowStyleActivity, "event_click_rowstyle_${item.id}")

                    // Customize mode depends on how this screen was launched, not on the tapped
                    // item.
                    val isCustomize = intent.getBooleanExtra("IS_CUSTOMIZE", false)
                    if (isCustomize) {
                        val path = intent.getStringExtra("PATH")
                        val zipperPath = intent.getStringExtra("ZIPPER_PATH")
                        val rowPath = intent.getStringExtra("ROW_PATH")

                        // PATH, ZIPPER_PATH and ROW_PATH are passed on unchanged, null if they
                        // were missing, along with the chosen item as "zipper".
                        val intentRow = Intent(this@RowStyleActivity, UnlockWallpaperActivity::class.java).apply {
                            putExtra("IS_CUSTOMIZE", true)
                            putExtra("PATH", path)
                            putExtra("ZIPPER_PATH", zipperPath)
                            putExtra("ROW_PATH", rowPath)
                            putExtra("zipper", item)
                        }
                        this@RowStyleActivity.showAds(intentRow)
                    } else {
                        val intentRow = Intent(this@RowStyleActivity, PreviewRowStyleActivity::class.java).apply {
                            // Copied into an ArrayList because the extra API takes an ArrayList,
                            // while currentList is a List.
                            putParcelableArrayListExtra("row", ArrayList(currentList))
                            putExtra("POSITION", position)
                        }
                        showAds(intentRow)
                    }

                }
            }
        })

        findViewById<RecyclerView>(R.id.rvRowStyle).adapter = mItemAdapter
        findViewById<RecyclerView>(R.id.rvRowStyle).layoutManager = GridLayoutManager(this, 2)

        lifecycleScope.launch {
            // The block runs on each resume and is cancelled on pause, so returning from a preview
            // redraws the selection.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // For example, savedNameJson "a.json" becomes jsonPath + "row/a.json"; only an
                // item whose path equals SharePref.rowPath gets isSelected true.
                val newList = RemoteData.rowStyleList.toList().map {
                    val jsonUrl = jsonPath + "row/" + it.savedNameJson
                    it.copy(isSelected = SharePref.rowPath == jsonUrl)
                }
                mItemAdapter?.submitList(newList)
            }
        }

        findViewById<ImageView>(R.id.btnPreview).visibility =
            if (BillingHelper.isUpgraded()) View.INVISIBLE else View.VISIBLE

    }

    /**
     * Only a result carrying a "zipper" extra is handled: it is copied into this screen's own
     * intent, returned with RESULT_OK, and the screen closes.
     */
    override fun onResult(data: Intent) {
        super.onResult(data)
        val zipper = IntentCompat.getParcelableExtra(data, "zipper", Zipper::class.java)
        zipper?.let {
            intent.putExtra("zipper", it)
            setResult(RESULT_OK, intent)
            finish()
            Log.d("11111111111122222", it.banner)
        }
    }

    private fun handleEvent() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.btnPreview).setOnClickListener {
            showPreviewDialog()
        }
    }


}
