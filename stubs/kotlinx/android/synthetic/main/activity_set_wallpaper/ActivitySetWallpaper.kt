// Stands in for the removed Kotlin Android Extensions synthetic properties of layout activity_set_wallpaper.
package kotlinx.android.synthetic.main.activity_set_wallpaper

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.R
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 * Every read searches the views anew, while Kotlin Android Extensions cached them per activity.
 */
val Activity.myTemplate: TemplateView
    get() = findViewById(R.id.myTemplate)

val Activity.progressIndicator: CircularProgressIndicator
    get() = findViewById(R.id.progressIndicator)

val Activity.ivWallpaper: ImageView
    get() = findViewById(R.id.ivWallpaper)

val Activity.btnBack: ImageView
    get() = findViewById(R.id.btnBack)

val Activity.btnSetWallpaper: View
    get() = findViewById(R.id.btnSetWallpaper)

val Activity.tvPreview: TextView
    get() = findViewById(R.id.tvPreview)
