/*
 * Grid and theme helpers for the feed's pages. Dimension values are read from
 * serviceCoreGlobalContext when this file's members are first touched, and are then kept.
 * computeColumnPadding sizes the side padding from HwColumnSystem. computeFolderWidth subtracts
 * that padding twice, and suggestImageSize scales the folder width. isDarkMode reads the night
 * bits and records the raw result in DarkModeState. The DarkModeUtils object mostly forwards to
 * these top-level members.
 */
@file:JvmName("DarkModeUtilsKt")

package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.screenWidth
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import kotlin.math.max
import kotlin.math.min

private const val TAG = "UiUtils"

/**
 * These pixel sizes are computed once from resources. Later configuration or density changes are
 * not reflected in them.
 */
val ui24Dip = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_24_dip).toInt()
private val ui3Dip = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_3_dip).toInt()
val ui6Dip = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_6_dip).toInt()
val ui8Dip = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_8_dip).toInt()
val ui16Dip = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_16_dip).toInt()
val ui20Dip = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_20_dip).toInt()
val ui12Dip = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_12_dip).toInt()
val ui4Dip = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_4_dip).toInt()
private val ui18Dip = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_18_dip).toInt()
private val ui56Dip = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_56_dip).toInt()

/**
 * Each of these is computed on first read and then cached for the process. WindowManagerHolder
 * supplies the window manager from the global context.
 */
private val isLauncherSupportRtl by lazy(LauncherSupportCheck)
private val isDeviceSupportBlur by lazy(BlurFeatureSupport)
val windowManager: WindowManager by lazy(WindowManagerHolder)

/**
 * 返回图片的宽高：宽为 computeFolderWidth() 的 0.85 倍，高为宽的 0.5625 倍
 */
fun suggestImageSize(): ImageLoadOptions.ImageSize {
    // With a folder width of 1000, the image is 850 wide and 478 high (850 × 0.5625 = 478.125,
    // truncated).
    val width = computeFolderWidth() * 0.85F
    return ImageLoadOptions.ImageSize(width.toInt(), (width * 0.5625F).toInt())
}

/**
 * 根据栅格系统计算左右 padding
 */
@SuppressLint("LogDetector")
fun computeColumnPadding(contextWidth: Int = 0, orientation: Int? = null, columnFormat: String = "c4m24g24-c6m16g16-c8m16g16", context: Activity? = null): Int {
    val isMultiWindow = FrameworkUtils.isInMultiWindowMode
    Logger.d(TAG, "isInMultiWindowMode：$isMultiWindow")
    val isTablet = DeviceUtils.isTablet() || DeviceUtils.isTahitiAndOpenState()
    val point = Point()
    windowManager.defaultDisplay.getRealSize(point)
    // An activity's display metrics win when one is given. Otherwise the real size of the default
    // display is used.
    val defaultWidth = context?.resources?.displayMetrics?.widthPixels ?: point.x
    var defaultHeight = context?.resources?.displayMetrics?.heightPixels ?: point.y
    var resultSafeSizeForMain = contextWidth

    var resultOrientation: Int = Configuration.ORIENTATION_UNDEFINED
    val displayColumnWidth: Int
    // On a tablet or open foldable outside multi-window, a contextWidth of 0 means the full width.
    // Orientation comes from the argument, then the current configuration, and stays UNDEFINED if
    // both are missing.
    if (isTablet && !isMultiWindow) {
        //pad
        Logger.i(TAG, "inflate_isTablet()/isTahitiAndOpenState() contextWidth:$resultSafeSizeForMain")
        if (resultSafeSizeForMain == 0) resultSafeSizeForMain = defaultWidth
        resultOrientation = orientation ?: serviceCoreGlobalContext.resources?.configuration?.orientation ?: resultOrientation
    } else {
        //phone
        resultSafeSizeForMain = min(defaultWidth, defaultHeight)
        defaultHeight = max(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)
        Logger.i(TAG, "inflate_NOT Tablet/ NOT TahitiAndOpenState")
        resultOrientation = Configuration.ORIENTATION_PORTRAIT
    }
    val density = Resources.getSystem().displayMetrics.density
    val columnSystem = HwColumnSystem(serviceCoreGlobalContext, columnFormat, resultSafeSizeForMain, defaultHeight, density)

    // This branch needs isTablet itself, not the foldable state, plus landscape and the default
    // format. It centres a six-column width. For example, width 2000 and column width 1400 give
    // padding 300.
    val padding = if (DeviceUtils.isTablet() && resultOrientation == Configuration.ORIENTATION_LANDSCAPE && columnFormat == "c4m24g24-c6m16g16-c8m16g16") {
        Logger.i(TAG, "initColumn Pad Landscape")
        displayColumnWidth = columnSystem.getColumnWidth(6).toInt()
        (resultSafeSizeForMain - displayColumnWidth) / 2
    } else {
        displayColumnWidth = columnSystem.suggestWidth

        // When the grid suggests more than the available width, non-tablet devices fall back to a
        // fixed ui24Dip. Tablets keep the halved difference.
        if (displayColumnWidth > resultSafeSizeForMain) {
            Logger.i(TAG, "initColumn System Problem of Grid!")
            if (DeviceUtils.isOpenTahitiOrPad().not()) {
                val safeSizePhone = ui24Dip
                Logger.i(TAG, "initColumn safeSizePhone：$safeSizePhone, NOT_OpenTahitiOrPad")
                safeSizePhone
            } else{
                (resultSafeSizeForMain - displayColumnWidth) / 2
            }
        } else{
            (resultSafeSizeForMain - displayColumnWidth) / 2
        }
    }
    Logger.i(TAG, "getColumnPadding padding=$padding, widthForMain=$resultSafeSizeForMain, heightForMain=$defaultHeight, displayColumnWidth=$displayColumnWidth, totalColumnCount=${columnSystem.totalColumnCount}, density=$density")

    return padding
}

