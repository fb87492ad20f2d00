/*
 * Tests the home screen under Robolectric. It covers the tabs and wallpaper grid built from
 * RemoteData, the option buttons and drawer items with the screens they open, and the drawer
 * slide. It also covers the lock and PIN switches with their permission chain, and the
 * session-driven rating, ringtone tip and customize popups. setUp fixes SharePref, RemoteData and
 * the permission shadows: lock on, PIN off, overlays and notifications allowed, five past
 * sessions. Each test then changes only what it needs. The helpers launch the activity, pop
 * started intents and press switches the way a user would.
 */
package com.cyrivia.doorlock.screen.home

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.ads.AdsManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.idleUntil
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.screen.customize.CustomizeZipperLockActivity
import com.cyrivia.doorlock.screen.feedback.FeedbackActivity
import com.cyrivia.doorlock.screen.lock.destroyLeavesNoPoll
import com.cyrivia.doorlock.screen.melody.MelodyActivity
import com.cyrivia.doorlock.screen.premium.PremiumActivity
import com.cyrivia.doorlock.screen.rowstyle.RowStyleActivity
import com.cyrivia.doorlock.screen.wallpaper.WallpaperActivity
import com.cyrivia.doorlock.screen.wallpaper.customize.AllImageActivity
import com.cyrivia.doorlock.screen.wallpapers.UnlimitedWallpaperActivity
import com.cyrivia.doorlock.screen.zipper.ZipperStyleActivity
import com.cyrivia.doorlock.service.LockScreenService
import com.cyrivia.doorlock.utils.Constants
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.utils.Utils
import com.cyrivia.doorlock.widget.dialog.SetUpPinDialog
import com.cyrivia.doorlock.widget.view.FullZipPreview
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * This application instance backs the permission shadows, the app ops manager and the service
     * check.
     */
    private val mApp = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        shadowOf(mApp).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowSettings.setCanDrawOverlays(true)
        AdsManager.isShowInterAds = false
        // This is static state on MainActivity, so it is reset or it would carry over between
        // tests.
        MainActivity.mIsOneSession = false
        // Tests that want a session popup lower these: 2 sessions for rating, 3 for customizing,
        // and 1 session with homeCount 2 for the ringtone tip.
        SharePref.numberOfSessions = 5
        SharePref.homeCount = 10
        SharePref.isLock = true
        SharePref.isPinLock = false
        SharePref.pinPassword = ""
        SharePref.isShowCustomizeDialog2 = false
        // These are Lottie JSON stubs that the preview test waits to see loaded.
        SharePref.wallpaperPath = "stubs/server/files/wallpaper/forest.json"
        SharePref.rowPath = "stubs/server/files/row/teeth_gold.json"
        SharePref.zipperPath = "stubs/server/files/zipper/zip_gold.json"
        RemoteData.categories.clear()
        RemoteData.categories.addAll(listOf("All", "Nature", "Neon"))
        RemoteData.wallpapers.clear()
        // The wallpapers get ids 0, 1 and 2 with categories Nature, Neon and Nature, so the Nature
        // tab keeps two of them: ids 0 and 2.
        RemoteData.wallpapers.addAll(listOf("Nature", "Neon", "Nature").mapIndexed { i, category ->
            Zipper("$i", "http://localhost:8765/wallpaper/w$i.json", "http://localhost:8765/wallpaper/w$i.png", "", category)
        })
    }

    private fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Each call pops one intent and returns null once none are left.
     */
    private fun MainActivity.started(): Intent? = shadowOf(this).nextStartedActivity

    // Robolectric hands back the latest start first.
    private fun MainActivity.allStarted(): List<Intent> =
        generateSequence { shadowOf(this).nextStartedActivity }.toList().reversed()

    /**
     * Clicks the view and returns the one start that click caused.
     */
    private fun MainActivity.tap(id: Int): Intent? {
        findViewById<View>(id).performClick()
        return started()
    }

    /**
     * The switch is marked pressed before the click, as a finger would leave it, so code that
     * checks isPressed sees a user toggle.
     */
    private fun SwitchCompat.press() {
        isPressed = true
        performClick()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun homeShowsTabsAndWallpapersAndEachOptionOpensItsScreen() {
        val home = launch().get()
        val tabs = home.findViewById<TabLayout>(R.id.tabLayout)
        val grid = home.findViewById<RecyclerView>(R.id.rvWallpaper)
        // The three categories give three tabs, "All" included.
        assertEquals(3, tabs.tabCount)
        // The grid fills after launch, so the test idles until all three wallpapers are bound.
        assertTrue(idleUntil { grid.adapter?.itemCount == 3 })
        val view = home.window.decorView
        // The screenshot is drawn by hand from the decor view into target/screens/home.png.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Tab 1 is "Nature", so the grid drops to ids 0 and 2.
        tabs.getTabAt(1)!!.select()
        assertTrue(idleUntil { grid.adapter?.itemCount == 2 })
        // The third wallpaper moved up to the second row without a rebind.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // POSITION carries the filtered index 1, not the wallpaper id 2.
        assertEquals(1, home.started()?.getIntExtra("POSITION", -1))

        // Each button is clicked and its start popped right away, so every entry checks exactly
        // the screen its own click opened.
        mapOf(
            R.id.btnRingtone to MelodyActivity::class.java,
            R.id.btnUnlimitedWallpaper to UnlimitedWallpaperActivity::class.java,
            R.id.btnZipperStyle to ZipperStyleActivity::class.java,
            R.id.btnRowStyle to RowStyleActivity::class.java,
            R.id.btnCustomize to AllImageActivity::class.java,
            R.id.btnPremium to PremiumActivity::class.java,
            R.id.btnViewMore to WallpaperActivity::class.java
        ).forEach { (id, screen) -> assertEquals(screen.name, home.tap(id)?.component?.className) }
    }

    @Test
    fun drawerItemsOpenWhatTheySay() {
        val home = launch().get()
        val menu = home.findViewById<NavigationView>(R.id.navView).menu
        // Calls the activity's listener directly instead of clicking inside the closed drawer.
        fun pick(id: Int): Intent? {
            home.onNavigationItemSelected(menu.findItem(id))
            return home.started()
        }
        assertEquals(PremiumActivity::class.java.name, pick(R.id.nav_remove_ads)?.component?.className)
        assertEquals(WallpaperActivity::class.java.name, pick(R.id.nav_door_themes)?.component?.className)
        assertEquals(FeedbackActivity::class.java.name, pick(R.id.nav_feedback)?.component?.className)
        // Customer support starts a chooser that wraps a SENDTO mailto intent.
        val mail = pick(R.id.nav_customer_support)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals(home.getString(R.string.email_feedback), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertEquals(Constants.LINK_PRIVACY, pick(R.id.nav_privacy_policy)?.dataString)
        val share = pick(R.id.nav_share_app)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The share text must end with the store query for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + home.packageName))

        // The drawer switches live as action views on their menu items.
        val lockSwitch = menu.findItem(R.id.nav_lock_screen).actionView as SwitchCompat
        assertTrue(lockSwitch.isChecked)
        lockSwitch.press()
        assertFalse(SharePref.isLock)
        val pinSwitch = menu.findItem(R.id.nav_pinlock).actionView as SwitchCompat
        pinSwitch.press()
        assertTrue(ShadowDialog.getLatestDialog() is SetUpPinDialog)
        // Turning on PIN lock only opens the setup dialog; the switch stays off until a PIN is
        // saved.
        assertFalse(pinSwitch.isChecked)
    }

    @Test
    fun menuIconOpensTheDrawerWithTheContentMovedAside() {
        val home = launch().get()
        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)
        val icon = ArrayList<View>()
        // The toolbar does not expose its navigation button, so it is found by content
        // description.
        toolbar.findViewsWithText(icon, toolbar.navigationContentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        icon.single().performClick()
        val layout = home.findViewById<DrawerLayout>(R.id.drawerLayout)
        val drawer = home.findViewById<NavigationView>(R.id.navView)
        // The slide moves on as frames are drawn.
        val frame = Canvas(Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.ARGB_8888))
        // Sixty 16 ms steps run the slide for about 960 ms, drawing a frame after each.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            home.window.decorView.draw(frame)
        }
        assertTrue(layout.isDrawerOpen(drawer))
        // The shrunk content's left edge stands clear of the whole drawer.
        val content = home.findViewById<View>(R.id.motionLayout)
        // The scale pivots around the centre, so the visible left edge is x plus half the width
        // lost. For example, width 1000 at scale 0.8 puts the edge 100 px right of x.
        assertTrue(content.x + content.width * (1 - content.scaleX) / 2 >= drawer.right)
    }

    @Test
    fun viewsRemovedFromTheMotionLayoutDoNotBreakLaterVisits() {
        // homeCount 0 makes this the first visit, and on that visit frEnd is absent.
        SharePref.homeCount = 0
        val controller = launch()
        val home = controller.get()
        assertNull(home.findViewById<View>(R.id.frEnd))
        home.assertLaidOutBelowToolbar(R.id.frPinLock)
        // The second visit offers the PIN lock popup, anchored where the removed frEnd stood.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // Launch and one resume count two visits: 0 becomes 1, then 2.
        assertEquals(2, SharePref.homeCount)
        // A further visit after the popup must still lay out without the removed views.
        controller.pause().resume()

        SharePref.isPinLock = true
        val pinOn = launch().get()
        // With PIN on, frPinLock is gone, so llOptionButtons becomes the top view under the
        // toolbar.
        assertNull(pinOn.findViewById<View>(R.id.frPinLock))
        pinOn.assertLaidOutBelowToolbar(R.id.llOptionButtons)
    }

    private fun MainActivity.assertLaidOutBelowToolbar(topId: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val top = findViewById<View>(topId)
        // A removed view must not leave the next view collapsed or pulled above the toolbar, or
        // the scroll area empty.
        assertTrue(top.width > 0 && top.top >= findViewById<View>(R.id.toolbar).bottom)
        assertTrue(findViewById<View>(R.id.nestedScrollView).height > 0)
    }

    @Test
    fun lockSwitchAsksEachPermissionInTurnThenStartsTheService() {
        shadowOf(mApp).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowSettings.setCanDrawOverlays(false)
        val appOps = shadowOf(mApp.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        // All three checks now fail: notifications, overlay drawing, and app op 10021 in errored
        // mode.
        appOps.setMode(10021, Process.myUid(), mApp.packageName, AppOpsManager.MODE_ERRORED)
        val controller = launch()
        val home = controller.get()
        val switch = home.findViewById<SwitchCompat>(R.id.btnSwitchPermission)

        switch.press()
        // The first press asks only for the notification permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).lastRequestedPermission.requestedPermissions[0])
        shadowOf(mApp).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Drains any starts so that the next press's starts are read alone.
        home.allStarted()

        switch.press()
        val overlay = home.allStarted()
        // allStarted gives starts in order, so the overlay settings come first and the guide
        // follows.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay[0].action)
        assertEquals(GuidePermissionActivity::class.java.name, overlay[1].component?.className)
        ShadowSettings.setCanDrawOverlays(true)

        switch.press()
        val (editor, guide) = home.allStarted()
        // With overlays granted, the remaining app op is asked for through this editor action, and
        // the guide is flagged for display over apps.
        assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.action)
        assertTrue(guide.getBooleanExtra("IS_DISPLAY_OVER_APP", false))
        appOps.setMode(10021, Process.myUid(), mApp.packageName, AppOpsManager.MODE_ALLOWED)
        val guideScreen = Robolectric.buildActivity(GuidePermissionActivity::class.java, guide).setup().get()
        assertEquals(HtmlCompat.fromHtml(guideScreen.getString(R.string.txt_find_app_display_pop_up), 0).toString(),
            guideScreen.findViewById<TextView>(R.id.tvTitle).text.toString())

        // back on home with everything granted
        controller.pause().resume()
        assertTrue(switch.isChecked)
        // The service is started only after every grant is in place.
        assertEquals(LockScreenService::class.java.name, shadowOf(mApp).nextStartedService?.component?.className)
    }

    @Test
    fun permissionPollsEndWithTheHomeScreenWhenNothingIsGranted() {
        val appOps = shadowOf(mApp.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        appOps.setMode(10021, Process.myUid(), mApp.packageName, AppOpsManager.MODE_ERRORED)
        // Without the overlay grant the switch polls for it, with it for the start-in-background grant.
        for (overlay in listOf(false, true)) {
            ShadowSettings.setCanDrawOverlays(overlay)
            val controller = launch()
            controller.get().findViewById<SwitchCompat>(R.id.btnSwitchPermission).press()
            // Each press leaves a poll running, and destroying home must stop it in both cases.
            assertTrue(controller.destroyLeavesNoPoll())
        }
    }

    @Test
    fun pinSwitchSetsUpAMatchingPinAndTurnsItOff() {
        val home = launch().get()
        val switch = home.findViewById<SwitchCompat>(R.id.btnSwitchPinLock)
        switch.press()
        val dialog = ShadowDialog.getLatestDialog()
        val save = dialog.findViewById<Button>(R.id.btnSave)
        fun type(id: Int, pin: String) {
            val boxes = dialog.findViewById<LinearLayout>(id)
            // Each character goes into its own EditText box, in order.
            pin.forEachIndexed { i, c -> (boxes.getChildAt(i) as EditText).setText(c.toString()) }
        }
        assertFalse(save.isEnabled)
        type(R.id.pinView, "1234")
        type(R.id.pinViewConfirm, "1235")
        // A confirmation of 1235 against 1234 keeps save disabled and shows the status line.
        assertFalse(save.isEnabled)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tvStatus).visibility)
        type(R.id.pinViewConfirm, "1234")
        assertTrue(save.isEnabled)
        save.performClick()
        assertEquals("1234", SharePref.pinPassword)
        assertTrue(SharePref.isPinLock)
        assertTrue(switch.isChecked)

        switch.press()
        // Turning the switch off clears the PIN lock flag without a dialog.
        assertFalse(SharePref.isPinLock)
    }

    @Test
    fun ratingDialogOnTheSecondSessionRatesOrLeadsToFeedback() {
        SharePref.numberOfSessions = 2
        val home = launch().get()
        // "Maybe later" leads to the feedback screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnMaybeLater).performClick()
        assertEquals(FeedbackActivity::class.java.name, home.started()?.component?.className)

        // No rating happened, so a new launch shows the dialog again.
        val again = launch().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnRatingApp).performClick()
        assertEquals("market://details?id=${mApp.packageName}", again.started()?.dataString)
        // Rating opens the store page and records the rating.
        assertTrue(Utils.isRating(mApp))

        val rated = ShadowDialog.getLatestDialog()
        // Once rated, a further launch shows no new dialog, so the latest dialog is unchanged.
        launch()
        assertTrue(rated === ShadowDialog.getLatestDialog())
    }

    @Test
    fun ringtoneTipLeadsToMelodies() {
        SharePref.numberOfSessions = 1
        SharePref.homeCount = 2
        SharePref.isApplyMelody = false
        val home = launch().get()
        // The tip appears after a delay, so the test waits up to 3_000 for its button.
        assertTrue(idleUntil(3_000) { home.findViewById<View>(R.id.btnSetMelody) != null })
        home.findViewById<View>(R.id.btnSetMelody).performClick()
        assertEquals(MelodyActivity::class.java.name, home.started()?.component?.className)
        // The tip is removed once it has been followed.
        assertNull(home.findViewById<View>(R.id.btnSetMelody))
    }

    @Test
    fun customizeSuggestionOnTheThirdSessionLeadsToCustomizing() {
        SharePref.numberOfSessions = 3
        SharePref.isShowCustomizeDialog2 = true
        val home = launch().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnGo).performClick()
        assertEquals(CustomizeZipperLockActivity::class.java.name, home.started()?.component?.className)
        // Following the suggestion clears its flag so it is not offered again.
        assertFalse(SharePref.isShowCustomizeDialog2)
    }

    @Test
    fun previewShowsTheAppliedLockThenGuidesToTheOverlayPermission() {
        val home = launch().get()
        // Overlays are revoked only after launch, so home opens normally and the missing grant is
        // found when the preview closes.
        ShadowSettings.setCanDrawOverlays(false)
        home.findViewById<View>(R.id.btnPreview).performClick()
        val preview = ShadowDialog.getLatestDialog()
        val full = preview.findViewById<FullZipPreview>(R.id.fullZipPreview)
        // All three layers must load compositions from the SharePref stub paths before the preview
        // counts as shown.
        assertTrue(idleUntil {
            listOf(R.id.lottieViewWallpaper, R.id.lottieViewRow, R.id.lottieViewZipper)
                .all { full.findViewById<LottieAnimationView>(it).composition != null }
        })
        preview.findViewById<View>(R.id.btnClose).performClick()
        // Idling lets the guide dialog posted by the close appear.
        shadowOf(Looper.getMainLooper()).idle()
        val guide = ShadowDialog.getLatestDialog()
        assertTrue(guide !== preview && guide.isShowing)
        // Drains earlier starts so only the guide button's starts are read next.
        home.allStarted()
        guide.findViewById<View>(R.id.btnEnableLock).performClick()
        val started = home.allStarted()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started[0].action)
        assertEquals(GuidePermissionActivity::class.java.name, started[1].component?.className)
    }

    @Test
    fun permissionGuideAfterApplyingShowsOnlyWhileAPermissionIsMissing() {
        val home = launch().get()
        val before = ShadowDialog.getLatestDialog()
        home.showPermissionDialogIfNeeded()
        // With every grant held, no new dialog appears, so the latest dialog is the same object.
        assertTrue(before === ShadowDialog.getLatestDialog())
        ShadowSettings.setCanDrawOverlays(false)
        home.showPermissionDialogIfNeeded()
        // Once the overlay grant is missing, the guide with its enable button is shown.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnEnableLock).isShown)
    }
}
