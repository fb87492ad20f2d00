package com.cyrivia.doorlock.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.loadWithProgress
import com.cyrivia.doorlock.callback.OnItemClickListener

/**
 * One cell per banner URL. The clicked position is the index into the list the banners were
 * mapped from, so callers can read their own list with it.
 */
class ZipperAdapter(
    private val mList: ArrayList<String>,
    private val mListener: OnItemClickListener
) : RecyclerView.Adapter<ZipperAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_zipper, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        with(holder.itemView) {
            findViewById<ImageView>(R.id.ivZipper).loadWithProgress(mList[position], R.drawable.wallpaper_ex)
            setOnClickListener {
                mListener.onItemClick(holder.bindingAdapterPosition)
            }
        }
    }

    override fun getItemCount(): Int = mList.size

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
