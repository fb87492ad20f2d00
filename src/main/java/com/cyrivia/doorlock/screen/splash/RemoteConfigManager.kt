/*
 * Reads Firebase Remote Config values at splash time and copies them into the app-wide holders
 * AdsManager, Constants and RemoteData, then starts downloads of the first melody, wallpaper,
 * zipper and row assets. loadData is the only public entry point: it configures the fetch, calls
 * fetchAndActivate, and when that task completes it runs AdsManager.loadAdsRemoteConfig, then
 * loadDataRemoteConfig, then completes the caller's deferred. loadDataRemoteConfig copies the
 * scalar flags, parses JSON arrays into the RemoteData lists, and only then calls the two download
 * helpers, which read the first element of those lists. Downloads start only when the given
 * Context is a SplashActivity, and their results are stored as SharePref paths.
 */
package com.cyrivia.doorlock.screen.splash

import android.content.Context
import android.util.Log
import com.androidnetworking.error.ANError
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyrivia.ads.AdsManager
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.callback.DownloadListener
import com.cyrivia.doorlock.extension.addDomainLink
import com.cyrivia.doorlock.extension.addRootLink
import com.cyrivia.doorlock.extension.downloadImage
import com.cyrivia.doorlock.extension.downloadJson
import com.cyrivia.doorlock.extension.fillRootLink
import com.cyrivia.doorlock.extension.mapFullAds
import com.cyrivia.doorlock.extension.mapRootLink
import com.cyrivia.doorlock.model.Melody
import com.cyrivia.doorlock.model.Topic
import com.cyrivia.doorlock.model.Wallpaper
import com.cyrivia.doorlock.model.Zipper
import com.cyrivia.doorlock.utils.Constants
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.Secrets
import com.cyrivia.doorlock.utils.SharePref
import kotlinx.coroutines.CompletableDeferred

/**
 * The Context is used only to read R.raw.wallpapers_new and, when it is a SplashActivity, to start
 * downloads.
 */
class RemoteConfigManager(private val context: Context) {
    /**
     * Resolved on first access, which happens inside loadData, so getInstance is not called when
     * this object is constructed.
     */
    private val mFirebaseRemoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

