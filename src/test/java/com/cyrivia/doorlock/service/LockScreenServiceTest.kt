/*
 * Tests LockScreenService: its foreground notification, the overlay a screen-off broadcast adds,
 * zipper and PIN unlocking, when locking is allowed, the drag melody and the zipper animation.
 * setUp turns the lock on with no PIN or melody and points the style paths at files under
 * stubs/server/files. screenOff waits for exactly one overlay view, and pull sends one touch to
 * its viewControl, so a drag is a down, a move and an up.
 */
package com.cyrivia.doorlock.service

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.MyApplication
import com.cyrivia.doorlock.idleUntil
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.widget.view.ZipLockView
import com.ob.pinlockviewapp.PinLockView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
class LockScreenServiceTest {
    private val mApp = RuntimeEnvironment.getApplication()
    private val mMelody = File("stubs/server/files/melody/bell.mp3").absolutePath

    @Before
    fun setUp() {
        shadowOf(mApp).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Overlay permission is required for the lock; the screen-off gating test turns it off to
        // check this.
        ShadowSettings.setCanDrawOverlays(true)
        SharePref.isLock = true
        SharePref.isPinLock = false
        SharePref.pinPassword = ""
        SharePref.melodyPath = ""
        SharePref.wallpaperPath = "stubs/server/files/wallpaper/forest.json"
        SharePref.rowPath = "stubs/server/files/row/teeth_gold.json"
        SharePref.zipperPath = "stubs/server/files/zipper/zip_gold.json"
        SharePref.imageWallpaperPath = File("stubs/server/files/wallpaper/forest_bg.png").absolutePath
    }

    /**
     * Builds the service directly with flags 0 and start id 1, since Robolectric only records the
     * intent that startMyService sends.
     */
    private fun startService(): LockScreenService =
        Robolectric.buildService(LockScreenService::class.java).create().startCommand(0, 1).get()

    /**
     * The views currently added to the service's window manager, as Robolectric's shadow records
     * them.
     */
    private fun overlays(service: LockScreenService): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views

    private fun screenOff(service: LockScreenService): View {
        mApp.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        assertTrue(idleUntil { overlays(service).size == 1 })
        return overlays(service)[0]
    }

