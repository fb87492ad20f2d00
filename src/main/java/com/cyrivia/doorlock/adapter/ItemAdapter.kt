/*
 * Binds Zipper items to image rows. Each bind loads the item's banner with Glide, shows a spinning
 * placeholder while it loads and a fallback drawable on error, and sets the ad badge and the
 * selection marks from the item's flags. As a ListAdapter it takes new lists through submitList
 * and lets DiffUtil work out the row changes. Taps are sent on as positions, and the adapter never
 * changes an item's selection itself.
 */
package com.cyrivia.doorlock.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.callback.OnItemClickListener
import com.cyrivia.doorlock.model.Zipper

import android.util.Log

class ItemAdapter(
    private val onItemClickListener: OnItemClickListener
) :
    ListAdapter<Zipper, ItemAdapter.MyViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Both checks use the same equality, so two unequal items always count as different items
         * rather than one item whose content changed. DiffUtil then removes and inserts such a row
         * instead of rebinding it in place.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Zipper>() {
            override fun areItemsTheSame(oldItem: Zipper, newItem: Zipper): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Zipper, newItem: Zipper): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        with(holder.itemView) {
            val item = getItem(position)
            // A banner string that contains "wallpaper" fills the view and is cropped. Any other
            // banner fits inside the view without cropping.
            if (item.banner.contains("wallpaper")) {
                findViewById<ImageView>(R.id.ivWallpaper).scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                findViewById<ImageView>(R.id.ivWallpaper).scaleType =
                    ImageView.ScaleType.CENTER_INSIDE
            }
            val ivAds = findViewById<AppCompatImageView>(R.id.ivAds)
            if (item.isAds) {
                ivAds.visibility = View.VISIBLE
            } else {
                // GONE takes the badge out of the layout entirely, rather than only hiding it.
                ivAds.visibility = View.GONE
            }
            // Each bind makes its own spinner drawable, so every row animates its own placeholder.
            // Without start() the ring would be drawn but would not spin.
            val circularProgressDrawable = CircularProgressDrawable(context)
            circularProgressDrawable.strokeWidth = 5f
            circularProgressDrawable.centerRadius = 30f
            circularProgressDrawable.start()
            Log.d("333333333333333", item.banner)
            // Glide ties the request to the target view, so when a row is recycled its earlier
            // load is replaced by this one rather than showing another item's image.
            Glide.with(context)
                .load(item.banner)
                .apply(
                    RequestOptions()
                        .placeholder(circularProgressDrawable)
                        .error(R.drawable.wallpaper_ex)
                )
                .into(findViewById(R.id.ivWallpaper))
            // The position is read at click time, since a list that shifts moves rows without a
            // rebind.
            setOnClickListener {
                onItemClickListener.onItemClick(holder.bindingAdapterPosition)
            }
            // Selection is drawn from the item's own flag on every bind, so the background and
            // tick change only when the row is rebound with an updated item.
            findViewById<AppCompatImageView>(R.id.ivBg).isSelected = item.isSelected

            findViewById<AppCompatImageView>(R.id.ivTick).isVisible = item.isSelected
        }

    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
