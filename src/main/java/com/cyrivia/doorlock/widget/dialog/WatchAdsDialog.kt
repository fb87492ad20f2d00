/*
 * Offers a choice between watching an ad, which is reported through setOnGetItNowClickListener,
 * and going premium, which opens PremiumActivity tagged with the screen that opened the dialog.
 * screenName is fixed at construction and used only in that tag. show and dismiss check isShowing,
 * so repeated calls do nothing.
 */
package com.cyrivia.doorlock.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.premium.PremiumActivity

class WatchAdsDialog(context: Context, private val screenName: String) : Dialog(context) {

    private var mOnGetItNowClickListener: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_watch_ads)
        initView()
        handleEvents()
    }

    override fun onStart() {
        super.onStart()

        setCanceledOnTouchOutside(true)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Full width with content height. The transparent background leaves only the layout's own
        // drawing visible, and touches outside the window cancel the dialog.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setOnGetItNowClickListener(mOnGetItNowClickListener: () -> Unit) {
        this.mOnGetItNowClickListener = mOnGetItNowClickListener
    }

    private fun handleEvents() {
        findViewById<LinearLayout>(R.id.btnGetItNow).setOnClickListener {
            // Dismiss runs first, so the callback executes with the dialog already closed.
            dismiss()
            mOnGetItNowClickListener.invoke()
        }
        findViewById<LinearLayoutCompat>(R.id.btnGetPremium).setOnClickListener {
            dismiss()
            val intent = Intent(context, PremiumActivity::class.java)
            Log.d("331111111", "WatchAdsDialog_$screenName")
            // The extra joins a fixed prefix to screenName. For example, a screenName of "Home"
            // sends "WatchAdsDialog_Home".
            intent.putExtra("SCREEN_NAME", "WatchAdsDialog_$screenName")
            context.startActivity(intent)
        }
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
