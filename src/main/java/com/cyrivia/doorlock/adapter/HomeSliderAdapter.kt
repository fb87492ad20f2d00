/*
 * Shows a list of drawable resource ids as image rows in a RecyclerView, one image per row. Every
 * row reports a tap through the same callback, which takes no arguments, so the caller learns that
 * a tap happened but not which image was tapped.
 */
package com.cyrivia.doorlock.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.cyrivia.doorlock.R

class HomeSliderAdapter(
    private val mImages: ArrayList<Int>,
    private val onItemClick: () -> Unit
) :
    RecyclerView.Adapter<HomeSliderAdapter.ViewHolder>() {


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_slider, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = mImages[position]
        val imageView = holder.itemView.findViewById<ImageView>(R.id.ivWallpaper)

        // Each value in mImages goes straight to setImageResource, so it must be a valid drawable
        // resource id.
        imageView.setImageResource(image)
        holder.itemView.setOnClickListener {
            onItemClick()
        }
    }


    override fun getItemCount(): Int {
        return mImages.size
    }
}
