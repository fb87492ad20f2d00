// Stand-in for Google Mobile Ads (not served by the registry): a native ad loader whose requests report no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String mAdUnitId;
    private final NativeAd.OnNativeAdLoadedListener mNativeAdLoadedListener;
    private final AdListener mAdListener;

    AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener, AdListener adListener) {
        mAdUnitId = adUnitId;
        mNativeAdLoadedListener = nativeAdLoadedListener;
        mAdListener = adListener;
    }

    /**
     * No native ad is ever served: the ad listener, if any, hears "No fill" on the main looper.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    public static class Builder {
        private final String mAdUnitId;
        private NativeAd.OnNativeAdLoadedListener mNativeAdLoadedListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mNativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(mAdUnitId, mNativeAdLoadedListener, mAdListener);
        }
    }
}
