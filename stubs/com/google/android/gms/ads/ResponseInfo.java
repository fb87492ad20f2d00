// Stand-in for Google Mobile Ads (not served by the registry): which network answered an ad request.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String mMediationAdapterClassName;

    ResponseInfo(String mediationAdapterClassName) {
        mMediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mMediationAdapterClassName;
    }
}
