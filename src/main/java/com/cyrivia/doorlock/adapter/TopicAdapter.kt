/*
 * Shows Topic names as text rows, with exactly one row highlighted, starting at the first. A tap
 * moves the highlight locally by refreshing only the old and new rows, and then reports the
 * position to the OnItemClickListener. New lists arrive through ListAdapter diffing, which
 * compares Topics by equality.
 */
package com.cyrivia.doorlock.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.callback.OnItemClickListener
import com.cyrivia.doorlock.model.Topic

class TopicAdapter(
    private val onClick: OnItemClickListener
): ListAdapter<Topic, TopicAdapter.MyViewHolder>(DIFF_CALLBACK) {

    companion object{
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Topic>(){
            override fun areItemsTheSame(oldItem: Topic, newItem: Topic): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Topic, newItem: Topic): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * This is the index of the highlighted row, not a reference to an item. Submitting a new list
     * does not reset or shift it, so the highlight stays on the same index even if the items move.
     */
    private var selectPosition = 0
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Only two rows are rebound, not the whole list. For example, moving from 0 to 3 notifies rows
     * 0 and 3, and tapping the already highlighted row notifies that one row twice.
     */
    private fun setSelectPosition(value: Int) {
        val oldPosition = this.selectPosition
        this.selectPosition = value
        notifyItemChanged(oldPosition)
        notifyItemChanged(value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_topic, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = getItem(position)
        with (holder.itemView) {
            val tvWallpaper = findViewById<TextView>(R.id.tvWallpaper)
            val llItem = findViewById<LinearLayout>(R.id.llItem)
            llItem.isSelected = selectPosition == position
            tvWallpaper.isSelected = selectPosition == position
            tvWallpaper.text = item.name
            // The highlight moves before the callback runs, using the row's position at click
            // time.
            holder.itemView.setOnClickListener {
                setSelectPosition(holder.bindingAdapterPosition)
                onClick.onItemClick(holder.bindingAdapterPosition)
            }
        }
    }
}
