/*
 * Fills a keypad grid from a list of strings, one cell per entry, and forwards each tap to the
 * listener as the cell's position rather than its text. Positions 9 and 11 are drawn as icon cells
 * and every other position as a text cell. isShowBtnReset decides whether position 9 shows its
 * icon or is left blank, and buttonColor tints both the icons and the text.
 */
package com.cyrivia.doorlock.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.interfaces.OnItemNumberListener

/**
 * mListNumber supplies both the cell count and the text shown, so positions 9 and 11 only exist if
 * the list holds at least 10 or 12 entries.
 */
class ItemNumberAdapter(
    private val context: Context,
    private val mListNumber: List<String>,
    private val mOnItemNumberListener: OnItemNumberListener,
    private val buttonColor: Int = Color.WHITE,
    private val isShowBtnReset: Boolean = false
) : RecyclerView.Adapter<ItemNumberAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_number, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val view: View = holder.itemView
        val itemNumber = mListNumber[position]

        // Positions 9 and 11 show an option icon instead of a digit
        if (position == 9 || position == 11) {
            view.findViewById<ImageView>(R.id.ivOption).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvNumber).visibility = View.GONE
            // With the reset button off, cell 9 loses its icon and background and looks empty. It
            // is still clickable, because the listener at the end of binding is attached to every
            // cell.
            if (!isShowBtnReset && position == 9) {
                view.findViewById<ImageView>(R.id.ivOption).visibility = View.GONE
                view.findViewById<ConstraintLayout>(R.id.bgItemNumber).setBackgroundResource(0)
            }
            if (position == 9) {
                view.findViewById<ImageView>(R.id.ivOption)
                    .setImageResource(R.drawable.ic_deletes)
            } else {
                view.findViewById<ImageView>(R.id.ivOption)
                    .setImageResource(R.drawable.ic_deletes)
            }
        } else {
            // Holders are recycled, so each branch sets both visibilities explicitly; otherwise a
            // digit cell reused from an icon cell would keep its icon showing.
            view.findViewById<ImageView>(R.id.ivOption).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvNumber).visibility = View.VISIBLE
            // The background is applied through a CustomTarget into bgItemNumber, so a text cell
            // gets back a background that was cleared while the holder was showing cell 9. The
            // error fallback is the same drawable.
            Glide.with(view.context)
                .load(R.drawable.bg_number)
                .error(R.drawable.bg_number)
                .into(object : CustomTarget<Drawable?>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        view.findViewById<ConstraintLayout>(R.id.bgItemNumber).background =
                            resource
                    }

                    // Nothing is reset on clear, so the last loaded background stays on the view.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })

        }
        view.findViewById<ImageView>(R.id.ivOption)
            .setColorFilter(buttonColor)
        // The text is also set on icon cells, but tvNumber is GONE there, so it never shows.
        view.findViewById<TextView>(R.id.tvNumber).text = itemNumber
        view.findViewById<TextView>(R.id.tvNumber).setTextColor(buttonColor)

        view.findViewById<ConstraintLayout>(R.id.bgItemNumber).setOnClickListener {
            // The position is the one captured at bind time; the listener must map it back to a
            // key itself, e.g. 9 for the left icon cell.
            mOnItemNumberListener.onItemNumberClick(
                position
            )
        }
    }

    override fun getItemCount(): Int = mListNumber.size

}
