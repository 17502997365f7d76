/*
 * Reads system bar sizes and navigation settings from framework resources and Settings, styles an
 * activity's status and navigation bars through window flags and systemUiVisibility, and forwards
 * action bar and gesture navigation calls by reflection to vendor classes whose names are built
 * from DeviceUtils.EM_VENDOR. Height lookups resolve a "dimen" identifier in the "android" package
 * and convert it to pixels, either directly or through ResourceUtils.getIdentifierReflectively.
 * Every reflective call goes through invokeStaticFun inside a catch of Throwable and logs its
 * elapsed time, so a missing vendor class or method only produces a log entry.
 */
package com.hihonor.servicecore.utils

import android.app.ActionBar
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings.Global
import android.provider.Settings.Secure
import android.view.View
import android.view.WindowManager

object BarUtils {

    private const val TAG = "BarUtils"

    /**
     * Threshold in pixels: a frame height below this value is treated as unusable, and the plain
     * navigation bar height is read instead.
     */
    private const val NAV_BAR_MIN_HEIGHT = 0x5

    /**
     * Value of secure_gesture_navigation that the hasNavigationBar log treats as three-button
     * navigation, the same 0 that its return check compares against.
     */
    private const val GESTURE_NAV_THREE_BUTTON = 0
    private const val GESTURE_NAV = "secure_gesture_navigation"
    private const val GESTURE_NAV_MIN = "navigationbar_is_min"

    private const val DIMEN = "dimen"
    private const val ANDROID = "android"

    /**
     * The status bar height.
     */
    private const val STATUS_BAR_HEIGHT = "status_bar_height"

    /**
     * The navigation bar frame height.
     */
    private const val NAVIGATION_BAR_FRAME_HEIGHT = "navigation_bar_frame_height"


    /**
     * The navigation bar height.
     */
    private const val NAVIGATION_BAR_HEIGHT = "navigation_bar_height"

    /**
     * Fully qualified class name assembled at object initialization; setCustomTitle, setStartIcon
     * and setEndIcon look up their static methods on this class.
     */
    private var CLASS_NAME_ACTIONBAR_EX = "com." + DeviceUtils.EM_VENDOR + ".android.widget.ActionBarEx"

    /**
     * This constant `WindowManagerEx` Type for reflection acquisition
     */
    private var CLASS_NAME_WINDOWMANAGER_EX = "com." + DeviceUtils.EM_VENDOR + ".android.app.WindowManagerEx"

    private const val METHOD_NAME_SET_CUSTOMTITLE = "setCustomTitle"
    private const val METHOD_NAME_SET_STARTICON = "setStartIcon"
    private const val METHOD_NAME_SET_ENDICON = "setEndIcon"

    const val GESTURE_NAV_MODE_DEFAULT = 0
    const val GESTURE_NAV_MODE_FORCE_ENABLE = 1
    const val GESTURE_NAV_MODE_FORCE_DISABLE = 2

