/*
 * Runs a subscription purchase screen. Two tabs switch between the monthly and weekly plan cards
 * and record the chosen product id in mSubIdSelected, which the buy button reads to start a
 * purchase through BillingHelper. onCreate sets up the tabs, then billing, then the event
 * listeners, in that order. Once the billing client reports it is connected, setPrice fills the
 * price labels from BillingHelper.getAllProductPrices. When a purchase is acknowledged, a tracking
 * event is sent and the screen is replaced by MainActivity.
 */
package com.cyrivia.doorlock.screen.premium

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.material.tabs.TabLayout
import com.cyrivia.ads.billing.BillingClientListener
import com.cyrivia.ads.billing.BillingEventListener
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.ads.billing.model.ErrorType
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.home.MainActivity
import com.cyrivia.doorlock.utils.Utils
import com.cyrivia.doorlock.widget.GradientTextView
import com.cyrivia.doorlock.widget.StrikeThruGradientTextView
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

open class BasePremiumActivity : BaseActivity() {

    /**
     * The default must match the weekly tab that initView selects, because that first selection
     * happens before the tab listener exists and so never updates this field.
     */
    private var mSubIdSelected = "sub_week"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)
        initView()
        initData()
        handleEvents()
    }

    private fun initView() {
        findViewById<TabLayout>(R.id.tabLayout)?.apply {
            addTab(
                newTab().setText(R.string.txt_monthly)
            )
            addTab(newTab().setText(R.string.txt_weekly))
            // Index 1 is the weekly tab, since tabs keep the order they were added in. The
            // listener from handleEvents is not attached yet, so the plan card visibility for this
            // first selection comes from the layout.
            selectTab(getTabAt(1))
        }
    }

    private fun initData() {
        val translate = AnimationUtils.loadAnimation(this, R.anim.translate_shop)
        findViewById<FrameLayout>(R.id.btnBuy).startAnimation(translate)
        setupBillingClient()
    }

    private fun handleEvents() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A screen opened with IS_BEFORE_HOME set starts MainActivity before closing.
                // Otherwise it just closes and returns to whatever was underneath.
                if (intent.getBooleanExtra(
                        "IS_BEFORE_HOME",
                        false
                    )
                ) {
                    val intent = Intent(this@BasePremiumActivity, MainActivity::class.java)
                    startActivity(intent)
                }
                finish()
            }
        })
        findViewById<TabLayout>(R.id.tabLayout)?.apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Position 0 is the monthly tab and position 1 the weekly tab, matching the
                    // order tabs were added in initView.
                    mSubIdSelected = if (tab.getPosition() == 0) {
                        "sub_month"
                    } else {
                        "sub_week"
                    }
                    // Views are looked up on the activity, not on the TabLayout receiver
                    val activity = this@BasePremiumActivity
                    // Only one plan card is visible at a time, and the original weekly price label
                    // shows only on the weekly tab.
                    activity.findViewById<ConstraintLayout>(R.id.btnWeeklyPlan).visibility =
                        if (tab.getPosition() == 1) View.VISIBLE else View.GONE
                    activity.findViewById<ConstraintLayout>(R.id.btnMonthlyPlan).visibility =
                        if (tab.getPosition() == 0) View.VISIBLE else View.GONE
                    activity.findViewById<TextView>(R.id.tvOriginalWeekPrice).visibility =
                        if (tab.getPosition() == 1) View.VISIBLE else View.GONE
                    val txtBuy = if (tab.getPosition() == 0) {
                        getString(R.string.txt_sub_now)
                    } else {
                        getString(R.string.txt_purchase)
                    }
                    activity.findViewById<TextView>(R.id.tvBuy).text = txtBuy
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
        // The back arrow goes through the dispatcher so it runs the same callback as the system
        // back gesture.
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        findViewById<FrameLayout>(R.id.btnBuy).setOnClickListener { launchBillingSub() }
    }

    private fun launchBillingSub() {
        // A tap before any prices have loaded, such as before billing connects, does nothing.
        if (BillingHelper.getAllProductPrices().isEmpty()) return
        for (item in BillingHelper.getAllProductPrices()) {
            Log.d("444444423", item.subsKey + "   " + item.productOfferKey)
        }
        // The first entry whose subsKey equals the selected id is bought, and the loop then stops.
        // Entries of type "inapp" are bought by key. Other entries subscribe to their base plan,
        // adding the offer key unless it is the text "null".
        for (item in BillingHelper.getAllProductPrices()) {
            if (item.subsKey == mSubIdSelected) {
                if (item.type == "inapp") {
                    BillingHelper.buyInApp(
                        this,
                        item.subsKey
                    )
                } else {
                    if (item.productOfferKey != "null") {
                        BillingHelper.subscribe(
                            this,
                            item.productBasePlanKey,
                            item.productOfferKey
                        )
                    } else {
                        BillingHelper.subscribe(this, item.productBasePlanKey)
                    }
                }
                break
            }
        }
    }

    private fun setupBillingClient() {
        // Three ids are requested, but the tabs can only select sub_week and sub_month.
        BillingHelper.setSubKeys(
            mutableListOf(
                "sub_week",
                "sub_month",
                "sub_year"
            )
        ).setBillingClientListener(object : BillingClientListener {
            override fun onClientReady() {}
            // Prices are filled only after the client reports it is connected, so the product list
            // is read when it can hold data.
            override fun onClientAllReadyConnected() {
                setPrice()
            }

            override fun onPurchasesUpdated() {
                Log.d("13333333333", "onPurchasesUpdated")
            }

            override fun onClientInitError() {}
        }).setBillingEventListener(object : BillingEventListener {
            override fun onProductsPurchased(purchaseList: List<Purchase>) {}
            override fun onPurchaseAcknowledged(purchase: Purchase) {
                val strFromScreen = intent.getStringExtra("SCREEN_NAME")
                // With SCREEN_NAME "settings" and IS_BEFORE_HOME false, the event is
                // "buy_premium_from_settingsinapp". A missing SCREEN_NAME puts the text "null"
                // into the name, through Kotlin string templates.
                val strIsBefore = if (intent.getBooleanExtra(
                        "IS_BEFORE_HOME",
                        false
                    )
                ) "before_home" else "inapp"
                Utils.setTrackEvent(
                    this@BasePremiumActivity, "buy_premium_from_${strFromScreen}${strIsBefore}"
                )
                // This local intent hides the activity's intent property for the rest of the
                // block.
                val intent = Intent(this@BasePremiumActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }

            override fun onPurchaseConsumed(purchase: Purchase) {}
            override fun onBillingError(error: ErrorType) {
            }
        }).initialize(this)
    }

    private fun setPrice() {
        if (BillingHelper.getAllProductPrices().isEmpty()) return
        for (item in BillingHelper.getAllProductPrices()) {
            Log.d("777777333333", item.subsKey + "   " + item.duration)
        }
        for (it in BillingHelper.getAllProductPrices()) {
            val price = it.price
            // The weekly price goes into both the weekly price view and the formatted original
            // price. It also goes into the sale price view when the offer key is
            // "sub-week-blackfriday". Any other key, including sub_year, changes nothing.
            when (it.subsKey) {
                "sub_week" -> {
                    findViewById<StrikeThruGradientTextView>(R.id.tvWeeklyPrice)?.text = price
                    findViewById<TextView>(R.id.tvOriginalWeekPrice).text = getString(
                        R.string.txt_week_original_format,
                        price
                    )
                    if (it.productOfferKey == "sub-week-blackfriday") {
                        findViewById<GradientTextView>(R.id.tvWeeklySalePrice)?.text = price
                    }
                }

                "sub_month" -> {
                    findViewById<GradientTextView>(R.id.tvMonthlySalePrice)?.text = price
                }
            }
        }
    }

    /**
     * The yearly price is converted from micros and spread over 52 weeks, then formatted in the
     * default locale with the product's currency. For example, 52,000,000 micros gives 52.0, which
     * becomes 1.00 per week.
     */
    private fun getYearPricePerWeek(pricingPhase: ProductDetails.PricingPhase): String {
        val weeklyRevenueKO: Float
        val priceMicros = pricingPhase.priceAmountMicros
        val price = priceMicros.toFloat() / 1_000_000
        val numberWeeks = 52
        weeklyRevenueKO = price / numberWeeks
        val formatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
        val currencyCode: String = pricingPhase.priceCurrencyCode
        formatter.currency = Currency.getInstance(currencyCode)
        return formatter.format(weeklyRevenueKO)
    }

    /**
     * The monthly price is spread over 4 weeks, and the result is formatted with no fraction
     * digits. For example, 9,990,000 micros gives 9.99, and 9.99 / 4 = 2.4975 prints as 2 in the
     * product's currency.
     */
    private fun getMonthPricePerWeek(pricingPhase: ProductDetails.PricingPhase): String {
        val weeklyRevenue: Float
        val priceMicros = pricingPhase.priceAmountMicros
        val price = priceMicros.toFloat() / 1_000_000
        val numberWeeks = 4
        weeklyRevenue = price / numberWeeks
        val formatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
        val currencyCode: String = pricingPhase.priceCurrencyCode
        formatter.currency = Currency.getInstance(currencyCode)
        formatter.maximumFractionDigits = 0
        return formatter.format(weeklyRevenue)
    }

    /**
     * This does the same calculation as the PricingPhase overload but takes the raw micros and
     * currency code directly.
     */
    private fun getMonthPricePerWeek(priceMicros: Long, currencyCode: String): String {
        val weeklyRevenue: Float
        val price = priceMicros.toFloat() / 1_000_000
        val numberWeeks = 4
        weeklyRevenue = price / numberWeeks
        val formatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
        formatter.currency = Currency.getInstance(currencyCode)
        formatter.maximumFractionDigits = 0
        return formatter.format(weeklyRevenue)
    }

}
