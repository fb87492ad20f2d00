/*
 * Epoxy list row that loads imagePath into an ImageView with Glide and reports taps back with that
 * same path through onImageClick. The Holder looks the view up once, and each bind reuses it.
 */
package com.cyrivia.doorlock.screen.wallpaper.customize.model

import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.cyrivia.doorlock.R

@EpoxyModelClass
abstract class ImageItemModel : EpoxyModelWithHolder<ImageItemModel.Holder>(){
    @EpoxyAttribute
    lateinit var imagePath : String
    @EpoxyAttribute
    lateinit var onImageClick: (imagePath: String) -> Unit

    override fun bind(holder: Holder) {
        // Each bind starts a new Glide load into the same ImageView, so a recycled row replaces
        // whatever image it showed before.
        Glide.with(holder.ivImage.context).load(imagePath)
            .into(holder.ivImage)
        holder.ivImage.setOnClickListener { onImageClick(imagePath) }
    }
    class Holder : EpoxyHolder(){
        lateinit var ivImage: ImageView
        override fun bindView(itemView: View) {
            ivImage = itemView.findViewById(R.id.ivImage)
        }

    }
}