    /**
     * Runs inside the fetchAndActivate completion listener, so it reads whichever values are
     * active at that moment: newly fetched ones, earlier activated ones, or the XML defaults.
     * Every getLong(...).toInt() keeps only the low 32 bits, so a remote value above 2147483647
     * would wrap to a negative Int.
     */
    private fun loadDataRemoteConfig() {
        AdsManager.isShowSplashAds = mFirebaseRemoteConfig.getBoolean("is_show_splash_ads")
        AdsManager.distanceTimeShowSameAds =
            mFirebaseRemoteConfig.getLong("distance_time_show_same_ads").toInt()
        AdsManager.distanceTimeShowOtherAds =
            mFirebaseRemoteConfig.getLong("distance_time_show_other_ads").toInt()
        AdsManager.isShowBannerAds = mFirebaseRemoteConfig.getBoolean("is_show_banner_ads")
        AdsManager.isShowInterAds = mFirebaseRemoteConfig.getBoolean("is_show_inter_ads")
        AdsManager.isShowOpenAds = mFirebaseRemoteConfig.getBoolean("is_show_open_ads")
        AdsManager.isShowNativeLanguageAds =
            mFirebaseRemoteConfig.getBoolean("is_show_native_language_from_ver_38")
        AdsManager.isShowNativeAds = mFirebaseRemoteConfig.getBoolean("is_show_native_ads")
        AdsManager.isShowRewardAds = mFirebaseRemoteConfig.getBoolean("is_show_reward_ads")
        AdsManager.isShowLoadingAds = mFirebaseRemoteConfig.getBoolean("is_show_loading_ads")

        Constants.MAX_TIME_AT_SPLASH = mFirebaseRemoteConfig.getLong("max_time_at_splash")
        Constants.CURRENT_VERSION_CODE = mFirebaseRemoteConfig.getLong("current_version")
        Constants.MINIMUM_VERSION_CODE = mFirebaseRemoteConfig.getLong("minimum_version")
        Constants.LINK_PRIVACY = mFirebaseRemoteConfig.getString("privacy_policy_link")
        Constants.RATING_EXIT_TIMES =
            mFirebaseRemoteConfig.getLong("show_rating_when_exit_app_times")
        Constants.NUMBER_OF_THEME = mFirebaseRemoteConfig.getLong("number_of_theme").toInt()
        Constants.NATIVE_ADS_COLOR = mFirebaseRemoteConfig.getString("native_ads_color")
        Constants.IS_START_FOREGROUND_SERVICE =
            mFirebaseRemoteConfig.getBoolean("is_start_foreground_service")
        // An empty base_url string falls back to Secrets.getApiKey(); any non-empty remote value
        // is used as is.
        Constants.BASE_URL = mFirebaseRemoteConfig.getString("base_url").ifEmpty {
            Secrets.getApiKey()
        }
        AdsManager.ruleInter = mFirebaseRemoteConfig.getLong("rule_inter").toInt()

        RemoteData.isShowSplashBannerAds =
            mFirebaseRemoteConfig.getBoolean("is_show_splash_banner_ads")
        RemoteData.isShowNativeAllImageAds =
            mFirebaseRemoteConfig.getBoolean("is_show_native_all_image_ads")
        RemoteData.isShowNativeIntroAds =
            mFirebaseRemoteConfig.getBoolean("is_show_native_intro_ads_from_ver_38")
        RemoteData.isShowNativeIntroAds1 =
            mFirebaseRemoteConfig.getBoolean("is_show_native_intro_ads_1")
        RemoteData.isShowNativeIntroAds2 =
            mFirebaseRemoteConfig.getBoolean("is_show_native_intro_ads_2")
        RemoteData.isShowFullNativeIntroAds =
            mFirebaseRemoteConfig.getBoolean("is_show_full_native_intro_ads")
        RemoteData.isShowNativePreviewWallpaper =
            mFirebaseRemoteConfig.getBoolean("is_show_native_preview_wallpaper")
        RemoteData.isShowNativeSetWallSuccessfully =
            mFirebaseRemoteConfig.getBoolean("is_show_native_set_wall_successfully")
        RemoteData.isShowNativeWallpaperAds =
            mFirebaseRemoteConfig.getBoolean("is_show_native_wallpaper_ads")
        RemoteData.isShowNativeHomeAds =
            mFirebaseRemoteConfig.getBoolean("is_show_native_home_ads")
        RemoteData.delayTimeToClickMetaAds =
            mFirebaseRemoteConfig.getLong("delay_time_to_click_meta_ads")
        AdsManager.maxAdClickEventCountForOneSessionPerUser =
            mFirebaseRemoteConfig.getLong("max_ad_click_event_count_for_one_session_per_user")
                .toInt()
        RemoteData.isShowInterAdsBeforeHome =
            mFirebaseRemoteConfig.getBoolean("is_show_inter_ads_before_home")
        RemoteData.isShowFullNativeIntroAdsFromVer90 =
            mFirebaseRemoteConfig.getBoolean("is_show_full_native_intro_ads_from_ver_90")
        RemoteData.introViewMode = mFirebaseRemoteConfig.getLong("intro_view_mode").toInt()
        RemoteData.isShowWelcomeScreen =
            mFirebaseRemoteConfig.getBoolean("is_show_welcome_screen")
        RemoteData.isShowPremiumBeforeHome =
            mFirebaseRemoteConfig.getBoolean("is_show_premium_before_home")
        RemoteData.isShowNewPreviewWallpaperScreen =
            mFirebaseRemoteConfig.getBoolean("is_show_new_preview_wallpaper_screen")

        // Gson returns null for an empty string, so when zipper_style is empty the let block is
        // skipped and zipperList keeps its current contents. Otherwise clear followed by addAll
        // replaces the list, so running this again never duplicates items.
        val zippers =
            Gson().fromJson(
                mFirebaseRemoteConfig.getValue("zipper_style").asString(),
                Array<Zipper>::class.java
            )
        zippers?.let {
            RemoteData.zipperList.clear()
            RemoteData.zipperList.addAll(fillRootLink(it.toList()).mapFullAds())
        }

        // row_style uses the same Zipper model and the same fillRootLink and mapFullAds steps as
        // the zipper list.
        val rowStyles =
            Gson().fromJson(
                mFirebaseRemoteConfig.getValue("row_style").asString(),
                Array<Zipper>::class.java
            )
        rowStyles?.let {
            RemoteData.rowStyleList.clear()
            RemoteData.rowStyleList.addAll(fillRootLink(it.toList()).mapFullAds())
        }

        // Only this parse is wrapped in runCatching. Any exception from fromJson or fillRootLink
        // switches to the bundled raw resource. An empty remote string yields null instead and
        // skips both the update and the fallback, which leaves the list unchanged.
        runCatching {
            val wallpapers =
                Gson().fromJson(
                    mFirebaseRemoteConfig.getValue("wallpapers_new").asString(),
                    Array<Zipper>::class.java
                )
            wallpapers?.let {
                RemoteData.wallpapers.clear()
                RemoteData.wallpapers.addAll(fillRootLink(it.toList()))
            }
        }.onFailure {
            // Fall back to the wallpapers bundled in the raw resources
            val inputStream =
                context.resources.openRawResource(R.raw.wallpapers_new)

            val json: String = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }

            // A TypeToken is needed because the bundled file is read as List<Zipper>, whose
            // generic type is erased at runtime. The remote path uses Array<Zipper>::class.java
            // instead.
            val listType = object : TypeToken<List<Zipper>>() {}.type
            val wallpapers: List<Zipper> = Gson().fromJson(json, listType)

            RemoteData.wallpapers.clear()
            RemoteData.wallpapers.addAll(fillRootLink(wallpapers.toList()))
        }

