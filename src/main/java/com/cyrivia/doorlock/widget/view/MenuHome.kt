/*
 * A menu row that fills its icon, title, description and "new" badge from XML attributes, then
 * passes clicks and layout params on to the inner button container.
 */
package com.cyrivia.doorlock.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrivia.doorlock.R

class MenuHome@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        inflate(context, R.layout.layout_menu_home, this)
        // The typed array is recycled in finally, so it is released even if reading an attribute
        // throws.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuHome)
        try {
            val title = typedArray.getString(R.styleable.MenuHome_title)
            val content = typedArray.getString(R.styleable.MenuHome_description)
            val icon = typedArray.getResourceId(R.styleable.MenuHome_icon, 0)
            // getResourceId returns 0 when no icon attribute is set, which leaves the layout's own
            // image untouched.
            if (icon != 0) {
                findViewById<ImageView>(R.id.ivIcon)
                    .setImageDrawable(AppCompatResources.getDrawable(context, icon))
            }

            findViewById<TextView>(R.id.tvTitle).text = title
            findViewById<TextView>(R.id.tvContent).apply {
                // Only an explicitly empty description hides the text. When the attribute is
                // absent, getString returns null, which is not equal to "", so the view stays
                // visible.
                visibility = if (content != "") View.VISIBLE else View.GONE
            }
            findViewById<TextView>(R.id.tvContent).text = content
            val isNew = typedArray.getBoolean(R.styleable.MenuHome_isNew, false)
            findViewById<TextView>(R.id.tvNew).apply {
                visibility = if (isNew) View.VISIBLE else View.GONE
            }
        } finally {
            typedArray.recycle()
        }
    }

    fun setLayoutParamsButton(params: LayoutParams) {
        // The params are applied through post, so they are set later from the view's message queue
        // rather than during this call.
        findViewById<ConstraintLayout>(R.id.btnMenuHome).post {
            findViewById<ConstraintLayout>(R.id.btnMenuHome).layoutParams = params
        }
    }

    /**
     * This overloads View.setOnClickListener with a lambda and attaches it to btnMenuHome, not to
     * the outer layout.
     */
    fun setOnClickListener(func: () -> Unit) {
        findViewById<ConstraintLayout>(R.id.btnMenuHome).setOnClickListener {
            func()
        }
    }

}
