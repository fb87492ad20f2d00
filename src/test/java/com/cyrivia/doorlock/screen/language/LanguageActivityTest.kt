/*
 * Walks the language picker from opening to the intro. A row tapped before the first native ad
 * answers is ignored, and the tick refuses to go on while nothing is picked. A picked row followed
 * by the tick stores the flag drawable and language code in shared preferences, marks the language
 * as set, and opens the intro. The ad's loading answer arrives on the main looper, so the looper
 * is idled before rows are taken.
 */
package com.cyrivia.doorlock.screen.language

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.ads.resetAdsState
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.intro.IntroActivity
import com.cyrivia.doorlock.utils.Constants
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {

    @Before
    fun setUp() {
        resetAdsState()
        // Cleared so the picker starts with no language chosen.
        SharePref.isSetLanguage = false
        RemoteData.isShowInterAdsBeforeHome = false
    }

    @Test
    fun choosingALanguageSavesItAndOpensIntro() {
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).create().start().resume().get()
        val tick = activity.findViewById<ImageView>(R.id.btnTickLanguage)
        // A row tapped while the first native ad is still loading is not taken.
        activity.onItemLanguageClick(1)
        assertEquals(View.GONE, tick.visibility)

        // The no-fill answer hides the ad slot and the loading cover.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.findViewById<LinearLayout>(R.id.llLoading).visibility)
        assertEquals(View.GONE, activity.findViewById<TemplateView>(R.id.myTemplate).visibility)

        tick.performClick()
        // With no row picked, the tick only shows this toast and starts nothing.
        assertEquals(activity.getString(R.string.txt_please_select_language_first), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        val list = activity.findViewById<RecyclerView>(R.id.rvLanguage)
        // Rows get view holders only after the list is measured and laid out. Without this,
        // findViewHolderForAdapterPosition gives null and the !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Row 1 is the row the stored values below expect: the Spain flag and "es".
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Picking a row is what makes the tick visible.
        assertEquals(View.VISIBLE, tick.visibility)
        // Lets main-looper work posted within the next two seconds run before the tick is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tick.performClick()

        // The values are read straight from the preferences file named by Constants.APP_NAME, not
        // through SharePref.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)
        assertEquals(R.drawable.ic_flag_spain, prefs.getInt(Constants.KEY_FLAG, 0))
        assertEquals("es", prefs.getString(Constants.KEY_LANG, null))
        assertTrue(SharePref.isSetLanguage)
        assertEquals(IntroActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
