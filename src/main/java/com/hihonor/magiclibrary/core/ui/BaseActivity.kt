/*
 * Base activity that fits the window and layout to notches, cutouts, rotation, folding screens and
 * tablets. onCreate sets the cutout and side display modes, registers screen callbacks, and then
 * calls the subclass's initLayout. On rotation, helpers compute a MarginInsets into the shared
 * marginInsets field, and its start and end margins are then applied to rootView, which subclasses
 * supply through setLayout or setView. On tablets, column widths are applied to a root view once
 * its measured width matches the screen. Dynamically registered receivers default to not exported
 * on API 34 and above.
 */
package com.hihonor.magiclibrary.core.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toolbar

import androidx.fragment.app.FragmentActivity

import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.hwresources.R
import com.hihonor.uikit.hwscrollview.widget.HwScrollView
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.AndroidUtil3
import unnamed.AppContext
import unnamed.BlurHelper
import unnamed.DeviceCapabilities
import unnamed.DisplayUtils2

/**
 * Subclasses must implement initLayout, which runs inside onCreate after the window attributes and
 * screen callbacks are set. They may override refreshUI, onNavigationBarInsetChanged,
 * getContentViewIds and showStatusBar.
 */
@NBSInstrumented
abstract class BaseActivity : FragmentActivity() {

    /**
     * Whether the title bar is transparent
     */
    private var isPenetrate = false
    /**
     * View whose start and end margins the rotation methods change. While it is null, setRotation,
     * setRotation90 and setRotation270 still compute margins but apply them to nothing.
     */
    private var rootView: View? = null
    /**
     * Set to true once the tablet wait in refreshColumn sees the root view as wide as the screen.
     * After that, refreshColumn applies widths at once, and on non-tablet devices it applies them
     * only if this is already true.
     */
    var hasWidth: Boolean = false
    /**
     * Last margins computed by the notch and rotation helpers. The helpers write it and
     * setRotation* reads it right after, so a helper must run before the apply step.
     */
    private var marginInsets: MarginInsets = MarginInsets(0, 0, 0, 0)

    /**
     * is Display Notch Fun
     *
     * @param height height
     * @return Unit
     */

    fun isDisplayNotchFun(height: Int) {
        // With a navigation bar, the given height goes into the first and third slots under RTL
        // and into the second and fourth under LTR. For example, height 120 under RTL gives (120,
        // 0, 120, 0). Without a navigation bar, all margins are zero in either direction.
        if (isRTL()) {
            marginInsets = if (BarUtils.hasNavigationBar(this)) {
                MarginInsets(height, 0, height, 0)
            } else {
                MarginInsets(0, 0, 0, 0)
            }
        } else {
            marginInsets = if (BarUtils.hasNavigationBar(this)) {
                MarginInsets(0, height, 0, height)
            } else {
                MarginInsets(0, 0, 0, 0)
            }
        }
    }

    /**
     * notDisplayNotch270Fun
     *
     * @param height
     * @return Unit
     */

    fun notDisplayNotch270Fun(height: Int) {
        // The status bar height is used in every case. With a navigation bar, the bar height is
        // added to it: status bar 80 and height 120 give 200 in the first and third slots under
        // RTL. Without a bar, LTR fills only the second slot, while RTL fills the first and third.
        if (isRTL()) {
            marginInsets = if (BarUtils.hasNavigationBar(this)) {
                MarginInsets(
                    AndroidUtil3.instance.getStatusBarHeight() + height,
                    0,
                    AndroidUtil3.instance.getStatusBarHeight() + height, 0
                )
            } else {
                MarginInsets(
                    AndroidUtil3.instance.getStatusBarHeight(),
                    0,
                    AndroidUtil3.instance.getStatusBarHeight(), 0
                )
            }
        } else {
            marginInsets = if (BarUtils.hasNavigationBar(this)) {
                MarginInsets(
                    0,
                    AndroidUtil3.instance.getStatusBarHeight() + height,
                    0,
                    AndroidUtil3.instance.getStatusBarHeight() + height
                )
            } else {
                MarginInsets(0, AndroidUtil3.instance.getStatusBarHeight(), 0, 0)
            }
        }
    }


    /**
     * notDisplayNotch90Fun
     *
     * @param height
     * @return Unit
     */

