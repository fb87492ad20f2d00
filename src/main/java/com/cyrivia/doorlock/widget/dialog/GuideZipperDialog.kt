/*
 * Shows the swipe guide layout with the given title and closes on any tap on its root view. The
 * window is made transparent and full width in onStart.
 */
package com.cyrivia.doorlock.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyrivia.doorlock.R

/**
 * Shows how to swipe through the styles; title names what is being browsed.
 */
class GuideZipperDialog(context: Context, private val title: String) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_guide_zipper)
        findViewById<TextView>(R.id.tvTitle).text = title
        // There is no button; a tap anywhere on root dismisses the dialog.
        findViewById<View>(R.id.root).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
