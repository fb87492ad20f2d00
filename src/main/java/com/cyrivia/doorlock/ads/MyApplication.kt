/*
 * Keeps the process-wide application instance and static helpers that check the permissions a
 * service needs, then start or restart that service (LockScreenService by default). onCreate
 * starts the service only when the overlay, notification and background-start checks all pass.
 * startMyService repeats that check, and also needs the app's process to be in the foreground and
 * the service not to be running already. Only then does startService choose a foreground or plain
 * start. myApplication is set in onCreate, so reading context before then throws, as it is a
 * lateinit property.
 */
package com.cyrivia.doorlock.ads

import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.Application
import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import com.cyrivia.ads.AdjustManager
import com.cyrivia.doorlock.extension.getPermission13AndDefault
import com.cyrivia.doorlock.extension.isNotificationPermissionGranted
import com.cyrivia.doorlock.extension.isStartInBackgroundMIPermissionGranted
import com.cyrivia.doorlock.service.LockScreenService
import com.cyrivia.doorlock.utils.Constants
import com.cyrivia.doorlock.utils.Utils

class MyApplication : Application() {
    companion object {
        lateinit var myApplication: MyApplication

        val context: Context
            get() = myApplication

        fun isRequestUsageStatsPermission(context: Context): Boolean {
            val appOpsManager = context.getSystemService(APP_OPS_SERVICE) as AppOpsManager
            // checkOpNoThrow returns a mode rather than throwing. Only MODE_ALLOWED counts as
            // granted, so MODE_DEFAULT (the user never chose) or MODE_IGNORED both give false.
            val mode = appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),
                context.packageName
            )
            return mode == AppOpsManager.MODE_ALLOWED
        }

        fun isAllRequestPermission(context: Context): Boolean {
            // All three checks must pass; one missing grant, for example notifications, makes the
            // whole result false.
            return Settings.canDrawOverlays(context) && context.isNotificationPermissionGranted() && context.isStartInBackgroundMIPermissionGranted()
        }

        fun isBatteryOptimization(context: Context) : Boolean {
            // Returns true when the app is exempt from battery optimization, and false when it is
            // not exempt or no PowerManager is available.
            val pm = context.getSystemService(POWER_SERVICE) as PowerManager?
            return pm?.isIgnoringBatteryOptimizations(context.packageName) ?: false
        }

        fun isStoragePermissionGranted(context: Context): Boolean {
            // The permission checked depends on the API level: READ_MEDIA_IMAGES on 33 and above,
            // READ_EXTERNAL_STORAGE below.
            if (ContextCompat.checkSelfPermission(
                    context,
                    getPermission13AndDefault()
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                return true
            } else {
                return false
            }
        }

        private fun isAppInForeground(context: Context): Boolean {
            val activityManager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // A null process list counts as background. Only a process whose name equals the
            // package name decides the result, and the first match wins.
            val appProcesses = activityManager.runningAppProcesses ?: return false
            val packageName = context.packageName
            for (appProcess in appProcesses) {
                if (appProcess.processName == packageName) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                }
            }
            return false
        }

        fun startMyService(context: Context, serviceClass: Class<*> = LockScreenService::class.java) {
            if (!isAllRequestPermission(context)) {
                return
            }

            // Check if the app is in the foreground before starting a new foreground service
            if (!isAppInForeground(context)) {
                return
            }

            if (!Utils.isMyServiceRunning(serviceClass, context)) {
                startService(serviceClass, context)
            }
        }

        /**
         * Acts only when the service is running: it stops it and then starts it again at once
         * through startService, without the permission and foreground checks of startMyService. If
         * the service is not running, nothing happens.
         */
        fun stopService(context: Context, serviceClass: Class<*> = LockScreenService::class.java) {
            // if the service is running, stop it and start it again
            if (Utils.isMyServiceRunning(serviceClass, context)) {
                context.stopService(Intent(context, serviceClass))
                startService(serviceClass, context)
            }
        }

        private fun startService(serviceClass: Class<*>, context: Context) {
            try {
                val intent = Intent(context, serviceClass)
                // The foreground start is used only on API 26+ and when the Constants flag is set;
                // in every other case a plain start is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Constants.IS_START_FOREGROUND_SERVICE) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (e: Exception) {
                // On API 31+ the system refuses a foreground start from the background with this
                // exception, which is swallowed quietly; any other exception is printed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException) {
                    // App not in a valid state to start foreground service
                    // (e.g., started from bg)
                } else {
                    e.printStackTrace()
                }
            }
        }

        fun getContext(): MyApplication {
            if (myApplication == null){
                return MyApplication()
            }
            return myApplication
        }
    }

    override fun onCreate() {
        super.onCreate()
        // This runs before myApplication is assigned, so the start path relies only on the context
        // passed in, not on the companion context.
        if (isAllRequestPermission(this)) {
            Log.d("555555", "startMyService")
            startMyService(this)
        }

        myApplication = this
        AdjustManager.init(this, "YOUR_ADJUST_APP_TOKEN")
    }
}
