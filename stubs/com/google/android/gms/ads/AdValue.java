// Stand-in for Google Mobile Ads (not served by the registry): the revenue of a paid event (never sent here).
package com.google.android.gms.ads;

public final class AdValue {
    private final long mValueMicros;
    private final String mCurrencyCode;

    AdValue(long valueMicros, String currencyCode) {
        mValueMicros = valueMicros;
        mCurrencyCode = currencyCode;
    }

    public long getValueMicros() {
        return mValueMicros;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }
}
