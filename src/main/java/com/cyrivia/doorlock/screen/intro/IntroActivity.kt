/*
 * Runs the onboarding pager, whose pages and controls depend on RemoteData.introViewMode. Mode 1
 * builds three pages with a tvNext link, plus btnNext on page 1. Other modes use the medium
 * images, and mode 2 adds a fourth page and btnNext2. initView fills mImages, which both the
 * adapter and the page listener index. The listener keeps mLastPos to notice moves between the
 * first two pages. onNextPage either advances or, on the last page, routes onward, while onResume
 * reloads the small native ad whose visibility isShowAds decides.
 */
package com.cyrivia.doorlock.screen.intro

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cyrivia.ads.AdsManager
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.ads.nativead.TemplateView
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.ViewPagerAdapter
import com.cyrivia.doorlock.extension.OnSwipeDelegate
import com.cyrivia.doorlock.extension.setOnSwipe
import com.cyrivia.doorlock.model.Intro
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.screen.premium.PremiumBeforeHActivity
import com.cyrivia.doorlock.screen.welcome.WelcomeActivity
import com.cyrivia.doorlock.utils.RemoteData
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

class IntroActivity : BaseActivity() {

    /**
     * Page models in display order, with 3 entries or 4 when introViewMode is 2; onNextPage treats
     * index size - 1 as the last page.
     */
    private val mImages = arrayListOf<Intro>()

