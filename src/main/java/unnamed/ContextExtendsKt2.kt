/*
 * Measures the device screen for layout code: the real pixel size of the default display, a
 * logical size read by reflection from a hidden DisplayInfo on Android 12 and later,
 * rotation-aware width and height, density conversions, the bottom cutout inset and wide-color
 * support. The rotation helpers pick a source using DeviceConfig and FoldableState2: devices that
 * are neither tablet nor pad mode get the long or short side of the real size, while the rest get
 * a logical size or a rotation-dependent pick. Real sizes are written into one shared Point, and
 * the WindowManager is fetched once from the application context and reused.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import com.hihonor.servicecore.utils.Logger
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * One Point reused by every real-size query in this file; each call overwrites it, so a value read
 * from it reflects only the latest measurement.
 */
private val realSizeHolder: Point by lazy { Point() }
val realSizeCache: Point
    get() = realSizeHolder
/**
 * Set on the first successful lookup; while the service lookup yields null, it is retried on every
 * call.
 */
private var cachedWindowManager: WindowManager? = null

fun isWideColorGamut(context: Context): Boolean {
    // The configuration flag is read only on API 28 and later; older releases or missing resources
    // give false.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        context.getResources()?.configuration?.isScreenWideColorGamut == true
    } else {
        false
    }
}

/**
 * A rotation of -1 means the default display's current rotation is used. Example: a tablet with
 * real size 1600x2560 and an invalid fold config gives 1600 at rotation 1 and 2560 at rotation 0.
 */
fun getScreenWidthForRotation(
    context: Context,
    isSubTwoStage: Boolean = true,
    rotation: Int = -1
): Int {
    val defaultDisplay = getWindowManager()?.defaultDisplay
    val mRotation = if (rotation == -1) defaultDisplay?.rotation else rotation
    // Neither tablet nor pad mode: the long side is returned whatever the rotation.
    return if (!DeviceConfig.isTablet && !DeviceConfig.isPadModeMatch) {
        // Each helper refreshes the shared Point on its own, so the two values come from two
        // separate reads.
        max(
            getDisplayRealWidth(defaultDisplay),
            getDisplayRealHeight(defaultDisplay)
        )
    } else if (!FoldableState2.isConfigValid) {
        // Values 1 and 3 are Surface.ROTATION_90 and ROTATION_270 and give the short side here;
        // any other value, including a null rotation when no display is available, gives the long
        // side.
        if (mRotation == 1 || mRotation == 3) {
            min(
                getDisplayRealWidth(defaultDisplay),
                getDisplayRealHeight(defaultDisplay)
            )
        } else {
            max(
                getDisplayRealWidth(defaultDisplay),
                getDisplayRealHeight(defaultDisplay)
            )
        }
    } else if (isSubTwoStage) {
        // A valid fold config with the flag set returns the logical height, not a width.
        getDisplayLogicalHeight(context)
    } else if (mRotation == 1 || mRotation == 3) {
        min(
            getDisplayRealWidth(defaultDisplay),
            getDisplayRealHeight(defaultDisplay)
        )
    } else {
        max(
            getDisplayRealWidth(defaultDisplay),
            getDisplayRealHeight(defaultDisplay)
        )
    }
}

/**
 * Mirrors the width function with min and max swapped. Non-tablets get the short side, and the
 * rotation branch goes through pickByRotation: 1600x2560 gives 2560 at rotation 1 and 1600 at
 * rotation 0.
 */
fun getScreenHeightForRotation(
    context: Context,
    isSubTwoStage: Boolean = true,
    rotation: Int = -1
): Int {
    val defaultDisplay = getWindowManager()?.defaultDisplay
    val mRotation = if (rotation == -1) defaultDisplay?.rotation else rotation
    return if (!DeviceConfig.isTablet && !DeviceConfig.isPadModeMatch) {
        min(
            getDisplayRealWidth(defaultDisplay),
            getDisplayRealHeight(defaultDisplay)
        )
    } else if (FoldableState2.isConfigValid && isSubTwoStage) {
        // The logical width is used only when the fold config is valid and the flag is set.
        getDisplayLogicalWidth(context)
    } else {
        pickByRotation(
            mRotation,
            getDisplayRealWidth(defaultDisplay),
            getDisplayRealHeight(defaultDisplay)
        )
    }
}

