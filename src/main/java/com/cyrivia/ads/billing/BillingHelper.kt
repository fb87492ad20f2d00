/*
 * Wraps one Play Billing client for the app's subscriptions. Setters come first, then initialize.
 * Once connected, onConnected queries the user's purchases and the details of the ids from
 * setSubKeys. It keeps those details for subscribe and buyInApp and turns them into price rows for
 * getAllProductPrices. Purchases from the startup query and from the purchase listener both go
 * through handlePurchases, which acknowledges new ones and sets the upgraded flag.
 */
package com.cyrivia.ads.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.cyrivia.ads.billing.model.ErrorType
import com.cyrivia.ads.billing.model.ProductPriceInfo

/**
 * Play Billing for the premium plans: queries the products and the user's purchases, buys and
 * acknowledges. The user counts as upgraded while an acknowledged purchase is known.
 */
object BillingHelper {
    private var mBillingClient: BillingClient? = null
    private var mSubKeys = mutableListOf<String>()
    private var mBillingClientListener: BillingClientListener? = null
    private var mBillingEventListener: BillingEventListener? = null
    private val mProductDetails = mutableListOf<ProductDetails>()
    private val mProductPrices = mutableListOf<ProductPriceInfo>()
    private var mIsUpgraded = false

    /**
     * This property and the function below would both compile to a Java method isUpgraded(); the
     * JvmName renames the getter to isUpgradedValue so the two can coexist.
     */
    val isUpgraded: Boolean
        @JvmName("isUpgradedValue") get() = mIsUpgraded

    fun isUpgraded(): Boolean = mIsUpgraded

    /**
     * Setters return the object so calls chain. They must come before initialize, because
     * onConnected reads the keys and listeners as soon as the client connects.
     */
    fun setSubKeys(keys: MutableList<String>): BillingHelper {
        mSubKeys = keys
        return this
    }

    fun setBillingClientListener(listener: BillingClientListener): BillingHelper {
        mBillingClientListener = listener
        return this
    }

    fun setBillingEventListener(listener: BillingEventListener): BillingHelper {
        mBillingEventListener = listener
        return this
    }

    fun getAllProductPrices(): List<ProductPriceInfo> = mProductPrices

