/*
 * Keeps at most one loaded app-open ad. fetchAd loads it in the background, and showAdIfAvailable
 * puts it on screen over a given activity. The ad is skipped when one is already showing, none is
 * cached, the session click cap is reached or the user has upgraded. The full-screen callbacks
 * clear the used ad, load a replacement and update AdsManager flags. They also tell the optional
 * OpenAdsListener, so the caller can carry on. The same object receives every activity's lifecycle
 * events, which mostly log.
 */
package com.cyrivia.ads.open;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.cyrivia.ads.AdsManager;
import com.cyrivia.ads.R;
import com.cyrivia.ads.billing.BillingHelper;
import com.cyrivia.ads.utils.Utils;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";

    private final Application myApplication;
    /**
     * Cached ad waiting to be shown; null means none is cached, and that is the only test
     * isAdAvailable makes.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Set when the ad appears and cleared on dismissal; while true, showAdIfAvailable neither
     * shows nor fetches.
     */
    public boolean isShowingAd = false;
    /**
     * Set when a load fails and cleared once an ad is actually shown.
     */
    public boolean LoadFail = false;
    private OpenAdsListener mOpenAdsListener = null;

    /**
     * Registering here makes every activity of the application report its lifecycle to this object
     * from construction on.
     */
    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityPreResumed(@NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPreResumed(activity);
    }

    /**
     * Starts an asynchronous load only when nothing is cached; appOpenAd stays null until
     * onAdLoaded runs later.
     */
    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }

        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                super.onAdLoaded(ad);
                Log.d(LOG_TAG, "onAdLoaded");
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(LOG_TAG, "onAdFailedToLoad");
                LoadFail = true;
            }
        };
        AdRequest request = getAdRequest();
        // The ad unit id is read from a string resource through the application context, so no
        // activity is needed to load.
        AppOpenAd.load(myApplication, myApplication.getResources().getString(R.string.doorlock_ads_open_id), request, loadCallback);
    }

    public void showAdIfAvailable(@NonNull final Activity activity) {
        // Any one condition skips the ad: with a cap of 3 and 3 clicks counted this session, the
        // listener is told to continue and a load is attempted, which returns at once if an ad is
        // already cached.
        if (isShowingAd ||
                !isAdAvailable() ||
                AdsManager.INSTANCE.getCurrentAdClickEventCount() >= AdsManager.INSTANCE.getMaxAdClickEventCountForOneSessionPerUser() ||
                BillingHelper.INSTANCE.isUpgraded()) {

            if (mOpenAdsListener != null) {
                mOpenAdsListener.dismissAds();
            }
            if (!isShowingAd) {
                fetchAd();
            }
            return;
        }

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Cleared before fetchAd because fetchAd returns early while an ad is
                        // cached; in the other order no replacement would load.
                        appOpenAd = null;
                        AdsManager.INSTANCE.setAdsType(0);
                        // Stored in whole seconds, not milliseconds.
                        AdsManager.INSTANCE.setLastTimeShowAds(System.currentTimeMillis() / 1000);
                        fetchAd();
                        isShowingAd = false;
                        if (mOpenAdsListener != null) {
                            mOpenAdsListener.dismissAds();
                        }
                        AdsManager.INSTANCE.setIsReadyShowOpenAds(true);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed ad is not shown again: it is cleared and a new one is loaded.
                        appOpenAd = null;
                        fetchAd();
                        if (mOpenAdsListener != null) {
                            mOpenAdsListener.dismissAds();
                        }
                        AdsManager.INSTANCE.setIsReadyShowOpenAds(true);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Until dismissal, showAdIfAvailable treats the ad as on screen and
                        // AdsManager is told open ads are not ready.
                        LoadFail = false;
                        isShowingAd = true;
                        AdsManager.INSTANCE.setIsReadyShowOpenAds(false);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Each click raises the session counter that showAdIfAvailable compares
                        // with the per-user maximum, so enough clicks stop further open ads.
                        AdsManager.INSTANCE.setCurrentAdClickEventCount(AdsManager.INSTANCE.getCurrentAdClickEventCount() + 1);
                        Utils.INSTANCE.setTrackAdClickEvent(myApplication, "open", "", "");
                    }
                };
        // Callbacks are attached before show so no full-screen or paid event is missed.
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.setOnPaidEventListener(
                new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        // Revenue is reported in micros with its currency code twice, the second
                        // call tagged as an open ad.
                        Utils.INSTANCE.setTrackAdRevenueByAdjust(adValue.getValueMicros(), adValue.getCurrencyCode());
                        Utils.INSTANCE.setTrackPaidAdEvent(myApplication, adValue, "open");
                    }
                });

        appOpenAd.show(activity);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onActivityCreated: " + activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Log.d(LOG_TAG, "onActivityStarted: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Show Welcome Back Screen
        AdsManager.INSTANCE.showWelcomeBackScreen(activity);
        Log.d(LOG_TAG, "onActivityResumed: " + activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Log.d(LOG_TAG, "onActivityPaused: " + activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Log.d(LOG_TAG, "onActivityStopped: " + activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        Log.d(LOG_TAG, "onActivitySaveInstanceState: " + activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.d(LOG_TAG, "onActivityDestroyed: " + activity);
    }

    /**
     * Lets the caller resume its flow; dismissAds runs when an ad is skipped, dismissed or fails
     * to show, not when it appears.
     */
    public interface OpenAdsListener {
        void dismissAds();
    }

    /**
     * Only one listener is kept; a new call replaces it and null turns notifications off.
     */
    public void setOpenAdsListener(OpenAdsListener openAdsListener) {
        mOpenAdsListener = openAdsListener;
    }

    // Intentionally does nothing.
    @Override
    public void onActivityPreStarted(@NonNull Activity activity) {
    }
}