fun getOrientation(): Int {
    // If no window manager is available, the Point keeps its previous contents (0x0 before any
    // read), which yields landscape; a square size also yields landscape.
    getWindowManager()?.getDefaultDisplay()?.getRealSize(realSizeCache)
    return if (realSizeCache.y > realSizeCache.x) {
        Configuration.ORIENTATION_PORTRAIT
    } else {
        Configuration.ORIENTATION_LANDSCAPE
    }
}

fun getDisplaySize(context: Context): Point {
    // Below Android 12, x comes from getScreenHeightForRotation and y from getScreenHeight, and
    // both are passed the folder-spread state.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        Point(
            getScreenHeightForRotation(context, FoldableState2.isFolderSpreaded(), -1),
            getScreenHeight(context, FoldableState2.isFolderSpreaded())
        )
    } else {
        // One reflected DisplayInfo feeds both getters, so the hidden call is made only once. If
        // it cannot be built, the pre-12 formula is used instead.
        getLogicalDisplayInfo(context)?.let {
            val logicalWidth = getDisplayLogicalWidth(context, it)
            val logicalHeight = getDisplayLogicalHeight(context, it)
            Point(logicalWidth, logicalHeight)
        } ?: run {
            Logger.w("ContextExtends getDisplayRealSize fallback to logicScreenWidth/Height")
            return Point(
                getScreenHeightForRotation(context, FoldableState2.isFolderSpreaded(), -1),
                getScreenHeight(context, FoldableState2.isFolderSpreaded())
            )
        }
    }
}

fun getWindowManager(): WindowManager? {
    if (cachedWindowManager == null) {
        cachedWindowManager = AppContext.application.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    }
    return cachedWindowManager
}


/**
 * Uses scaledDensity, so the font scale applies, and rounds up: 14 at 2.75 gives 38.5, returned as
 * 39.
 */
fun spToPx(context: Context, dp: Float): Int {
    val fontScale = context.resources.displayMetrics.scaledDensity
    val px = dp * fontScale
    return ceil(px).toInt()
}

/**
 * Rounds up: 10 at density 2.625 gives 26.25, returned as 27.
 */
fun dpToPx(context: Context, dp: Float): Int {
    val scale = context.resources.displayMetrics.density
    val px = dp * scale
    return ceil(px).toInt()
}

fun getSafeInsetBottom(): Int {
    // Cutout data exists from API 29; older releases, a missing display or no cutout all give 0.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        getWindowManager()?.defaultDisplay?.cutout?.safeInsetBottom
    } else {
        0
    } ?: 0
}


// Fills a hidden DisplayInfo instance for the default display through reflection
fun getLogicalDisplayInfo(context: Context): Any? {
    // Display id 0 is the default display. This lookup runs outside the try block, so only the
    // reflection steps below are caught.
    val displayManager = context.getSystemService(DisplayManager::class.java)
    val display = displayManager!!.getDisplay(0)
    var logicalDisplayInfo: Any?
    try {
        val clazz = ToolbarHelper.getDisplayInfoClass()
        // Looks up getDisplayInfo(Display, DisplayInfo) on the class from ToolbarHelper, then
        // creates an empty instance for that call to fill.
        val method = clazz?.getMethod(
            "getDisplayInfo",
            Display::class.java,
            clazz
        )
        logicalDisplayInfo = clazz?.newInstance()
        method?.invoke(clazz, display, logicalDisplayInfo)
    } catch (throwable: Throwable) {
        // Any reflection failure leaves the result null, and so does a null class; callers treat
        // null as the signal to fall back.
        logicalDisplayInfo = null
    }
    return logicalDisplayInfo
}

fun getDisplayRealWidth(display: Display? = null): Int {
    // With no display given, the default display is measured. If no window manager exists, the
    // previously cached x is returned unchanged.
    if (display != null) {
        display.getRealSize(realSizeCache)
    } else {
        getWindowManager()?.defaultDisplay?.getRealSize(realSizeCache)
    }

    return realSizeCache.x
}

/**
 * Same as the width getter but returns y, with the same stale-value behavior when no window
 * manager exists.
 */
fun getDisplayRealHeight(display: Display? = null): Int {
    if (display != null) {
        display.getRealSize(realSizeCache)
    } else {
        getWindowManager()?.defaultDisplay?.getRealSize(realSizeCache)
    }
    return realSizeCache.y
}

