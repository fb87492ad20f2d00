/*
 * Runs a foreground service that, once started, listens for screen-off broadcasts and draws a
 * full-height overlay lock screen with a zip control and an optional PIN pad. onCreate prepares
 * the WindowManager and layout params once, and onStartCommand registers the receiver once and can
 * remove the overlay when asked with UNLOCK_SCREEN. showLockScreen replaces any previous overlay,
 * after which initView binds the wallpaper and the zip view and handleEvents wires the drag, close
 * and PIN listeners. mLockScreenView and mIsLockScreenOff are the shared state, and
 * hideLockScreenView is the only place the overlay is removed. When destroyed or when its task is
 * removed, the service sets an alarm that starts it again 1.5 seconds later.
 */
package com.cyrivia.doorlock.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ServiceInfo
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
import android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
import android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.ads.MyApplication
import com.cyrivia.doorlock.extension.showNotice
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.widget.view.ZipLockView
import com.ob.pinlockviewapp.PinLockListener
import com.ob.pinlockviewapp.PinLockView

class LockScreenService : Service() {
    private var mWindowManager: WindowManager? = null  // Biến windowManager để quản lý các view hiển thị trên màn hình
    private var mLockScreenView: View? = null   // View của màn hình khóa
    /**
     * Built once in initData and reused for every addView.
     */
    private var mLayoutParams: WindowManager.LayoutParams? = null
    /**
     * Set true when an overlay is added and false in hideLockScreenView; onStartCommand only hides
     * the overlay while this is true.
     */
    private var mIsLockScreenOff = false  // Biến kiểm soát việc hiển thị màn hình khóa
    /**
     * Keeps the receiver to a single registration, however many times onStartCommand is called.
     */
    private var mIsRegisterReceiver = false  // Biến kiểm soát việc đã đăng ký BroadcastReceiver chưa
    /**
     * Reassigned from each newly inflated overlay in initView, so it always points at the current
     * overlay's zip view.
     */
    private var zipLockView: ZipLockView? = null

