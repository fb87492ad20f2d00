/*
 * Checks the two premium screens. The before-home screen switches plans with its tabs and shows
 * prices once the billing helper reports its client ready. After buy it stays open and unpaid, and
 * back goes home. The screen opened from another screen carries that screen's name and simply
 * closes on back. Prices are put into BillingHelper's private shared state by reflection, then
 * emptied again so they do not carry into later tests.
 */
package com.cyrivia.doorlock.screen.premium

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrivia.ads.billing.BillingClientListener
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.ads.billing.model.ProductPriceInfo
import com.cyrivia.ads.resetAdsState
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.welcome.WelcomeActivity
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

@RunWith(RobolectricTestRunner::class)
class PremiumActivityTest {

    @Before
    fun setUp() {
        resetAdsState()
    }

    /**
     * Reads a private static field of BillingHelper. get(null) works only for static fields, and
     * isAccessible lifts the private check.
     */
    private fun billingField(name: String): Any =
        BillingHelper::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null)

    @Test
    fun premiumBeforeHomeShowsPlansBuyStaysUnpaidAndBackGoesHome() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PremiumBeforeHActivity::class.java)
            .putExtra("IS_BEFORE_HOME", true)
        val activity = Robolectric.buildActivity(PremiumBeforeHActivity::class.java, intent).setup().get()
        // Runs work the screen posted while starting, before the plan views are read.
        shadowOf(Looper.getMainLooper()).idle()
        val weekly = activity.findViewById<ConstraintLayout>(R.id.btnWeeklyPlan)
        val monthly = activity.findViewById<ConstraintLayout>(R.id.btnMonthlyPlan)
        assertEquals(View.VISIBLE, weekly.visibility)
        assertEquals(View.GONE, monthly.visibility)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // Tab 0 is the monthly plan; the screen starts on the weekly one.
        tabs.selectTab(tabs.getTabAt(0))
        assertEquals(View.VISIBLE, monthly.visibility)
        assertEquals(View.GONE, weekly.visibility)
        assertEquals(activity.getString(R.string.txt_sub_now), activity.findViewById<TextView>(R.id.tvBuy).text)

        // The store stand-in knows no products; the prices a store would give are handed in here.
        @Suppress("UNCHECKED_CAST")
        val prices = billingField("mProductPrices") as MutableList<ProductPriceInfo>
        prices.add(ProductPriceInfo("sub_week", "week", "null", "subs", "P1W", "$1.99"))
        prices.add(ProductPriceInfo("sub_month", "month", "null", "subs", "P1M", "$4.99"))
        (billingField("mBillingClientListener") as BillingClientListener).onClientAllReadyConnected()
        assertEquals("$1.99", activity.findViewById<TextView>(R.id.tvWeeklyPrice).text.toString())
        assertEquals("$4.99", activity.findViewById<TextView>(R.id.tvMonthlySalePrice).text.toString())

        activity.findViewById<FrameLayout>(R.id.btnBuy).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cleared at once, because the list is shared through BillingHelper and would otherwise
        // keep these prices for later tests.
        prices.clear()
        // Without a completed purchase, the user stays unpaid and the screen stays open.
        assertFalse(BillingHelper.isUpgraded())
        assertFalse(activity.isFinishing)

        activity.findViewById<ImageView>(R.id.btnBack).performClick()
        // When opened before home, back goes on to home instead of just closing.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun premiumOpenedFromAScreenClosesBackToIt() {
        // The welcome screen serves only as a host from which gotoPremiumScreen is called.
        val home = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        home.gotoPremiumScreen("MainActivity")
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(PremiumActivity::class.java.name, opened.component?.className)
        assertEquals("MainActivity", opened.getStringExtra("SCREEN_NAME"))

        val premium = Robolectric.buildActivity(PremiumActivity::class.java, opened).setup().get()
        premium.findViewById<ImageView>(R.id.btnBack).performClick()
        // When opened from a named screen, back starts nothing and just closes the premium screen.
        assertNull(shadowOf(premium).nextStartedActivity)
        assertTrue(premium.isFinishing)
    }
}
