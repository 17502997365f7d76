/*
 * Computes screen sizes in pixels and converts dp and sp to pixels. Sizes come either from
 * Display.getRealSize on the default display, reached through a cached WindowManager, or, on
 * Android S and up, from the logical size that reflection reads out of a DisplayInfoEx. Every
 * reflective path falls back to getAdaptedWidth or to the context screen height when the info is
 * missing or the call throws. getRealWidth and getRealHeight write into one shared Point, so each
 * result reflects only the latest getRealSize call. DisplayUtils2 exposes several of these
 * extensions to callers that pass the Context as an argument.
 */
package unnamed

import android.content.Context
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import com.hihonor.android.view.DisplayInfoEx
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FoldableState
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenHeight as getContextScreenHeight
import kotlin.math.ceil

/**
 * getRealWidth and getRealHeight both overwrite this Point and return only its x or y. If no
 * display is available, the values from the previous call are returned, which are 0 before any
 * call.
 */
val sharedPoint by lazy { Point() }
/**
 * Delegates to the imported library extension, aliased to avoid the name clash, and adds a default
 * of refresh=true.
 */
fun Context.getScreenHeight(refresh: Boolean = true): Int {
    return getContextScreenHeight(refresh)
}
/**
 * On a foldable with fix=true this returns the DisplayInfoEx logical width. Otherwise it returns
 * the real width of the default display.
 */
fun Context.getDisplayWidth(fix: Boolean): Int {
    return if (FoldableState.isFoldableDevice && fix) {
        getDisplayLogicalWidth()
    } else {
        getRealWidth()
    }
}

/**
 * ceil rounds any fraction up, so 10dp at density 2.625 gives 26.25 and returns 27, while 16dp at
 * 2.75 gives exactly 44.
 */
fun Context.dpToPx(dp: Float): Int =
    ceil(
        dp * resources.displayMetrics.density
    ).toInt()


/**
 * The WindowManager is looked up from the application context on first access and then cached. If
 * the lookup yields null or another type, the field stays null and a later access tries again.
 */
private var displayWindowManager: WindowManager? = null
    get() {
        if (field == null) {
            field = AppContext3.context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        }
        return field
    }
/**
 * With no display argument this uses the default display. If the window manager or the display is
 * null, sharedPoint is not refreshed and its last x is returned.
 */
fun getRealWidth(display: Display? = null): Int {
    if (display != null) {
        display.getRealSize(sharedPoint)
    } else {
        var defaultDisplay: Display? = null
        displayWindowManager?.defaultDisplay?.let { defaultDisplay = it }
        defaultDisplay?.getRealSize(sharedPoint)
    }

    return sharedPoint.x
}
/**
 * This reads the same shared Point as getRealWidth, so a width read followed by a height read
 * comes from two separate getRealSize calls.
 */
fun getRealHeight(display: Display? = null): Int {
    if (display != null) {
        display.getRealSize(sharedPoint)
    } else {
        var defaultDisplay: Display? = null
        displayWindowManager?.defaultDisplay?.let{ defaultDisplay = it }
        defaultDisplay?.getRealSize(sharedPoint)
    }
    return sharedPoint.y
}
/**
 * Unlike getDisplayWidth, fix defaults to true here.
 */
fun Context.getDisplayHeight(fix: Boolean = true): Int {
    return if (FoldableState.isFoldableDevice && fix) {
        getDisplayLogicalHeight()
    } else {
        getRealHeight()
    }
}

/**
 * Measures through the application context, not the receiver. On non-foldables, as AndroidUtil3
 * reports them, it returns the smaller side, so 1080 wide by 2340 high gives 1080. On foldables it
 * returns the width unchanged.
 */
fun Context.getScreenUsableHeight(): Int {
    val width = AppContext3.context.getDisplayWidth(FoldableState.displayNotchStatus)
    val height = AppContext3.context.getContextScreenHeight(FoldableState.displayNotchStatus)
    return if (!AndroidUtil3.instance.isFoldableEquipment()) {
        width.coerceAtMost(height)
    } else {
        width
    }
}

