// Stand-in for Play Billing (not served by the registry): the product type a purchases query asks about.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private final String mProductType;

    QueryPurchasesParams(String productType) {
        mProductType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String mProductType;

        Builder() {
        }

        public Builder setProductType(String productType) {
            mProductType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(mProductType);
        }
    }
}