    fun initialize(context: Context) {
        // A second call reuses the existing client instead of building another. The builder gets
        // the application context, not the passed one.
        val client = mBillingClient ?: BillingClient.newBuilder(context.applicationContext)
            .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
            .enablePendingPurchases()
            .build()
        mBillingClient = client
        // An already connected client skips startConnection and reloads purchases and products
        // straight away.
        if (client.isReady) {
            onConnected(client)
            return
        }
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    onConnected(client)
                } else {
                    mBillingClientListener?.onClientInitError()
                }
            }

            // A later initialize call runs startConnection again on the same client.
            override fun onBillingServiceDisconnected() {
                mBillingEventListener?.onBillingError(ErrorType.CLIENT_DISCONNECTED)
            }
        })
    }

    private fun onConnected(client: BillingClient) {
        mBillingClientListener?.onClientReady()
        queryPurchases(client)
        // Every key is queried as a subscription. With no keys nothing is queried, so
        // onClientAllReadyConnected is not called and the price list keeps its old rows.
        val products = mSubKeys.map { product(it, BillingClient.ProductType.SUBS) }
        if (products.isEmpty()) return
        client.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build()
        ) { result, details ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                mBillingEventListener?.onBillingError(ErrorType.PRODUCT_NOT_EXIST)
                return@queryProductDetailsAsync
            }
            // Both lists are replaced, not appended to, so a reconnect does not duplicate products
            // or prices.
            mProductDetails.clear()
            mProductDetails.addAll(details)
            mProductPrices.clear()
            mProductPrices.addAll(details.flatMap { priceInfos(it) })
            mBillingClientListener?.onClientAllReadyConnected()
        }
    }

    private fun product(id: String, type: String) = QueryProductDetailsParams.Product.newBuilder()
        .setProductId(id)
        .setProductType(type)
        .build()

    private fun priceInfos(details: ProductDetails): List<ProductPriceInfo> {
        details.oneTimePurchaseOfferDetails?.let {
            // An in-app product gives one row with its id as both keys, the string "null" as offer
            // key and an empty duration.
            return listOf(ProductPriceInfo(details.productId, details.productId, "null", "inapp", "", it.formattedPrice))
        }
        // Each offer uses its last pricing phase, so an offer with a free trial phase followed by
        // a monthly phase reports the monthly price and period.
        return details.subscriptionOfferDetails.orEmpty().map { offer ->
            val phase = offer.pricingPhases.pricingPhaseList.last()
            // toString turns a base plan's null offerId into "null", matching the in-app rows.
            ProductPriceInfo(
                details.productId, offer.basePlanId, offer.offerId.toString(), "subs",
                phase.billingPeriod, phase.formattedPrice
            )
        }
    }

    private fun queryPurchases(client: BillingClient) {
        // Subscriptions and in-app purchases are queried separately; either result can set the
        // upgraded flag, and a failed query is skipped.
        for (type in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    handlePurchases(purchases)
                }
            }
        }
    }

    fun subscribe(activity: Activity, basePlanId: String, offerId: String? = null) {
        // Finds the product that has this base plan, then the offer with the same base plan and
        // offerId. A null offerId matches the base plan's own offer, which has no offer id.
        val details = mProductDetails.firstOrNull { product ->
            product.subscriptionOfferDetails.orEmpty().any { it.basePlanId == basePlanId }
        }
        val offer = details?.subscriptionOfferDetails.orEmpty()
            .firstOrNull { it.basePlanId == basePlanId && it.offerId == offerId }
        if (details == null || offer == null) {
            mBillingEventListener?.onBillingError(ErrorType.PRODUCT_NOT_EXIST)
            return
        }
        launch(activity, BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details)
            .setOfferToken(offer.offerToken)
            .build())
    }

    fun buyInApp(activity: Activity, productId: String) {
        // Looks up the id among the details loaded by onConnected.
        val details = mProductDetails.firstOrNull { it.productId == productId }
        if (details == null) {
            mBillingEventListener?.onBillingError(ErrorType.PRODUCT_NOT_EXIST)
            return
        }
        launch(activity, BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())
    }

    private fun launch(activity: Activity, params: BillingFlowParams.ProductDetailsParams) {
        val client = mBillingClient
        // The client is null before initialize and not ready while disconnected; in either case
        // the flow is not launched.
        if (client == null || !client.isReady) {
            mBillingEventListener?.onBillingError(ErrorType.CLIENT_NOT_READY)
            return
        }
        client.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build()
        )
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // The client listener hears every update, whatever the result. An OK result with a null
        // list does nothing more.
        mBillingClientListener?.onPurchasesUpdated()
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases?.let {
                mBillingEventListener?.onProductsPurchased(it)
                handlePurchases(it)
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> mBillingEventListener?.onBillingError(ErrorType.USER_CANCELED)
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> mBillingEventListener?.onBillingError(ErrorType.ITEM_ALREADY_OWNED)
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> mBillingEventListener?.onBillingError(ErrorType.ITEM_UNAVAILABLE)
            else -> mBillingEventListener?.onBillingError(ErrorType.ERROR)
        }
    }

    private fun handlePurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            // Pending purchases and other states are skipped.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            if (purchase.isAcknowledged) {
                mIsUpgraded = true
                continue
            }
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            // Acknowledgement runs asynchronously for each purchase, so the flag turns true only
            // when Play confirms, after this loop has returned.
            mBillingClient?.acknowledgePurchase(params) { result ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    mIsUpgraded = true
                    mBillingEventListener?.onPurchaseAcknowledged(purchase)
                } else {
                    mBillingEventListener?.onBillingError(ErrorType.ACKNOWLEDGE_ERROR)
                }
            }
        }
    }
}
