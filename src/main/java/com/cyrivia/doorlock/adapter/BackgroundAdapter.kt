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
 * Keypad backgrounds. The caller puts "" at position 0, which is drawn as the "upload your
 * picture" tile; every other position shows its image. Every click reports its position.
 */
class BackgroundAdapter(
    private val mList: ArrayList<String>,
    private val mListener: OnItemClickListener
) : RecyclerView.Adapter<BackgroundAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_background, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        with(holder.itemView) {
            val ivBackground = findViewById<ImageView>(R.id.ivBackground)
            val isUpload = mList[position].isEmpty()
            // Both views are set on every bind, as rows are recycled.
            findViewById<View>(R.id.llUpload).isVisible = isUpload
            ivBackground.isVisible = !isUpload
            if (isUpload) {
                Glide.with(context).clear(ivBackground)
            } else {
                ivBackground.loadWithProgress(mList[position], R.drawable.bg_default)
            }
            setOnClickListener {
                mListener.onItemClick(holder.bindingAdapterPosition)
            }
        }
    }

    override fun getItemCount(): Int = mList.size

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
