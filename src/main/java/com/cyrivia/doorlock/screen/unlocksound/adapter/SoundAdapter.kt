/*
 * Shows a list of sounds and keeps one row marked as selected. The selection starts from
 * Settings.getIndexSound() and changes when a row's card or play icon is tapped. The listener gets
 * the tapped position, then every row is rebound so the tick and circle tint move to the new row.
 */
package com.cyrivia.doorlock.screen.unlocksound.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.database.model.Sound
import com.cyrivia.doorlock.utils.Settings

class SoundAdapter(
    val context: Context,
    val listSound: List<Sound>,
    val listener: onItemSoundListener,
) :
    RecyclerView.Adapter<SoundAdapter.MyViewHolder>() {
    /**
     * Index into listSound of the marked row; a value outside the list's indices leaves every row
     * unmarked.
     */
    private var mPosSelected = Settings.getIndexSound()

    interface onItemSoundListener {
        // Called with the tapped position after the adapter has recorded it as selected, but
        // before the rows are rebound.
        fun onItemClickSound(position: Int)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sound, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return listSound.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val sound: Sound = listSound[position]

        holder.itemView.findViewById<TextView>(R.id.tvTitleSound).text = sound.title

        // Card and play icon taps do the same thing with the position captured at bind time.
        // Rebinding all rows is what clears the tick on the old row, since its index isn't kept.
        holder.itemView.findViewById<CardView>(R.id.cvItem).setOnClickListener {
            mPosSelected = position
            listener.onItemClickSound(position)
            Log.d("444444411122", "position: $position" + "pos" + mPosSelected)
            notifyDataSetChanged()
        }

        holder.itemView.findViewById<ImageView>(R.id.ivPlay).setOnClickListener {

            mPosSelected = position
            listener.onItemClickSound(position)
            Log.d("444444411122", "position: $position" + "pos" + mPosSelected)
            notifyDataSetChanged()
        }

        val ivTicks: ImageView = holder.itemView.findViewById(R.id.ivTicks)
        ivTicks.visibility = if (position == mPosSelected) View.VISIBLE else View.GONE
        // Both branches set the tint because a recycled holder keeps the filter from its previous
        // row.
        if (position == mPosSelected) {
            holder.itemView.findViewById<ImageView>(R.id.bgCircle).background
                .setColorFilter(
                    ContextCompat.getColor(context, R.color.color_ads),
                    PorterDuff.Mode.SRC_IN
                )
        } else {

            holder.itemView.findViewById<ImageView>(R.id.bgCircle).background
                .setColorFilter(
                    ContextCompat.getColor(context, R.color.color_play_sound),
                    PorterDuff.Mode.SRC_IN
                )
        }
    }


}
