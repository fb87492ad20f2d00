/*
 * Shows a suggestion to customize, with Go and Close buttons. Go closes the dialog and then runs
 * the callback set through setOnGoClickListener. Styling is applied in onStart, once the window
 * exists.
 */
package com.cyrivia.doorlock.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.cyrivia.doorlock.R

/**
 * Suggests customizing the lock screen; Go runs the go listener, Close just closes.
 */
class CustomizeDialog(context: Context) : Dialog(context) {

    /**
     * The empty default lets Go work when no callback was set.
     */
    private var mOnGoClickListener: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recommend_customize)
        findViewById<TextView>(R.id.btnGo).setOnClickListener {
            dismiss()
            mOnGoClickListener.invoke()
        }
        findViewById<TextView>(R.id.btnClose).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // The transparent background lets the layout draw its own shape. The width spans the
        // screen while the height fits the content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setOnGoClickListener(mOnGoClickListener: () -> Unit) {
        this.mOnGoClickListener = mOnGoClickListener
    }
}
