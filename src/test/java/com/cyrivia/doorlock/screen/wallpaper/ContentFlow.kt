package com.cyrivia.doorlock.screen.wallpaper

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.doorlock.ContentServer
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.idleUntil
import com.cyrivia.doorlock.screen.splash.RemoteConfigManager
import com.cyrivia.doorlock.utils.RemoteData
import kotlinx.coroutines.CompletableDeferred
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * What the content flow tests share: the catalogs from the remote config defaults, the next screen
 * an activity opens, list clicks, the reward-ad dialog and screenshots under target/screens/.
 */
object ContentFlow {

    fun loadCatalogs() {
        ContentServer.start()
        val done = CompletableDeferred<Unit>()
        RemoteConfigManager(RuntimeEnvironment.getApplication()).loadData(done)
        idleUntil { done.isCompleted }
    }

    fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent ?: Intent(RuntimeEnvironment.getApplication(), screen)).setup().get()

    fun next(activity: Activity, timeoutMs: Long = 15_000): Intent? {
        var started: Intent? = null
        idleUntil(timeoutMs) { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        return started
    }

    fun clickItem(activity: Activity, listId: Int, position: Int) {
        lateinit var list: RecyclerView
        idleUntil { activity.findViewById<RecyclerView>(listId)?.also { list = it }?.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Taps "get it now" on the latest watch-ads dialog; the stand-in rewarded ad then grants its reward. */
    fun watchRewardAd() {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btnGetItNow).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun screenshot(activity: Activity, name: String) {
        idleUntil(1_000) { false }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens", "$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun firstWallpaper() = RemoteData.wallpapers.first()
}
