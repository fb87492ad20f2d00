/*
 * Shows a full-width dialog pinned to the top of the screen that recommends a melody, and reports
 * a tap on "try now" to whatever callback the caller set through setOnTryNowClickListener.
 * onCreate inflates the layout and wires the click handlers, onStart sizes and places the window
 * each time it becomes visible, and show and dismiss do nothing when the dialog is already in that
 * state.
 */
package com.cyrivia.doorlock.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrivia.doorlock.R

class RecommendMelodyDialog(context: Context) : Dialog(context) {

    private var mOnTryNowClickListener: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recommend_ringtone)
        initView()
        handleEvents()
    }

    override fun onStart() {
        super.onStart()

        setCanceledOnTouchOutside(true)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Full width and content height with top gravity, so the area below the dialog stays open
        // for the outside-touch cancel set above.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.TOP)
    }

    fun setOnTryNowClickListener(mOnTryNowClickListener: () -> Unit) {
        this.mOnTryNowClickListener = mOnTryNowClickListener
    }

    private fun handleEvents() {
        findViewById<TextView>(R.id.btnTryNow).setOnClickListener {
            // Dismiss runs before the callback, so the callback executes with this dialog already
            // closed.
            dismiss()
            mOnTryNowClickListener.invoke()
        }
        findViewById<TextView>(R.id.btnLater).setOnClickListener { dismiss() }
        // Taps on the root layout itself also close the dialog.
        findViewById<ConstraintLayout>(R.id.root).setOnClickListener { dismiss() }
    }

    override fun show() {
        if (isShowing) return
        super.show()
    }

    override fun dismiss() {
        if (isShowing) super.dismiss()
    }

    private fun initView() {}
}