fun getDisplayLogicalWidth(context: Context, logicalDisplayInfo: Any? = null): Int {
    // Below Android 12 no reflection is tried, and the rotation-aware height function supplies the
    // value.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        return getScreenHeightForRotation(context, FoldableState2.isFolderSpreaded(), -1)
    }
    // A DisplayInfo supplied by the caller is reused, which skips a second reflective fill.
    var res = logicalDisplayInfo ?: getLogicalDisplayInfo(context)
    if (res == null) {
        Logger.w("ContextExtends getDisplayLogicalWidth fallback1 to logicScreenWidth")
        // Passing false keeps getScreenHeightForRotation out of its logical-width branch, which
        // would call back into this function.
        return getScreenHeightForRotation(context, false, -1)
    }
    var logicWidth = try {
        val displayInfoClass = ToolbarHelper.getDisplayInfoClass()
        // getLogicalWidth is invoked on the instance; a missing method, a thrown error or a
        // non-Int result all become null.
        val method = displayInfoClass?.getMethod("getLogicalWidth")
        (method?.invoke(res) as? Int)
    } catch (throwable: Throwable) {
        null
    }
    if (logicWidth == null) {
        Logger.w("ContextExtends getDisplayLogicalWidth fallback2 to logicScreenWidth")
        logicWidth = getScreenHeightForRotation(context, false, -1)
    }
    Logger.i("ContextExtends ContentExtends", "getDisplayLogicalWidth=$logicWidth")
    return logicWidth
}

fun getDisplayLogicalHeight(context: Context, logicalDisplayInfo: Any? = null): Int {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        return getScreenHeight(context, FoldableState2.isFolderSpreaded())
    }
    // Both fallbacks below use the default display's real height, unlike the width getter's
    // rotation-based fallback.
    var res = logicalDisplayInfo
    if (res == null) {
        res = getLogicalDisplayInfo(context)
    }

    var logicHeight: Int?
    if (res == null) {
        Logger.w("ContextExtends getDisplayLogicalHeight fallback1 to logicScreenHeight")
        return getDisplayRealHeight()
    } else {
        logicHeight = try {
            val displayInfoClass = ToolbarHelper.getDisplayInfoClass()
            // A missing getLogicalHeight, a thrown error or a non-Int result becomes null and
            // triggers the second fallback.
            val method = displayInfoClass?.getMethod("getLogicalHeight")
            (method?.invoke(res) as? Int)
        } catch (throwable: Throwable) {
            null
        }
    }
    if (logicHeight == null) {
        Logger.w("ContextExtends getDisplayLogicalHeight fallback2 to logicScreenHeight")
        logicHeight = getDisplayRealHeight()
    }
    Logger.i("ContextExtends ContentExtends", "getDisplayLogicalHeight=$logicHeight")
    return logicHeight
}







/**
 * Alias for getScreenHeightOrLogical with the flag passed through.
 */
fun getScreenHeight(context: Context, isSubTwoStage: Boolean) =
    getScreenHeightOrLogical(context, isSubTwoStage)

/**
 * Returns the shared Point itself, so its contents change on the next real-size query; copy it to
 * keep a value.
 */
fun getRealDisplaySize(): Point {
    getWindowManager()?.defaultDisplay?.getRealSize(realSizeCache)
    return realSizeCache
}

/**
 * Logical width only when the fold config is valid and the flag is set; otherwise the default
 * display's real width.
 */
fun getScreenWidthOrLogical(context: Context, isSubTwoStage: Boolean = true): Int =
    if (FoldableState2.isConfigValid && isSubTwoStage) {
        getDisplayLogicalWidth(context)
    } else {
        getDisplayRealWidth()
    }

fun getScreenHeightOrLogical(context: Context, isSubTwoStage: Boolean = true): Int =
    if (FoldableState2.isConfigValid && isSubTwoStage) {
        getDisplayLogicalHeight(context)
    } else {
        getDisplayRealHeight()
    }

/**
 * Rotation 90 or 270 gives the larger value, and any other value, including null, gives the
 * smaller: 1600 and 2560 at 270 give 2560.
 */
private fun pickByRotation(rotation: Int?, width: Int, height: Int): Int =
    if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
        max(width, height)
    } else {
        min(width, height)
    }
