/*
 * Shows a permission guide screen that closes on any tap; the launching intent can switch its
 * title to an HTML-formatted display-over-apps message.
 */
package com.cyrivia.doorlock.screen.home

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.BaseActivity

class GuidePermissionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_permission)

        initView()

        handlerEvents()
    }

    private fun initView() {
        // When the IS_DISPLAY_OVER_APP extra is absent or false, the title keeps the text set in
        // the layout.
        val isDisplayOverApp = intent.getBooleanExtra("IS_DISPLAY_OVER_APP", false)
        if (isDisplayOverApp) {
            findViewById<TextView>(R.id.tvTitle).text = HtmlCompat.fromHtml(
                    getString(R.string.txt_find_app_display_pop_up),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    }

    private fun handlerEvents() {
        // A tap anywhere on the root view closes the guide and returns to the previous screen.
        findViewById<ConstraintLayout>(R.id.rootView).setOnClickListener {
            finish()
        }
    }
}
