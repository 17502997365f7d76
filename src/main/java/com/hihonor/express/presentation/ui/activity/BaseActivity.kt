/*
 * Gives every activity common window and lifecycle handling. attachBaseContext may force night
 * mode into the configuration. onCreate sets cutout and side-display attributes, registers the
 * screen callbacks, calls the subclass's initLayout and then sets up the action bar. onResume
 * applies the status bar rule and records resumeTime, and onPause turns resumeTime into
 * pageDuration before passing trackingMap to onPageTrack. Subclasses react through the hooks
 * refreshUI, applyWindowInsets, onNavigationBarHeight, onConfigurationUpdated and
 * getContentViewIds, and can tie toolbar backgrounds to blur state with the bind helpers.
 */
package com.hihonor.express.presentation.ui.activity

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.hihonor.express.R
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.UiModeUtils
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.hwscrollview.widget.HwScrollView
import unnamed.AppLogger
import unnamed.ContextConfigManager
import unnamed.ServiceConfig
import unnamed.SharedIntHolder

abstract class BaseActivity : FragmentActivity() {

    /**
     * When true, onConfigurationChanged skips the onConfigurationUpdated hook, but contexts are
     * still refreshed.
     */
    protected var configChangeHandled = false

    /**
     * Wall-clock milliseconds of the last onResume, read by onPause.
     */
    var resumeTime: Long = 0

    /**
     * Milliseconds between the last resume and the following pause. For example, a resume at
     * 10_000 and a pause at 12_500 give 2_500.
     */
    var pageDuration: Long = 0

    /**
     * Read in onCreate after initLayout() and in showStatusBar/hideStatusBar. It must therefore be
     * set no later than initLayout for the back-arrow setup to happen.
     */
    protected var actionBarEnabled: Boolean = false

    /**
     * Enables the AndroidUtil.setForRing call in the screen-init callback.
     */
    var useRing: Boolean = false

    /**
     * Set by a page that styles its own status bar: the common rule below then leaves it alone.
     */
    var isCustomStatusBar: Boolean = false

    /**
     * Insertion-ordered and handed to onPageTrack on every pause. It is never cleared here, so
     * entries carry over between pauses.
     */
    val trackingMap: LinkedHashMap<String, String> = linkedMapOf()

    /**
     * Called from onCreate after the window attributes and screen callbacks are set up, and before
     * the action bar is configured.
     */
    abstract fun initLayout()