    fun notDisplayNotch90Fun(height: Int) {
        // With a navigation bar, RTL puts the height in the first and third slots and the status
        // bar height in the second, while LTR puts the status bar height first and the height in
        // the second and fourth. Without a bar, only the status bar height remains, in the second
        // slot for RTL and the first for LTR.
        if (isRTL()) {
            marginInsets = if (BarUtils.hasNavigationBar(this)) {
                MarginInsets(
                    height,
                    AndroidUtil3.instance.getStatusBarHeight(),
                    height,
                    0
                )
            } else {
                MarginInsets(0, AndroidUtil3.instance.getStatusBarHeight(), 0, 0)
            }
        } else {
            marginInsets = if (BarUtils.hasNavigationBar(this)) {
                MarginInsets(
                    AndroidUtil3.instance.getStatusBarHeight(),
                    height,
                    0,
                    height
                )
            } else {
                MarginInsets(AndroidUtil3.instance.getStatusBarHeight(), 0, 0, 0)
            }
        }
    }

    /**
     * Provides ActionBar
     *
     * @param context context object
     */
    fun createHwToolbar(context: Context): Toolbar {
        // The widget class name is built from the vendor constant. Only when the vendor equals the
        // literal checked below is a "com." prefix added in front.
        var hwToolbarPath = DeviceUtils.EM_VENDOR + ".android.widget.HwToolbar"
        if ("hihonor" == DeviceUtils.EM_VENDOR) {
            hwToolbarPath = "com." + DeviceUtils.EM_VENDOR + ".android.widget.HwToolbar"
        }
        Logger.d(TAG, "getHwToolBar hwToolBarPath:$hwToolbarPath")

        var toolbar: Toolbar
        try {
            // If the class is absent, has no Context constructor or is not a Toolbar, the
            // exception lands in the catch below and a plain platform Toolbar is returned instead.
            val con = Class.forName(hwToolbarPath).getConstructor(Context::class.java)
            toolbar = con?.newInstance(context) as Toolbar
        } catch (e: Exception) {
            toolbar = Toolbar(context)
            Logger.e(TAG, "getHwToolBar error :" + ("" + e.message))
        }
        return toolbar
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.d(TAG, "onConfigurationChanged")
        // Fullscreen flags are updated for the new orientation before the superclass dispatches
        // the change.
        setWindow()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Callback to the function invoked when the activity is created
     *
     * @param savedInstanceState savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.v(TAG, "onCreate " + javaClass.simpleName + "")
        val window = window
        // The attributes are edited through this reference and then written back with
        // window.attributes, so the window applies the changes.
        val windowLayoutParams = window.attributes

        // Any Throwable from these calls is logged and swallowed, so onCreate carries on and the
        // attributes are still written back.
        try {
            // The short-edges cutout mode is applied only on API 28 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                windowLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(
                window.attributes,
                1
            )
        } catch (t: Throwable) {
            Logger.e(TAG, t)
        }
        window.attributes = windowLayoutParams
        // Callbacks are registered before initLayout, so subclass layout code runs with them
        // already in place.
        initScreenCallbacks()
        // 特殊屏适配
        initLayout()

