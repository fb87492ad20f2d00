// Stand-in for Play Billing (not served by the registry): a purchase record (this client never makes one).
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final List<String> mProducts;
    private final int mPurchaseState;
    private final boolean mAcknowledged;
    private final String mPurchaseToken;

    Purchase(List<String> products, int purchaseState, boolean acknowledged, String purchaseToken) {
        mProducts = products;
        mPurchaseState = purchaseState;
        mAcknowledged = acknowledged;
        mPurchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return mProducts;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    /**
     * Only PURCHASED is defined; Play Billing also has PENDING and UNSPECIFIED_STATE.
     */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }
}
