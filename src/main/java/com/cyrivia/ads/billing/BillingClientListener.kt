/*
 * BillingHelper reports connection setup, loaded prices, purchase updates and setup failure here.
 */
package com.cyrivia.ads.billing

interface BillingClientListener {
    fun onClientReady()
    fun onClientAllReadyConnected()
    fun onPurchasesUpdated()
    fun onClientInitError()
}
