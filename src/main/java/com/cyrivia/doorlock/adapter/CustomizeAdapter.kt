package com.cyrivia.doorlock.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.loadWithProgress
import com.cyrivia.doorlock.callback.OnItemClickListener

/**
 * One cell per image URL with the selected cell marked. With isBackground, position 0 holds ""
 * and is drawn as the "add picture" tile.
 */
class CustomizeAdapter(
    private val mList: MutableList<String>,
    private val mListener: OnItemClickListener,
    private val mIsBackground: Boolean = false
) : RecyclerView.Adapter<CustomizeAdapter.MyViewHolder>() {

    /**
     * -1 means nothing is selected.
     */
    private var mPosSelected = -1

    /**
     * Rebinds the old and the new cell, so only one stays marked.
     */
    fun setMPosSelected(position: Int) {
        val oldPosition = mPosSelected
        mPosSelected = position
        if (oldPosition >= 0) notifyItemChanged(oldPosition)
        if (position >= 0) notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_zipper_customize, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        with(holder.itemView) {
            val ivZipper = findViewById<ImageView>(R.id.ivZipper)
            if (mIsBackground && position == 0) {
                Glide.with(context).clear(ivZipper)
                ivZipper.scaleType = ImageView.ScaleType.CENTER_INSIDE
                ivZipper.setImageResource(R.drawable.ic_add_picture)
            } else {
                ivZipper.scaleType =
                    if (mIsBackground) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.CENTER_INSIDE
                ivZipper.loadWithProgress(mList[position], R.drawable.wallpaper_ex)
            }
            // Set on every bind so recycled cells lose an old mark or word.
            findViewById<View>(R.id.tvUpload).isVisible = mIsBackground && position == 0
            isSelected = position == mPosSelected
            findViewById<View>(R.id.ivSelected).isVisible = position == mPosSelected
            setOnClickListener {
                val clickedPosition = holder.bindingAdapterPosition
                setMPosSelected(clickedPosition)
                mListener.onItemClick(clickedPosition)
            }
        }
    }

    override fun getItemCount(): Int = mList.size

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
