/*
 * Groups helpers used across screens: analytics events, status bar colour, Play Store links,
 * network and service checks, dialogs, downloads and ads. Rating, flag and language choices live
 * in one private preferences file named by Constants.APP_NAME, which each setter and getter here
 * opens through preferences. Writes use apply, so they reach disk in the background while later
 * reads in the same process already see them. The ad helpers hand off to AdsManager or AdView, and
 * the banner path checks BillingHelper first.
 */
package com.cyrivia.doorlock.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.cyrivia.ads.AdsManager
import com.cyrivia.doorlock.ads.TemplateView
import com.cyrivia.doorlock.extension.onCreateDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyrivia.ads.billing.BillingHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

object Utils {
    /**
     * Private mode keeps the file to this app; each call opens it by name, and the platform hands
     * back the same cached instance.
     */
    private fun preferences(context: Context) =
        context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)

    fun setTrackEvent(context: Context, eventName: String) {
        // The empty Bundle logs the event with no parameters.
        FirebaseAnalytics.getInstance(context).logEvent(eventName, Bundle())
    }

    fun changeStatusBarColor(activity: Activity, color: Int) {
        // color is a colour resource id resolved through ContextCompat, not an ARGB value.
        activity.window.statusBarColor = ContextCompat.getColor(activity, color)
    }

    @Suppress("DEPRECATION")
    fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE puts no cap on the list, and a service counts as running when its
        // component class name equals serviceClass.name. On recent Android versions
        // getRunningServices reports only the caller's own services.
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
    }

    fun goToCHPlay(context: Context) {
        val id = context.packageName
        try {
            // The market scheme opens the Play Store app; when no app handles it, the catch
            // retries with the web page for the same package.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id"))
            )
        }
    }

    /**
     * False until setIsRating has stored true; nothing here sets it back.
     */
    fun isRating(context: Context): Boolean =
        preferences(context).getBoolean(Constants.KEY_IS_RATING, false)

    fun setIsRating(context: Context) {
        preferences(context).edit().putBoolean(Constants.KEY_IS_RATING, true).apply()
    }

    fun setCurrentFlag(icon: Int, context: Context) {
        preferences(context).edit().putInt(Constants.KEY_FLAG, icon).apply()
    }

    fun setLanguage(locale: String, context: Context) {
        // The tag is stored first, then handed to AppCompat, which applies it app-wide and can
        // recreate running activities.
        preferences(context).edit().putString(Constants.KEY_LANG, locale).apply()
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(locale))
    }

    fun setOnShow(value: Boolean) {
    }

    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, gives false. NET_CAPABILITY_INTERNET means
        // the network claims internet access, not that the access has been validated.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * The older screens' native ad: loads into templateView, which hides itself when no ad comes.
     */
    fun loadNativeAds(activity: Activity, templateView: TemplateView, adUnitId: Int) {
        AdsManager.loadNativeAds(activity, templateView, adUnitId)
    }

    fun onCreateDialog(context: Context, layout: Int, cancelable: Boolean): Dialog =
        context.onCreateDialog(layout, cancelable)

    fun onCreateAnimDialogCenters(context: Context, layout: Int, animStyle: Int, cancelable: Boolean): Dialog {
        // windowAnimations is set only when the dialog has a window; animStyle is a style resource
        // holding the enter and exit animations.
        val dialog = context.onCreateDialog(layout, cancelable)
        dialog.setCancelable(cancelable)
        dialog.window?.attributes?.windowAnimations = animStyle
        return dialog
    }

    /**
     * Downloads url to location/fileName; the callbacks run on the main thread.
     */
    fun downloadFile(fileName: String, location: String, url: String, onSuccess: () -> Unit, onFail: () -> Unit = {}) {
        // The file is written to location/fileName. onError drops the ANError, so onFail learns
        // only that the download failed, and by default onFail does nothing.
        AndroidNetworking.download(url, location, fileName).build()
            .startDownload(object : com.androidnetworking.interfaces.DownloadListener {
                override fun onDownloadComplete() {
                    onSuccess()
                }

                override fun onError(anError: ANError) {
                    onFail()
                }
            })
    }

    /**
     * The older screens' banner: hidden for upgraded users and when no ad comes.
     */
    fun loadBannerAds(activity: Activity, adView: AdView) {
        // Upgraded users get no ad request at all.
        if (BillingHelper.isUpgraded()) {
            adView.visibility = View.GONE
            return
        }
        // The listener is set before loadAd, so a failure of this very request hides the view.
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                adView.visibility = View.GONE
            }
        }
        adView.loadAd(AdRequest.Builder().build())
    }
}

