/*
 * Inflates a permission guide layout, either layoutRes or the default. Its Go button closes the
 * dialog and asks the hosting activity for overlay permission through requestOverlayPermission.
 * Any layout passed in needs views with the ids btnEnableLock and btnClose.
 */
package com.cyrivia.doorlock.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.requestOverlayPermission

/**
 * Explains that the lock screen needs to show over other apps; Go opens that setting.
 */
class GuidePermissionDialog(
    context: Context,
    private val layoutRes: Int = R.layout.dialog_guide_permission_3
) : Dialog(context) {
    /**
     * Null when the context is not an AppCompatActivity, for example a wrapped context; Go then
     * only closes the dialog.
     */
    private val mActivity = context as? AppCompatActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        findViewById<TextView>(R.id.btnEnableLock).setOnClickListener {
            dismiss()
            mActivity?.requestOverlayPermission()
        }
        findViewById<TextView>(R.id.btnClose).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background lets the layout's own shape show; the window is full
        // width and as tall as its content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