        // isPenetrate must be set through setMIsPenetrate before this point, for example inside
        // initLayout, for the home-as-up button to be enabled here.
        if (isPenetrate) {
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.setHomeButtonEnabled(true)
        }

    }

    /**
     * This api is used to initialize view bindings.
     */
    abstract fun initLayout()

    /**
     * Menu item is Clicked
     *
     * @param item menuItem
     * @return Boolean
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.i(TAG,"onOptionsItemSelected :"+item.itemId)
        // The up button is treated as back and the event is consumed. Other items go to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * configureBlurPattern
     *
     * @param hnBlurBasePattern hnBlurBasePattern
     * @return Unit
     */
    fun configureBlurPattern(hnBlurBasePattern: HnBlurBasePattern) {
        hnBlurBasePattern.setNeedAvoidHorizontal(false)
        hnBlurBasePattern.setShowStatusBarLandscape(true)
        hnBlurBasePattern.setClearContentViewPaddingH(true)
    }

    /**
     * initScreenCallbacks
     *
     * @return Unit
     */
    fun initScreenCallbacks() {
        // FrameworkUtils.initScreen receives three callbacks: one for screen type and orientation,
        // one for orientation only, and one for window insets.
        FrameworkUtils.initScreen(this,
            { screenType: Int, screenOrientation: Int ->
                Logger.d(BaseActivity.TAG, "screenType=$screenType")
                // For a landscape rotation or screen type 3, padding is adjusted for the current
                // orientation on each view id from getContentViewIds.
                if (ringScreenLandscape(screenType, screenOrientation)) {
                    AndroidUtil3.instance.adjustPaddingOnLayout(
                        this, getContentViewIds(),
                        screenOrientation
                    )
                }
            },
            { screenOrientation: Int ->
                if (DeviceCapabilities.hasNotch()) {
                    // Only devices that report a notch reach the refreshUI hook, which does
                    // nothing unless a subclass overrides it.
                    refreshUI(screenOrientation)
                }
            },
            { windowInsets: WindowInsets ->
                try {
                    // From API 30, the bottom navigation bar inset is read directly from the
                    // insets. Below that, it falls back to the navigation bar height from the
                    // application context, or 0 when no bar is present.
                    val navigationBarPaddingBottom = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        windowInsets.getInsets(WindowInsets.Type.navigationBars()).let {
                            Logger.d(TAG, "navigationBarsInset navigationBarPaddingBottom = " + it.bottom)
                            it.bottom
                        }
                    } else {
                        if (BarUtils.hasNavigationBar(AppContext.getContext()))
                            BarUtils.getNavigationBarHeight(AppContext.getContext())
                        else 0
                    }
                    Logger.d(TAG, "navigationBarPaddingBottom = " + navigationBarPaddingBottom)
                    // The hook runs before AndroidUtil3 stores the new height, so it must use the
                    // parameter rather than AndroidUtil3.
                    onNavigationBarInsetChanged(navigationBarPaddingBottom, windowInsets)
                    AndroidUtil3.instance.setNavigationBarHeight(
                        navigationBarPaddingBottom
                    )
                } catch (t: Throwable) {
                    // Failures are logged rather than thrown. When one occurs before the store
                    // above, the stored navigation bar height keeps its previous value.
                    Logger.e(TAG, t)
                }

            })
    }

    /**
     * refresh Column
     *
     * @param integer Column
     * @return Unit
     */
    fun refreshColumn(integer: Int?, rootView: View) {
        // Tablets with no recorded width wait for layout, while tablets already measured apply the
        // width at once. Other devices apply it only when hasWidth was set earlier.
        if (DeviceCapabilities.isTablet()) {
            if (!hasWidth) {
                val observer = rootView.viewTreeObserver
                // The listener runs on the next global layout pass and removes itself after that
                // first pass, whether or not the width matched. A mismatch therefore leaves the
                // width untouched until refreshColumn is called again.
                val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (!hasWidth) {
                            val width = rootView.width
                            val screenWidth = DisplayUtils2.getScreenWidth()
                            // An exact match with the screen width counts as the root view having
                            // its full size. For example, 1600 against a 1600-pixel screen passes,
                            // while 1560 does not.
                            if (DeviceCapabilities.isTablet() && width == screenWidth) {
                                refreshColumnForWidth(integer, rootView)
                                hasWidth = true
                            }
                        }
                        rootView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                }
                observer.addOnGlobalLayoutListener(listener)
            } else {
                refreshColumnForWidth(integer, rootView)
            }
        } else {
            if (hasWidth) {
                refreshColumnForWidth(integer, rootView)
            }
        }
    }

    /**
     * Refresh the column for the width of rootView.
     *
     * @param integer column type
     * @param rootView rootView
     */
    fun refreshColumnForWidth(integer: Int?, rootView: View) {
        // Set the width of rootView.
        val layoutParams = rootView.layoutParams
        // Only RelativeLayout, FrameLayout and LinearLayout params are handled. Any other params
        // type leaves the view unchanged.
        val isRelativeLayout = layoutParams is RelativeLayout.LayoutParams
        if (isRelativeLayout) {
            when (integer) {
                // Type 2 gives eight columns plus 24 dp on each side. If the 8-column width is
                // 700.6 and dp2px(24) returns 72, the width is 700 + 72 * 2 = 844 pixels. Null or
                // any other value falls to match parent.
                2 -> {
                    // Set the width of rootView.
                    val widthForLandscape = HwColumnSystem(this).getColumnWidth(
                        8
                    )
                        .toInt() + DensityUtils.dp2px(DISTANCE_RELATIVE_TO_SCREEN.toFloat()) * 2
                    layoutParams.width = widthForLandscape
                }
                else -> {
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                }
            }
            // Whatever width was chosen, the view is centred horizontally and any END_OF rule is
            // dropped.
            val relativeLayoutParams = layoutParams
            relativeLayoutParams.removeRule(RelativeLayout.END_OF)
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            rootView.layoutParams = layoutParams
        } else if (layoutParams is FrameLayout.LayoutParams) {
            when (integer) {
                2 -> {
                    // Set the width of rootView.
                    val column = if (DeviceCapabilities.hasSpecialScreen()) {
                        4
                    } else {
                        8
                    }
                    val widthForLandscape = HwColumnSystem(this).getColumnWidth(column)
                        .toInt() + DensityUtils.dp2px(DISTANCE_RELATIVE_TO_SCREEN.toFloat()) * 2
                    layoutParams.width = widthForLandscape
                }
                else -> {
                    layoutParams.width = if (DeviceCapabilities.hasSpecialScreen()) {
                        // When phone has falsely screen, REFRESH SIZE.
                        val widthForPortrait = HwColumnSystem(this)
                            .getColumnWidth(4).toInt() +
                            DensityUtils.dp2px(DISTANCE_RELATIVE_TO_SCREEN.toFloat()) * 2
                        widthForPortrait
                    } else {
                        LinearLayout.LayoutParams.MATCH_PARENT
                    }
                }
            }
            rootView.layoutParams = layoutParams
        } else if (layoutParams is LinearLayout.LayoutParams) {
            // LinearLayout params follow the same eight-column rule as the RelativeLayout case,
            // but have no centring rules to change.
            when (integer) {
                2 -> {
                    // Set the width of rootView.
                    val widthForLandscape = HwColumnSystem(this).getColumnWidth(
                        8
                    )
                        .toInt() + DensityUtils.dp2px(DISTANCE_RELATIVE_TO_SCREEN.toFloat()) * 2
                    layoutParams.width = widthForLandscape
                }
                else -> {
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                }
            }
            rootView.layoutParams = layoutParams
        }
    }



    /**
     * On API 34 and above, a receiver registered without flags is registered as not exported.
     * Older versions use the call without flags.
     */
    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else super.registerReceiver(receiver, filter)

    /**
     * Below API 34 the flags are passed on as the caller gave them.
     */
    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?, flags: Int): Intent? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Default to not exported when the caller did not choose an export mode
            if (flags and Context.RECEIVER_EXPORTED != Context.RECEIVER_EXPORTED &&
                flags and Context.RECEIVER_NOT_EXPORTED != Context.RECEIVER_NOT_EXPORTED
            ) super.registerReceiver(receiver, filter, flags or Context.RECEIVER_NOT_EXPORTED)
            else super.registerReceiver(receiver, filter, flags)
        } else super.registerReceiver(receiver, filter, flags)

    /**
     * Applies the same not-exported default as the two-argument form, for registrations that also
     * give a permission and a handler.
     */
    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter?,
        broadcastPermission: String?,
        scheduler: Handler?
    ): Intent? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            super.registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_NOT_EXPORTED)
        else super.registerReceiver(receiver, filter, broadcastPermission, scheduler)

    /**
     * RECEIVER_NOT_EXPORTED is ORed in only when neither export bit is set. For example, flags 0
     * become RECEIVER_NOT_EXPORTED, while flags that already contain RECEIVER_EXPORTED pass
     * through unchanged.
     */
    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter?,
        broadcastPermission: String?,
        scheduler: Handler?,
        flags: Int
    ): Intent? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Default to not exported when the caller did not choose an export mode
            if (flags and Context.RECEIVER_EXPORTED != Context.RECEIVER_EXPORTED &&
                flags and Context.RECEIVER_NOT_EXPORTED != Context.RECEIVER_NOT_EXPORTED
            ) super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags or Context.RECEIVER_NOT_EXPORTED)
            else super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags)
        } else super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags)

    /**
     * onNavigationBarInsetChanged
     *
     * @param navigationBarHeight navigationBarHeight
     * param windowInsets windowInsets
     * @return Unit
     */
    open fun onNavigationBarInsetChanged(navigationBarHeight: Int, windowInsets: WindowInsets) {

    }

    /**
     * refreshUI
     *
     * param  screenOrientation screenOrientation
     * @return Unit
     */
    open fun refreshUI(screenOrientation: Int) {

    }

    /**
     * ringScreenLandscape
     *
     * @param screenType screenType
     * @param screenOrientation  screenOrientation
     * @return Boolean
     */
    fun ringScreenLandscape(screenType: Int, screenOrientation: Int): Boolean {
        // Returns true for screen type 3 or a quarter-turn rotation. ROTATION_90 or ROTATION_270
        // passes with any type, while ROTATION_0 or ROTATION_180 passes only with type 3.
        return screenType == 3 ||
                screenOrientation == Surface.ROTATION_90 ||
                screenOrientation == Surface.ROTATION_270
    }

    companion object {
        private const val TAG = "BaseActivity"
        /**
         * Side padding in dp, added on each side of a column width in refreshColumnForWidth.
         */
        private const val DISTANCE_RELATIVE_TO_SCREEN = 24
    }

    /**
     * Must be called before onCreate reaches its isPenetrate check to affect the action bar.
     * showStatusBar reads the value at the time it is called.
     */
    fun setMIsPenetrate(mIsPenetrate: Boolean) {
        isPenetrate = mIsPenetrate
    }

    /**
     * applyBlurPadding
     *
     * @param windowInsets windowInsets
     * @param hnBlurBasePattern hnBlurBasePattern
     * @return Unit
     */
    fun applyBlurPadding(hnBlurBasePattern: HnBlurBasePattern, windowInsets: WindowInsets) {
        hnBlurBasePattern.computeAroundPadding(windowInsets)
    }

    /**
     * getContentViewIds
     *
     * @return IntArray
     */
    open fun getContentViewIds(): IntArray {
        // By default, the landscape padding adjustment targets only the content frame. Subclasses
        // can return more ids to pad other views.
        return intArrayOf(android.R.id.content)
    }

    /**
     * setLayout and setView both set the view that later rotation calls apply margins to. Passing
     * null turns that off.
     */
    fun setLayout(layout: View?) {
        rootView = layout
    }

    fun setView(view: View?) {
        rootView = view
    }

    fun setAllRotation(rotation: Int) {
        // 1.是否是带刘海屏
        val display_notch_status = Settings.Secure.getInt(
            contentResolver,
            "display_notch_status", 0
        )
        // Only a setting value of exactly 1 counts as a notch, and a missing setting reads as 0.
        val hasNotch = display_notch_status == 1

        // 2.获取系统导航条高度
        val navigationBarHeight = BarUtils.getNavigationBarHeight(this)
        // Rotations 0 and 180 clear the margins, while 90 and 270 compute them from notch, fold
        // state and text direction. Any other value leaves the margins as they were.
        when (rotation) {
            Surface.ROTATION_0 -> setRotation()
            Surface.ROTATION_90 -> {
                setRotation90(hasNotch, navigationBarHeight)
            }

            Surface.ROTATION_180 -> setRotation()
            Surface.ROTATION_270 -> {
                setRotation270(hasNotch, navigationBarHeight)
            }

            else -> {}
        }
    }

    /**
     * setRotation
     *
     * @return Unit
     */
    fun setRotation() {
        // Resetting the field as well as the view keeps later reads of marginInsets in line with
        // what is shown.
        marginInsets = MarginInsets(0, 0, 0, 0)
        this.rootView?.applyMargins(marginInsets)
    }

    /**
     * setRotation270
     *
     * @param hasNotch hasNotch
     * @param navigationBarHeight navigationBarHeight
     * @return Unit
     */
    fun setRotation270(hasNotch: Boolean, navigationBarHeight: Int) {
        // A fully unfolded folding screen ignores the navigation bar height. With a notch it has
        // no margins; otherwise it gets only the status bar height, in the first slot under RTL
        // and the second under LTR. Other devices use the shared helpers, which overwrite
        // marginInsets.
        if (DeviceUtils.isFoldingScreenFull()) {
            marginInsets = if (hasNotch) {
                MarginInsets(0, 0, 0, 0)
            } else {
                if (isRTL()) {
                    MarginInsets(
                        AndroidUtil3.instance.getStatusBarHeight(),
                        0,
                        0, 0
                    )
                } else {
                    MarginInsets(
                        0,
                        AndroidUtil3.instance.getStatusBarHeight(), 0, 0
                    )
                }
            }
        } else {
            if (hasNotch) {
                isDisplayNotchFun(navigationBarHeight)
            } else {
                notDisplayNotch270Fun(navigationBarHeight)
            }
        }

        // The apply step comes after the branch because the helpers only set the field.
        this.rootView?.applyMargins(
            marginInsets
        )

    }

    /**
     * setRotation90
     *
     * @param hasNotch hasNotch
     * @param navigationBarHeight navigationBarHeight
     * @return Unit
     */

    fun setRotation90(hasNotch: Boolean, navigationBarHeight: Int) {
        // Mirrors setRotation270 for the opposite turn: on an unfolded folding screen without a
        // notch, the status bar height goes in the second slot under RTL and the first under LTR.
        if (DeviceUtils.isFoldingScreenFull()) {
            marginInsets = if (hasNotch) {
                MarginInsets(0, 0, 0, 0)
            } else {
                if (isRTL()) {
                    MarginInsets(
                        0,
                        AndroidUtil3.instance.getStatusBarHeight(), 0, 0
                    )
                } else {
                    MarginInsets(
                        AndroidUtil3.instance.getStatusBarHeight(),
                        0,
                        0, 0
                    )
                }
            }
        } else {
            if (hasNotch) {
                isDisplayNotchFun(navigationBarHeight)
            } else {
                notDisplayNotch90Fun(navigationBarHeight)
            }
        }
        this.rootView?.applyMargins(
            marginInsets
        )
    }

    /**
     * setWindow
     *
     * @return Unit
     */
    fun setWindow() {
        // Only phones that are not fully unfolded toggle fullscreen. Tablets and unfolded folding
        // screens keep their current flags, and an undefined orientation changes nothing.
        if (!DeviceCapabilities.isTabletDevice()) {
            if (!DeviceUtils.isFoldingScreenFull()) {
                val orientation = resources.configuration.orientation
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 横屏隐藏状态栏
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 竖屏显示状态栏
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
            }

        }
    }

    /**
     * showStatusBar
     *
     * @return Unit
     */
    open fun showStatusBar() {
        // Fullscreen is cleared on every call. The layout-fullscreen bit and fitsSystemWindows are
        // changed only when the title bar is transparent, so that content is inset by the system
        // bars instead of drawn under them.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        if (isPenetrate) {
            val window = window
            val decorView = window.decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()
            decorView.fitsSystemWindows = true
        }
    }

    /**
     * bind BlurBackGround,The background of the specified view stops to display.
     *
     * @param view the view needs to bind blur background
     * @param hnBlurBasePattern hnBlurBasePattern
     * @param hnBlurTopContainer hnBlurTopContainer
     */

    fun bindBlurBackground(
        view: View,
        scrollView: HwScrollView,
        hnBlurBasePattern: HnBlurBasePattern,
        hnBlurTopContainer: HnBlurTopContainer
    ) {
        // The original background is captured before blur setup, so the callback can restore it or
        // the top container can reuse it.
        val background = view.background
        HnPatternHelper.bindScrollView(scrollView, hnBlurBasePattern)
        val isOpen: Boolean = BlurHelper.instance.isRealTimeBlurSupported()
        // With real-time blur, the callback swaps the view's background as top blur turns on and
        // off. Without it, blur is disabled and the top container takes the view's background
        // instead.
        if (isOpen) {
            hnBlurBasePattern.setBlurEnabled(true)
            try {
                // A missing colour resource is only logged, and blur stays enabled without a mask
                // colour set here.
                hnBlurBasePattern.setBlurMaskColor(
                    resources.getColor(
                        R.color.magic_color_bg_cardview,
                        AppContext.getContext().theme
                    )
                )
            } catch (e: Resources.NotFoundException) {
                Logger.e(TAG, "color resource not found")
            }
            hnBlurBasePattern.setBlurCallBack(BlurBackgroundCallback(view, background))
        } else {
            hnBlurBasePattern.setBlurEnabled(false)
            hnBlurTopContainer.background = background
        }
    }

    /**
     * Apply margin to the view.
     *
     * @param view the view
     * @param marginInsets the margin to apply
     */
    fun View.applyMargins(marginInsets: MarginInsets) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = marginInsets.marginStart()
        (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = marginInsets.marginEnd()
        // Reassigning layoutParams makes the view lay out again with the updated margins; other
        // or missing layout params are left as they are.
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams = it }

    }
}