/**
 * Gets the default display from DisplayManager, then reflectively calls getDisplayInfo(Display,
 * DisplayInfoEx) to fill a newly created DisplayInfoEx. Any Throwable along the way yields null,
 * which callers treat as a signal to fall back.
 */
fun Context.getDisplayInfo(): DisplayInfoEx? {
    val display = getSystemService(DisplayManager::class.java)?.getDisplay(
        Display.DEFAULT_DISPLAY
    )
    return try {
        val method = DisplayInfoEx::class.java.getMethod("getDisplayInfo", Display::class.java, DisplayInfoEx::class.java)
        // 通过反射把显示信息填充到新建的实例中
        DisplayInfoEx::class.java.newInstance().also {
            method.invoke(DisplayInfoEx::class, display, it)
        }
    } catch (t: Throwable) {
        null
    }
}

/**
 * Falls back to getAdaptedWidth(false) in three cases: below Android S, when no info is available,
 * or when getLogicalWidth fails or returns a non-Int. Passing false matters, because with fit=true
 * a foldable tablet in getAdaptedWidth would call back into this function.
 */
fun Context.getDisplayLogicalWidth(displayInfo: Any? = null): Int {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        return getAdaptedWidth(false);
    }
    var width: Int? = null
    val info = displayInfo ?: getDisplayInfo()
    if (info == null) {
        Logger.w("ContextExtends getDisplayLogicalWidth fallback1 to logicScreenWidth")
        return getAdaptedWidth(false)
    }
    try {
        val method = DisplayInfoEx::class.java.getMethod("getLogicalWidth")
        val result = method.invoke(info)
        if (result is Int) {
            width = result
        }
    } catch (t: Throwable) {
        width = null
    }
    if (width == null) {
        Logger.w("ContextExtends getDisplayLogicalWidth fallback2 to logicScreenWidth")
        width = getAdaptedWidth(false)
    }
    Logger.i("ContextExtends ContentExtends", "getDisplayLogicalWidth=" + width)
    return width
}

/**
 * Mirrors getDisplayLogicalWidth but falls back to the context screen height, passing
 * FoldableState.displayNotchStatus as the refresh flag.
 */
fun Context.getDisplayLogicalHeight(display: DisplayInfoEx? = null): Int {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        return getScreenHeight(FoldableState.displayNotchStatus);
    }
    var info = display ?: getDisplayInfo()
    if (info == null) {
        Logger.w("ContextExtends getDisplayLogicalHeight fallback1 to logicScreenHeight")
        return getScreenHeight(FoldableState.displayNotchStatus)
    }
    var height: Int? = null
    try {
        val method = DisplayInfoEx::class.java.getMethod("getLogicalHeight")
        val result = method.invoke(info)
        if (result is Int) {
            height = result
        }
    } catch (t: Throwable) {
    }
    if (height == null) {
        Logger.w("ContextExtends getDisplayLogicalHeight fallback2 to logicScreenHeight")
        height = getScreenHeight(FoldableState.displayNotchStatus)
    }
    Logger.i("ContextExtends ContentExtends", "getDisplayLogicalHeight=" + height)
    return height
}
/**
 * On S and up this fetches one DisplayInfoEx and hands it to both logical getters, so they do not
 * each look it up again.
 */
fun Context.getDisplayRealSize(): Point {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        Point(
            getAdaptedWidth(FoldableState.displayNotchStatus),
            getScreenHeight(FoldableState.displayNotchStatus)
        )
    } else {
        val display = getDisplayInfo()
        return if (display != null) {
            val width = getDisplayLogicalWidth(display)
            val height = getDisplayLogicalHeight(display)
            Point(width, height)
        } else {
            Logger.w("ContextExtends getDisplayRealSize fallback to logicScreenWidth/Height")
            Point(
                getAdaptedWidth(FoldableState.displayNotchStatus),
                getScreenHeight(FoldableState.displayNotchStatus),
            )
        }
    }
}

