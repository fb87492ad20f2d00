/*
 * Builds, through chained setters, a highlight over the current activity: a full-window mask with
 * a hole around one view, plus a tips layout placed by the parameter's constraints and margins.
 * show defers its work with a post on the decor view. The posted work measures the target, cuts
 * the hole from the parameter's shape and attaches the mask. dismiss removes that mask and runs
 * the dismiss callback, and mMaskView links the two calls.
 */
package com.quarotra.highlightpro

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quarotra.highlightpro.parameter.Constraints
import com.quarotra.highlightpro.parameter.HighlightParameter

/**
 * Dims the activity except for one view and shows a tips layout beside it, until dismissed.
 */
class HighlightPro private constructor(private val mActivity: Activity) {
    /**
     * Kept as a function so the parameter is built when the posted work runs, not when it is set.
     */
    private var mParameter: (() -> HighlightParameter)? = null
    private var mBackgroundColor = 0x80000000.toInt()
    private var mOnShowCallback: (View) -> Unit = {}
    private var mOnDismissCallback: () -> Unit = {}
    /**
     * The mask on screen, or null when none is shown.
     */
    private var mMaskView: MaskView? = null

    companion object {
        fun with(activity: Activity) = HighlightPro(activity)
    }

    fun setHighlightParameter(parameter: () -> HighlightParameter) = apply { mParameter = parameter }
    fun setBackgroundColor(color: Int) = apply { mBackgroundColor = color }
    fun setOnShowCallback(callback: (View) -> Unit) = apply { mOnShowCallback = callback }
    fun setOnDismissCallback(callback: () -> Unit) = apply { mOnDismissCallback = callback }

    fun show() {
        val root = mActivity.window.decorView as ViewGroup
        // Posting lets a pending layout pass finish first, so the target has a position and size.
        root.post {
            // With no parameter or no matching view, nothing is shown and the show callback is
            // skipped.
            val parameter = mParameter?.invoke() ?: return@post
            val target = mActivity.findViewById<View>(parameter.highlightViewId) ?: return@post
            val rootLocation = IntArray(2).also { root.getLocationInWindow(it) }
            val location = IntArray(2).also { target.getLocationInWindow(it) }
            // Window positions minus the decor view's position give coordinates inside the mask. A
            // target at (40, 300) under a root at (0, 0) gives a rect from (40, 300) to (40 +
            // width, 300 + height).
            val left = (location[0] - rootLocation[0]).toFloat()
            val top = (location[1] - rootLocation[1]).toFloat()
            val rect = RectF(left, top, left + target.width, top + target.height)

            val maskView = MaskView(mActivity, parameter.highlightShape.path(rect), mBackgroundColor)
            // maskView is passed only so the tips layout gets the right layout params; false
            // leaves the attaching to addView below.
            val tipView = LayoutInflater.from(mActivity).inflate(parameter.tipsViewId, maskView, false)
            val rules = parameter.constraints?.rules.orEmpty()
            // The tips fill the width only when both the start and end rules are set; otherwise
            // they wrap their content.
            val fillsWidth = Constraints.Rule.START_TO_START_OF_PARENT in rules &&
                    Constraints.Rule.END_TO_END_OF_PARENT in rules
            val params = FrameLayout.LayoutParams(
                if (fillsWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.marginStart = parameter.marginOffset.start
            params.marginEnd = parameter.marginOffset.end
            // The below-highlight rule adds the hole's bottom edge: a bottom of 400 with a top
            // offset of 16 gives 416.
            params.topMargin = parameter.marginOffset.top +
                    if (Constraints.Rule.TOP_TO_BOTTOM_OF_HIGHLIGHT in rules) rect.bottom.toInt() else 0
            maskView.addView(tipView, params)
            parameter.tipView = tipView
            // A second show before dismiss adds another mask, and mMaskView then tracks only the
            // newest.
            root.addView(maskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mMaskView = maskView
            mOnShowCallback(maskView)
        }
    }

    fun dismiss() {
        // Does nothing, callback included, when no mask is shown.
        val maskView = mMaskView ?: return
        (maskView.parent as? ViewGroup)?.removeView(maskView)
        mMaskView = null
        mOnDismissCallback()
    }

    @SuppressLint("ViewConstructor")
    private class MaskView(context: Context, hole: Path, color: Int) : FrameLayout(context) {
        private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val mHole = hole

        init {
            // ViewGroups skip onDraw unless told otherwise. Being clickable makes the mask take
            // every tap outside the tips, the hole included, so the views under it get none.
            setWillNotDraw(false)
            isClickable = true
        }

        override fun onDraw(canvas: Canvas) {
            // Copying keeps the stored hole untouched; INVERSE_WINDING fills everything outside
            // it.
            val mask = Path(mHole)
            mask.fillType = Path.FillType.INVERSE_WINDING
            canvas.drawPath(mask, mPaint)
        }
    }
}
