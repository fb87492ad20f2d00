// Stand-in for Play Billing (not served by the registry): the products a details query asks about.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    private final List<Product> mProductList;

    QueryProductDetailsParams(List<Product> productList) {
        mProductList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> mProductList;

        Builder() {
        }

        public Builder setProductList(List<Product> productList) {
            mProductList = productList;
            return this;
        }

        /**
         * Accepts a null or empty list, where Play Billing throws IllegalArgumentException.
         */
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(mProductList);
        }
    }

    public static final class Product {
        private final String mProductId;
        private final String mProductType;

        Product(String productId, String productType) {
            mProductId = productId;
            mProductType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String mProductId;
            private String mProductType;

            Builder() {
            }

            public Builder setProductId(String productId) {
                mProductId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                mProductType = productType;
                return this;
            }

            /**
             * An unset id or type is accepted here; Play Billing throws.
             */
            public Product build() {
                return new Product(mProductId, mProductType);
            }
        }
    }
}
