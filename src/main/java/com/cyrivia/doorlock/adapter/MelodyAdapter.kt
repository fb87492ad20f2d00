package com.cyrivia.doorlock.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.callback.OnItemMelodyClickListener
import com.cyrivia.doorlock.model.Melody

/**
 * Melody grid. Position 0 is "None", a Melody with id -1 is the native ad slot. A tap selects the
 * melody and asks to play it; a tap on the selected, playing melody asks to stop it. Ad rows
 * report no clicks.
 */
class MelodyAdapter(
    private val mList: ArrayList<Melody>,
    private val mListener: OnItemMelodyClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val ITEM_MELODY = 0
    val ITEM_ADS = 1

    private var mPosSelected = -1

    var mIsPlaying = false
        set(value) {
            field = value
            if (mPosSelected >= 0) notifyItemChanged(mPosSelected)
        }

    /**
     * True from a play request until the player is prepared; the selected cell shows its
     * progress meanwhile.
     */
    var mIsLoading = false
        set(value) {
            field = value
            if (mPosSelected >= 0) notifyItemChanged(mPosSelected)
        }

    override fun getItemViewType(position: Int): Int {
        return if (mList[position].id == -1) ITEM_ADS else ITEM_MELODY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_ADS) {
            // The cell's own template (its default medium one); a TemplateView built in code
            // binds none of its views.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_melody, parent, false)
            view.findViewById<View>(R.id.llItem).isVisible = false
            val templateView = view.findViewById<TemplateView>(R.id.myTemplate).apply { isVisible = true }
            (parent.context as? Activity)?.let {
                AdsManager.loadNativeAds(it, templateView, R.string.doorlock_native_melody_id)
            }
            return AdsViewHolder(view)
        }
        return MelodyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_melody, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MelodyViewHolder) return
        val item = mList[position]
        with(holder.itemView) {
            val isSelected = position == mPosSelected
            findViewById<TextView>(R.id.tvSongName).text = item.name
            val ivImage = findViewById<ImageView>(R.id.ivImage)
            if (position == 0) {
                Glide.with(context).clear(ivImage)
                ivImage.setImageResource(R.drawable.img_melody_none)
            } else {
                Glide.with(context)
                    .load(item.image)
                    .error(R.drawable.img_melody_none)
                    .into(ivImage)
            }
            // Set on every bind so recycled cells lose the previous state.
            this.isSelected = isSelected
            val isLoading = isSelected && mIsLoading
            findViewById<View>(R.id.progressBarImage).isVisible = isLoading
            findViewById<ImageView>(R.id.ivPlayPause).apply {
                isVisible = position != 0 && !isLoading
                setImageResource(
                    if (isSelected && mIsPlaying) R.drawable.ic_pause_melody else R.drawable.ic_play_melody
                )
            }
            setOnClickListener {
                onItemClick(holder.bindingAdapterPosition)
            }
        }
    }

    private fun onItemClick(position: Int) {
        if (position < 0) return
        val isPlaying = !(position == mPosSelected && mIsPlaying)
        val oldPosition = mPosSelected
        mPosSelected = position
        if (oldPosition >= 0 && oldPosition != position) notifyItemChanged(oldPosition)
        // "None" has nothing to play.
        mIsLoading = isPlaying && position > 0
        mIsPlaying = isPlaying && position > 0
        mListener.onItemClick(position, isPlaying)
    }

    override fun getItemCount(): Int = mList.size

    inner class MelodyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class AdsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
