// Stand-in for Play Billing (not served by the registry): told how a purchase flow ended; purchases may be null.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
