/*
 * Shows topics as a grid of images with titles and keeps a single selection in selectPosition.
 * Binding draws the blur overlay and check icon only on the selected row. A tap on a different row
 * stores the new selection, tells the callback and rebinds every row so the old highlight clears.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.callback.OnItemClickListener
import com.cyrivia.doorlock.database.model.Topic

class WallpapersAdapter(
    val context: Context,
    private val listTopics: ArrayList<Topic>,
    private var onClick: OnItemClickListener,
) : RecyclerView.Adapter<WallpapersAdapter.MyViewHolder>() {

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * -1 means nothing is selected, because no position is negative. The field is public, so a
     * caller that changes it must refresh the adapter itself.
     */
    var selectPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_topic_wallpaper_custom, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val topic = listTopics[position]
        holder.itemView.findViewById<View>(R.id.vBlur).visibility =
            if (selectPosition == position) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageView>(R.id.imgChoose).visibility =
            if (selectPosition == position) View.VISIBLE else View.GONE
        Glide
            .with(holder.itemView.context)
            .load(topic.imageLink)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.bg_beach)
            .error(R.drawable.bg_beach)
            .centerCrop()
            .into(holder.itemView.findViewById<ImageView>(R.id.imgWallpaper))
        holder.itemView.findViewById<TextView>(R.id.tvWallpaper).text = topic.imageTopic
        holder.itemView.setOnClickListener {
            // Tapping the row that is already selected does nothing, so the callback fires only
            // when the selection changes.
            if (selectPosition == position) {
                return@setOnClickListener
            }
            selectPosition = position
            onClick.onItemClick(position)
            // A full rebind is needed because the previously selected row must hide its overlay
            // too; notifying only the new position would leave two rows highlighted.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = listTopics.size

}