    override fun attachBaseContext(newBase: Context) {

        val resources = newBase.resources
        // A copy is edited so the configuration held by the base context's resources is left
        // unchanged.
        val configuration = Configuration(resources.configuration)
        val uiMode: Int
        if (DeviceUtils.isPerfectionTheme && !UiModeUtils.isDarkModeFromSystem()) {
            AppLogger.info("themeType: isPerfectionTheme = true, isDarkModeFromSystem == false")
            uiMode = Configuration.UI_MODE_NIGHT_YES
            // Only the night bits are replaced: the mask clears them, then NIGHT_YES is OR-ed in.
            // For example, 0x11 (normal type, night no) becomes 0x21, and the type bits are kept.
            configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or uiMode
            super.attachBaseContext(newBase.createConfigurationContext(configuration))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    /**
     * With an action bar, the layout-fullscreen UI flag is also added so content lays out under
     * the hidden status bar.
     */
    open fun hideStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (actionBarEnabled) {
            val decorView = window.decorView
            val options = decorView.systemUiVisibility
            decorView.systemUiVisibility = options or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    protected open fun refreshUI(direction: Int) {}

    protected open fun applyWindowInsets(paddingBottom: Int, windowInsets: WindowInsets) {}

    protected open fun onNavigationBarHeight(navigationBarHeight: Int) {}

    open fun onConfigurationUpdated() {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Contexts are refreshed before super so the framework handling and the hook see the new
        // configuration.
        ContextConfigManager.refreshContexts(this)
        super.onConfigurationChanged(newConfig)
        if (!configChangeHandled) {
            onConfigurationUpdated()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.info("onCreate ${this::class.java.simpleName}")
        // trackerManager may be null, in which case no crash scene is tagged. Otherwise the scene
        // is the concrete activity's simple class name.
        ServiceConfig.trackerManager?.trackCrashScene { it.put("scene", this::class.java.simpleName) }
        val attributes = window.attributes
        // Any Throwable from either attribute call is only logged, and the attributes are still
        // assigned back to the window below.
        try {
            // The short-edges cutout mode is applied only from API 28 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(window.attributes, 1)
        } catch (e: Throwable) {
            AppLogger.error("onCreate error:$e")
        }
        // Assigning the attributes back is what makes the window take up the changed cutout mode.
        window.attributes = attributes
        // Screen callbacks are registered before initLayout, so a subclass's layout code runs with
        // them in place.
        setupScreenCallbacks()
        initLayout()
        if (actionBarEnabled) {
            // The home button enabled here is handled in onOptionsItemSelected as a back press.
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.setHomeButtonEnabled(true)
            actionBar?.setHomeAsUpIndicator(R.drawable.ic_f_express_action_bar_back)
        }
    }

    override fun onDestroy() {
        AppLogger.debug("onDestroy")
        super.onDestroy()
        // Stale contexts are removed only after super.onDestroy has run.
        ContextConfigManager.removeStaleContexts(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppLogger.debug("onOptionsItemSelected :" + item.itemId)
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // onPageTrack runs after pageDuration is updated, so an override can read the duration of
        // the visit that just ended.
        pageDuration = System.currentTimeMillis() - resumeTime
        onPageTrack(trackingMap)
    }

    protected open fun onPageTrack(eventMap: LinkedHashMap<String, String>) {
    }

    override fun onResume() {
        // The status bar rule is applied before super.onResume, so the window flags are in place
        // as the page becomes visible.
        setStatusBar()
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    private fun setupScreenCallbacks() {
        FrameworkUtils.initScreen(this, object : FrameworkUtils.ScreenInitCallback {
            override fun onScreenInit(screenDir: Int, screenInit: Int) {
                // The screen direction is stored on every screen init, whether or not the ring
                // handling below runs.
                SharedIntHolder.cachedValue = screenDir
                if (useRing && (screenDir == 3 || screenInit == 1 || screenInit == 3)) {
                    // The views from getContentViewIds are passed along with screenInit.
                    AndroidUtil.setForRing(this@BaseActivity, getContentViewIds(), screenInit)
                }
                if (DeviceUtils.isLowMagicVersion()) {
                    val navigationBar =
                        BarUtils.hasNavigationBar(this@BaseActivity)
                    // Without a navigation bar the reported height is 0, and the hook runs only on
                    // low Magic versions.
                    val navigationBarHeight = if (!navigationBar) 0 else {
                        BarUtils.getNavigationBarHeight(this@BaseActivity)
                    }
                    onNavigationBarHeight(navigationBarHeight)
                }
            }
        }, object : FrameworkUtils.ScreenRotationCallback {
            override fun onScreenRotationInit(screenEx: Int) {
                if (DeviceUtils.isNotch()) {
                    // Notch devices pass the reported rotation to refreshUI, and all other devices
                    // pass -1.
                    refreshUI(screenEx)
                } else {
                    refreshUI(-1)
                }
            }
        }, object : FrameworkUtils.ScreenWindowInsetsCallback {
            override fun onScreenWindowInsetsCallback(windowInsets: WindowInsets) {
                try {
                    val navigationBarPaddingBottom: Int
                    // From API 30 the bottom inset of the navigation bars is used. Below that, the
                    // BarUtils height is used, or 0 when there is no navigation bar.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val insets = windowInsets.getInsets(
                            WindowInsets.Type.navigationBars()
                        )
                        navigationBarPaddingBottom = insets.bottom
                        AppLogger.info("navigationBarsInset navigationBarPaddingBottom = $navigationBarPaddingBottom")
                    } else {
                        navigationBarPaddingBottom = if (BarUtils.hasNavigationBar(
                                this@BaseActivity
                            )
                        ) {
                            BarUtils.getNavigationBarHeight(this@BaseActivity)
                        } else {
                            0
                        }
                    }
                    AppLogger.info("navigationBarPaddingBottom = $navigationBarPaddingBottom")
                    // The subclass hook gets the padding first, and then the value is stored
                    // globally in AndroidUtil. A Throwable skips both and is only logged.
                    applyWindowInsets(navigationBarPaddingBottom, windowInsets)
                    AndroidUtil.navigationBarHeight = navigationBarPaddingBottom
                } catch (e: Throwable) {
                    AppLogger.error("initScreen error:$e")
                }
            }
        })
    }

    protected fun computeBlurPadding(blurBasePattern: HnBlurBasePattern, windowInsets: WindowInsets) {
        blurBasePattern.computeAroundPadding(windowInsets);
    }

    protected fun bindScrollViewBlur(
        mToolbar: View,
        scrollView: HwScrollView,
        blurBasePattern: HnBlurBasePattern
    ) {
        // The toolbar's original background is captured before binding, so topBlurDisabled can
        // restore it after topBlurEnabled made it transparent.
        val background = mToolbar.background
        HnPatternHelper.bindScrollView(scrollView, blurBasePattern)
        // Blur is turned on with the callback only when ServiceConfig.isReady. Otherwise it is
        // turned off, and the toolbar background is left as it is.
        if (ServiceConfig.isReady) {
            blurBasePattern.setBlurEnabled(true)
            blurBasePattern.setBlurCallBack(object : HnBlurCallBack {
                override fun topBlurEnabled() {
                    /**
                     * 系统模糊能力处理
                     * 模糊时导航栏背景色处理
                     */
                    mToolbar.background = ColorDrawable(Color.TRANSPARENT)
                }

                override fun topBlurDisabled() {
                    /**
                     * 系统模糊能力处理
                     * 关闭模糊时导航栏背景色恢复
                     */
                    mToolbar.background = background
                }

                override fun bottomBlurEnabled() {
                }

                override fun bottomBlurDisabled() {
                }
            })
        } else {
            blurBasePattern.setBlurEnabled(false)
        }
    }

    /**
     * The default is the root content view. Subclasses return other ids to choose the views handed
     * to setForRing.
     */
    protected open fun getContentViewIds(): IntArray {
        return intArrayOf(android.R.id.content)
    }

    protected fun bindRecyclerViewBlur(
        mToolbar: View,
        hwRecyclerView: HwRecyclerView,
        blurBasePattern: HnBlurBasePattern
    ) {
        val background = mToolbar.background
        HnPatternHelper.bindRecyclerView(hwRecyclerView, blurBasePattern)
        // Unlike bindScrollViewBlur, this branch sets only the callback and does not call
        // setBlurEnabled(true).
        if (ServiceConfig.isReady) {
            blurBasePattern.setBlurCallBack(object : HnBlurCallBack {
                override fun topBlurEnabled() {
                    /**
                     * 系统模糊能力处理
                     * 模糊时导航栏背景色处理
                     */
                    mToolbar.background = ColorDrawable(Color.TRANSPARENT)
                }

                override fun topBlurDisabled() {
                    /**
                     * 系统模糊能力处理
                     * 关闭模糊时导航栏背景色恢复
                     */
                    mToolbar.background = background
                }

                override fun bottomBlurEnabled() {
                }

                override fun bottomBlurDisabled() {
                }
            })
        } else {
            blurBasePattern.setBlurEnabled(false)
        }
    }

    /**
     * common screen rule
     */
    open fun setStatusBar() {
        // The first matching branch wins. A custom status bar or a tablet leaves the bar untouched
        // in any orientation. screenDirection() being portrait or 2, or a fully unfolded screen,
        // shows the bar. Any other case hides it.
        when {
            isCustomStatusBar -> {
                AppLogger.info("setStatusBar custom status bar")
            }

            DeviceUtils.isTablet() -> {
                AppLogger.info("setStatusBar tablet doesn't set status bar")
            }

            screenDirection() == Configuration.ORIENTATION_PORTRAIT || screenDirection() == 2 -> {
                showStatusBar()
                AppLogger.info("setStatusBar PORTRAIT clearFlags")
            }

            DeviceUtils.isFoldingScreenFull() -> {
                showStatusBar()
                AppLogger.info("setStatusBar tahiti expand clearFlags")
            }

            else -> {
                hideStatusBar()
                AppLogger.info("setStatusBar phone addFlags")
            }
        }
    }

    /**
     * Undoes hideStatusBar. With an action bar, it also resets the framework action bar's padding,
     * clears the layout-fullscreen flag and makes the decor view fit system windows.
     */
    open fun showStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (actionBarEnabled) {
            // The framework "action_bar" view is looked up by name at runtime, and a missing view
            // is skipped by the safe call.
            val actionBar = findViewById<View>(
                resources
                    .getIdentifier("action_bar", "id", "android")
            )
            actionBar?.setPadding(0, 0, 0, 0)
            val decorView = window.decorView
            val options = decorView.systemUiVisibility
            decorView.systemUiVisibility = options and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()
            decorView.fitsSystemWindows = true
        }
    }
}
