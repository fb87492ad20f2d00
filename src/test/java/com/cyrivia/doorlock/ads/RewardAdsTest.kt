/*
 * Checks the rewarded-ad unlock of a locked zipper item on the unlock-wallpaper screen. Watching
 * the ad clears the item's flag in SharePref and finishes the screen with RESULT_OK. When the ad
 * fails to load, forced by a shadow whose load always reports no fill, the item stays locked and
 * the dialog can lead to the premium screen instead. Each test resets the ads state and marks the
 * item locked under its banner key.
 */
package com.cyrivia.doorlock.ads

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.cyrivia.ads.resetAdsState
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.screen.premium.PremiumActivity
import com.cyrivia.doorlock.screen.wallpaper.customize.UnlockWallpaperActivity
import com.cyrivia.doorlock.utils.SharePref
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import android.content.Context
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RewardAdsTest {

    /** A rewarded ad that never loads. */
    @Implements(RewardedAd::class)
    class ShadowUnfilledRewardedAd {
        /**
         * Robolectric routes the static RewardedAd.load here, which fails the callback at once
         * without any request.
         */
        companion object {
            @JvmStatic
            @Implementation
            fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
                // The no-fill error is reached by reflection with access forced on, and it is
                // passed to the callback as the load failure.
                val noFill = LoadAdError::class.java.getDeclaredMethod("noFill").apply { isAccessible = true }
                callback.onAdFailedToLoad(noFill.invoke(null) as LoadAdError)
            }
        }
    }

    /**
     * mItem.banner is the SharePref key the tests read as the item's locked flag: true before the
     * ad and false once it is unlocked.
     */
    private val mItem = Zipper("7", "", "item_7", "", "zipper", isAds = true)

    @Before
    fun setUp() {
        resetAdsState()
        SharePref.putBoolean(mItem.banner, true)
    }

    private fun openUnlockDialog(): UnlockWallpaperActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UnlockWallpaperActivity::class.java)
            .putExtra("IS_CUSTOMIZE", true).putExtra("zipper", mItem)
        val activity = Robolectric.buildActivity(UnlockWallpaperActivity::class.java, intent).setup().get()
        // Pressing unlock opens the watch-ads dialog, which the tests reach through
        // ShadowDialog.getLatestDialog.
        activity.findViewById<LinearLayout>(R.id.btnUnlock).performClick()
        return activity
    }

    @Test
    fun watchingTheRewardedAdUnlocksTheItem() {
        val activity = openUnlockDialog()
        ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.btnGetItNow).performClick()
        // Idling runs the reward flow posted to the main looper before the flag and the result are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(SharePref.getBoolean(mItem.banner))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    @Config(shadows = [ShadowUnfilledRewardedAd::class], instrumentedPackages = ["com.google.android.gms.ads.rewarded"])
    fun aRewardedAdThatFailsToLoadLeavesTheItemLocked() {
        val activity = openUnlockDialog()
        ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.btnGetItNow).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SharePref.getBoolean(mItem.banner))
        assertFalse(activity.isFinishing)

        // A second press opens a fresh dialog, and its premium button starts PremiumActivity, with
        // a SCREEN_NAME that names both the dialog and the host screen.
        activity.findViewById<LinearLayout>(R.id.btnUnlock).performClick()
        ShadowDialog.getLatestDialog().findViewById<LinearLayoutCompat>(R.id.btnGetPremium).performClick()
        val premium = shadowOf(activity).nextStartedActivity
        assertEquals(PremiumActivity::class.java.name, premium.component?.className)
        assertEquals("WatchAdsDialog_UnlockWallpaperActivity", premium.getStringExtra("SCREEN_NAME"))
    }
}
