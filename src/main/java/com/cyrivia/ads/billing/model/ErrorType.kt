/*
 * Error kinds BillingHelper passes to onBillingError; ERROR covers any other response code.
 */
package com.cyrivia.ads.billing.model

enum class ErrorType {
    CLIENT_NOT_READY,
    CLIENT_DISCONNECTED,
    PRODUCT_NOT_EXIST,
    USER_CANCELED,
    ITEM_ALREADY_OWNED,
    ITEM_UNAVAILABLE,
    ACKNOWLEDGE_ERROR,
    ERROR
}
