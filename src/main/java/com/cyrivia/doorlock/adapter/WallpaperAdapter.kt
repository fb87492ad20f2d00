package com.cyrivia.doorlock.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.callback.OnItemClickListener
import com.cyrivia.doorlock.model.Wallpaper

class WallpaperAdapter(private var onClick: OnItemClickListener) :
    ListAdapter<Wallpaper, WallpaperAdapter.MyViewHolder>(DIFF_CALLBACK) {

    companion object{
        /**
         * Identity and contents are both judged by equals, so an item whose data changes is
         * treated as a different item rather than updated in place.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Wallpaper>() {
            //Called by the DiffUtil to decide whether two object represent the same Item.
            override fun areItemsTheSame(oldItem: Wallpaper, newItem: Wallpaper): Boolean = oldItem == newItem

            //Called by the DiffUtil to check whether two items have the same data.
            override fun areContentsTheSame(oldItem: Wallpaper, newItem: Wallpaper): Boolean = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper, parent, false)
        return MyViewHolder(view)
    }
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = getItem(position)
        // Placeholder and error use the same drawable, so a failed load looks the same as one
        // still loading.
        Glide.with(holder.itemView.context).load(item.url)
            .placeholder(R.drawable.bg_default)
            .error(R.drawable.bg_default)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgRelatedWallpaper))
        // Reports the row's position at click time: a topic filter moves rows without rebinding.
        holder.itemView.setOnClickListener {
            onClick.onItemClick(holder.bindingAdapterPosition)
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
