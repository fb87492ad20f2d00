// Stand-in for Play Billing (not served by the registry): told when the client has connected or lost its connection.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    // This client never disconnects, so it never calls this.
    void onBillingServiceDisconnected();
}
