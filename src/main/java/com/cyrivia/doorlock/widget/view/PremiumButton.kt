/*
 * An upgrade button that is visible only while BillingHelper reports no upgrade. A tap opens
 * PremiumActivity, with the intent tagged with the name of the screen hosting the button.
 */
package com.cyrivia.doorlock.widget.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.premium.PremiumActivity
import com.cyrivia.doorlock.screen.rowstyle.RowStyleActivity
import com.cyrivia.doorlock.screen.wallpaper.WallpaperActivity

class PremiumButton@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        inflate(context, R.layout.layout_black_friday_button, this)
        visibility = if (!BillingHelper.isUpgraded()) View.VISIBLE else View.GONE

        // The click listener is skipped in the layout editor, where no activity can be started.
        if (!isInEditMode) {
            findViewById<ConstraintLayout>(R.id.btnPremium)
                .setOnClickListener {
                    gotoPremium()
                }
        }
    }

    private fun gotoPremium() {
        val intent = Intent(context, PremiumActivity::class.java)
        // The host screen is identified by its context type. Any context other than the two
        // checked, such as another activity, is labelled ZipperStyleActivity.
        val screenName = if(context is WallpaperActivity) {
            "WallpaperActivity"
        } else if (context is RowStyleActivity) {
            "RowStyleActivity"
        } else {
            "ZipperStyleActivity"
        }
        intent.putExtra("SCREEN_NAME", screenName)
        context.startActivity(intent)
    }
}
