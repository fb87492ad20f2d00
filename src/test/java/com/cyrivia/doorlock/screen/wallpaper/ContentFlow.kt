package com.cyrivia.doorlock.screen.wallpaper

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.doorlock.ContentServer
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.extension.jsonPath
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.idleUntil
import com.cyrivia.doorlock.screen.splash.RemoteConfigManager
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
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

    /** Lines of the screen's top-bar title, found by its text. */
    fun titleLines(activity: Activity, title: Int): Int {
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, activity.getString(title), View.FIND_VIEWS_WITH_TEXT)
        return (found.first() as TextView).lineCount
    }

    fun firstWallpaper() = RemoteData.wallpapers.first()

    /**
     * The zipper and row style job: the applied style is ticked in the list and every style shows
     * its ad lock; the first one opens its preview, unlocks through a rewarded ad, is downloaded
     * from the content server and applied. Returns the stored path, the path it should be and the
     * success screen's intent.
     */
    fun applyStyle(
        styles: List<Zipper>, folder: String, listId: Int, listScreen: Class<out Activity>, title: Int,
        previewScreen: Class<out Activity>, storedPath: () -> String?, storePath: (String) -> Unit
    ): Triple<String?, String, Intent> {
        val (first, second) = styles
        styles.forEach { SharePref.putBoolean(it.banner, true) }
        val jsonPath = RuntimeEnvironment.getApplication().jsonPath + "$folder/"
        storePath(jsonPath + second.savedNameJson)
        val list = open(listScreen)
        clickItem(list, listId, 0)
        val shows = { position: Int, view: Int ->
            list.findViewById<RecyclerView>(listId).findViewHolderForAdapterPosition(position)!!
                .itemView.findViewById<View>(view).visibility == View.VISIBLE
        }
        check(shows(1, R.id.ivTick) && !shows(0, R.id.ivTick)) { "the applied style is not the one ticked" }
        check(styles.indices.all { shows(it, R.id.ivAds) }) { "a style is not locked behind an ad" }
        check(titleLines(list, title) == 1) { "the title wraps" }
        screenshot(list, "content-$folder-list")

        val preview = open(previewScreen, next(list)!!)
        screenshot(preview, "content-$folder-preview")
        preview.findViewById<View>(R.id.btnPreview).performClick()
        check(ShadowDialog.getLatestDialog().findViewById<View>(R.id.fullZipPreview) != null)
        ShadowDialog.getLatestDialog().dismiss()
        val served = ContentServer.requests().size
        preview.findViewById<View>(R.id.btnUnlock).performClick()
        watchRewardAd()
        val success = next(preview)!!
        check(ContentServer.requests().drop(served).any { first.json.endsWith(it) }) { "the style did not come from the content server" }
        return Triple(storedPath(), jsonPath + first.savedNameJson, success)
    }
}