    /**
     * Only ACTION_SCREEN_OFF does anything; ACTION_SCREEN_ON is just logged, and
     * ACTION_USER_PRESENT is registered but has no branch.
     */
    private val mStatusScreenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Xử lý các sự kiện relate đến trạng thái của màn hình
            when (intent?.action) {
                Intent.ACTION_SCREEN_ON -> {
                    Log.d("1222222", "ACTION_SCREEN_ON");
                }
                Intent.ACTION_SCREEN_OFF -> {
                    Log.d("1222222", "ACTION_SCREEN_OFF     $mIsLockScreenOff");
                    // The lock is shown only when all required permissions are granted and the
                    // user has turned the lock on.
                    if (context != null && MyApplication.isAllRequestPermission(context) && SharePref.isLock) {
                        showLockScreen()
                    }
                }
            }
        }

    }

    /**
     * Logs a screen_view analytics event that names this service as the screen.
     */
    private fun setCurrentScreen() {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this@LockScreenService)
        val params = Bundle()
        params.putString(
            FirebaseAnalytics.Param.SCREEN_NAME,
            "LockScreenService"
        )
        params.putString(
            FirebaseAnalytics.Param.SCREEN_CLASS,
            javaClass.simpleName
        )
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    /**
     * initData must run before any screen-off event, because showLockScreen adds its view with
     * mLayoutParams. Below API 26 the service is not made foreground.
     */
    override fun onCreate() {
        super.onCreate()
        Log.d("1222222", "onCreate")
        setCurrentScreen()
        initData()
        val channelId: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChannel(
                    "my_service",
                    "My Background Service"
                ) else ""
            val notification: Notification = NotificationCompat.Builder(this, channelId)
                .setOngoing(true) // Ongoing notification
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name) + "'s service is running")
                .setContentText("Tap to opening")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE).build()
            // Up to API 33, the two-argument startForeground is used; newer versions pass the
            // special-use foreground service type.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                startForeground(101, notification)
            } else {
                startForeground(
                    101,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                )
            }
        }
    }

    /**
     * Returns the id it was given, so the caller can hand it straight to the builder. Creating a
     * channel that already exists does not reset its importance, so calling this again on each
     * onCreate keeps the user's settings.
     */
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT
            )
            // VISIBILITY_PRIVATE hides this channel's notification content on a secure lock
            // screen.
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                channel
            )
        }
        return channelId
    }

    private fun initData() {
        mWindowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // The height is the real display height rather than MATCH_PARENT, so the overlay also
        // covers the system bar area. On API 26 and above, apps must use TYPE_APPLICATION_OVERLAY
        // in place of TYPE_SYSTEM_ALERT. FLAG_NOT_FOCUSABLE is absent, so the window takes input
        // focus.
        mLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            getScreenHeight(applicationContext),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) LayoutParams.TYPE_APPLICATION_OVERLAY else LayoutParams.TYPE_SYSTEM_ALERT,
            (FLAG_LAYOUT_IN_SCREEN or
                    FLAG_LAYOUT_NO_LIMITS or
                    FLAG_DISMISS_KEYGUARD or
                    FLAG_SHOW_WHEN_LOCKED or
                    FLAG_HARDWARE_ACCELERATED),
            PixelFormat.TRANSLUCENT
        ).apply {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // TOP gravity pins the full-height window to the top edge.
        mLayoutParams?.gravity = Gravity.TOP
    }


    /**
     * getRealMetrics includes the system bar area, so a 2400-pixel-tall panel returns 2400 even
     * when the app area is smaller.
     */
    private fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val realMetrics = DisplayMetrics()
        display.getRealMetrics(realMetrics)
        return realMetrics.heightPixels
    }

    /**
     * START_STICKY lets the system recreate the service after a kill with a null intent, which is
     * why the intent is checked below.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("4444444", "onStartCommand")
        if (!mIsRegisterReceiver) {
            Log.d("4444444", mIsRegisterReceiver.toString())
            mIsRegisterReceiver = true
            val filter = IntentFilter()
            // Đăng ký BroadcastReceiver lắng nghe trạng thái của màn hình
            filter.addAction(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_SCREEN_OFF)
            filter.addAction(Intent.ACTION_USER_PRESENT)
            // From API 33, registerReceiver needs an explicit export flag, or it throws for a
            // receiver registered at runtime.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mStatusScreenReceiver, filter, RECEIVER_EXPORTED)
            } else {
                registerReceiver(mStatusScreenReceiver, filter)
            }
        }
        if (intent != null) {
            val unlockScreen = intent.getBooleanExtra("UNLOCK_SCREEN", false)
            Log.d(
                "4444444",
                "$unlockScreen   ${mLockScreenView != null}   $mIsLockScreenOff"
            )
            // The overlay is hidden only while it is up, so a stray UNLOCK_SCREEN start does
            // nothing.
            if (unlockScreen && mWindowManager != null && mLockScreenView != null && mIsLockScreenOff) {
                // Nếu có yêu cầu ẩn mà screen được off thì ẩn view
                hideLockScreenView()
            }
        }
        return START_STICKY
    }


    /**
     * The PIN pad starts disabled and becomes clickable only once the zip drag passes a threshold.
     */
    private fun handleEvents() {
        val pinLockView = mLockScreenView?.findViewById<PinLockView>(R.id.pinLockView)
        pinLockView?.enableClick = false
        // With PIN lock on, closing the zip does not unlock; only a correct PIN in onPinComplete
        // removes the overlay.
        zipLockView?.setOnCloseZipViewListener {
            if (SharePref.isPinLock) {
                return@setOnCloseZipViewListener
            }
            hideLockScreenView()
        }


        // Thiết lập listener cho hành động kéo của người dùng trên ZipLockView
        zipLockView?.setActionMoveControlViewListener { position, screenSize ->
            // Tính toán vị trí của dấu kéo dựa trên vị trí và kích thước màn hình
            val x =
                position / screenSize * if (SharePref.isPinLock) 0.8f else 0.6f
            // Nếu chế độ khóa PIN được bật và dấu kéo nằm ngoài ngưỡng (0.4f trở lên)
            if (SharePref.isPinLock && x >= 0.4f) {
                // Di chuyển mục điều khiển đến vị trí 0.63f và ẩn nó
                zipLockView?.scrollItem(0.63f)
                // This branch runs with PIN lock on once x reaches 0.4. For example, position 300
                // with screenSize 600 gives 0.5 × 0.8 = 0.4, so the control snaps to 0.63, is
                // hidden, and the pad is enabled.
                zipLockView?.setShowControlView(false)
                pinLockView?.enableClick = true
                // Returning here skips the normal scrollItem(x, true) below.
                return@setActionMoveControlViewListener
            }
            // Di chuyển mục điều khiển đến vị trí tính toán được
            zipLockView?.scrollItem(x, true)

            // Nếu dấu kéo nằm ngoài ngưỡng (0.63f trở lên), mở khóa PinLockView
            if (x >= 0.63) pinLockView?.enableClick = true
            // Without PIN lock, x = position / screenSize × 0.6, so 300 of 600 gives 0.3, and the
            // control stays visible at that point.
            zipLockView?.setShowControlView(true)
        }
        // Only onPinComplete acts on input; the other callbacks just log.
        pinLockView?.setPinLockListener(object : PinLockListener {
            override fun onPinEnter() {
                Log.d("66666555555", "Pin Enter")
            }

            override fun onPinComplete(pinCode: String) {
                Log.d("66666555555", "Pin Complete")
                // A wrong code shows a notice and leaves the overlay and the entered state as they
                // are.
                if (pinCode == SharePref.pinPassword) {
                    hideLockScreenView()
                } else {
                    applicationContext.showNotice(R.string.txt_wrong_pin_code)
                    Log.d("66666555555", "Pin Wrong")
                }
            }

            override fun onPinDelete() {
                Log.d("66666555555", "Pin Delete")
            }

            override fun onPinEmpty() {
                Log.d("66666555555", "Pin Empty")
            }
        })


    }


    /**
     * Hiding first stops repeated screen-off events from stacking overlays. initView must run
     * before handleEvents, because handleEvents uses the zipLockView that initView assigns.
     */
    private fun showLockScreen() {
        hideLockScreenView()
        mIsLockScreenOff = true
        mLockScreenView = View.inflate(this, R.layout.layout_lock_screen, null)
        // These flags hide the status and navigation bars in sticky immersive mode, so a swipe
        // shows the bars only for a moment.
        mLockScreenView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        mWindowManager?.addView(mLockScreenView, mLayoutParams)
        initView()
        handleEvents()
    }

    /**
     * The PIN container is shown only when isPinLock is true. The wallpaper falls back to
     * bg_pin_default if the saved one fails to load.
     */
    private fun initView() {
        mLockScreenView?.let { lockScreenView ->
            lockScreenView.findViewById<ConstraintLayout>(R.id.csPinLock).visibility =
                if (SharePref.isPinLock) View.VISIBLE else View.GONE
            Glide.with(this)
                .load(SharePref.bgWallpaperPin)
                .error(R.drawable.bg_pin_default)
                .into(lockScreenView.findViewById<ImageView>(R.id.ivWallpaperPin))
        }
        // init is called on each new zip view, because every showLockScreen inflates a fresh
        // layout.
        zipLockView = mLockScreenView?.findViewById(R.id.zipId)
        zipLockView?.init()



    }

    /**
     * The flag is cleared even when there is no view. Setting the view to null afterwards makes a
     * second call a no-op instead of a second removeView.
     */
    private fun hideLockScreenView() {
        mIsLockScreenOff = false
        if (mLockScreenView != null && mWindowManager != null) {
            mWindowManager?.removeView(mLockScreenView)
            mLockScreenView = null
        }
    }

    private fun cancelNotification(service: Service) {
        val notificationManager =
            service.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(145)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * unregisterReceiver throws if onStartCommand never registered the receiver, hence the try.
     * The overlay is then removed, so the window does not outlive the service.
     */
    override fun onDestroy() {
        Log.d("1222222", "onDestroy")
        try {
            unregisterReceiver(mStatusScreenReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        hideLockScreenView()
        // Đăng ký lại Service nếu bị tắt
        // Thông báo được trình điều khiển onDestroy() xóa
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) cancelNotification(this)
        val intent = Intent(applicationContext, javaClass)
        intent.setPackage(packageName)
        // onDestroy and onTaskRemoved use the same request code and Intent, so they share a single
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes it.
        val pendingIntent = PendingIntent.getService(
            applicationContext,
            1495,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
        // ELAPSED_REALTIME does not wake the device, and AlarmManager.set is inexact, so the
        // restart comes at or after about 1500 ms.
        alarmManager[AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1500] =
            pendingIntent
        super.onDestroy()
    }

    /**
     * Runs when the app's task is swept from recents. It sets the same restart alarm but leaves
     * the overlay and the receiver in place.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.d("1222222", "onTaskRemoved");
        // Đăng ký lại service nếu bị tắt
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) cancelNotification(this)
        val intent = Intent(applicationContext, javaClass)
        intent.setPackage(packageName)
        val pendingIntent = PendingIntent.getService(
            applicationContext,
            1495,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
        alarmManager[AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1500] =
            pendingIntent
        super.onTaskRemoved(rootIntent)
    }
}