/**
 * 屏幕可用宽度减去左右 padding，再加 8dp
 */
fun computeFolderWidth(): Int {
    // Tablets and open foldables use the context's screen width. Other devices use the shorter
    // side of the system display.
    val width = if (DeviceUtils.isTablet() || DeviceUtils.isTahitiAndOpenState()) {
        serviceCoreGlobalContext.screenWidth
    } else {
        min(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)
    }
    // computeColumnPadding runs here with its defaults. For example, a width of 1080, padding 72
    // and an 8 dp extra of 24 px give 1080 − 144 + 24 = 960.
    return width - computeColumnPadding() * 2 + serviceCoreGlobalContext.dp2px(8.0F)
}

val isDarkMode: Boolean
    get() {
        // Missing resources or configuration count as not night.
        val isNightMode = serviceCoreGlobalContext.resources?.let { resources ->
            resources.configuration?.let { configuration ->
                (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
            } ?: false
        } ?: false
        Logger.i(TAG, "com.hihonor.servicecardcenter.utils.isDarkMode: $isNightMode")
        // This is stored before the theme override, so DarkModeState keeps the raw system state.
        DarkModeUtils.DarkModeState.isDarkMode = isNightMode
        // Under the perfection theme the result is true whatever the system night state.
        return if (DeviceUtils.isPerfectionTheme) {
            if (isNightMode) isNightMode else {
                Logger.d(TAG, "themeType is perfectionTheme cast isNightMode to true")
                true
            }
        } else {
            isNightMode
        }
    }

/**
 * The helpers above in the object form that callers use.
 */
object DarkModeUtils {
    /**
     * DIM_18 and dim18 both return ui18Dip.
     */
    val DIM_8: Int get() = ui8Dip
    val DIM_12: Int get() = ui12Dip
    val DIM_18: Int get() = ui18Dip
    val dim18: Int get() = ui18Dip

    /**
     * Both calls go through the top-level property, so each one logs and rewrites DarkModeState.
     */
    fun isDarkMode(): Boolean = unnamed.isDarkMode

    fun isNightMode(): Boolean = unnamed.isDarkMode

    /** The night state of [context]'s own configuration, which an activity may override. */
    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    fun getImageSize(): ImageLoadOptions.ImageSize = suggestImageSize()

    /** The grid's column count for a page [width] wide (the display's width when 0). */
    fun columnCount(width: Int = 0, orientation: Int? = null): Int {
        // Height and density come from the system metrics, while a missing width comes from the
        // app's resources. The orientation is only logged.
        val metrics = Resources.getSystem().displayMetrics
        val safeWidth = if (width > 0) width else serviceCoreGlobalContext.resources.displayMetrics.widthPixels
        Logger.d(TAG, "columnCount width:$safeWidth orientation:$orientation")
        return HwColumnSystem(serviceCoreGlobalContext, "c4m24g24-c6m16g16-c8m16g16", safeWidth, metrics.heightPixels, metrics.density)
            .totalColumnCount
    }

    /** The side inset that the launcher's own grid keeps, taken off a page's column padding. */
    val LAUNCHER_SUPPORT: Int get() = ui24Dip

    fun getLauncherSupport(): Int = LAUNCHER_SUPPORT

    /** The status bar style of the feed's pages, as BarUtils.updateStatusBar takes it: light pages. */
    fun getStatusBarStyle(): Boolean = isLightStatusBar()

    /**
     * ScreenSizeHelper supplies this value unchanged.
     */
    fun getScreenWidth(): Int = ScreenSizeHelper.getScreenWidth()

    /** A page's side margin on the column grid. */
    fun getSideMargin(): Int = computeColumnPadding()

    /** The margin of the main page's top-end entrance from the content edge: its icon's width. */
    fun getContentMargin(): Int = ui24Dip

    /** Lays [activity] out on the column grid [columnType]; gives its side padding. */
    fun applyStatusBarStyle(columnType: String = "c4m24g24-c6m16g16-c8m16g16", activity: Activity?): Int =
        computeColumnPadding(columnFormat = columnType, context = activity)

    /** The raw system night state, as [isDarkMode] last read it (before any theme override). */
    object DarkModeState {
        // Only the top-level isDarkMode getter writes this. Before that getter's first read, it is
        // false.
        var isDarkMode = false
    }
}
