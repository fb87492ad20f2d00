/*
 * Backs a classic ViewPager with one title page per database Intro item. instantiateItem inflates
 * and attaches each page and returns the view as its key, and destroyItem removes that same view
 * when the pager drops the page.
 */
package com.cyrivia.doorlock.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.database.model.Intro

/**
 * One page per item with its title; the wallpaper is the pager's background.
 */
class ViewWallAdapter(private val context: Context, private val mList: List<Intro>) : PagerAdapter() {

    override fun getCount(): Int = mList.size

    /**
     * The page view doubles as its own key, so an equality check pairs them.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated unattached so the inflated view is returned and added once by addView below.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_view_wall, container, false)
        view.findViewById<TextView>(R.id.tvTitle).setText(mList[position].title)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
