// Stands in for the removed Kotlin Android Extensions synthetic properties of layout activity_successfully_set_wallpaper.
package kotlinx.android.synthetic.main.activity_successfully_set_wallpaper

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.R

/**
 * Each read searches the views again, with no per-activity cache like Kotlin Android Extensions
 * kept.
 */
val Activity.myTemplate: TemplateView
    get() = findViewById(R.id.myTemplate)

val Activity.ivLockScreen: ImageView
    get() = findViewById(R.id.ivLockScreen)

val Activity.ivHomeScreen: ImageView
    get() = findViewById(R.id.ivHomeScreen)

val Activity.ivDoorTheme: ImageView
    get() = findViewById(R.id.ivDoorTheme)

val Activity.ivBackDoor: ImageView
    get() = findViewById(R.id.ivBackDoor)

val Activity.ivHomeDoor: ImageView
    get() = findViewById(R.id.ivHomeDoor)

val Activity.btnCustomize: View
    get() = findViewById(R.id.btnCustomize)
