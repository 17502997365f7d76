/*
 * Puts each page edge to edge, keeps the status and navigation bar handling in step with screen,
 * rotation and inset changes, and wires a toolbar to the blur pattern. onCreate runs a fixed
 * order: window flags, the subclass layout, screen callbacks, action bar, and then the column and
 * theme hooks. The screen callbacks feed applyScreenInit, applyScreenRotation and
 * applyWindowInsets, which pass bar heights to overridable hooks such as setScreenWindowInsets,
 * onNavigationBarChanged and applyTopPadding. Column styling flows initColumn → onBarStyleChanged
 * → refreshColumn. It runs again after multi-window and configuration changes, and, through two
 * posted messages, after each screen init.
 */
package com.hihonor.feed.ui.base

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager

import androidx.core.widget.NestedScrollView

import com.hihonor.android.widget.HwToolbar
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView

import unnamed.BlurUtil
import unnamed.SdkStateHolder
import unnamed.DarkModeUtils
import unnamed.SystemUiHelper

/**
 * Subclasses supply initLayout and override the empty hooks. useStatusBarFlags is read in
 * setupActionBar during onCreate. A subclass therefore has to set it before calling
 * super.onCreate, or inside initLayout, for the action bar to get its up button.
 */
abstract class BaseUIActivity : BaseActivity<Any>() {

    /**
     * 是否调整 ActionBar 及状态栏的 systemUiVisibility
     */
    @JvmField
    var useStatusBarFlags: Boolean = false

    /**
     * 是否在环幕或横屏时为内容布局设置边距
     */
    @JvmField
    var ringScreenAdjust: Boolean = false