        // Backgrounds are plain strings, and each one goes through addRootLink before it is
        // stored.
        val backgrounds =
            Gson().fromJson(
                mFirebaseRemoteConfig.getValue("backgrounds").asString(),
                Array<String>::class.java
            )
        backgrounds?.let {
            RemoteData.backgrounds.clear()
            RemoteData.backgrounds.addAll(addRootLink(it.toList()))
        }

        // Topics are stored exactly as parsed, with no link mapping.
        val topics =
            Gson().fromJson(
                mFirebaseRemoteConfig.getValue("topics").asString(),
                Array<Topic>::class.java
            )
        topics?.let {
            RemoteData.topics.clear()
            RemoteData.topics.addAll(it.toList())
        }

        val unlimitedWallpapers =
            Gson().fromJson(
                mFirebaseRemoteConfig.getValue("unlimited_wallpapers").asString(),
                Array<Wallpaper>::class.java
            )
        unlimitedWallpapers?.let {
            RemoteData.unlimitedWallpapers.clear()
            RemoteData.unlimitedWallpapers.addAll(it.toList().mapRootLink())
        }

        // Categories are plain strings and are stored without any link mapping.
        val categories =
            Gson().fromJson(
                mFirebaseRemoteConfig.getValue("categories").asString(),
                Array<String>::class.java
            )
        categories?.let {
            RemoteData.categories.clear()
            RemoteData.categories.addAll(it.toList())
        }

        // Each melody goes through addDomainLink before it is stored.
        val melodies =
            Gson().fromJson(
                mFirebaseRemoteConfig.getValue("melodies").asString(),
                Array<Melody>::class.java
            )
        melodies?.let {
            RemoteData.melodies.clear()
            RemoteData.melodies.addAll(it.toList().addDomainLink())
        }

        // The check is on the list, not on the parse result. If melodies was empty this time, a
        // list kept from an earlier call still triggers a download of its first item.
        if (RemoteData.melodies.isNotEmpty()) {
            val firstMelodyItem = RemoteData.melodies.first()

            // downloadImage is reached through a smart cast to SplashActivity, so no melody
            // download starts for any other Context.
            if (context is SplashActivity) {
                // The saved name is the text after the last slash. For example, a link ending in
                // /tones/bell.mp3 is saved as bell.mp3, and a link with no slash is used whole.
                context.downloadImage(
                    firstMelodyItem.link,
                    firstMelodyItem.link.substringAfterLast("/"),
                    "MELODY",
                    object : DownloadListener {
                        override fun onDownloaded(pathFolder: String) {
                            // No action needed
                        }

                        override fun onDownloadComplete(pathFolder: String) {
                            // Both the folder path and the melody id are recorded, so SharePref
                            // points at the first melody once its file has arrived.
                            SharePref.melodyPath = pathFolder
                            SharePref.melodyId = firstMelodyItem.id
                        }

                        override fun onDownProgress(bytesDownloaded: Long, totalBytes: Long) {
                        }

                        override fun onError(anError: ANError?) {
                            // Failures are only logged, and SharePref keeps its previous melody
                            // path and id.
                            Log.d("231111111111111", anError?.message.toString())
                        }
                    }
                )
            }
        }