    /**
     * Previously selected page; it starts at 0 to match the pager's first page.
     */
    private var mLastPos = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)

        initView()

        handleEvents()

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the ad is requested again each time the screen returns. The
        // loaded flag is combined with isShowAds, so a loaded ad stays hidden on pages where the
        // mode forbids it.
        AdsManager.loadNativeAds(this, findViewById<TemplateView>(R.id.myTemplate), R.string.doorlock_native_intro_id, RemoteData.isShowNativeIntroAds) {
            findViewById<TemplateView>(R.id.myTemplate).visibility = if (isShowAds() && it) View.VISIBLE else View.GONE
        }
    }

    /**
     * True when mode is 1 and the page is not 1, or when mode is 2 and the page is neither 1 nor
     * 2. For example, mode 2 on page 3 gives true and mode 2 on page 2 gives false; any other mode
     * always gives false.
     */
    private fun isShowAds(): Boolean {
        return !(findViewById<ViewPager>(R.id.viewPagerIntro).currentItem == 1 || RemoteData.introViewMode != 1)
                || !((1..2).contains(findViewById<ViewPager>(R.id.viewPagerIntro).currentItem) || RemoteData.introViewMode != 2)
    }

    private fun initView() {

        // Switches the small ad view to the medium intro template before onResume loads an ad into
        // it.
        if (RemoteData.introViewMode == 2) {
            findViewById<TemplateView>(R.id.myTemplate).setTemplateType(R.layout.gnt_medium_template_intro_view)
        }

        findViewById<TextView>(R.id.tvNext).visibility =
            if (RemoteData.introViewMode == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.btnNext2).visibility =
            if (RemoteData.introViewMode == 2) View.VISIBLE else View.GONE

        setTrackEventFirstOpenScreen("IntroActivity")
        // Only the first and third images vary with the mode; mode 1 gets one pair and every other
        // mode the medium pair.
        val (firstPageImage, thirdPageImage) = if (RemoteData.introViewMode == 1) (R.drawable.bg_intro1 to R.drawable.bg_intro3) else (R.drawable.bg_intro1_medium to R.drawable.bg_intro3_no_ads)

        mImages.add(
            Intro(
                firstPageImage,
                R.string.txt_title_intro1,
                R.string.txt_des_intro1
            )
        )

        mImages.add(
            Intro(
                R.drawable.bg_intro2,
                R.string.txt_title_intro2,
                R.string.txt_des_intro2,
            )
        )

        mImages.add(
            Intro(
                thirdPageImage,
                R.string.txt_title_intro3,
                R.string.txt_des_intro3
            )
        )

        // The extra page makes mImages four long, so in mode 2 onNextPage routes onward only from
        // page 3.
        if (RemoteData.introViewMode == 2) {
            mImages.add(
                Intro(
                    R.drawable.bg_intro4,
                    R.string.txt_title_intro4,
                    R.string.txt_des_intro4
                )
            )
        }

        val adapter = ViewPagerAdapter(this@IntroActivity, mImages)
        findViewById<ViewPager>(R.id.viewPagerIntro).adapter = adapter

        // set up indicator
        findViewById<DotsIndicator>(R.id.dotIndicator).attachTo(findViewById<ViewPager>(R.id.viewPagerIntro))
        // Updates the title and description from mImages, drives the full-screen ad and toggles
        // the mode 1 buttons on each selection.
        findViewById<ViewPager>(R.id.viewPagerIntro).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                Log.d("444444445556", "onPageSelected: $position")
                findViewById<TextView>(R.id.tvTitle).setText(mImages[position].title)
                findViewById<TextView>(R.id.tvDes).setText(mImages[position].description)

                // Loads the full native ad only when the selection crosses between pages 0 and 1
                // in either direction. Because mLastPos starts at 0, the first move to page 1
                // triggers it, while 1 to 2 does not.
                if (mLastPos == 1 && position == 0 || mLastPos == 0 && position == 1) {
                    if (RemoteData.introViewMode == 2) {
                        findViewById<TemplateView>(R.id.myTemplateFull).setTemplateType(R.layout.gnt_full_template_view_2)
                        findViewById<TemplateView>(R.id.myTemplateFull).setOnAutoDismissAds()
                        // The handler captures the position at the time it is set up. Set up on
                        // page 0, a right swipe hides the full ad; set up on page 1, it steps the
                        // pager back one page. A left swipe always hides it.
                        findViewById<TemplateView>(R.id.myTemplateFull).csMain.setOnSwipe(
                            object : OnSwipeDelegate {
                                override fun onSwipeUp(): Boolean {
                                    return super.onSwipeUp()
                                }

                                override fun onSwipeRight(): Boolean {
                                    Log.d("11111333333", "onSwipeRight")
                                    if(position == 0) {
                                        findViewById<TemplateView>(R.id.myTemplateFull).visibility = View.GONE
                                    } else {
                                        findViewById<ViewPager>(R.id.viewPagerIntro).currentItem -= 1
                                    }
                                    return super.onSwipeRight()
                                }

                                override fun onSwipeDown(): Boolean {
                                    return super.onSwipeDown()
                                }

                                override fun onSwipeLeft(): Boolean {
                                    findViewById<TemplateView>(R.id.myTemplateFull).visibility = View.GONE
                                    return super.onSwipeLeft()
                                }
                            })
                    }
                    AdsManager.loadFullNativeAds(
                        this@IntroActivity,
                        findViewById(R.id.myTemplateFull),
                        R.string.doorlock_full_native_intro_id,
                        RemoteData.isShowFullNativeIntroAds,
                        callBack = { },
                        nativeIdMeta = R.layout.gnt_full_template_view_meta
                    )
                }

                // Must follow the crossing check above, which compares the old position with the
                // new one.
                mLastPos = position


                // In mode 1, page 1 hides the tvNext link and shows btnNext instead, which only
                // advances the pager and never routes away.
                if (RemoteData.introViewMode == 1) {
                    findViewById<TextView>(R.id.tvNext).visibility =
                        if (position == 1) View.INVISIBLE else View.VISIBLE
                    findViewById<Button>(R.id.btnNext).visibility =
                        if (position == 1) View.VISIBLE else View.GONE
                }
                findViewById<TemplateView>(R.id.myTemplate).visibility =
                    if (isShowAds()) View.VISIBLE else View.GONE
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    private fun onNextPage() {

        // With three pages, a press on page 0 or 1 moves ahead, and a press on page 2 leaves the
        // intro.
        if (findViewById<ViewPager>(R.id.viewPagerIntro).currentItem < mImages.size - 1) {  // showing not last screen
            findViewById<ViewPager>(R.id.viewPagerIntro).currentItem += 1

        } else {  // showing last screen

            // Welcome takes priority, then premium if it is enabled and not yet bought, sent with
            // IS_BEFORE_HOME; otherwise the app goes to MainActivity.
            val intent = when {
                RemoteData.isShowWelcomeScreen -> {   // allow showing welcome
                    Intent(
                        this@IntroActivity,
                        WelcomeActivity::class.java
                    )
                }

                RemoteData.isShowPremiumBeforeHome && !BillingHelper.isUpgraded -> {  // allow show premium and haven't purchased premium
                    Intent(
                        this@IntroActivity,
                        PremiumBeforeHActivity::class.java
                    ).apply {
                        putExtra("IS_BEFORE_HOME", true)
                    }
                }

                else -> {
                    Intent(this@IntroActivity, MainActivity::class.java)
                }
            }


            // With the interstitial flag set, the chosen intent goes to showAds; otherwise this
            // screen starts it and finishes, so Back does not return to the intro.
            if (RemoteData.isShowInterAdsBeforeHome) {  // show inter ads before changing screen
                showAds(intent, showInterAds = true)
            } else {
                startActivity(intent)
                finish()
            }
        }
    }

    private fun handleEvents() {
        // tvNext and btnNext2 share onNextPage, while btnNext below only increments the page.
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            onNextPage()
        }

        findViewById<Button>(R.id.btnNext).setOnClickListener {
            findViewById<ViewPager>(R.id.viewPagerIntro).currentItem += 1
        }

        findViewById<TextView>(R.id.btnNext2).setOnClickListener {
            onNextPage()
        }
    }
}
