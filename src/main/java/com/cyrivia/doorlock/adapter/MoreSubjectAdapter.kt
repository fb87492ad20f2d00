/*
 * Lists category names as text rows and marks the row at currentTabPosition as both selected and
 * activated. The highlight is fixed when the adapter is created, so moving it needs a new adapter.
 * Taps report the row's position to the OnItemClickListener.
 */
package com.cyrivia.doorlock.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.callback.OnItemClickListener

class MoreSubjectAdapter(
    private val listCategory: List<String>,
    private val currentTabPosition: Int,
    private val onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<MoreSubjectAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_category_more, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        with(holder.itemView) {
            val item = listCategory[position]
            findViewById<TextView>(R.id.tvCategory).text = item
            // A currentTabPosition outside the list's range, such as -1, leaves every row
            // unhighlighted.
            findViewById<LinearLayout>(R.id.llCategory).isSelected =
                currentTabPosition == position
            findViewById<TextView>(R.id.tvCategory).isActivated =
                currentTabPosition == position
            setOnClickListener {
                // This uses the position captured at bind time, which stays correct only while
                // rows do not shift without being rebound.
                onItemClickListener.onItemClick(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return listCategory.size
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {}
}
