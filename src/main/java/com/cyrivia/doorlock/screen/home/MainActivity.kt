/*
 * Runs the home screen of a door lock app: a wallpaper grid filtered by category tabs, shortcuts
 * to the style and melody screens, switches for the lock screen and PIN lock, and a side drawer.
 * Setup runs from onCreate (and again from reloadData) through loadBanner, initView and
 * handleEvents, while onResume refreshes permission state, layout anchoring and one-off prompts
 * each time the screen returns. Most decisions read counters and flags from SharePref, such as
 * homeCount, numberOfSessions, isPinLock and isLock, and the switches write them back. Permission
 * handling is a chain: checkAllPermission asks for one missing permission per call, and
 * onRequestPermissionsResult and onResume decide which guide dialog follows.
 */
package com.cyrivia.doorlock.screen.home

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.quarotra.highlightpro.HighlightPro
import com.quarotra.highlightpro.parameter.Constraints
import com.quarotra.highlightpro.parameter.HighlightParameter
import com.quarotra.highlightpro.parameter.MarginOffset
import com.quarotra.highlightpro.shape.RectShape
import com.quarotra.highlightpro.util.dp
import com.infideap.drawerbehavior.AdvanceDrawerLayout
import com.cyrivia.ads.banner.BannerPlugin
import com.cyrivia.ads.billing.BillingHelper
import com.cyrivia.doorlock.R
import com.cyrivia.doorlock.adapter.ItemAdapter
import com.cyrivia.doorlock.ads.MyApplication
import com.cyrivia.doorlock.callback.OnItemClickListener
import com.cyrivia.doorlock.extension.applyDim
import com.cyrivia.doorlock.extension.changeStatusBarColor
import com.cyrivia.doorlock.extension.clearDim
import com.cyrivia.doorlock.extension.isNotificationPermissionGranted
import com.cyrivia.doorlock.extension.isStartInBackgroundMIPermissionGranted
import com.cyrivia.doorlock.extension.removeSpecialCharacters
import com.cyrivia.doorlock.extension.requestNotificationPermission
import com.cyrivia.doorlock.extension.requestOverlayPermission
import com.cyrivia.doorlock.extension.requestStartInBg
import com.cyrivia.doorlock.extension.sendFeedback
import com.cyrivia.doorlock.extension.setTopToBottomOf
import com.cyrivia.doorlock.extension.showRatingDialog
import com.cyrivia.doorlock.extension.startPremiumAnim
import com.cyrivia.doorlock.screen.BaseActivity
import com.cyrivia.doorlock.screen.customize.CustomizeZipperLockActivity
import com.cyrivia.doorlock.screen.feedback.FeedbackActivity
import com.cyrivia.doorlock.screen.melody.MelodyActivity
import com.cyrivia.doorlock.screen.rowstyle.RowStyleActivity
import com.cyrivia.doorlock.screen.wallpaper.PreviewWallpaperActivity
import com.cyrivia.doorlock.screen.wallpaper.WallpaperActivity
import com.cyrivia.doorlock.screen.wallpapers.UnlimitedWallpaperActivity
import com.cyrivia.doorlock.screen.zipper.ZipperStyleActivity
import com.cyrivia.doorlock.utils.Constants
import com.cyrivia.doorlock.utils.RemoteData
import com.cyrivia.doorlock.utils.SharePref
import com.cyrivia.doorlock.utils.Utils
import com.cyrivia.doorlock.widget.dialog.CustomizeDialog
import com.cyrivia.doorlock.widget.dialog.GuidePermissionDialog
import com.cyrivia.doorlock.widget.dialog.SetUpPinDialog

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener{
    companion object{
        /**
         * Lives in the companion, so it outlives any single MainActivity instance; initView reads
         * it and clears it, so the second-session melody hint appears at most once per true value.
         */
        var mIsOneSession = false
    }

    private lateinit var toggle: ActionBarDrawerToggle
    private var mItemAdapter: ItemAdapter? = null
    /**
     * Set when the user leaves for the app details settings from showAlertDialog, so onResume
     * knows the return came from that detour and can continue with the overlay guide.
     */
    private var mIsRequestNoti = false
    /**
     * Separates a notification request the user started through checkAllPermission from the
     * automatic one in initView; only a denied user-started request leads to showAlertDialog.
     */
    private var mIsUserClickRequestNoti = false
    private var mMotionLayout : MotionLayout? = null
    /**
     * Created only by the preview button handler, so the calls that show it elsewhere do nothing
     * while it is still null.
     */
    private var mPermissionDialog: GuidePermissionDialog? = null
    private var mRequestPermissionDialog: GuidePermissionDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        onCreate()
    }


    /**
     * Shared setup for onCreate and reloadData; mMotionLayout must be looked up first because
     * initView and the layout helpers read it.
     */
    private fun onCreate(){
        mMotionLayout = findViewById(R.id.motionLayout)
        changeStatusBarColor(R.color.bg_main)
        loadBanner()
        initView()
        handleEvents()
    }

    override fun reloadData() {
        onCreate()
    }

    /**
     * The banner is built from this config: adaptive type, refresh and fetch intervals of 60
     * seconds, and settings looked up under the "ads_banner_config" key.
     */
    private fun loadBanner(){
        BannerPlugin(
            this@MainActivity, findViewById<FrameLayout>(R.id.frAdContainer),BannerPlugin.Config().apply {
                this.setDefaultAdUnitId(getString(R.string.doorlock_collapsible_banner_id))
                this.setDefaultBannerType(BannerPlugin.BannerType.Adaptive)
                this.setDefaultRefreshRateSec(60)
                this.setDefaultCBFetchIntervalSec(60)
                this.setConfigKey("ads_banner_config")
            }
        )
    }

    /**
     * Draws a spotlight over the ringtone button and places the tips layout below it, stretched
     * between the parent's start and end edges, with the margins built here.
     */
    private fun showRecommendSoundDialog(){

        val margin = resources.getDimension(R.dimen._12dp).roundToInt()

        val marginOffset = MarginOffset(margin,10,margin)

        val highlightParameter = HighlightParameter.Builder()
            .setHighlightViewId(R.id.btnRingtone)
            .setTipsViewId(R.layout.dialog_recommend_ringtone)
            .setHighlightShape(RectShape(16f.dp,16f.dp,6f))
            .setConstraints(
                Constraints.TopToBottomOfHighlight+Constraints.StartToStartOfParent+
                        Constraints.EndToEndOfParent)
            .setMarginOffset(marginOffset)
            .build()

        // pro is kept in a local value so the button handlers inside the show callback can dismiss
        // the same highlight.
        val pro = HighlightPro.with(this)
        pro.setHighlightParameter { highlightParameter }
            .setBackgroundColor(Color.parseColor("#80000000"))
            .setOnShowCallback { view ->
            highlightParameter.tipView?.run {
                this.findViewById<TextView>(R.id.btnSetMelody)?.run {
                    setOnClickListener {
                        showAds(Intent(this@MainActivity, MelodyActivity::class.java))
                        pro.dismiss()
                    }
                }
            }

            highlightParameter.tipView?.run {
                this.findViewById<TextView>(R.id.btnCancel)?.run {
                    setOnClickListener{
                        pro.dismiss()
                    }
                }
            }
        }
            .setOnDismissCallback {
            }
            .show()

    }

    /**
     * Runs onShow only when the collapsing MotionLayout is settled: at the start state it runs at
     * once; at the end state (header collapsed by scrolling) it resets the transition, scrolls the
     * content to the top and runs onShow after 1000 ms if the activity is still alive. In any
     * other state, including mid-transition or a null layout, the request is dropped.
     */
    private fun showDialogIfNeeded(onShow: () -> Unit) {
        when (mMotionLayout?.currentState) {
            R.id.start ->  {
                Log.d("MotionLayout", "Currently at START")
                onShow()
            }
            R.id.end -> {
                Log.d("MotionLayout", "Currently at END")
                mMotionLayout?.post {
                    mMotionLayout?.setTransition(R.id.start, R.id.end)
                    val nestedScrollView = findViewById<NestedScrollView>(R.id.nestedScrollView)
                    nestedScrollView?.scrollTo(0, 0)

                    // The one-second delay gives the scroll and transition time to settle before a
                    // highlight is measured against the views.
                    Handler(Looper.getMainLooper()).postDelayed({
                        runOnUiThread {
                            if (!isFinishing && !isDestroyed) {
                                onShow()
                            }
                        }
                    }, 1000)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Called from every onResume, so homeCount counts home visits; initView and checkAllPermission
     * decrement it when they start a permission request, so a visit spent on a permission prompt
     * is not counted.
     */
    private fun showSomeDialogIfNeeded(){
        SharePref.homeCount++
        if(SharePref.homeCount == 3&& SharePref.numberOfSessions == 1 && !SharePref.isApplyMelody){
            showDialogIfNeeded {
                showRecommendSoundDialog()
            }
        }
        // Exactly on the second counted visit, without PIN lock, the enable-PIN popup is shown;
        // posting to the anchor view waits until it is laid out.
        if(SharePref.homeCount == 2 && !SharePref.isPinLock){
            showDialogIfNeeded {
                (findViewById<FrameLayout?>(R.id.frEnd) ?: findViewById<Toolbar>(R.id.toolbar)).post {
                    showEnablePinLockPopup()
                }
            }
        }
        // Clearing isShowCustomizeDialog2 before showing keeps this dialog to one appearance.
        if(SharePref.numberOfSessions ==3 && SharePref.isShowCustomizeDialog2){
            SharePref.isShowCustomizeDialog2 = false
            showDialogIfNeeded {
                showCustomizeDialog()
            }

        }
        // Moving the counter from 3 to 4 stops the session-3 checks above from matching on later
        // resumes.
        if(SharePref.numberOfSessions == 3){
            SharePref.numberOfSessions++
        }
    }


    /**
     * Binds the static parts of the screen and the wallpaper grid; also runs again through
     * reloadData.
     */
    private fun initView(){
        // INVISIBLE rather than GONE keeps the button's space in the toolbar for upgraded users.
        findViewById<ImageView>(R.id.btnPremium).visibility = if (BillingHelper.isUpgraded()) View.INVISIBLE else View.VISIBLE

        this.setTrackEventFirstOpenScreen("MainActivity")

        setUpToolbar()

        // The automatic notification request leaves mIsUserClickRequestNoti false, so a denial
        // here shows no settings alert.
        if (!isNotificationPermissionGranted()){
            SharePref.homeCount--
            requestNotificationPermission()
        }
        if (SharePref.numberOfSessions == 1){
            Utils.setTrackEvent(this, "event_first_open_home")
        }
        if (SharePref.numberOfSessions == 2 && !Utils.isRating(this)){
            showRatingDialog()
        }

        findViewById<SwitchCompat>(R.id.btnSwitchPinLock).isChecked = SharePref.isPinLock
        // frEnd is the permission prompt row; it is hidden once MyApplication reports every
        // permission granted.
        findViewById<FrameLayout>(R.id.frEnd).visibility= if (MyApplication.isAllRequestPermission(this)) View.GONE else View.VISIBLE
        setMenuPinLockCheckedChange()
        setMenuLockScreenCheckedChange()

        // When opened with IS_SHOW_PREVIEW, the preview is shown, and the customize dialog follows
        // only if every first-time setup step succeeded; clearing isShowCustomizeDialog makes that
        // a single showing.
        if(intent.getBooleanExtra("IS_SHOW_PREVIEW",false)){
            showPreviewDialog {
                if (isFirstSettingSuccessAll()){
                    SharePref.isShowCustomizeDialog = false
                    showCustomizeDialog()
                }
            }
        }

        if (!BillingHelper.isUpgraded()){
            findViewById<ImageView>(R.id.btnPremium).startPremiumAnim()
        }

        val categoryList = RemoteData.categories

        // One tab per remote category, in the order RemoteData gives them; tab position is later
        // used as the category index in changeList.
        for (category in categoryList){
            findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText(category))
        }

        if(SharePref.numberOfSessions == 2 && !SharePref.isApplyMelody && mIsOneSession){
            mIsOneSession = false
            showDialogIfNeeded {
                showRecommendSoundDialog()
            }
        }

        // On a click the adapter's current list is read, not a stored copy, so the position always
        // matches what is displayed.
        mItemAdapter = ItemAdapter(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                setCustomVisibility(false)
                val currentList = mItemAdapter?.currentList ?: return
                val categoryCleaned = currentList[position].category.toString().removeSpecialCharacters().lowercase()
                // Takes the banner file name without folder or extension, e.g. a banner ending in
                // "/red_wood.png" gives "red_wood", for the analytics event name.
                val nameCleaned = currentList[position].banner.substringAfterLast("/").substringBefore(".")
                Utils.setTrackEvent(this@MainActivity, "event_click_wallpaper_${categoryCleaned}_$nameCleaned")

                // The preview screen receives the whole visible list and the clicked index so it
                // can page through neighbours.
                val intent = Intent(this@MainActivity, PreviewWallpaperActivity::class.java).apply {
                    putParcelableArrayListExtra("wallpaper", ArrayList(currentList))
                    putExtra("POSITION", position)
                }

                showIntersAds(intent)
            }
        })

        findViewById<RecyclerView>(R.id.rvWallpaper).layoutManager = GridLayoutManager(this,2)

        findViewById<RecyclerView>(R.id.rvWallpaper).adapter = mItemAdapter

        // repeatOnLifecycle re-runs the block each time the activity reaches RESUMED, reloading
        // the list of the currently selected tab after returning from another screen.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                changeList(findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
            }
        }
    }


    /**
     * Fills the grid with at most 12 wallpapers. Position 0 takes the first 12 of all wallpapers;
     * any other position filters by category, comparing both sides with special characters removed
     * and lowercased. For example, with categories ["All", "Nature"], position 1 keeps items whose
     * cleaned category is "nature".
     */
    internal fun changeList(position: Int){
        // An out-of-range position falls back to index 0; with no categories at all, getOrNull
        // gives null and the method returns without touching the adapter.
        val index = if (position in RemoteData.categories.indices) position else 0

        val currentCategory = RemoteData.categories.getOrNull(index)?.let { it.removeSpecialCharacters() } ?: return

        val list = if (position == 0){
            RemoteData.wallpapers.take(12)
        }else{
            RemoteData.wallpapers.filter { zipper ->
                zipper.category!!.removeSpecialCharacters().lowercase() == currentCategory.lowercase()
            }.take(12)
        }

        // Each item goes through copy() so the adapter receives new item instances rather than the
        // ones held in RemoteData.
        val deepCopiedList = list.map { it.copy() }

        mItemAdapter?.submitList(deepCopiedList.toList())

    }

    private fun showCustomizeDialog(){
        val customizeDialog = CustomizeDialog(this)
        customizeDialog.setOnGoClickListener {
            showAds(Intent(this, CustomizeZipperLockActivity::class.java))
        }
        customizeDialog.show()
    }

    /**
     * True only when wallpaper, zipper and row style were all set successfully and the customize
     * dialog has not yet been consumed.
     */
    private fun isFirstSettingSuccessAll()=
        SharePref.isWallpaperSuccess && SharePref.isZipperSuccess && SharePref.isRowStyleSuccess && SharePref.isShowCustomizeDialog

    /**
     * Shows a full-width focusable popup under the permission row, or under the toolbar when that
     * row has been removed, and dims the window root to 0.7 until it closes.
     */
    private fun showEnablePinLockPopup(){
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_enable_pinlock, null)
        val popupBackground = window.decorView.rootView as ViewGroup
        val popupWindow = PopupWindow(dialogView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true)
        popupWindow.setOnDismissListener {
            clearDim(popupBackground)
        }
        // Tapping anywhere on the popup closes it; only the hand animation leads to PIN setup.
        dialogView.findViewById<LinearLayout>(R.id.layoutRoot).setOnClickListener {
            popupWindow.dismiss()
        }
        dialogView.findViewById<LottieAnimationView>(R.id.lottieViewHand).setOnClickListener {
            Utils.setTrackEvent(this, "event_click_enable_pin_lock")
            showSetUpPinDialog()
            popupWindow.dismiss()
        }
        if (!isDestroyed && !isFinishing){
            popupWindow.showAsDropDown(findViewById<FrameLayout?>(R.id.frEnd) ?: findViewById<Toolbar>(R.id.toolbar))
        }
        applyDim(popupBackground, 0.7f)
    }

    /**
     * Public entry for the adapter click handler; it only forwards to showAds.
     */
    fun showIntersAds(intent: Intent){
        showAds(intent)
    }



    /**
     * Order matters here: dialogs are checked first, then the service starts and the layout
     * changes once every permission is granted, and the switches are synced to the stored flags.
     */
    override fun onResume() {
        super.onResume()
        showSomeDialogIfNeeded()
        if(MyApplication.isAllRequestPermission(this)) MyApplication.startMyService(this)
        setCustomVisibility(true)
        findViewById<SwitchCompat>(R.id.btnSwitchPermission).isChecked = SharePref.isLock && MyApplication.isAllRequestPermission(this)
        if (MyApplication.isAllRequestPermission(this)){
            // With all permissions granted the prompt row is removed from the MotionLayout, so the
            // next block re-anchors the top-most remaining view under the toolbar.
            mMotionLayout?.removeView(findViewById<FrameLayout>(R.id.frEnd))
            // frPinLock may already have been removed by setMenuPinLockCheckedChange; indexOfChild
            // returns -1 in that case, and llOptionButtons is anchored instead.
            val hasFrPinLock = mMotionLayout!=null && (mMotionLayout!!.indexOfChild(findViewById<FrameLayout>(R.id.frPinLock))!=-1)
            if (hasFrPinLock){
                findViewById<FrameLayout>(R.id.frPinLock).setTopToBottomOf(R.id.toolbar)
            }else{
                findViewById<LinearLayout>(R.id.llOptionButtons).setTopToBottomOf(R.id.toolbar)
            }
        }
        setMenuLockScreenCheckedChange()
        // Continues after the settings detour: if notifications are now allowed but overlays still
        // are not, the overlay guide is shown, once per detour.
        if(mIsRequestNoti && !Settings.canDrawOverlays(this)){
            mIsRequestNoti = false
            mPermissionDialog?.show()
        }
    }


    /**
     * Connects the toolbar to the drawer through ActionBarDrawerToggle and configures
     * AdvanceDrawerLayout to scale the content to 0.9 with a 35 corner radius and 20 elevation
     * when the start drawer opens.
     */
    private fun setUpToolbar(){

        toggle = ActionBarDrawerToggle(this, findViewById<AdvanceDrawerLayout>(R.id.drawerLayout), R.string.app_name, R.string.app_name)

        findViewById<AdvanceDrawerLayout>(R.id.drawerLayout).addDrawerListener(toggle)

        toggle.syncState()

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)


        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        //Action Drawer Toggle
        val drawerToggle = ActionBarDrawerToggle(
            this,
            findViewById<AdvanceDrawerLayout>(R.id.drawerLayout),
            findViewById<Toolbar>(R.id.toolbar),
            R.string.txt_navigation_drawer_open,
            R.string.txt_navigation_drawer_close
        )
        findViewById<AdvanceDrawerLayout>(R.id.drawerLayout).addDrawerListener(drawerToggle)

        // Only the close event has an effect: the status bar color is restored to the screen
        // background.
        findViewById<AdvanceDrawerLayout>(R.id.drawerLayout).addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            @SuppressLint("ResourceAsColor")
            override fun onDrawerOpened(drawerView: View) {

            }

            @SuppressLint("ResourceAsColor")
            override fun onDrawerClosed(drawerView: View) {

                Log.d("111111133333333333","onDrawerClosed")
                changeStatusBarColor(R.color.bg_main) }
            override fun onDrawerStateChanged(newState: Int) {

            }
        })
        drawerToggle.syncState()

        findViewById<NavigationView>(R.id.navView).setNavigationItemSelectedListener(this)


        // Link Drawer behavior
        findViewById<AdvanceDrawerLayout>(R.id.drawerLayout).setViewScale(
            Gravity.START, 0.9f)
        findViewById<AdvanceDrawerLayout>(R.id.drawerLayout).setRadius(Gravity.START, 35f)
        findViewById<AdvanceDrawerLayout>(R.id.drawerLayout).setViewElevation(Gravity.START, 20f)
    }



    /**
     * Attaches all click, tab, scroll and switch listeners; each screen launch goes through
     * showAds rather than startActivity.
     */
    private fun handleEvents(){

        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val position = it.position
                    changeList(position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        findViewById<NestedScrollView>(R.id.nestedScrollView)
            .setOnScrollChangeListener (object : View.OnScrollChangeListener{
                override fun onScrollChange(
                    v: View?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Any scroll away from the top hides the custom hint; onResume makes it
                    // visible again.
                    if (scrollY != 0){
                        setCustomVisibility(false)
                    }
                }

            })


        findViewById<LinearLayout>(R.id.btnRingtone).setOnClickListener{
            showAds(Intent(this, MelodyActivity::class.java))
        }

        // isPressed filters out changes made in code, such as onResume setting isChecked, so only
        // a real tap runs this.
        findViewById<SwitchCompat>(R.id.btnSwitchPermission)
            .setOnCheckedChangeListener{ buttonView, isChecked ->
               Log.d("33333334444444",":setOnCheckedChangeListener")
                if (buttonView.isPressed){
                    Utils.setTrackEvent(this, "event_click_turn_on_permission")
                    // Missing permissions start the request chain without storing the switch
                    // value; with all granted the choice is saved to isLock.
                    if (!MyApplication.isAllRequestPermission(this)){
                        checkAllPermission()
                    }else{
                        SharePref.isLock = isChecked
                        if (!isChecked){
                            mRequestPermissionDialog?.show()
                        }
                    }
                }
            }
        // Turning on opens PIN setup; the stored flag changes only when pinPassword is non-empty,
        // otherwise the switch is reset to off. Success inside the dialog turns it on through
        // showSetUpPinDialog.
        findViewById<SwitchCompat>(R.id.btnSwitchPinLock)
            .setOnCheckedChangeListener{ buttonView, isChecked ->
                Log.d("33333334444444",":setOnCheckedChangeListener")
                if (buttonView.isPressed){
                    Utils.setTrackEvent(this, "event_click_turn_on_pinlock_$isChecked")
                    if (isChecked) showSetUpPinDialog()
                    if (SharePref.pinPassword!=""){
                        SharePref.isPinLock = isChecked
                        setMenuPinLockCheckedChange()
                    }else{
                        findViewById<SwitchCompat>(R.id.btnSwitchPinLock).isChecked = false
                    }
                }
            }

        findViewById<LinearLayout>(R.id.btnUnlimitedWallpaper).setOnClickListener{
            showAds(Intent(this, UnlimitedWallpaperActivity::class.java))
        }

        findViewById<ImageView>(R.id.btnPremium).setOnClickListener {
            gotoPremiumScreen("MainActivity")
        }

        findViewById<TextView>(R.id.btnViewMore).setOnClickListener {
            val intent = Intent(this, WallpaperActivity::class.java)
            showAds(intent)
        }
        findViewById<ConstraintLayout>(R.id.btnCustomize).setOnClickListener {
            Utils.setTrackEvent(this, "event_click_btn_customize_lock_screen")
            gotoAllImageScreen()
        }

        findViewById<LinearLayout>(R.id.btnZipperStyle).setOnClickListener {
            showAds(Intent(this, ZipperStyleActivity::class.java))
        }

        findViewById<LinearLayout>(R.id.btnRowStyle).setOnClickListener {
            showAds(Intent(this, RowStyleActivity::class.java))
        }

        // After the preview closes, the overlay guide is created and shown when drawing over other
        // apps is still denied.
        findViewById<ImageView>(R.id.btnPreview).setOnClickListener {
            showPreviewDialog {
                if (!Settings.canDrawOverlays(this)){
                    mPermissionDialog = GuidePermissionDialog(this,R.layout.dialog_guide_permission_3)
                    mPermissionDialog?.show()
                }
            }
        }

    }

    /**
     * Uses nullable lookups so it does nothing when these views are absent from the layout.
     */
    fun setCustomVisibility(isVisible: Boolean){
        findViewById<TextView?>(R.id.tvCustom)?.visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<ImageView?>(R.id.ivArrowEnd)?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * When PIN lock is on, the PIN prompt row is removed and llOptionButtons is anchored under the
     * permission row if that row is still present, else under the toolbar. It then syncs the
     * drawer's PIN switch and installs its listener.
     */
    private fun setMenuPinLockCheckedChange(){
        if (SharePref.isPinLock ){
            mMotionLayout?.removeView(findViewById<FrameLayout>(R.id.frPinLock))
            val hasFrEnd = mMotionLayout!=null && (mMotionLayout?.indexOfChild(findViewById<FrameLayout>(R.id.frEnd)) != -1)
            if (hasFrEnd){
                findViewById<LinearLayout>(R.id.llOptionButtons).setTopToBottomOf(R.id.frEnd)
            }else{
                findViewById<LinearLayout>(R.id.llOptionButtons).setTopToBottomOf(R.id.toolbar)
            }
        }
        findViewById<NavigationView?>(R.id.navView)?.menu?.findItem(R.id.nav_pinlock)?.actionView?.let {
            if (it is SwitchCompat){
                it.isChecked = SharePref.isPinLock
                // Mirrors the main PIN switch: a tap without a stored PIN reverts to off, and a
                // valid change also updates btnSwitchPinLock so both stay in step.
                it.setOnCheckedChangeListener { buttonView, isChecked ->
                    Log.d("3333111111111117","SwitchCompat:  $isChecked")
                    if (buttonView.isPressed){
                        if (isChecked) showSetUpPinDialog()
                        if (SharePref.pinPassword!=""){
                            SharePref.isPinLock = isChecked
                            findViewById<SwitchCompat>(R.id.btnSwitchPinLock).isChecked = isChecked
                        }else{
                            it.isChecked = false
                        }
                    }
                }
            }
        }
    }

    /**
     * The drawer lock-screen switch shows on only when isLock is set and every permission is
     * granted, and a tap follows the same rules as btnSwitchPermission.
     */
    private fun setMenuLockScreenCheckedChange(){
        findViewById<NavigationView?>(R.id.navView)?.menu?.findItem(R.id.nav_lock_screen)?.actionView?.let {
            if (it is SwitchCompat){
                it.isChecked = SharePref.isLock && MyApplication.isAllRequestPermission(this)
                it.setOnCheckedChangeListener { buttonView, isChecked ->
                    Log.d("3333111111111117","SwitchCompat:  $isChecked")
                    if (buttonView.isPressed){
                        Utils.setTrackEvent(this, "event_click_turn_on_permission")
                        if (!MyApplication.isAllRequestPermission(this)){
                            checkAllPermission()
                        }else{
                            SharePref.isLock = isChecked
                            if (!isChecked){
                                mRequestPermissionDialog?.show()
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Shown after a user-started notification request is denied; Go to settings opens this app's
     * details page and sets mIsRequestNoti so onResume can continue the chain.
     */
    private fun showAlertDialog(){
        AlertDialog.Builder(this)
            .setCancelable(true)
            .setTitle(R.string.txt_please_accept_notification_permission_to_use_this_feature)
            .setMessage(R.string.txt_you_must)
            .setPositiveButton(R.string.txt_goto_setting) { _, _ ->
                mIsRequestNoti = true
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:$packageName")
                )
                startActivity(intent)
            }.setNegativeButton(R.string.txt_cancel) { _, _ ->
            }
            .create()
            .show()

    }

    /**
     * Handles only the notification request code: a grant moves on to the overlay guide when that
     * permission is missing, a denial shows the settings alert if the user asked.
     */
    @RequiresApi(33)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.NOTIFICATION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("44444",MyApplication.isAllRequestPermission(this).toString())
                if (!Settings.canDrawOverlays(this)) mPermissionDialog?.show()
            } else {
                if (mIsUserClickRequestNoti) showAlertDialog()
            }
        }
    }

    /**
     * Asks for one missing permission per call, in the order notifications, overlay, background
     * start; the user taps again for the next step. With all granted it starts the service
     * instead.
     */
    fun checkAllPermission(){
        if (MyApplication.isAllRequestPermission(this)){
            Utils.setTrackEvent(this, "event_click_granted_all_permission")
            MyApplication.startMyService(this)
        }else{
            SharePref.homeCount--
            if (!isNotificationPermissionGranted()){
                mIsUserClickRequestNoti = true
                requestNotificationPermission()
            }else{
                if (!Settings.canDrawOverlays(this)){
                    requestOverlayPermission()
                }else{
                    if(!isStartInBackgroundMIPermissionGranted()){
                        requestStartInBg()
                    }
                }
            }
        }
    }

    /**
     * Only a successful save turns PIN lock on, updating the main switch, the flag and the layout
     * together.
     */
    private fun showSetUpPinDialog(){
        val setUpPinDialog = SetUpPinDialog(this)
        setUpPinDialog.setOnSaveSuccess {
            findViewById<SwitchCompat>(R.id.btnSwitchPinLock).isChecked = true
            SharePref.isPinLock = true
            setMenuPinLockCheckedChange()
        }
        setUpPinDialog.show()
    }



    /**
     * finishAffinity closes this activity and the activities below it in the same task, rather
     * than returning to an earlier screen.
     */
    override fun onBackPressed() {
        finishAffinity()
    }

    /**
     * The drawer toggle consumes the home button tap to open or close the drawer.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (toggle.onOptionsItemSelected(item)) return true
        return super.onOptionsItemSelected(item)
    }

    /**
     * The drawer is closed before acting, and true is returned for every item so it is treated as
     * handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        findViewById<AdvanceDrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        when(id){
            R.id.nav_remove_ads->{
                gotoPremiumScreen("MainActivity")
            }
            R.id.nav_door_themes->{
                showAds(Intent(this, WallpaperActivity::class.java))
            }
            R.id.nav_customer_support->{
                sendFeedback()
            }

            R.id.nav_privacy_policy->{
                openPrivacy()
            }
            R.id.nav_share_app->{
                shareApp()
            }

            R.id.nav_feedback->{
                showAds(Intent(this, FeedbackActivity::class.java))
            }
        }

        return true
    }

    /**
     * ActivityNotFoundException is caught so a device without an app for VIEW intents does not
     * crash.
     */
    private fun openPrivacy() {
        try {
            val launchBrowser = Intent(
                "android.intent.action.VIEW",
                Uri.parse(Constants.LINK_PRIVACY)
            )
            startActivity(launchBrowser)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Shares a plain-text store listing address built from packageName through a chooser.
     */
    private fun shareApp() {
        val sharingIntent = Intent("android.intent.action.SEND")
        sharingIntent.type = "text/plain"
        val shareBody =
            "https://play.google.com/store/apps/details?id=" + packageName
        sharingIntent.putExtra("android.intent.extra.SUBJECT", "App link")
        sharingIntent.putExtra("android.intent.extra.TEXT", shareBody)
        startActivity(Intent.createChooser(sharingIntent, "Share App Link Via :"))
    }

}
