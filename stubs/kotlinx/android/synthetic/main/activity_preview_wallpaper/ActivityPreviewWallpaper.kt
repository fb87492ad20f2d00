// Stands in for the removed Kotlin Android Extensions synthetic properties of layout activity_preview_wallpaper.
package kotlinx.android.synthetic.main.activity_preview_wallpaper

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.R

/**
 * Each read here searches the views again. Kotlin Android Extensions cached found views per
 * activity instead.
 */
val Activity.myTemplate: TemplateView
    get() = findViewById(R.id.myTemplate)

val Activity.btnUnlock: LinearLayout
    get() = findViewById(R.id.btnUnlock)

val Activity.viewPager: ViewPager2
    get() = findViewById(R.id.viewPager)

val Activity.btnPremium: ImageView
    get() = findViewById(R.id.btnPremium)

val Activity.tvApply: TextView
    get() = findViewById(R.id.tvApply)

val Activity.frButtons: FrameLayout
    get() = findViewById(R.id.frButtons)

val Activity.btnBack: ImageView
    get() = findViewById(R.id.btnBack)

val Activity.btnApply: TextView
    get() = findViewById(R.id.btnApply)