    private fun pull(overlay: View, action: Int, fraction: Float) {
        // Vertical position as a share of the screen height; on a 1000-pixel-high screen, 0.3
        // gives y = 300.
        val y = Resources.getSystem().displayMetrics.heightPixels * fraction
        val now = SystemClock.uptimeMillis()
        overlay.findViewById<View>(R.id.viewControl).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, y, 0))
    }

    /**
     * Presses one key per digit. '0' is btn11, and 1 to 5 index the list by digit value, so '3' -
     * '0' = 3 picks btn3. The 0 at index 0 is never read, and digits 6 to 9 have no entry.
     */
    private fun PinLockView.enter(pin: String) = pin.forEach {
        findViewById<View>(if (it == '0') com.ob.pinlockviewapp.R.id.btn11 else
            listOf(0, com.ob.pinlockviewapp.R.id.btn1, com.ob.pinlockviewapp.R.id.btn2, com.ob.pinlockviewapp.R.id.btn3,
                com.ob.pinlockviewapp.R.id.btn4, com.ob.pinlockviewapp.R.id.btn5)[it - '0']).performClick()
    }

    @Test
    fun startMyServiceRunsTheLockInTheForegroundWithItsNotification() {
        MyApplication.startMyService(mApp)
        // startMyService is judged only by the service intent it sends.
        assertEquals(LockScreenService::class.java.name, shadowOf(mApp).nextStartedService?.component?.className)
        val notification = shadowOf(startService()).lastForegroundNotification
        assertEquals(mApp.getString(R.string.app_name) + "'s service is running",
            notification.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
    }

    /**
     * Like saveScreen but for any view, and it returns the bitmap so its pixels can be read.
     */
    private fun screenshot(view: View, name: String): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun screenOffShowsTheZipperAndPullingItFarEnoughUnlocks() {
        val service = startService()
        val overlay = screenOff(service)
        assertEquals(View.GONE, overlay.findViewById<View>(R.id.csPinLock).visibility)
        val zipper = overlay.findViewById<ZipLockView>(R.id.zipId)
        assertTrue(idleUntil { zipper.findViewById<View>(R.id.csAnimation).visibility == View.VISIBLE })

        val locked = screenshot(overlay, "lock-overlay-locked")
        // At rest the gold zipper head (#E8B92F in zip_gold.json) stands in the middle column.
        assertTrue((0 until locked.height).any { locked.getPixel(locked.width / 2, it) == 0xFFE8B92F.toInt() })
        // A pull to 30% of the height, released there, must not unlock: one overlay remains a
        // second later.
        pull(overlay, MotionEvent.ACTION_DOWN, 0f)
        pull(overlay, MotionEvent.ACTION_MOVE, 0.3f)
        pull(overlay, MotionEvent.ACTION_UP, 0.3f)
        idleUntil(1_000) { false }
        assertEquals(1, overlays(service).size)

        // A pull to 95% unlocks, and the overlay is removed within three seconds.
        pull(overlay, MotionEvent.ACTION_DOWN, 0f)
        pull(overlay, MotionEvent.ACTION_MOVE, 0.95f)
        pull(overlay, MotionEvent.ACTION_UP, 0.95f)
        idleUntil(300) { false }
        screenshot(overlay, "lock-overlay-unlocking")
        assertTrue(idleUntil(3_000) { overlays(service).isEmpty() })
    }

    @Test
    fun withPinThePullOpensThePadAndOnlyTheRightPinUnlocks() {
        SharePref.isPinLock = true
        SharePref.pinPassword = "1234"
        val service = startService()
        val overlay = screenOff(service)
        assertEquals(View.VISIBLE, overlay.findViewById<View>(R.id.csPinLock).visibility)
        val pad = overlay.findViewById<PinLockView>(R.id.pinLockView)
        // With a PIN the pad starts unclickable. A pull far enough, here 90% with no UP sent,
        // enables it and hides the drag area.
        assertFalse(pad.enableClick)

        pull(overlay, MotionEvent.ACTION_DOWN, 0f)
        pull(overlay, MotionEvent.ACTION_MOVE, 0.9f)
        assertTrue(pad.enableClick)
        assertEquals(View.GONE, overlay.findViewById<View>(R.id.viewControl).visibility)

        // A wrong PIN shows the wrong-code toast and keeps the overlay. The right PIN removes it
        // at once, with no idling.
        pad.enter("1235")
        assertEquals(mApp.getString(R.string.txt_wrong_pin_code), ShadowToast.getTextOfLatestToast())
        assertEquals(1, overlays(service).size)
        pad.enter("1234")
        assertTrue(overlays(service).isEmpty())
    }

    @Test
    fun screenOffLocksOnlyWithTheLockOnAndAllPermissionsAndNeverStacks() {
        val service = startService()
        // Neither a screen-off with the lock off nor one without overlay permission may add an
        // overlay; 500 ms is allowed for any late addition.
        SharePref.isLock = false
        mApp.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        SharePref.isLock = true
        ShadowSettings.setCanDrawOverlays(false)
        mApp.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idleUntil(500) { false }
        assertTrue(overlays(service).isEmpty())

        ShadowSettings.setCanDrawOverlays(true)
        // Each screenOff asserts exactly one overlay, so a second screen-off must not add another.
        screenOff(service)
        screenOff(service)
    }

    @Test
    fun theMelodyPlaysWhileDraggingOnlyWhenItIsOnDisk() {
        // This path is not on disk, so the tap below must create no player.
        SharePref.melodyPath = "$mMelody.missing"
        // Registers the real file as 2000 ms long with no preparation delay, so a shadow player
        // for it can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mMelody), ShadowMediaPlayer.MediaInfo(2_000, 0))
        val players = ArrayList<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        val overlay = screenOff(startService())
        pull(overlay, MotionEvent.ACTION_DOWN, 0f)
        pull(overlay, MotionEvent.ACTION_UP, 0f)
        assertTrue(players.isEmpty())

        // Once the path names the file, a drag to 20% must start a player within two seconds.
        SharePref.melodyPath = mMelody
        pull(overlay, MotionEvent.ACTION_DOWN, 0f)
        pull(overlay, MotionEvent.ACTION_MOVE, 0.2f)
        assertTrue(idleUntil(2_000) { players.any { it.isPlaying } })
    }

    @Test
    fun theMelodyPlaysAgainWhileTheFingerStaysDown() {
        SharePref.melodyPath = mMelody
        // The melody lasts 500 ms, so it ends while the finger is still down after the press
        // below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mMelody), ShadowMediaPlayer.MediaInfo(500, 0))
        val players = ArrayList<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        val overlay = screenOff(startService())
        assertTrue(idleUntil { overlay.findViewById<View>(R.id.csAnimation).visibility == View.VISIBLE })
        // The IO threads are busy a while, so stopping the finished melody waits its turn
        val busy = CountDownLatch(1)
        // Dispatchers.IO uses 64 threads by default on machines with at most 64 cores, so these 64
        // blocked coroutines hold them until countDown.
        repeat(64) { CoroutineScope(Dispatchers.IO).launch { busy.await() } }
        pull(overlay, MotionEvent.ACTION_DOWN, 0f)
        // A second player must be created while the IO threads are still blocked.
        val replayed = idleUntil(3_000) { players.size == 2 }
        busy.countDown()
        assertTrue(replayed)
        // Lets the queued IO work run; afterwards the new player must still be playing.
        Thread.sleep(200)
        assertTrue(players[1].isPlaying)
    }

    @Test
    fun theZipperShowsWhenItsImageIsMissing() {
        // A missing wallpaper image must not keep the zipper animation from showing.
        SharePref.imageWallpaperPath = File("stubs/server/files/wallpaper/missing.png").absolutePath
        val zipper = screenOff(startService()).findViewById<ZipLockView>(R.id.zipId)
        assertTrue(idleUntil(5_000) { zipper.findViewById<View>(R.id.csAnimation).visibility == View.VISIBLE })
    }

    @Test
    fun theZipperShowsAgainAfterASecondInit() {
        val zipper = screenOff(startService()).findViewById<ZipLockView>(R.id.zipId)
        assertTrue(idleUntil { zipper.findViewById<View>(R.id.csAnimation).visibility == View.VISIBLE })
        // A second init on a shown zipper must leave its animation visible five seconds later.
        zipper.init()
        idleUntil(5_000) { false }
        assertEquals(View.VISIBLE, zipper.findViewById<View>(R.id.csAnimation).visibility)
    }
}