        // Both helpers run after every list above has been filled, because each of them reads the
        // first element of those lists.
        downloadJsonFirstData()
        downloadImageFirstData()
    }

    /**
     * All three of zipperList, wallpapers and rowStyleList must be non-empty. If any one is empty,
     * none of the three JSON downloads starts, even for the lists that do have items.
     */
    private fun downloadJsonFirstData() {
        if (RemoteData.zipperList.isEmpty() || RemoteData.wallpapers.isEmpty() || RemoteData.rowStyleList.isEmpty()) {
            return
        }

        // Only the first element of each list is fetched. json is the remote link and
        // savedNameJson is the local file name.
        val wallpaperLink = RemoteData.wallpapers.first().json
        val zipperLink = RemoteData.zipperList.first().json
        val rowLink = RemoteData.rowStyleList.first().json

        val nameWallpaper = RemoteData.wallpapers.first().savedNameJson
        val nameZipper = RemoteData.zipperList.first().savedNameJson

        // Each download reports to its own listener and writes only its own SharePref path, so a
        // failure of one does not stop the other two from being recorded. Errors are ignored, and
        // the earlier path stays in place.
        if (context is SplashActivity) {
            context.downloadJson(wallpaperLink, nameWallpaper, "wallpaper",
                object : DownloadListener {
                    override fun onDownloaded(pathFolder: String) {
                        // No action needed on successful download
                    }

                    override fun onDownloadComplete(pathFolder: String) {
                        SharePref.wallpaperPath = pathFolder
                    }

                    override fun onDownProgress(bytesDownloaded: Long, totalBytes: Long) {
                    }

                    override fun onError(anError: ANError?) {
                    }
                })

            context.downloadJson(zipperLink, nameZipper, "zipper",
                object : DownloadListener {
                    override fun onDownloaded(pathFolder: String) {
                        // No action needed on successful download
                    }

                    override fun onDownloadComplete(pathFolder: String) {
                        SharePref.zipperPath = pathFolder
                    }

                    override fun onDownProgress(bytesDownloaded: Long, totalBytes: Long) {
                    }

                    override fun onError(anError: ANError?) {
                    }
                })

            context.downloadJson(rowLink, RemoteData.rowStyleList.first().savedNameJson, "row",
                object : DownloadListener {
                    override fun onDownloaded(pathFolder: String) {
                        // No action needed on successful download
                    }

                    override fun onDownloadComplete(pathFolder: String) {
                        SharePref.rowPath = pathFolder
                    }

                    override fun onDownProgress(bytesDownloaded: Long, totalBytes: Long) {
                    }

                    override fun onError(anError: ANError?) {
                    }
                })
        }
    }

    /**
     * This depends only on wallpapers being non-empty, so it still runs when downloadJsonFirstData
     * returned early.
     */
    private fun downloadImageFirstData() {
        if (RemoteData.wallpapers.isEmpty()) {
            return
        }

        val bgLink = RemoteData.wallpapers.first().background
        val bgName = RemoteData.wallpapers.first().savedNameBg

        if (context is SplashActivity) {
            // Uses the same "wallpaper" folder argument as the wallpaper JSON download, but stores
            // its result in imageWallpaperPath instead of wallpaperPath.
            context.downloadImage(bgLink, bgName, "wallpaper",
                object : DownloadListener {
                    override fun onDownProgress(bytesDownloaded: Long, totalBytes: Long) {
                    }

                    override fun onDownloaded(pathFolder: String) {
                        // No action needed on successful download
                    }

                    override fun onDownloadComplete(pathFolder: String) {
                        SharePref.imageWallpaperPath = pathFolder
                    }

                    override fun onError(anError: ANError?) {
                    }
                })
        }
    }


    /**
     * The caller awaits loadRemoteConfigDeferred. It completes only after both
     * AdsManager.loadAdsRemoteConfig and loadDataRemoteConfig have run, so awaiting code sees the
     * holders already filled. Downloads started by loadDataRemoteConfig may still be running at
     * that point.
     */
    fun loadData(loadRemoteConfigDeferred: CompletableDeferred<Unit>) {
        // With a 10-second minimum interval, a fetch within 10 seconds of the last successful one
        // is served from the cache instead of the network.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(10)
            .build()
        // The settings and defaults calls return tasks that are not awaited, and fetchAndActivate
        // is issued right after them.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // addOnCompleteListener fires on failure as well as on success. An offline launch
        // therefore still fills the holders from defaults or earlier activated values and still
        // completes the deferred. Without an executor argument the listener runs on the main
        // thread.
        mFirebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener {
                // AdsManager reads its own remote values first, before this class copies the rest.
                AdsManager.loadAdsRemoteConfig()
                loadDataRemoteConfig()
                loadRemoteConfigDeferred.complete(Unit)
            }

    }

}