/**
 * 返回适配后的屏幕宽度。
 * 该方法根据设备类型和屏幕旋转角度，返回适当的宽度值。
 *
 * @receiver 上下文对象，用于获取资源和屏幕尺寸。
 * @param fit 是否适配折叠屏，默认为true。
 * @param rotate 屏幕的旋转值，默认为-1，表示使用当前默认显示的旋转值。
 * @return 返回适配后的屏幕宽度。
 */
fun Context.getAdaptedWidth(
    fit: Boolean = true,
    rotate: Int = -1
): Int {
    // If the window manager is null, defaultDisplay is null. The rotation is then null unless one
    // is passed, and the real sizes come from the shared Point's last values.
    val defaultDisplay = displayWindowManager?.defaultDisplay
    // 获取屏幕旋转角度，如果未指定则使用默认显示设备的旋转值。
    val screenRotation = if (rotate == -1) defaultDisplay?.rotation else rotate

    // For other devices the smaller side is returned whatever the rotation, so 1080 by 2340 gives
    // 1080 even in landscape.
    return when {
        // 平板或处于Tahiti展开状态时，按折叠屏及旋转角度处理。
        DeviceUtils.isTablet() || DeviceUtils.isTahitiAndOpenState() -> {
            if (FoldableState.isFoldableDevice && fit) {
                // 折叠屏设备使用逻辑显示宽度
                getDisplayLogicalWidth()
            } else {
                // 根据屏幕旋转角度选择适当的宽度值：Choose the appropriate width based on the screen rotation angle.
                pickSizeByRotation(screenRotation, getRealWidth(defaultDisplay), getRealHeight(defaultDisplay))
            }
        }
        else -> {
            // 其他设备取宽高中的较小值
            minOf(getRealWidth(defaultDisplay), getRealHeight(defaultDisplay))
        }
    }
}

/**
 * scaledDensity folds in the user's font scale, so 14sp at scaledDensity 3.3 gives 46.2, which
 * rounds up to 47.
 */
fun Context.getDisplayLogicalDpToPxSpToPx(sp: Float): Int =
    ceil(
        sp * resources.displayMetrics.scaledDensity
    ).toInt()

/**
 * 根据设备当前的旋转值决定返回宽度或高度中的较大值或较小值。
 *
 * @param rotation 设备当前的旋转值。1代表90度，3代表270度。
 * @param width 设备的宽度。
 * @param height 设备的高度。
 * @return 横屏时返回宽度和高度中较大的值，否则返回较小的值。
 */
private fun pickSizeByRotation(rotation: Int?, width: Int, height: Int): Int {
    // A real size of 1600 by 2560 gives 2560 at ROTATION_90 or ROTATION_270. At ROTATION_0,
    // ROTATION_180, or a null rotation when there is no default display, it gives 1600.
    return when (rotation) {
        // 当设备旋转90度或270度（横屏）时，返回宽度和高度中的较大值
        Surface.ROTATION_90, Surface.ROTATION_270 -> {
            maxOf(width, height) // max of width and height
        }
        // 在其他情况下，返回宽度和高度中的较小值
        else -> {
            minOf(width, height) // min of width and height
        }
    }
}

/** The functions above in the object form that the callers use, the context passed first. */
object DisplayUtils2 {
    fun dpToPx(context: Context, dp: Float): Int = context.dpToPx(dp)

    fun spToPx(context: Context, sp: Float): Int = context.getDisplayLogicalDpToPxSpToPx(sp)

    /**
     * Always the real width of the default display, with no foldable or logical-width handling.
     */
    fun getScreenWidth(): Int = getRealWidth()

    fun getDisplayRealSize(context: Context): Point = context.getDisplayRealSize()
}
