// Stands in for the removed Kotlin Android Extensions synthetic properties of layout activity_wallpaper.
package kotlinx.android.synthetic.main.activity_wallpaper

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.cyrivia.doorlock.R
import com.google.android.material.tabs.TabLayout

/**
 * Reads search the views anew each time, while Kotlin Android Extensions cached them per activity.
 */
val Activity.btnPremium: ImageView
    get() = findViewById(R.id.btnPremium)

val Activity.viewPager: ViewPager2
    get() = findViewById(R.id.viewPager)

val Activity.tabLayout: TabLayout
    get() = findViewById(R.id.tabLayout)

val Activity.btnBack: View
    get() = findViewById(R.id.btnBack)

val Activity.btnPreview: View
    get() = findViewById(R.id.btnPreview)

val Activity.btnMoreCategory: View
    get() = findViewById(R.id.btnMoreCategory)
