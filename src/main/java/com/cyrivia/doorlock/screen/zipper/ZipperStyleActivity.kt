/*
 * Lists zipper styles from RemoteData in a two-column grid and routes a tapped style onward. In
 * customize mode (the IS_CUSTOMIZE extra), the style and the incoming path extras go to
 * UnlockWallpaperActivity. Otherwise the whole list and the tapped index go to
 * PreviewZipperStyleActivity. A zipper returned through onResult is passed back to the caller and
 * the screen closes.
 */
package com.cyrivia.doorlock.screen.zipper

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.IntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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

class ZipperStyleActivity : BaseActivity() {
    /**
     * Set in initData; the click listener reads its currentList, so click positions refer to the
     * last submitted list.
     */
    private var mItemAdapter: ItemAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zipper_style)
        initData()
        handleEvent()
    }

    private fun initData() {
        mItemAdapter = ItemAdapter(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The list used here is the adapter's latest snapshot, including the isSelected
                // copies.
                mItemAdapter?.let { adapter ->
                    val list: List<Zipper> =
                        adapter.currentList

                    Utils.setTrackEvent(
                        this@ZipperStyleActivity,
                        "event_click_zipper_${adapter.currentList[position].id}"
                    )
                    if (intent.getBooleanExtra("IS_CUSTOMIZE", false)) {
                        val path = intent.getStringExtra("PATH")
                        val zipperPath = intent.getStringExtra("ZIPPER_PATH")
                        val rowPath = intent.getStringExtra("ROW_PATH")

                        // This local intent shadows the activity's intent; the three path extras
                        // were read from the incoming one before it.
                        val intent =
                            Intent(this@ZipperStyleActivity, UnlockWallpaperActivity::class.java)

                        intent.putExtra("IS_CUSTOMIZE", true)
                        intent.putExtra("zipper", list[position])
                        intent.putExtra("PATH", path)
                        intent.putExtra("ZIPPER_PATH", zipperPath)
                        intent.putExtra("ROW_PATH", rowPath)

                        showAds(intent)
                    } else {

                        val intent =
                            Intent(this@ZipperStyleActivity, PreviewZipperStyleActivity::class.java)
                        // The full list plus POSITION lets the preview screen page through every
                        // style, starting at the tapped one.
                        intent.putParcelableArrayListExtra(
                            "zipper",
                            ArrayList(list)
                        )
                        intent.putExtra("POSITION", position)
                        showAds(intent)
                    }


                }
            }
        })

        findViewById<RecyclerView>(R.id.rvZipperStyle).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rvZipperStyle).adapter = mItemAdapter

        // Rebuild the list on every resume so the currently applied zipper is marked
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Items are copied rather than changed, so the list gets new objects each resume;
                // for example, with savedNameJson "a.json" an item is selected only when
                // zipperPath equals jsonPath followed by "zipper/a.json", the folder name the
                // preview screen passes to download.
                mItemAdapter?.submitList(
                    RemoteData.zipperList.toList().map { item ->
                        item.copy(
                            isSelected = SharePref.zipperPath == "$jsonPath" + "zipper/${item.savedNameJson}"
                        )
                    }
                )
            }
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

    /**
     * Reuses the incoming intent as the result to forward a zipper chosen further along, then
     * closes; results without a zipper extra go only to super.
     */
    override fun onResult(data: Intent) {
        super.onResult(data)
        IntentCompat.getParcelableExtra(
            data,
            "zipper",
            Zipper::class.java
        )?.let { zipper ->
            intent.putExtra(
                "zipper",
                zipper
            )
            setResult(RESULT_OK, intent)
            finish()

        }
    }
}
