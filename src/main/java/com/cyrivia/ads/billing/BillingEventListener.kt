/*
 * BillingHelper reports purchases, acknowledgements and billing errors here; onBillingError
 * receives an ErrorType.
 */
package com.cyrivia.ads.billing

import com.android.billingclient.api.Purchase
import com.cyrivia.ads.billing.model.ErrorType

interface BillingEventListener {
    fun onProductsPurchased(purchaseList: List<Purchase>)
    fun onPurchaseAcknowledged(purchase: Purchase)
    fun onPurchaseConsumed(purchase: Purchase)
    fun onBillingError(error: ErrorType)
}
