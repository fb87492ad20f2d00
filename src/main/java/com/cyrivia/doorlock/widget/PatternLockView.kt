package com.cyrivia.doorlock.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.cyrivia.doorlock.R
import java.util.ArrayList

/**
 * A grid of dots (plv_rowCount x plv_columnCount, 3 x 3 by default) joined by dragging. The code
 * is the ids of the selected cells (row * columnCount + column) joined without separator.
 */
class PatternLockView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnPatternListener {
        fun onStarted() {}
        fun onProgress(ids: ArrayList<Int>) {}
        fun onComplete(patternCode: String): Boolean
    }

    private enum class State { REGULAR, SELECTED, CORRECT, ERROR }

    private var mRowCount = 3
    private var mColumnCount = 3
    private var mErrorDuration = 400
    private var mRegularDotColor = Color.LTGRAY
    private var mSelectedDotColor = Color.WHITE
    private var mCorrectDotColor = Color.GREEN
    private var mErrorDotColor = Color.RED
    private var mRegularLineColor = Color.WHITE
    private var mErrorLineColor = Color.RED
    private var mDotRadiusRatio = 0.2f
    private var mSelectedDotRadiusRatio = 0.3f
    private var mHitAreaPaddingRatio = 0.2f

    private val mSelectedIds = ArrayList<Int>()
    private var mState = State.REGULAR
    private var mListener: OnPatternListener? = null
    private var mPatternCode = ""
    private var mTouchX = -1f
    private var mTouchY = -1f
    private val mHandler = Handler(Looper.getMainLooper())
    private val mDotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PatternLockView)
        try {
            mRowCount = a.getInt(R.styleable.PatternLockView_plv_rowCount, mRowCount)
            mColumnCount = a.getInt(R.styleable.PatternLockView_plv_columnCount, mColumnCount)
            mErrorDuration = a.getInt(R.styleable.PatternLockView_plv_errorDuration, mErrorDuration)
            mRegularDotColor = a.getColor(R.styleable.PatternLockView_plv_regularDotColor, mRegularDotColor)
            mSelectedDotColor = a.getColor(R.styleable.PatternLockView_plv_selectedDotColor, mSelectedDotColor)
            mCorrectDotColor = a.getColor(R.styleable.PatternLockView_plv_correctDotColor, mCorrectDotColor)
            mErrorDotColor = a.getColor(R.styleable.PatternLockView_plv_errorDotColor, mErrorDotColor)
            mRegularLineColor = a.getColor(R.styleable.PatternLockView_plv_regularLineColor, mRegularLineColor)
            mErrorLineColor = a.getColor(R.styleable.PatternLockView_plv_errorLineColor, mErrorLineColor)
            mDotRadiusRatio = a.getFloat(R.styleable.PatternLockView_plv_regularDotRadiusRatio, mDotRadiusRatio)
            mSelectedDotRadiusRatio =
                a.getFloat(R.styleable.PatternLockView_plv_selectedDotRadiusRatio, mSelectedDotRadiusRatio)
            mHitAreaPaddingRatio = a.getFloat(R.styleable.PatternLockView_plv_hitAreaPaddingRatio, mHitAreaPaddingRatio)
            mLinePaint.strokeWidth = a.getDimension(R.styleable.PatternLockView_plv_lineWidth, 8f)
        } finally {
            a.recycle()
        }
    }

    fun setOnPatternListener(listener: OnPatternListener) {
        mListener = listener
    }

    fun getPatternCode(): String = mPatternCode

    /**
     * Shows the drawn cells in the error colours for plv_errorDuration ms, then clears them.
     */
    fun onError() {
        mState = State.ERROR
        invalidate()
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({ clear() }, mErrorDuration.toLong())
    }

    /**
     * keep = true leaves the drawn cells in the correct colours; otherwise the grid clears for
     * the next draw.
     */
    fun onCorrect(keep: Boolean = false) {
        mHandler.removeCallbacksAndMessages(null)
        if (keep) {
            mState = State.CORRECT
            invalidate()
        } else {
            clear()
        }
    }

    private fun clear() {
        mSelectedIds.clear()
        mState = State.REGULAR
        invalidate()
    }

    private fun cellWidth() = width.toFloat() / mColumnCount
    private fun cellHeight() = height.toFloat() / mRowCount
    private fun centerX(id: Int) = (id % mColumnCount + 0.5f) * cellWidth()
    private fun centerY(id: Int) = (id / mColumnCount + 0.5f) * cellHeight()

    private fun hitCell(x: Float, y: Float): Int {
        val column = (x / cellWidth()).toInt()
        val row = (y / cellHeight()).toInt()
        if (column !in 0 until mColumnCount || row !in 0 until mRowCount) return -1
        val id = row * mColumnCount + column
        val padX = cellWidth() * mHitAreaPaddingRatio
        val padY = cellHeight() * mHitAreaPaddingRatio
        if (Math.abs(x - centerX(id)) > cellWidth() / 2 - padX || Math.abs(y - centerY(id)) > cellHeight() / 2 - padY) {
            return -1
        }
        return id
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mHandler.removeCallbacksAndMessages(null)
                clear()
                mState = State.SELECTED
                mListener?.onStarted()
                select(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> select(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                mTouchX = -1f
                mTouchY = -1f
                if (mSelectedIds.isEmpty()) {
                    clear()
                } else {
                    mPatternCode = mSelectedIds.joinToString("")
                    if (mListener?.onComplete(mPatternCode) != true) clear()
                }
                invalidate()
            }
        }
        return true
    }

    private fun select(x: Float, y: Float) {
        mTouchX = x
        mTouchY = y
        val id = hitCell(x, y)
        if (id >= 0 && !mSelectedIds.contains(id)) {
            mSelectedIds.add(id)
            mListener?.onProgress(ArrayList(mSelectedIds))
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = Math.min(cellWidth(), cellHeight())
        mLinePaint.color = if (mState == State.ERROR) mErrorLineColor else mRegularLineColor
        for (i in 1 until mSelectedIds.size) {
            canvas.drawLine(
                centerX(mSelectedIds[i - 1]), centerY(mSelectedIds[i - 1]),
                centerX(mSelectedIds[i]), centerY(mSelectedIds[i]), mLinePaint
            )
        }
        if (mState == State.SELECTED && mSelectedIds.isNotEmpty() && mTouchX >= 0) {
            canvas.drawLine(centerX(mSelectedIds.last()), centerY(mSelectedIds.last()), mTouchX, mTouchY, mLinePaint)
        }
        for (id in 0 until mRowCount * mColumnCount) {
            val selected = mSelectedIds.contains(id)
            mDotPaint.color = when {
                !selected -> mRegularDotColor
                mState == State.ERROR -> mErrorDotColor
                mState == State.CORRECT -> mCorrectDotColor
                else -> mSelectedDotColor
            }
            val ratio = if (selected) mSelectedDotRadiusRatio else mDotRadiusRatio
            canvas.drawCircle(centerX(id), centerY(id), size * ratio / 2, mDotPaint)
        }
    }
}
