package com.cyrivia.doorlock.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyrivia.doorlock.R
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
            val circularProgressDrawable = CircularProgressDrawable(context)
            circularProgressDrawable.strokeWidth = 5f
            circularProgressDrawable.centerRadius = 30f
            circularProgressDrawable.start()
            Glide.with(context)
                .load(mList[position])
                .apply(
                    RequestOptions()
                        .placeholder(circularProgressDrawable)
                        .error(R.drawable.wallpaper_ex)
                )
                .into(findViewById<ImageView>(R.id.ivZipper))
            setOnClickListener {
                mListener.onItemClick(holder.bindingAdapterPosition)
            }
        }
    }

    override fun getItemCount(): Int = mList.size

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