    /**
     * initLayout runs before initScreenCallbacks, so the content is already set when the screen
     * callbacks are registered and may pad the views from getContentViewIds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.v(TAG, "onCreate ${this.javaClass.simpleName}")

        // 配置窗口 flags
        setupWindowFlags()

        // 设置布局内容
        initLayout()

        // 初始化屏幕回调
        initScreenCallbacks()

        // 配置 ActionBar
        setupActionBar()

        // isEnableProtect is true only on this first call. For the calendar page,
        // applyStatusBarStyle then gets a null activity; every later call passes the activity.
        initColumn(true)
        // false here, and true from onConfigurationChanged, so subclasses can tell the first theme
        // pass from later ones.
        initDefaultSettings(false)
    }

    /**
     * 初始化布局 (由子类实现)
     */
    abstract fun initLayout()

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)

        // Only the columns are recomputed on this callback. SdkStateHolder.enabled is refreshed
        // only in onConfigurationChanged.
        initColumn()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The multi-window state is stored in SdkStateHolder before the columns are recomputed.
        SdkStateHolder.enabled = isInMultiWindowMode
        initColumn()
        initDefaultSettings(true)
    }

    /**
     * The page's theme settings (night mode) are applied: once created, without animation, and
     * again, animated, when the configuration changes.
     */
    open fun initDefaultSettings(isEnableBread: Boolean) {
    }

    /**
     * 配置窗口标志位
     */
    open fun setupWindowFlags() {
        // 沉浸式状态栏
        if (DarkModeUtils.isDarkMode()) {
            // 白色图标
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                )
        } else {
            // 黑色图标
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                )
        }

        // lp is written back with window.attributes = lp below; only that assignment applies the
        // cutout mode to the window.
        val lp = window.attributes
        // Any Throwable from the cutout or side-mode calls is only logged. The systemUiVisibility
        // already set above stays in place.
        try {
            // Android 9 及以上允许内容延伸到刘海区域
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(window.attributes, 1)
            window.attributes = lp
        } catch (e: Throwable) {
            Logger.e(TAG, e.message)
        }
    }

    /**
     * Whether the content is laid out behind the navigation bar (setupWindowFlags' layout flags).
     */
    fun isEdgeToEdge(): Boolean =
        (window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) != 0

    /**
     * 初始化屏幕回调
     */
    private fun initScreenCallbacks() {
        // Each of the three anonymous callbacks only forwards to a method of this class.
        // Subclasses change the behaviour by overriding applyScreenInit or the hooks those methods
        // call, not the callback objects.
        FrameworkUtils.initScreen(
            this,
            object : FrameworkUtils.ScreenInitCallback {
                override fun onScreenInit(screenWidth: Int, screenHeight: Int) {
                    // The callback's two values are passed on, in order, as applyScreenInit's
                    // screenType and direction.
                    applyScreenInit(screenWidth, screenHeight)
                }
            },
            object : FrameworkUtils.ScreenRotationCallback {
                override fun onScreenRotationInit(rotation: Int) {
                    applyScreenRotation(rotation)
                }
            },
            object : FrameworkUtils.ScreenWindowInsetsCallback {
                override fun onScreenWindowInsetsCallback(insets: WindowInsets) {
                    applyWindowInsets(insets)
                }
            }
        )
    }

    /**
     * 配置 ActionBar
     */
    open fun setupActionBar() {
        // Without useStatusBarFlags the action bar keeps its defaults. With it, the home button is
        // shown, and onOptionsItemSelected turns the android.R.id.home click into onBackPressed.
        // The safe calls cover a theme without an action bar.
        if (useStatusBarFlags) {
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.setHomeButtonEnabled(true)
        }
    }

    /**
     * Picks the applyStatusBarStyle call by the runtime class name: the calendar page passes a
     * fixed column type, and every other page uses the default. The returned Int goes straight to
     * onBarStyleChanged. applyStyleAfterPost repeats the same choice, so both places must be
     * changed together.
     */
    open fun initColumn(isEnableProtect: Boolean = false) {
        // The calendar page is a final class out of the build: its name stands for the is-check.
        val colorPolicy = if (javaClass.name == NESTED_CALENDAR_PAGE) {
            DarkModeUtils.applyStatusBarStyle(
                columnType = "c4m24g24-c6m24g24-c8m24g24",
                activity = if (isEnableProtect) null else this
            )
        } else {
            DarkModeUtils.applyStatusBarStyle(activity = this)
        }
        onBarStyleChanged(colorPolicy)
    }

    /**
     * The default forwards the value unchanged to refreshColumn. An override that does not call
     * super stops refreshColumn from running on every path, including the posted updates.
     */
    open fun onBarStyleChanged(policyType: Int) {
        refreshColumn(policyType)
    }

    /** The side padding of the page on the column grid, as initColumn computed it. */
    open fun refreshColumn(padding: Int) {
    }

    /**
     * There are two paths, chosen by DeviceUtils.isLowMagicVersion(). On that path
     * applyWindowInsets returns early, so bar heights are read from BarUtils here and handed to
     * the hooks. On the other path only the navigation mode and ring padding are set, and heights
     * arrive later through applyWindowInsets. Both paths end by posting a style update.
     */
    open fun applyScreenInit(screenType: Int, direction: Int) {
        if (DeviceUtils.isLowMagicVersion()) {
            Logger.d(TAG, "screenType=$screenType")
            if (ringScreenAdjust) {
                // Padding is applied when screenType is 3 or the rotation is 90 or 270. For
                // example, screenType 1 with ROTATION_90 is still padded, while screenType 1 with
                // ROTATION_0 is not.
                if (ringScreenLandscape(screenType, direction)) {
                    SystemUiHelper.instance.setForRingPadding(
                        this,
                        getContentViewIds(),
                        direction
                    )
                }
            }
            // Becomes 0 when BarUtils reports no navigation bar, so the hooks receive 0 in that
            // case.
            val navigationBarHeight = if (BarUtils.hasNavigationBar(getServiceCoreGlobalContext())) {
                BarUtils.getNavigationBarHeight(getServiceCoreGlobalContext())
            } else {
                0
            };
            Logger.d(TAG, "navigationBarHeight:$navigationBarHeight")
            // Same hook order as applyWindowInsets: setScreenWindowInsets with no insets object,
            // then onNavigationBarChanged, then applyTopPadding with the status bar height.
            setScreenWindowInsets(navigationBarHeight)
            onNavigationBarChanged(navigationBarHeight)
            applyTopPadding(BarUtils.getStatusBarHeight(this))
        } else {
            SystemUiHelper.instance.setNavigationMode(
                screenType);
            // The same test as ringScreenLandscape, written inline.
            val ring = screenType == 3
            val isLandscape = direction == Surface.ROTATION_90 ||
                direction == Surface.ROTATION_270;
            if (ringScreenAdjust && (ring || isLandscape)) {
                SystemUiHelper.instance.setForRingPadding(
                    this,
                    getContentViewIds(),
                    direction
                )
            }
        }

        // Runs relayoutAfterPost after the current message, and that method posts postStyleUpdate
        // again. The column style is therefore re-applied two queued messages later, reading
        // DarkModeUtils at that time.
        window.decorView.post { relayoutAfterPost(this) }
    }

    /**
     * Does nothing on the low version path, where applyScreenInit already supplies bar heights.
     * From Android 11 (R) the bottom navigation bar inset is read from the insets; below it,
     * BarUtils' height is used, or 0 when there is no bar. Any Throwable is logged and skips the
     * remaining hook calls.
     */
    fun applyWindowInsets(windowInsets: android.view.WindowInsets) {
        if (DeviceUtils.isLowMagicVersion()) {
            return
        }
        try {
            val navigationBarPaddingButton: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val navigationBarInsets =
                    windowInsets.getInsets(WindowInsets.Type.navigationBars())
                Logger.d(TAG, "navigationBarPaddingButton = " + navigationBarInsets.bottom)
                navigationBarPaddingButton = navigationBarInsets.bottom
            } else {
                navigationBarPaddingButton =
                    if (BarUtils.hasNavigationBar(getServiceCoreGlobalContext()))
                        BarUtils.getNavigationBarHeight(getServiceCoreGlobalContext()) else 0
            }
            Logger.d(TAG, "navigationBarPaddingBottom = $navigationBarPaddingButton")

            // The insets object is passed here, unlike the call from applyScreenInit, where it is
            // null.
            setScreenWindowInsets(navigationBarPaddingButton, windowInsets)
            onNavigationBarChanged(navigationBarPaddingButton)
            // systemWindowInsetTop is used for the top padding on every API level, including the R
            // branch.
            applyTopPadding(windowInsets.systemWindowInsetTop)

            val systemUiHelper = SystemUiHelper.instance
            // The height is also stored in SystemUiHelper's shared instance; here it is read back
            // only for the log.
            systemUiHelper.setNavigationBarHeight(navigationBarPaddingButton)
            Logger.d(TAG, "onScreenWindowInsetsCallback " + systemUiHelper.getNavigationBarHeight())
        } catch (e: Throwable) {
            Logger.e(TAG, e.message)
        }
    }

    /**
     * refreshUI runs on notch devices before the version check, so it fires on both paths.
     * onLandscapeRotation runs only off the low version path, and only on landscape devices.
     */
    fun applyScreenRotation(direction: Int) {
        if (DeviceUtils.isNotch()) {
            refreshUI(direction)
        }
        if (DeviceUtils.isLowMagicVersion()) {
            return
        }

        if (DeviceUtils.isLandScapeDevice()) {
            onLandscapeRotation(direction)
        }
    }

    open fun onLandscapeRotation(direction: Int) {
    }

    /**
     * The default ignores both values. windowInsets is null when the call comes from
     * applyScreenInit.
     */
    open fun setScreenWindowInsets(navigationBarPaddingButton: Int, windowInsets: WindowInsets? = null) {}

    /** The navigation bar's height, after setScreenWindowInsets has had it. */
    open fun onNavigationBarChanged(navigationBarHeight: Int) {}

    /** The status bar's height over the content, on each insets pass. */
    open fun applyTopPadding(top: Int) {}

    /**
     * 刘海屏旋转时刷新界面
     */
    open fun refreshUI(direction: Int) {}

    /**
     * True for screenType 3 or a 90 or 270 rotation. For example, screenType 0 with ROTATION_180
     * gives false.
     */
    private fun ringScreenLandscape(screenType: Int, direction: Int): Boolean =
        screenType == 3 ||
            direction == Surface.ROTATION_90 ||
            direction == Surface.ROTATION_270

    /**
     * 延迟刷新视图 relayout
     */
    fun postStyleUpdate() {
        // Only queues the work. The bar style is computed when the message runs, not at this call.
        window.decorView.post { applyStyleAfterPost(this) }
    }

    /**
     * 设置状态栏
     */
    open fun setStatusBar() {
        // Tablets keep their current window flags. Otherwise portrait shows the bar, and any other
        // orientation shows it only while isFoldingScreenFull is true. It runs from onResume on
        // every resume.
        if (DeviceUtils.isTablet()) {
            Logger.d(TAG, "setStatusBar tablet doesn't set status bar")
        } else {
            // Orientation values other than portrait fall through to the
            // folding-screen check. On a non-expanded device the status bar is hidden.
            if (screenDirection() == Configuration.ORIENTATION_PORTRAIT) {
                // 清除全屏标志，显示状态栏
                showStatusBar()
                Logger.d(TAG, "setStatusBar PORTRAIT clearFlags")
            } else {
                // 折叠屏展开时显示状态栏，否则隐藏
                if (DeviceUtils.isFoldingScreenFull()) {
                    showStatusBar()
                    Logger.d(TAG, "setStatusBar tahiti expand clearFlags")
                } else {
                    hideStatusBar()
                    Logger.d(TAG, "setStatusBar phone addFlags")
                }
            }
        }
    }

    /**
     * 隐藏状态栏
     */
    open fun hideStatusBar() {
        // FLAG_FULLSCREEN hides the bar. The layout flag is OR-ed in, so the flags from
        // setupWindowFlags stay set.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (useStatusBarFlags) {
            // 拓展显示
            val newUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            window.decorView.systemUiVisibility = newUiVisibility
        }
    }

    /**
     * 显示状态栏
     */
    open fun showStatusBar() {
        // Clears FLAG_FULLSCREEN. With useStatusBarFlags it also zeroes the padding of the
        // framework action bar (found by the android "action_bar" id and skipped when absent). It
        // then drops only SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, keeps the other bits, and makes the
        // decor view fit system windows.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (useStatusBarFlags) {
            val actionBarId = resources.getIdentifier("action_bar", "id", "android")
            findViewById<View?>(actionBarId)?.setPadding(0, 0, 0, 0)

            val newFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and newFlags.inv();
            window.decorView.fitsSystemWindows = true
        }
    }

    /** A page opened from the information-flow settings page (H70) sits on that page's grey background. */
    fun setSpecialBg(special: Boolean) {
        // false leaves the current window background as it is; it does not restore an earlier one.
        if (special) {
            window.setBackgroundDrawableResource(com.hihonor.feed.R.color.feed_special_page_background)
        }
    }

    /**
     * 环幕或横屏适配时需要设置边距的布局 id，子类可重写
     */
    open fun getContentViewIds(): IntArray {
        return intArrayOf(android.R.id.content)
    }

    override fun onResume() {
        // setStatusBar runs before super.onResume, so the flags are applied again each time the
        // page comes back.
        setStatusBar()
        super.onResume()
    }

    override fun onDestroy() {
        Logger.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.i(TAG, "onOptionsItemSelected :" + item.itemId)
        // The home item is consumed as a back press; every other item goes to the superclass.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Binds the content view to the blur pattern by its type: HwRecyclerView and NestedScrollView
     * get padding and a scroll binding, and any other view gets a plain binding. The toolbar's
     * background is captured first. With real-time blur, ToolbarBlurCallback swaps it for
     * transparent and restores it later; without blur it is moved to blurTop.
     */
    fun setBlurIfNecessary(
        toolBar: View,
        mView: View,
        blurBasePattern: HnBlurBasePattern,
        blurTop: HnBlurTopContainer,
        layout: HwSwipeRefreshLayout? = null
    ) {
        val background = toolBar.background
        if (mView is HwRecyclerView) {
            blurBasePattern.setPaddingForView(mView)
            HnPatternHelper.bindRecyclerView(mView, blurBasePattern)
        } else if (mView is NestedScrollView) {
            blurBasePattern.setPaddingForView(mView)
            HnPatternHelper.bindNestedScrollView(mView, blurBasePattern)
        } else {
            HnPatternHelper.bindNormalView(mView, blurBasePattern)
        }
        // 更改 toolbar 高度后，动态改变 swipeRefreshLayout top的距离
        blurBasePattern.setContainerMeasuredCallBack{
            // 更改 topContainerHeight 后，动态改变 swipeRefreshLayout top的距离
            layout?.setRefreshLayoutTopDistance(blurBasePattern.topContainerHeight)
        }

        // The mask colour is the card view background colour from the global context's theme. A
        // missing resource is only logged, and blur stays enabled without that colour.
        if (BlurUtil.instance.isSupportRealTimeBlur) {
            blurBasePattern.isBlurEnabled = true
            try {
                blurBasePattern.setBlurMaskColor(
                    resources.getColor(
                        com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview,
                        getServiceCoreGlobalContext().theme
                    )
                )
            } catch (ignored: Resources.NotFoundException) {
                Logger.e(TAG, "color resource not found")
            }
            if (toolBar is HwToolbar) {
                // The HwToolbar's own view blur is turned off while the pattern's blur is on.
                toolBar.setViewBlurEnable(false)
            }
            blurBasePattern.setBlurCallBack(ToolbarBlurCallback(toolBar, background))
        } else {
            blurBasePattern.isBlurEnabled = false
            // 不支持模糊时，将原始 toolbar 背景设置给 blurTop
            blurTop.background = background
        }
    }

    companion object {
        private const val TAG = "BaseUIActivity"
        private const val NESTED_CALENDAR_PAGE = "com.hihonor.feed.ui.calendar.nested.NestedCalendarDetailActivity"

        /**
         * applyScreenInit 中延迟执行的视图刷新
         */
        private fun relayoutAfterPost(act: BaseUIActivity) {
            // Only re-posts; the actual style work happens in applyStyleAfterPost.
            act.postStyleUpdate()
        }

        /**
         * act.postStyleUpdate()方法中的延迟刷新视图处理
         */
        private fun applyStyleAfterPost(act: BaseUIActivity) {
            // Mirrors initColumn's calendar check but always passes the activity, so
            // isEnableProtect has no effect on this path.
            if (act.javaClass.name == NESTED_CALENDAR_PAGE) {
                act.onBarStyleChanged(
                    DarkModeUtils.applyStatusBarStyle(
                        columnType = "c4m24g24-c6m24g24-c8m24g24",
                        activity = act
                    )
                )
            } else {
                act.onBarStyleChanged(DarkModeUtils.applyStatusBarStyle(activity = act))
            }
        }
    }
}
