/*
 * Shows a list of themes as door images in a RecyclerView, loading each theme's urlBg with Glide
 * and showing a selection marker on the theme whose id equals Settings.themeId. When an image is
 * tapped, the adapter sends that row's position to the listener.
 */
package com.cyrivia.doorlock.screen.detaildoorthemes.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.database.model.Theme
import com.cyrivia.doorlock.utils.Settings

class DetailDoorThemesAdapter(
    val themes: List<Theme>,
    val context: Context,
    val listener: onItemDoorListener,
) : RecyclerView.Adapter<DetailDoorThemesAdapter.MyViewHolder>() {

    /**
     * The host implements this callback, and the position it receives indexes into themes.
     */
    interface onItemDoorListener {
        fun onItemClick(position: Int)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_door, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return themes.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = themes[position]
        val imageView = holder.itemView.findViewById<ImageView>(R.id.img_door)

        // The click listener is set again on every bind, so a recycled view reports the position
        // of the item it now shows.
        imageView.setOnClickListener { listener.onItemClick(position) }

        // The same drawable fills the view while the image loads and stays there if the load
        // fails.
        Glide.with(context)
            .load(item.urlBg)
            .placeholder(R.drawable.bg_pin_lock)
            .error(R.drawable.bg_pin_lock)
            .centerCrop()
            .into(imageView)
        Log.d("111111222", "item.urlBg: " + item.urlBg)
        // Both branches set the visibility because views are recycled, so without the GONE branch
        // a reused view could keep the marker from an earlier item.
        if (item.id == Settings.themeId) {
            holder.itemView.findViewById<ImageView>(R.id.ivItemSelected).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivItemSelected).visibility = View.GONE
        }
    }

}
