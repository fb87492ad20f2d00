/*
 * Collects a new PIN twice, once in an entry field and once in a confirmation field, and writes it
 * to SharePref.pinPassword on save. The listeners on both PinViews copy each completed PIN into
 * mPassword or mConfirmPassword and re-check the save button after every completion or edit. The
 * confirmation listener also styles the fields to show a match or a mismatch. A stored PIN
 * prefills both fields, so reopening the dialog starts in a matched state.
 */
package com.cyrivia.doorlock.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zaldenix.www.lib.OnPinCompletedListener
import com.zaldenix.www.lib.PinView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.utils.SharePref

class SetUpPinDialog(context: Context) : Dialog(context) {

    private var mPassword = ""
    private var mConfirmPassword = ""
    private var mOnSaveSuccess: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setup_pin)
        // initView runs before handleEvents, so the stored PIN is filled in before any completion
        // listener is attached.
        initView()
        handleEvents()
    }

    private fun initView() {
        // Only a non-empty stored PIN is copied into both fields and both buffers, which makes
        // them equal from the start.
        if (SharePref.pinPassword != "") {
            mPassword = SharePref.pinPassword
            mConfirmPassword = SharePref.pinPassword
            findViewById<PinView>(R.id.pinView).setPinText(SharePref.pinPassword)
            findViewById<PinView>(R.id.pinViewConfirm).setPinText(SharePref.pinPassword)
        }
    }

    fun setOnSaveSuccess(mOnSaveSuccess: () -> Unit) {
        this.mOnSaveSuccess = mOnSaveSuccess
    }

    private fun handleEvents() {
        findViewById<Button>(R.id.btnCancel).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            // Saves mPassword, which equals mConfirmPassword whenever the button is enabled.
            // Dismiss runs before the callback.
            SharePref.pinPassword = mPassword
            dismiss()
            mOnSaveSuccess.invoke()
        }
        findViewById<PinView>(R.id.pinView).setOnPinCompletionListener(object : OnPinCompletedListener {
            override fun onPinCompleted(entirePin: String) {
                mPassword = entirePin
                // A new first PIN enables save only if it matches the confirmation already held.
                // For example, 1234 entered against an empty confirmation leaves save disabled.
                checkEnableButtonSave(true)
            }

            override fun onPinProcessing() {
                // Any edit still in progress disables save until the field is complete again.
                checkEnableButtonSave(false)
            }

        })

        findViewById<PinView>(R.id.pinViewConfirm).setOnPinCompletionListener(object : OnPinCompletedListener {
            override fun onPinCompleted(entirePin: String) {
                mConfirmPassword = entirePin
                checkEnableButtonSave(true)

                // For example, a first PIN of 1234 and a confirmation of 1243 show tvStatus and
                // error styling on the confirmation field, and save stays disabled because the
                // values differ.
                if (mConfirmPassword != mPassword) {
                    findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
                    findViewById<PinView>(R.id.pinViewConfirm).apply {
                        setTextColor(ContextCompat.getColor(context, R.color.errorColorPin))
                        setPinBackground(R.drawable.bg_item_pin_error)
                    }
                } else {
                    findViewById<TextView>(R.id.tvStatus).visibility = View.GONE
                    findViewById<PinView>(R.id.pinViewConfirm).setPinBackground(R.drawable.bg_item_pin_correct)
                    findViewById<PinView>(R.id.pinViewConfirm).setTextColor(ContextCompat.getColor(context, R.color.primaryColor))

                    findViewById<PinView>(R.id.pinView).setPinBackground(R.drawable.bg_item_pin_correct)
                    findViewById<PinView>(R.id.pinView).setTextColor(ContextCompat.getColor(context, R.color.primaryColor))
                }
            }

            override fun onPinProcessing() {
                checkEnableButtonSave(false)
                // Editing the confirmation hides the status and restores the normal backgrounds,
                // which clears any earlier match or mismatch styling.
                findViewById<TextView>(R.id.tvStatus).visibility = View.GONE

                findViewById<PinView>(R.id.pinViewConfirm).setTextColor(ContextCompat.getColor(context, R.color.colorPinNormal))
                findViewById<PinView>(R.id.pinViewConfirm).setPinBackground(R.drawable.bg_item_pin)

                findViewById<PinView>(R.id.pinView).setPinBackground(R.drawable.bg_item_pin)
            }

        })
    }

    // Save is only enabled when both PINs are complete and identical
    private fun checkEnableButtonSave(isCompleted: Boolean) {
        findViewById<Button>(R.id.btnSave).isEnabled = (mPassword == mConfirmPassword) && isCompleted
    }

    override fun onStart() {
        super.onStart()

        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.setGravity(Gravity.CENTER)
        // The dialog covers the whole screen with a transparent window background, so only the
        // layout's own content is drawn.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }


    override fun show() {
        if (isShowing) return
        super.show()
    }

    override fun dismiss() {
        if (isShowing) super.dismiss()
    }


}
