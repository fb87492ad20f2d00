// Stands in for the removed Kotlin Android Extensions synthetic properties of layout activity_wallpaper_preview.
package kotlinx.android.synthetic.main.activity_wallpaper_preview

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.R
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

/**
 * Each read runs findViewById again. Kotlin Android Extensions cached found views per activity
 * instead.
 */
val Activity.myTemplate: TemplateView
    get() = findViewById(R.id.myTemplate)

val Activity.viewPager: ViewPager2
    get() = findViewById(R.id.viewPager)

val Activity.viewPagerIntros: ViewPager
    get() = findViewById(R.id.viewPagerIntros)

val Activity.dotIndicator: WormDotsIndicator
    get() = findViewById(R.id.dotIndicator)

val Activity.ivBackDoor: ImageView
    get() = findViewById(R.id.ivBackDoor)

val Activity.ivHomeDoor: ImageView
    get() = findViewById(R.id.ivHomeDoor)

val Activity.btnSetWallpaper: View
    get() = findViewById(R.id.btnSetWallpaper)
