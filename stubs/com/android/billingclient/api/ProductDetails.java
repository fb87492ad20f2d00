// Stand-in for Play Billing (not served by the registry): the details and prices of a product (this client never has any).
package com.android.billingclient.api;

import java.util.List;

/**
 * Holds only what it is built with, an id and offer lists; Play Billing's ProductDetails also
 * gives a name, title, description and product type.
 */
public final class ProductDetails {
    private final String mProductId;
    private final List<SubscriptionOfferDetails> mSubscriptionOfferDetails;
    private final OneTimePurchaseOfferDetails mOneTimePurchaseOfferDetails;

    ProductDetails(String productId, List<SubscriptionOfferDetails> subscriptionOfferDetails,
                   OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails) {
        mProductId = productId;
        mSubscriptionOfferDetails = subscriptionOfferDetails;
        mOneTimePurchaseOfferDetails = oneTimePurchaseOfferDetails;
    }

    public String getProductId() {
        return mProductId;
    }

    /**
     * Null for an in-app product.
     */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return mSubscriptionOfferDetails;
    }

    /**
     * Null for a subscription.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return mOneTimePurchaseOfferDetails;
    }

    public static final class SubscriptionOfferDetails {
        private final String mBasePlanId;
        private final String mOfferId;
        private final String mOfferToken;
        private final PricingPhases mPricingPhases;

        SubscriptionOfferDetails(String basePlanId, String offerId, String offerToken, PricingPhases pricingPhases) {
            mBasePlanId = basePlanId;
            mOfferId = offerId;
            mOfferToken = offerToken;
            mPricingPhases = pricingPhases;
        }

        public String getBasePlanId() {
            return mBasePlanId;
        }

        /**
         * Null for the base plan itself.
         */
        public String getOfferId() {
            return mOfferId;
        }

        public String getOfferToken() {
            return mOfferToken;
        }

        public PricingPhases getPricingPhases() {
            return mPricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> mPricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            mPricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return mPricingPhaseList;
        }
    }

    /**
     * Lacks the billing cycle count and recurrence mode of Play Billing's PricingPhase.
     */
    public static final class PricingPhase {
        private final String mBillingPeriod;
        private final String mFormattedPrice;
        private final long mPriceAmountMicros;
        private final String mPriceCurrencyCode;

        PricingPhase(String billingPeriod, String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            mBillingPeriod = billingPeriod;
            mFormattedPrice = formattedPrice;
            mPriceAmountMicros = priceAmountMicros;
            mPriceCurrencyCode = priceCurrencyCode;
        }

        /**
         * An ISO 8601 period, e.g. "P1W" or "P1M".
         */
        public String getBillingPeriod() {
            return mBillingPeriod;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }

        public long getPriceAmountMicros() {
            return mPriceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return mPriceCurrencyCode;
        }
    }

    /**
     * Play Billing's version also gives the price in micros and its currency code.
     */
    public static final class OneTimePurchaseOfferDetails {
        private final String mFormattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            mFormattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }
    }
}
