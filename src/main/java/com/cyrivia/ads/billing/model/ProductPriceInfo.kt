package com.cyrivia.ads.billing.model

/**
 * One price of a product: a subscription's base plan or offer, or an in-app product. An offer key
 * of "null" means the base plan itself.
 */
data class ProductPriceInfo(
    val subsKey: String,
    val productBasePlanKey: String,
    val productOfferKey: String,
    val type: String,
    val duration: String,
    val price: String
)
