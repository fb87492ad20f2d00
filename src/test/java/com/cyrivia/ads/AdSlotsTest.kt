/*
 * Checks how ad slots on the unlock-wallpaper and home screens behave with the ads state reset
 * before each test. When no ad is delivered, the native template and the banner container are
 * collapsed, and a paid user gets no slot at all. A TemplateView built in code must bind the body
 * of a later ad and apply a style's primary text colour. Activities are driven through the
 * Robolectric lifecycle, and the main looper is idled so that work queued by an ad load runs
 * before the assertions.
 */
package com.cyrivia.ads

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyrivia.ads.nativead.NativeTemplateStyle
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.ContentServer
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.wallpaper.customize.UnlockWallpaperActivity
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdSlotsTest {

    @Before
    fun setUp() {
        // start returns early while its process is alive, so only the first test waits for the
        // server to come up.
        ContentServer.start()
        // Ads and billing flags are static, so a paid flag set by one test would otherwise carry
        // into the next.
        resetAdsState()
    }

    @Test
    fun nativeAndBannerSlotsHideOnNoFill() {
        val screen = Robolectric.buildActivity(UnlockWallpaperActivity::class.java).create().start().resume().get()
        val template = screen.findViewById<TemplateView>(R.id.myTemplate)
        // Right after resume the template is still shown, because the load result has not been
        // processed yet.
        assertEquals(View.VISIBLE, template.visibility)
        // Running the queued main-looper work delivers the unfilled load, after which the template
        // is expected to be gone.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, template.visibility)

        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val banner = home.findViewById<FrameLayout>(R.id.frAdContainer)
        // One child means a banner view was added to the container, and the container is still
        // hidden because nothing filled it.
        assertEquals(1, banner.childCount)
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun paidUsersGetNoAdSlots() {
        // This writes billing's private flag by reflection; resetAdsState in setUp clears it again
        // for the next test.
        setUpgraded(true)
        val screen = Robolectric.buildActivity(UnlockWallpaperActivity::class.java).create().start().resume().get()
        // No looper idle is needed, because for a paid user the slot is already hidden once the
        // screen resumes.
        assertEquals(View.GONE, screen.findViewById<TemplateView>(R.id.myTemplate).visibility)

        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val banner = home.findViewById<FrameLayout>(R.id.frAdContainer)
        // Zero children, unlike the no-fill case: for a paid user no banner view is added at all.
        assertEquals(0, banner.childCount)
        assertEquals(View.GONE, banner.visibility)
    }

    /** A native ad as a filled request would hand over; the stand-in itself never fills. */
    private fun nativeAd(body: String?) = object : NativeAd() {
        // Only the headline, body and call to action carry values, so binding sees every other
        // asset as absent.
        override fun getHeadline() = "Door Lock"
        override fun getBody() = body
        override fun getCallToAction() = "Install"
        override fun getIcon(): Image? = null
        override fun getStarRating(): Double? = null
        override fun getStore(): String? = null
        override fun getAdvertiser(): String? = null
        override fun getMediaContent(): MediaContent? = null
        override fun getResponseInfo(): ResponseInfo? = null
        override fun destroy() {}
    }

    @Test
    fun templateMadeInCodeShowsTheBodyOfALaterAd() {
        // The activity is never created; it only serves as the Context for the template built
        // below.
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        val template = TemplateView(activity)
        // The body view is looked up only after the medium layout is set on the template.
        template.setTemplateType(R.layout.gnt_medium_template_view)
        val body = template.findViewById<TextView>(R.id.secondary)

        // A null body is expected to hide the secondary text view.
        template.setNativeAd(nativeAd(null))
        assertEquals(View.GONE, body.visibility)
        // resetLoading runs between the two ads, before the template binds the second one.
        template.resetLoading()
        template.setNativeAd(nativeAd("Lock your screen"))
        // The view hidden by the first ad must come back for an ad that has a body.
        assertEquals(View.VISIBLE, body.visibility)
        assertEquals("Lock your screen", body.text.toString())
    }

    @Test
    fun opaqueStyleTextColorsApply() {
        val template = TemplateView(Robolectric.buildActivity(MainActivity::class.java).get())
        template.setTemplateType(R.layout.gnt_medium_template_view)
        // Only the primary text colour is overridden; every other style getter keeps the base
        // class value.
        template.setStyles(object : NativeTemplateStyle() {
            override fun getPrimaryTextTypefaceColor() = Color.WHITE
        })
        assertEquals(Color.WHITE, template.findViewById<TextView>(R.id.primary).currentTextColor)
    }
}
