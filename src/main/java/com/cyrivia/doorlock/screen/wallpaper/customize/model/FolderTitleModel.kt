/*
 * Epoxy list row that shows a folder name, reports taps back with that name through onFolderClick,
 * and colours the text by the selected flag.
 */
package com.cyrivia.doorlock.screen.wallpaper.customize.model

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.cyrivia.doorlock.R

@EpoxyModelClass
abstract class FolderTitleModel : EpoxyModelWithHolder<FolderTitleModel.Holder>() {
    @EpoxyAttribute
    lateinit var name : String
    @EpoxyAttribute
    lateinit var onFolderClick: (name: String) -> Unit
    @EpoxyAttribute
    var selected : Boolean = false

    override fun bind(holder: Holder) {
        holder.tvFolder.text = name
        holder.tvFolder.setOnClickListener { onFolderClick(name) }
        // These are color resource ids, not colors. The next line resolves them through the view's
        // context, so a selected row gets primaryColor and any other row gets color_484848.
        val textColor = if (selected){R.color.primaryColor} else{R.color.color_484848}
        holder.tvFolder.setTextColor(ContextCompat.getColor(holder.tvFolder.context, textColor))
    }

    class Holder: EpoxyHolder(){
        lateinit var tvFolder: TextView
        /**
         * This runs before bind, so tvFolder must be assigned here. Otherwise bind would fail on
         * the uninitialized lateinit field.
         */
        override fun bindView(itemView: View) {
            tvFolder = itemView.findViewById(R.id.tvTitle)
        }
    }

}
