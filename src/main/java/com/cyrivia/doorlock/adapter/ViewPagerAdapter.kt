/*
 * Backs a classic ViewPager with one inflated page per Intro item. The pager calls instantiateItem
 * to build and attach a page, keeps the returned view as that page's key, and later hands the same
 * key to destroyItem to detach it.
 */
package com.cyrivia.doorlock.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.model.Intro

/**
 * One intro page per item, showing its picture; the title and description sit outside the pager.
 */
class ViewPagerAdapter(private val context: Context, private val mList: List<Intro>) : PagerAdapter() {

    override fun getCount(): Int = mList.size

    /**
     * The key returned by instantiateItem is the page view itself, so comparing the two is enough
     * to match a page to its key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated without attaching it, so the page view itself comes back and is
        // added exactly once below.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_intro, container, false)
        view.findViewById<ImageView>(R.id.bgIntro).setImageResource(mList[position].image)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is always the view that instantiateItem added, so this cast holds.
        container.removeView(`object` as View)
    }
}