    /**
     * Computed once on first access and then cached. It is true when the ro.config.hw_tint
     * property reads true or when running above API 28, so on API 29 and later the result is
     * always true whatever the property says.
     */
    val isSupportFullScreen: Boolean by lazy {
        val supportFullScreen = FrameworkUtils.getSystemPropertyBoolean("ro.config.hw_tint", false)
                || (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        Logger.d(TAG, "isSupportFullScreen:$supportFullScreen")
        supportFullScreen
    }

    /**
     * Prefers navigation_bar_frame_height and falls back to navigation_bar_height when that value
     * is below NAV_BAR_MIN_HEIGHT; for example, a frame height of 3 px or a failed lookup that
     * leaves 0 both trigger the fallback.
     */
    fun getNavigationBarHeight(context: Context): Int {
        var navigationBarHeight = 0
        try {
            navigationBarHeight =
                context.resources?.getDimensionPixelSize(
                    context.resources.getIdentifier(
                        NAVIGATION_BAR_FRAME_HEIGHT,
                        DIMEN,
                        ANDROID,
                    ),
                ) ?: 0
        } catch (e: Exception) {
            // getIdentifier returns 0 for an unknown name, and getDimensionPixelSize then throws
            // Resources.NotFoundException; the exception is logged and the height stays 0, so the
            // fallback runs.
            Logger.e(TAG, e, "navigation_bar_frame_height error")
        }
        if (navigationBarHeight < NAV_BAR_MIN_HEIGHT) {
            // This fallback is outside any try block, so an exception here reaches the caller.
            navigationBarHeight = context.resources?.getDimensionPixelSize(
                context.resources.getIdentifier(NAVIGATION_BAR_HEIGHT, DIMEN, ANDROID),
            ) ?: 0
        }
        Logger.i(TAG, "getNavigationBarHeight: $navigationBarHeight")
        return navigationBarHeight
    }

    /**
    反射获取导航栏高度
     */
    fun getNavigationBarHeightReflectively(context: Context): Int {
        // Uses the same fallback as getNavigationBarHeight, but identifiers come from
        // ResourceUtils.getIdentifierReflectively and both lookups are guarded, so any failure
        // yields 0 instead of an exception.
        var navigationBarHeight = 0
        try {
            navigationBarHeight = context.resources?.getDimensionPixelSize(
                ResourceUtils.getIdentifierReflectively(
                    context,
                    NAVIGATION_BAR_FRAME_HEIGHT,
                    DIMEN,
                    ANDROID,
                ),
            ) ?: 0
        } catch (e: Exception) {
            Logger.e(TAG, e, "navigation_bar_frame_height error")
        }
        if (navigationBarHeight < NAV_BAR_MIN_HEIGHT) {
            try {
                navigationBarHeight = context.resources?.getDimensionPixelSize(
                    ResourceUtils.getIdentifierReflectively(context, NAVIGATION_BAR_HEIGHT, DIMEN, ANDROID),
                ) ?: 0
            } catch (e: Exception) {
                Logger.e(TAG, e, "navigation_bar_height error")
            }
        }
        Logger.i(TAG, "getNavigationBarHeight: $navigationBarHeight")
        return navigationBarHeight
    }

    /**
     * Return the status bar's height.
     *
     * @return the status bar's height
     */
    fun getStatusBarHeight(context: Context): Int {
        // Returns 0 only when resources is null; an unknown identifier surfaces as an exception to
        // the caller.
        return context.resources?.getDimensionPixelSize(
            context.resources.getIdentifier(
                STATUS_BAR_HEIGHT,
                DIMEN,
                ANDROID,
            ),
        ) ?: 0
    }

    /**
     * 反射获取状态栏高度
     *
     * [Context.getResources]
     */
    fun getStatusBarHeightReflectively(context: Context): Int {
        // Failures in the reflective identifier lookup or in the dimension read are logged and
        // mapped to 0, so callers cannot tell a failure from a zero height.
        return try {
            context.resources?.getDimensionPixelSize(
                ResourceUtils.getIdentifierReflectively(
                    context,
                    STATUS_BAR_HEIGHT,
                    DIMEN,
                    ANDROID,
                ),
            ) ?: 0
        } catch (e: Exception) {
            Logger.e(TAG, e)
            0
        }
    }

    /**
     * Decides from two settings: a nonzero Global navigationbar_is_min means there is no bar;
     * otherwise the bar exists only when Secure secure_gesture_navigation is 0. For example, min=0
     * and gesture=1 return false, while both unset default to 0 and return true.
     */
    fun hasNavigationBar(context: Context): Boolean {
        if (Global.getInt(context.contentResolver, GESTURE_NAV_MIN, 0) != 0) {
            Logger.i(TAG, "has_NAVIGATIONBAR(min check)? :False")
            return false
        }
        return Secure.getInt(context.contentResolver, GESTURE_NAV, 0)
            .also { Logger.i(TAG, "hasNavigationBar? check hasGesturesThreeBtn :${it == GESTURE_NAV_THREE_BUTTON}") } == 0
    }

    /**
     * Calls the vendor ActionBarEx.setCustomTitle(ActionBar, View) statically; null arguments are
     * passed through unchanged, and any failure is logged rather than thrown.
     */
    fun setCustomTitle(bar: ActionBar?, view: View?) {
        try {
            val catchTime = System.currentTimeMillis()
            invokeStaticFun(
                CLASS_NAME_ACTIONBAR_EX,
                METHOD_NAME_SET_CUSTOMTITLE, arrayOf(
                    ActionBar::class.java,
                    View::class.java,
                ),
                arrayOf(bar, view),
            )
            Logger.d(TAG, "setCustomTitle,time:%s", System.currentTimeMillis() - catchTime)
        } catch (e: Throwable) {
            Logger.e(TAG, e, "setCustomTitle error")
        }
    }

    fun setStartIcon(bar: ActionBar?, isVisual: Boolean, drawable: Drawable?, listener: View.OnClickListener?) {
        try {
            val catchTime = System.currentTimeMillis()
            // javaPrimitiveType picks the primitive boolean class so the lookup matches a
            // parameter declared as boolean rather than java.lang.Boolean; setEndIcon relies on
            // the same rule.
            invokeStaticFun(
                CLASS_NAME_ACTIONBAR_EX,
                METHOD_NAME_SET_STARTICON, arrayOf(
                    ActionBar::class.java,
                    Boolean::class.javaPrimitiveType!!,
                    Drawable::class.java,
                    View.OnClickListener::class.java,
                ),
                arrayOf(bar, isVisual, drawable, listener),
            )
            Logger.d(TAG, "setStartIcon,time:%s", -catchTime + System.currentTimeMillis())
        } catch (e: Throwable) {
            Logger.e(TAG, e, "setStartIcon error")
        }
    }

    fun setEndIcon(bar: ActionBar?, isVisual: Boolean, drawable: Drawable?, listener: View.OnClickListener?) {
        try {
            val catchTime = System.currentTimeMillis()
            invokeStaticFun(
                CLASS_NAME_ACTIONBAR_EX,
                METHOD_NAME_SET_ENDICON, arrayOf(
                    ActionBar::class.java,
                    Boolean::class.javaPrimitiveType!!,
                    Drawable::class.java,
                    View.OnClickListener::class.java,
                ),
                arrayOf(bar, isVisual, drawable, listener),
            )
            Logger.d(TAG, "setEndIcon,time:%s", -catchTime + System.currentTimeMillis())
        } catch (e: Throwable) {
            Logger.e(TAG, e, "setEndIcon error")
        }
    }

    fun setGestureNavMode(
        context: Context,
        navigationMode: Int,
        hideDelayTime: Int,
        showDelayTime: Int,
    ) {
        try {
            val catchTime = System.currentTimeMillis()
            // In Kotlin, Int::class.java is the primitive int class, so this signature matches a
            // method taking three int parameters after the Context.
            invokeStaticFun(
                CLASS_NAME_WINDOWMANAGER_EX,
                "setGestureNavMode",
                arrayOf(Context::class.java, Int::class.java, Int::class.java, Int::class.java),
                arrayOf(context, navigationMode, hideDelayTime, showDelayTime),
            )
            Logger.d(TAG, "setGestureNavMode,time:%s", -catchTime + System.currentTimeMillis())
        } catch (e: Throwable) {
            Logger.e(TAG, e, "setGestureNavMode error")
        }
    }

    fun setStatusBarToDarkMode(activity: Activity) {
        activity.window.apply {
            // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // required for the statusBarColor and navigationBarColor assignments below to take
            // effect.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = 0x01000000
            // Kotlin's infix or and and share one precedence and are evaluated left to right. The
            // current flags are kept minus FULLSCREEN, the layout and immersive flags are added,
            // and both LIGHT flags are cleared last so the bar icons draw light.
            decorView.systemUiVisibility = (
                (decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN.inv())
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                )
        }
    }

    fun updateStatusBar(activity: Activity, isNavBar: Boolean = false) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = 0x01000000
        // Resetting visibility to IMMERSIVE first discards any flags set earlier, so the flag
        // computed next starts from the same base on every call.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
        val flag = (
            (window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN.inv())
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            )
        // isNavBar chooses the dark-mode source: UiModeUtils.isDarkMode with the activity when
        // true, and the system-wide check otherwise.
        val isDarkMode = if (isNavBar) {
            UiModeUtils.isDarkMode(activity)
        } else {
            UiModeUtils.isDarkModeFromSystem()
        }
        if (isDarkMode) {
            Logger.d(TAG, "isDarkMode true")
            window.decorView.systemUiVisibility = flag and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() and
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv() // 设置系统栏黑色
        } else {
            Logger.d(TAG, "isDarkMode false")
            // In light mode only LIGHT_STATUS_BAR is added; LIGHT_NAVIGATION_BAR stays off because
            // the base visibility was reset above.
            window.decorView.systemUiVisibility = flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // 设置状态栏浅色
        }
    }
}
