/*
 * Draws a centred horizontal row of dots. Their count, size, spacing and two backgrounds come from
 * PinLockView attributes or from defaults. The dots are built once in init; setPinLength later
 * only swaps backgrounds, filling the first n and emptying the rest.
 */
package com.cyrivia.doorlock.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.cyrivia.doorlock.R

/**
 * A row of pinLength dots; setPinLength(n) fills the first n.
 */
class IndicatorDots @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mPinLength = 4
    private var mDotDiameter = 0
    private var mDotSpacing = 0
    private var mEmptyBackground = R.drawable.dot_empty
    private var mFilledBackground = R.drawable.dot_filled

    init {
        // Each field keeps its default when the attribute is missing, and recycle in finally frees
        // the array even if a read throws.
        val a = context.obtainStyledAttributes(attrs, R.styleable.PinLockView)
        try {
            mPinLength = a.getInt(R.styleable.PinLockView_pinLength, mPinLength)
            mDotDiameter = a.getDimensionPixelSize(
                R.styleable.PinLockView_dotDiameter, resources.getDimensionPixelSize(R.dimen.dot_diameter)
            )
            mDotSpacing = a.getDimensionPixelSize(
                R.styleable.PinLockView_dotSpacing, resources.getDimensionPixelSize(R.dimen.dot_spacing)
            )
            mEmptyBackground = a.getResourceId(R.styleable.PinLockView_dotEmptyBackground, mEmptyBackground)
            mFilledBackground = a.getResourceId(R.styleable.PinLockView_dotFilledBackground, mFilledBackground)
        } finally {
            a.recycle()
        }
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // The count is fixed here; setPinLength never adds or removes dots.
        for (i in 0 until mPinLength) {
            val dot = View(context)
            val params = LayoutParams(mDotDiameter, mDotDiameter)
            // Half the spacing on each side puts mDotSpacing between neighbours: a spacing of 12
            // px gives 6 + 6.
            params.setMargins(mDotSpacing / 2, 0, mDotSpacing / 2, 0)
            dot.layoutParams = params
            addView(dot)
        }
        setPinLength(0)
    }

    /**
     * With 4 dots, setPinLength(2) fills dots 0 and 1. Values above childCount fill all dots, and
     * 0 or less fill none.
     */
    fun setPinLength(pinLength: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).setBackgroundResource(if (i < pinLength) mFilledBackground else mEmptyBackground)
        }
    }
}
