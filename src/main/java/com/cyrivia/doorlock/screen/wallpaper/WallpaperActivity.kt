/*
 * Hosts one WallpaperFragment page per entry of RemoteData.categories behind a tab strip, with a
 * popup grid for jumping to any category. Tabs and pages index the same list, so tab i and page i
 * always match; the fragment gets the name after removeSpecialCharacters while the tab shows it
 * unchanged. When a result carrying a "zipper" extra arrives, the entry is put on this activity's
 * own intent and returned to its caller with RESULT_OK.
 */
package com.cyrivia.doorlock.screen.wallpaper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayoutMediator
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.MoreSubjectAdapter
import com.cyrivia.doorlock.callback.OnItemClickListener
import com.cyrivia.doorlock.extension.applyDim
import com.cyrivia.doorlock.extension.clearDim
import com.cyrivia.doorlock.extension.removeSpecialCharacters
import com.cyrivia.doorlock.extension.startPremiumAnim
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.utils.RemoteData
import kotlinx.android.synthetic.main.activity_wallpaper.*

@Suppress("DEPRECATION")
class WallpaperActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper)
        initView()
        initData()
        handleEvent()
    }

    private fun initView() {
        btnPremium.startPremiumAnim()
        btnPremium.visibility = if (BillingHelper.isUpgraded) View.GONE else View.VISIBLE
        // With no categories, the pager gets no adapter and no tabs are attached, but onCreate
        // still wires the buttons in handleEvent.
        if (RemoteData.categories.isEmpty()) {
            return
        }
        // A limit equal to the category count lets every category fragment stay alive once created
        // instead of being rebuilt on swipe.
        viewPager.offscreenPageLimit = RemoteData.categories.size
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = RemoteData.categories.size

            override fun createFragment(position: Int): Fragment {
                val category = RemoteData.categories[position].removeSpecialCharacters()
                return WallpaperFragment.newInstance(category)
            }

        }
        // This must come after the adapter is set, because attaching needs a pager that already
        // has an adapter.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = RemoteData.categories[position]
        }.attach()
    }

    private fun initData() {
    }

    fun showIntersAds(intent: Intent) {
        showAds(intent)
    }

    private fun handleEvent() {
        btnBack.setOnClickListener {
            finish()
        }
        btnPreview.setOnClickListener {
            showPreviewDialog()
        }
        btnPremium.setOnClickListener {
            gotoPremiumScreen("WallpaperActivity")
        }
        btnMoreCategory.setOnClickListener {
            showPopup()
        }
    }

    private fun showPopup() {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView: View = inflater.inflate(
            R.layout.dialog_more_subject,
            null,
        )
        // Screen width minus 16dp on each side: on a 1080px screen at density 3, 16dp is 48px,
        // giving 1080 − 96 = 984px.
        val width =
            Resources.getSystem().displayMetrics.widthPixels - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                resources.displayMetrics,
            ).toInt() * 2
        // Focusable, so the popup takes focus and a touch outside dismisses it.
        val popupWindow = PopupWindow(
            popupView,
            width,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            true,
        )
        val rvMoreSubject = popupView.findViewById<RecyclerView>(R.id.rvMoreSubject)
        // Row direction with flex-start packs the category items left to right and wraps them onto
        // new lines.
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        rvMoreSubject.layoutManager = layoutManager
        // The current page index is passed so the adapter knows which category is active when the
        // popup opens.
        val subjectAdapter = MoreSubjectAdapter(
            RemoteData.categories,
            viewPager.currentItem,
            object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Dismissing runs the dismiss listener, which clears the dim before the pager
                    // switches page.
                    popupWindow.dismiss()
                    viewPager?.currentItem = position
                }
            },
        )
        rvMoreSubject.adapter = subjectAdapter

        val rootView: ViewGroup =
            window.decorView.rootView as ViewGroup
        // Every way of closing the popup, whether an item tap or an outside touch, removes the
        // dim.
        popupWindow.setOnDismissListener {
            clearDim(rootView)
        }
        val tabLocation = IntArray(2)
        tabLayout.getLocationOnScreen(tabLocation)
        // The x-offset is relative to tabLayout's left edge, so the tab's screen x is subtracted
        // to place the popup at 16dp from the screen edge: with the tab at x=30, the offset is 48
        // − 30 = 18.
        val leftDistance = (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            resources.displayMetrics,
        ).toInt() - tabLocation[0])
        popupWindow.showAsDropDown(tabLayout, leftDistance, 0)
        // The dim is applied to the whole window root after the popup is shown.
        applyDim(rootView, 0.7f)
    }

    override fun onResult(data: Intent) {
        super.onResult(data)
        IntentCompat.getParcelableExtra(data, "zipper", Zipper::class.java)?.let {
            // The entry is returned under the same "zipper" key, and the activity finishes only
            // when that extra is present.
            intent.putExtra("zipper", it)
            setResult(Activity.RESULT_OK, intent)
            finish()
            Log.d("11111111111122222", it.banner)
        }
    }
}
