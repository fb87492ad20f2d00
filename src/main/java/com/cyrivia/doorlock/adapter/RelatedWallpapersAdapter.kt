/*
 * Shows a list of wallpapers, each with an image loaded from its link and its name, and reports
 * taps to the callback by index into listWallpapers. While the image loads, and if loading fails,
 * bg_beach is shown instead.
 */
package com.cyrivia.doorlock.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.callback.OnItemClickListener
import com.cyrivia.doorlock.database.model.Wallpapers

class RelatedWallpapersAdapter(
    val context: Context,
    private val listWallpapers: ArrayList<Wallpapers>,
    private var onClick: OnItemClickListener,
) : RecyclerView.Adapter<RelatedWallpapersAdapter.MyViewHolder>() {

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_related_wallpapers, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val wallpaper = listWallpapers[position]
        // Glide uses the item view's context, so the request is tied to that view's lifecycle.
        Glide
            .with(holder.itemView.context)
            .load(wallpaper.imageLink)
            .placeholder(R.drawable.bg_beach)
            .error(R.drawable.bg_beach)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgRelatedWallpaper))
        holder.itemView.findViewById<TextView>(R.id.tvRelatedWallpaper).text = wallpaper.imageName
        holder.itemView.setOnClickListener {
            // The index passed is the position this holder was last bound to, so the callback
            // looks the wallpaper up in the same list.
            onClick.onItemClick(position)
        }
    }

    override fun getItemCount(): Int = listWallpapers.size

}
