/*
 * Reads the default display's size, density and orientation, and sets a window's cutout and side
 * display modes. The size getters use real size, which counts the system bars, while the
 * two-argument getScreenWidth picks the long or short side by device kind, fold state and
 * rotation. The cutout setters write into a window's LayoutParams. setSideMode and
 * setCutoutModeAlways reach a LayoutParamsEx class by reflection, then log and swallow the
 * reflection failures they catch, so where that class is absent the window keeps the standard
 * settings. pxToDp and getLogicScreenWidth build on getDensity and getScreenWidth.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.Surface
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FoldableState
import com.hihonor.servicecore.utils.HnFrameworkUtils
import java.lang.reflect.InvocationTargetException

object DisplayUtils {

    /**
     * A null activity is ignored. Short-edges cutout mode is assigned first, and only then are the
     * attributes read for setSideMode, so the side mode and the always-cutout mode are set on an
     * object that already holds it. The translucent status flag is added last.
     */
    fun enableCutoutMode(activity: Activity?) {
        activity ?: return
        setLayoutInCutoutMode(activity, LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
        val layoutParams = activity.window.attributes
        setSideMode(layoutParams, 1)
        activity.window.addFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    fun getRealHeight(context: Context?): Int {
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        // Real size includes areas such as the navigation bar and follows the current rotation, so
        // y is the longer side in portrait and the shorter one in landscape.
        windowManager.defaultDisplay.getRealSize(point)
        return point.y
    }

    fun getScreenHeight(activity: Activity?): Int {
        activity ?: return 0
        val display = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(display)
        return display.heightPixels
    }

    fun getScreenWidth(activity: Activity?): Int {
        activity ?: return 0
        val display = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(display)
        return display.widthPixels
    }

    /**
     * The workspace's width: on tablets and an open foldable the side that the rotation (-1: the
     * display's own) puts across, the logical width when fit on a foldable; else the shorter side.
     */
    fun getScreenWidth(context: Context, foldState: Boolean, rotation: Int = -1): Int {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val size = Point().also { display.getRealSize(it) }
        // -1 is the default and means the display's current rotation; any other value is taken as
        // a Surface rotation.
        val screenRotation = if (rotation == -1) display.rotation else rotation
        return when {
            // Phones, which are neither tablets nor isTahitiAndOpenState, always get the shorter
            // side: 1080 by 2400 gives 1080 in either orientation.
            !DeviceUtils.isTablet() && !DeviceUtils.isTahitiAndOpenState() -> minOf(size.x, size.y)
            // When foldState is true on a foldable, the resources' width is used instead of the
            // real size, so the value follows the app's current configuration.
            FoldableState.isFoldableDevice && foldState -> context.resources.displayMetrics.widthPixels
            // Quarter turns take the longer side, so a 2560 by 1600 tablet gives 2560 at
            // ROTATION_90 and 1600 at ROTATION_0.
            screenRotation == Surface.ROTATION_90 || screenRotation == Surface.ROTATION_270 -> maxOf(size.x, size.y)
            else -> minOf(size.x, size.y)
        }
    }

    /**
     * Reads the application context's configuration, so the result is one of Configuration's
     * ORIENTATION constants for the app rather than for a given activity.
     */
    fun getOrientation(): Int = AppContextProvider.context.resources.configuration.orientation

    /**
     * isScreenWideColorGamut exists from API 26, so the version test runs first and short-circuits
     * on older releases.
     */
    fun supportsColorMode(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.resources.configuration.isScreenWideColorGamut

    fun getRealWidth(context: Context?): Int {
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        windowManager.defaultDisplay.getRealSize(point)
        return point.x
    }

    fun setLayoutInCutoutMode(activity: Activity?, cutoutMode: Int) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = activity.window.attributes
            params.layoutInDisplayCutoutMode = cutoutMode
            // Assigning the attributes back is what applies the new cutout mode to the window;
            // below Android P the method does nothing.
            activity.window.attributes = params
        }
    }

    /**
     * Set that the app always displays in full screen
     *
     * @param windowLayoutParams the window's WindowManager.LayoutParams
     */
    fun setCutoutModeAlways(windowLayoutParams: LayoutParams?) {
        try {
            val layoutParamsExCls = Class.forName("com.hihonor.android.view.WindowManagerEx\$LayoutParamsEx")
            val setDisplayCutoutModeAlways = layoutParamsExCls
                .getDeclaredMethod("setDisplayCutoutModeAlways", LayoutParams::class.java)
            // The method is static, so null is passed as the receiver and the LayoutParams are its
            // only argument.
            setDisplayCutoutModeAlways.invoke(null, windowLayoutParams)
        } catch (classNotFoundException: ClassNotFoundException) {
            Log.e("HwDisplayUtils",
                "setDisplayCutoutModeAlways ClassNotFoundException info")
        } catch (noSuchMethodException: NoSuchMethodException) {
            Log.e("HwDisplayUtils",
                "setDisplayCutoutModeAlways NoSuchMethodException info")
        } catch (illegalAccessException: IllegalAccessException) {
            Log.e("HwDisplayUtils",
                "setDisplayCutoutModeAlways IllegalAccessException info")
        } catch (invocationTargetException: InvocationTargetException) {
            Log.e("HwDisplayUtils",
                "setDisplayCutoutModeAlways InvocationTargetException info")
        }
    }

    /**
     * Runs only on Android P and later. A caught reflection failure is logged and skips the rest
     * of the block, including setCutoutModeAlways.
     */
    fun setSideMode(windowLayoutParams: LayoutParams?, mode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val kc = Class.forName("com.hihonor.android.view.WindowManagerEx\$LayoutParamsEx")
                // The first declared constructor is invoked with the LayoutParams, giving a
                // wrapper around them on which the side mode is then set.
                val o = kc.declaredConstructors[0].newInstance(windowLayoutParams)
                val method = kc.getDeclaredMethod("setDisplaySideMode", Int::class.java)
                method.invoke(o, mode)
                setCutoutModeAlways(windowLayoutParams)
            } catch (classNotFoundException: ClassNotFoundException) {
                Log.e("HwDisplayUtils",
                    "setDisplaySideMode ClassNotFoundException")
            } catch (noSuchMethodException: NoSuchMethodException) {
                Log.e("HwDisplayUtils",
                    "setDisplaySideMode NoSuchMethodException")
            } catch (illegalAccessException: IllegalAccessException) {
                Log.e("HwDisplayUtils",
                    "setDisplaySideMode IllegalAccessException")
            } catch (invocationTargetException: InvocationTargetException) {
                Log.e("HwDisplayUtils",
                    "setDisplaySideMode InvocationTargetException")
            } catch (instantiationException: InstantiationException) {
                Log.e("HwDisplayUtils",
                    "setDisplaySideMode InstantiationException")
            }
        }
    }

    /** The status bar's height in pixels (the H5 page's status bar placeholder). */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = StatusBarUtils.getStatusBarHeight(context)

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = UnitUtils.dp2px(context, dp)

    /** The display's density, pixels per dp. */
    @JvmStatic
    fun getDensity(context: Context): Float = context.resources.displayMetrics.density

    /** Pixels to whole dp, rounded, as a configuration's screen sizes take them. */
    fun pxToDp(context: Context, px: Int): Int = (px / getDensity(context) + 0.5f).toInt()

    /**
     * The workspace's logical width in the given fold display mode: the unfolded screen's width in
     * the full mode, else the width the folded display shows.
     */
    fun getLogicScreenWidth(context: Context, displayMode: Int): Float =
        getScreenWidth(context, displayMode != HnFrameworkUtils.DISPLAY_MODE_FULL).toFloat()
}
