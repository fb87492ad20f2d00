/*
 * Binds a list of Country entries to rows showing a flag and a name, and passes each row tap to
 * the listener as that row's index. The checked row is held in mPosCheck. Setting it redraws the
 * whole list, so exactly one radio button shows as checked, or none when the value is -1.
 */
package com.cyrivia.doorlock.screen.language.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.language.LanguageActivity
import com.cyrivia.doorlock.screen.language.model.Country

class LanguageAdapter(
    private val context: Context,
    private val countries: ArrayList<Country>,
    private val onItemLanguageListener: OnItemLanguageListener
) : RecyclerView.Adapter<LanguageAdapter.MyViewHolder>() {

    /**
     * Index of the checked row. The start value of -1 matches no position, so nothing is checked
     * until a value is set.
     */
    var mPosCheck = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.layout_item_language, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        with(holder.itemView) {
            val country = countries[position]
            findViewById<ImageView>(R.id.imgIconFlag).setImageResource(country.icon)
            findViewById<TextView>(R.id.txtNameCountry).text = country.name
            // The radio button is only updated when the adapter was built with a LanguageActivity
            // context. Anywhere else it keeps the state it was inflated with.
            if (this@LanguageAdapter.context is LanguageActivity) {
                findViewById<RadioButton>(R.id.rbCheck).isChecked = mPosCheck == position
            }
            setOnClickListener {
                onItemLanguageListener.onItemLanguageClick(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface OnItemLanguageListener {
        fun onItemLanguageClick(position: Int)
    }
}
