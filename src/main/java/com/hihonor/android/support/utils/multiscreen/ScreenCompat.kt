package com.hihonor.android.support.utils.multiscreen

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.hihonor.android.support.utils.multiscreen.GridStyle.Grid

import kotlin.math.abs
import kotlin.math.max

/**
 * Derives the grid size, margins and column widths from the current window width in dp.
 */
object ScreenCompat {
    /**
     * The screen width of small devices.
     */
    const val SCREEN_DEFAULT = 360

    /**
     * The screen width of medium devices.
     */
    const val SCREEN_MEDIUM = 600

    /**
     * The screen width of large devices.
     */
    const val SCREEN_LARGE = 840

    /**
     * The pixel value indicates that obtaining parameters from multi-device resources is unnecessary.
     */
    const val RESOURCES = -1

    /**
     * The number of screen size levels (small, medium, large).
     */
    const val GRID_SIZE = 3

    /**
     * These evaluate to 4, 6 and 8 and must stay equal to GridStyle.Column.
     */
    const val COLUMN_SMALL = GRID_SIZE + 1

    const val COLUMN_MEDIUM = GRID_SIZE * 2

    const val COLUMN_LARGE = GRID_SIZE * 2 + 2

    /**
     * These equal GridStyle.Grid's 4, 8 and 12.
     */
    const val SMALL = 4

    const val MEDIUM = 8

    const val LARGE = 12

    /**
     * The dp width of screen margin.
     */
    const val MARGIN_SMALL = 16

    const val MARGIN_MEDIUM = 24

    const val MARGIN_LARGE = 24

    /**
     * The dp width of column gutter.
     */
    const val GUTTER = 12

    /**
     * The separator used by parseIntParam, as in "4:8:12".
     */
    const val COLON = ":"

    @Volatile
    private var application: Application? = null

    @JvmStatic
    fun app(): Application? {
        return application
    }

    /**
     * Returns the column gutter.
     * @return The pixel width of the column gutter.
     */
    @JvmStatic
    fun getGutter(context: Context?): Int {
        return getPixel(context, GUTTER)
    }

    /**
     * Returns the column gutter.
     * @return The pixel width of the column gutter.
     */
    @JvmStatic
    fun getGutter(res: Resources?): Int {
        return getPixel(res, GUTTER)
    }

    /**
     * Returns the screen margin for the given grid size.
     * @param gridSize  The grid size of the current device is divided into columns.
     * @return The margins parameter currently applicable to the device.
     */
    @JvmStatic
    @JvmOverloads
    fun getMargin(context: Context?, gridSize: Int = getGridSize(context)): Int {
        return when (gridSize) {
            // MARGIN_MEDIUM and MARGIN_LARGE are both 24, so medium and large grids share one
            // margin. Any unknown size gets the small margin.
            Grid.MEDIUM, Grid.LARGE -> getPixel(context, MARGIN_MEDIUM)
            else -> getPixel(context, MARGIN_SMALL)
        }
    }

    /**
     * Returns the screen margin for the given grid size.
     * @param gridSize  The grid size of the current device is divided into columns.
     * @return The margins parameter currently applicable to the device.
     */
    @JvmStatic
    fun getMargin(resources: Resources?, gridSize: Int): Int {
        return when (gridSize) {
            Grid.MEDIUM, Grid.LARGE -> getPixel(resources, MARGIN_MEDIUM)
            else -> getPixel(resources, MARGIN_SMALL)
        }
    }

    /**
     * Returns the number of column divisions of the screen grid column.
     */
    @JvmStatic
    @JvmOverloads
    fun getGridSize(context: Context?, resources: Resources? = context?.resources): Int {
        return getGridStyle(context, resources).size
    }

    /**
     * Stores the application for later use when no context is given.
     */
    @JvmStatic
    fun init(context: Context) {
        // This is double-checked locking over the volatile field. The first Application seen is
        // kept and never replaced. If applicationContext is not an Application, the field stays
        // null and later calls try again.
        if (app() == null) {
            synchronized(this) {
                if (app() == null) {
                    application = context.applicationContext as? Application
                }
            }
        }
    }

    /**
     * Get GridStyle object.
     */
    @JvmStatic
    @JvmOverloads
    fun getGridStyle(context: Context?, resources: Resources? = context?.resources): GridStyle {
        if (context != null) {
            // Any context passed here also records the application, so later calls without a
            // context can still reach a WindowManager.
            init(context)
        }

        // Null resources give density 0. The dp sizes then fall back to SCREEN_DEFAULT, which
        // forces the small grid.
        val density = resources?.displayMetrics?.density ?: 0f

        // 获取当前窗口的实际物理宽高
        var screenRect = getScreenByWindowManager(context)
        // A width of 0 means no WindowManager was reachable, so this falls back to the resources'
        // display metrics.
        if (screenRect.width() <= 0) {
            screenRect = getScreenByDisplay(resources)
        }

        // The result is truncated. For example, 1080 px at density 2.625 gives 411 dp, which is a
        // small grid, and 1600 px at density 2.0 gives 800 dp, which is a medium grid.
        val widthDip = if (density > 0) (screenRect.width() / density).toInt() else SCREEN_DEFAULT
        val heightDip = if (density > 0) (screenRect.height() / density).toInt() else SCREEN_DEFAULT

        // Widths below 600 dp map to 4 columns, 600 to 839 dp map to 8, and 840 dp and above map
        // to 12.
        val gridSize = when {
            widthDip < SCREEN_MEDIUM -> Grid.SMALL
            widthDip < SCREEN_LARGE -> Grid.MEDIUM
            else -> Grid.LARGE
        }

        val gridStyle = GridStyle(gridSize)
            .setWidth(screenRect.width(), widthDip)
            .setHeight(screenRect.height(), heightDip)
            .setMargin(getMargin(resources, gridSize))
            .setGutter(getGutter(resources))

        return gridStyle
    }

    /**
     * Get the current screen rect through Display object.
     */
    private fun getScreenByDisplay(resources: Resources?): Rect {
        val metrics = resources?.displayMetrics
        return if (metrics != null) {
            Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
        } else {
            Rect()
        }
    }

    /**
     * Get the current screen rect through WindowManager object.
     */
    private fun getScreenByWindowManager(context: Context?): Rect {
        val windowManager = getWindowManager(context)
        return if (windowManager != null) {
            // Since R this is the current window's bounds. Earlier releases report the full real
            // display size, so a split window still measures the whole display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.currentWindowMetrics.bounds
            } else {
                val metrics = DisplayMetrics()
                windowManager.defaultDisplay.getRealMetrics(metrics)
                Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
            }
        } else {
            // An empty Rect has width 0, which callers treat as a signal to use display metrics
            // instead.
            null
        } ?: Rect()
    }

    /**
     * Returns the value matching the grid size of the current device.
     * @param context  Environment information.
     * @param small  The value for small screens.
     * @param medium  The value for medium screens.
     * @param large  The value for large screens.
     * @return Returns the value applicable to the current device.
     */
    @JvmStatic
    @JvmOverloads
    fun <T> calcParam(context: Context, small: T, medium: T = small, large: T = medium): T {
        // The medium value defaults to small and the large value defaults to medium. So
        // calcParam(ctx, a, b) returns b on large screens.
        val version = getGridSize(context)
        return when (version) {
            Grid.MEDIUM -> medium
            Grid.LARGE -> large
            else -> small
        }
    }

    /**
     * Returns the array entry matching the grid size of the current device.
     * @param context  Environment information.
     * @param array  The values for small, medium and large screens.
     * @param resource  The value used for missing entries.
     * @return Returns the value applicable to the current device.
     */
    @JvmStatic
    @JvmOverloads
    fun calcParam(
        context: Context,
        array: IntArray,
        resource: Int = RESOURCES
    ): Int {
        val length = array.size
        // Missing entries take the value of resource. For example, [10, 20] with the default
        // resource yields -1 on large screens.
        val min = if (length > 0) array[0] else resource
        val medium = if (length > 1) array[1] else resource
        val max = if (length > 2) array[2] else resource
        return calcParam(context, min, medium, max)
    }

    /**
     * Configure the value under each gear.
     * @param array  The IntArray to be configured.
     * @param minScreenVersion  The value for small screens.
     * @param mediumScreenVersion  The value for medium screens.
     * @param largeScreenVersion  The value for large screens.
     */
    @JvmStatic
    fun applyArrayConfig(array: IntArray, minScreenVersion: Int, mediumScreenVersion: Int, largeScreenVersion: Int) {
        // Arrays shorter than three entries are left untouched without error.
        if (array.size >= GRID_SIZE) {
            with(array) {
                this[0] = minScreenVersion
                this[1] = mediumScreenVersion
                this[2] = largeScreenVersion
            }
        }
    }

    /**
     * Configure the value under each gear.
     * @param array  The IntArray to be configured.
     * @param minScreenVersion  The value for small screens.
     * @param mediumScreenVersion  The value for medium and large screens.
     */
    @JvmStatic
    fun applyArrayConfig(array: IntArray, minScreenVersion: Int, mediumScreenVersion: Int) {
        applyArrayConfig(array, minScreenVersion, mediumScreenVersion, mediumScreenVersion)
    }

    /**
     * Configure the value under each gear.
     * @param array  The IntArray to be configured.
     * @param minScreenVersion  The value for all screens.
     */
    @JvmStatic
    fun applyArrayConfig(array: IntArray, minScreenVersion: Int) {
        applyArrayConfig(array, minScreenVersion, minScreenVersion, minScreenVersion)
    }

    /**
     * The width of a single column is the screen width minus both margins and the gutters between columns,
     * divided by the grid size.
     * @param margin  The pixel width of the screen margin.
     * @param gutter  The pixel width of column gutter.
     */
    @JvmStatic
    @JvmOverloads
    fun calcColumnWidth(
        context: Context,
        margin: Int = getMargin(context),
        gutter: Int = getGutter(context)
    ): Float {
        val gridSize = getGridSize(context)
        // For example, 1080 px wide with margin 42, gutter 32 and 4 columns gives (1080 - 84 - 96)
        // / 4 = 225.0. In landscape the width may already have the cutout removed, while the grid
        // size does not.
        return ((getScreenWidth(context) - margin * 2 - gutter * (gridSize - 1)) * 1.0 / gridSize).toFloat()
    }

    /**
     * Different views have different numbers of columns:
     * the grid size 12 uses 8 columns, the grid size 8 uses 6 columns, otherwise 4 columns are used.
     * @return The number of columns occupied by the current UI view.
     */
    @JvmStatic
    fun getColumnSpan(context: Context): Int {
        return when (getGridSize(context)) {
            Grid.MEDIUM -> COLUMN_MEDIUM
            Grid.LARGE -> COLUMN_LARGE
            else -> COLUMN_SMALL
        }
    }

    /**
     * Calculate the pixel width of the current view element.
     * Different views have different numbers of columns, and multiple columns will span the spaces between columns.
     * @param margin  The pixel width of the screen margin.
     * @param gutter  The pixel width of column gutter.
     * @param columnSpan  The number of columns in the current view element.
     */
    @JvmStatic
    @JvmOverloads
    fun calcViewWidth(context: Context, columnSpan: Int = getColumnSpan(context), margin: Int = getMargin(context), gutter: Int = getGutter(context)): Float {
        val columnWidth = calcColumnWidth(context, margin, gutter)
        // For example, a span of 4 with 225 px columns and a 32 px gutter gives 900 + 96 = 996.
        // The max keeps a span of 0 from adding a negative gutter.
        return columnSpan * columnWidth + (max(0, columnSpan - 1) * gutter)
    }

    /**
     * Obtains the pixel value of a bang. This pixel value needs to be added.
     */
    @JvmStatic
    @JvmOverloads
    fun getCutout(context: Context?, isCutout: Boolean = isCutout(context)): Int {
        val activity: Activity? = asActivity(context)
        // The result is 0 without an Activity, in multi-window mode, or when the window is not
        // laid out into the cutout.
        return if (activity != null && !isInMultiWindowMode(context) && isCutout) {
            val windowInsets = WindowInsetsCompat(ViewCompat.getRootWindowInsets(activity.window.decorView))
            // This takes the largest safe inset on any side, not just the top.
            val insets = windowInsets.displayCutout?.let { maxOf(it.safeInsetTop, it.safeInsetBottom, it.safeInsetLeft, it.safeInsetRight) } ?: 0
            when {
                insets > 0 -> {
                    insets
                }
                else -> {
                    // Fall back to the system window insets when no display cutout is reported
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        var cutoutHeight = 0
                        windowInsets.toWindowInsets()?.systemWindowInsets?.apply {
                            val statusHeight = top
                            val navigationHeight = bottom
                            // The result is max(|top - bottom|, top). For example, top 96 and
                            // bottom 0 give 96, while top 80 and bottom 126 give 80.
                            if (statusHeight != navigationHeight) {
                                cutoutHeight = abs(statusHeight - navigationHeight)
                            }
                            cutoutHeight = max(cutoutHeight, top)
                        }
                        cutoutHeight
                    } else {
                        0
                    }
                }
            }
        } else {
            0
        }
    }

    /**
     * Determines whether the current Activity is in picture-in-picture (PiP) mode.
     */
    @JvmStatic
    fun isInPictureInPictureMode(context: Context?): Boolean {
        val activity = asActivity(context)
        return activity?.isInPictureInPictureMode ?: false
    }

    /**
     * Determine whether the current Activity is in multi-window mode.
     */
    @JvmStatic
    fun isInMultiWindowMode(context: Context?): Boolean {
        val activity = asActivity(context)
        return activity?.isInMultiWindowMode ?: false
    }

    /**
     * Checks if the specified arguments are included in the system configuration.
     */
    @JvmStatic
    fun isWindowingModeContains(context: Context?, vararg input: String): Boolean {
        var containsOne = false
        return if (context != null) {
            // This is a case-insensitive substring search over Configuration.toString(). It is
            // true if any argument matches, and false if none are given.
            val configIfno = context.resources.configuration.toString()
            for (arg in input.indices) {
                containsOne =
                    containsOne or configIfno.contains(input[arg], true)
            }
            return containsOne
        } else {
            false
        }
    }

    /**
     * Checks if the current running environment is a magic window.
     */
    @JvmStatic
    fun isMagicWindow(context: Context?): Boolean {
        return isWindowingModeContains(context, "hw-magic-window", "hn-magic-window")
    }

    /**
     * Checks if the current run environment is free-floating.
     */
    @JvmStatic
    fun isFreeformWindow(context: Context?): Boolean {
        return isWindowingModeContains(context, "hwMultiwindow-freeform", "hnMultiwindow-freeform")
    }

    /**
     * Checks if the current run environment is the primary window.
     */
    @JvmStatic
    fun isPrimaryWindow(context: Context?): Boolean {
        return isWindowingModeContains(context, "hwMultiwindow-primary", "hnMultiwindow-primary")
    }

    /**
     * Checks whether the Activity window is laid out into the display cutout area.
     */
    @JvmStatic
    fun isCutout(context: Context?): Boolean {
        val activity: Activity? = asActivity(context)
        return if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = activity.window.attributes
            // Only NEVER and DEFAULT count as not drawing into the cutout. Below P this always
            // returns false.
            when (lp.layoutInDisplayCutoutMode) {
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER,
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT,
                -> false
                else -> true
            }
        } else {
            false
        }
    }

    /**
     * Parses up to three colon-separated integers; unset entries after the parsed count repeat the previous one.
     */
    @JvmStatic
    fun parseIntParam(param: String): IntArray {
        // Entries start at -1, the same value as RESOURCES, so a parsed "-1" is also treated as
        // unset.
        val configs = IntArray(GRID_SIZE) { -1 }
        if (param.isNotBlank()) {
            var i = 0
            param.split(COLON).forEachIndexed { index, value ->
                runCatching {
                    // Values past the third and unparsable values are ignored, since runCatching
                    // swallows the parse error. The counter i only counts parsed values.
                    if (value.isNotEmpty() && index < GRID_SIZE) {
                        configs[index] = value.toInt()
                        i++
                    }
                }
            }
            // Filling only starts after the count of parsed values. "5" gives [5, 5, 5], "1:2"
            // gives [1, 2, 2], "10::30" gives [10, -1, 30], and "a:7" gives [-1, 7, 7]. A blank
            // string gives [-1, -1, -1].
            for (index in i until GRID_SIZE) {
                if (index > 0 && configs[index] == RESOURCES) {
                    configs[index] = configs[index - 1]
                }
            }
        }
        return configs
    }

    /**
     * Returns the screen width in pixels. In landscape, the display cutout is subtracted
     * when the window is not laid out into it and is not in multi-window mode.
     */
    @JvmStatic
    @JvmOverloads
    fun getScreenWidth(context: Context?, isCutout: Boolean = isCutout(context)): Int {
        val isInMultiWindowMode = isInMultiWindowMode(context)
        var screenRect = getScreenByWindowManager(context)
        var width = screenRect.width()
        width = when {
            // The raw width is kept in portrait, in multi-window mode, or when the window already
            // draws into the cutout.
            isCutout || isInMultiWindowMode || screenRect.width() <= screenRect.height() -> width
            else -> {
                val activity: Activity? = asActivity(context)
                if (activity != null) {
                    val windowInsetsCompat = WindowInsetsCompat(ViewCompat.getRootWindowInsets(activity.window.decorView))
                    val isVisible = windowInsetsCompat.isVisible(WindowInsetsCompat.Type.displayCutout())
                    val insets = windowInsetsCompat.displayCutout?.run {
                        maxOf(safeInsetTop, safeInsetBottom, safeInsetLeft, safeInsetRight)
                    } ?: 0
                    // The inset is subtracted only while the displayCutout inset type is visible.
                    width - if (isVisible) insets else 0
                } else {
                    width
                }
            }
        }
        if (width <= 0) {
            screenRect = getScreenByDisplay(context?.resources)
            width = screenRect.width()
        }
        return width
    }

    /**
     * Returns the screen height in pixels.
     */
    @JvmStatic
    @JvmOverloads
    fun getScreenHeight(context: Context?, isCutout: Boolean = isCutout(context)): Int {
        var screenRect = getScreenByWindowManager(context)
        var height = screenRect.height()
        if (height <= 0) {
            screenRect = getScreenByDisplay(context?.resources)
            height = screenRect.height()
        }
        return height
    }

    /**
     * Return the WindowManager.
     */
    @JvmStatic
    fun getWindowManager(context: Context?): WindowManager? {
        // Without a context this uses the stored application, and returns null if neither exists.
        return (context ?: app())?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    }

    /**
     * Return the DisplayManager.
     */
    @JvmStatic
    fun getDisplayManager(context: Context?): DisplayManager? {
        return (context ?: app())?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
    }

    /**
     * Obtain the pixel value corresponding to DP.
     * @param dip  The dp value.
     * @return Returns the pixel value corresponding to DP.
     */
    @JvmStatic
    fun getPixel(resources: Resources?, dip: Int): Int {
        val density = resources?.displayMetrics?.density ?: 0f
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 12 dp at density
        // 2.625 is 31.5, which becomes 32. Null resources give 0.
        return (dip * density + 0.5).toInt()
    }

    /**
     * Obtain the pixel value corresponding to DP.
     * @param dip  The dp value.
     * @return Returns the pixel value corresponding to DP.
     */
    @JvmStatic
    fun getPixel(res: Resources, dip: Float): Int {
        return (dip * res.displayMetrics.density + 0.5).toInt()
    }

    /**
     * Obtain the pixel value corresponding to DP.
     * @param dip  The dp value.
     * @return Returns the pixel value corresponding to DP.
     */
    @JvmStatic
    fun getPixel(context: Context?, dip: Int): Int = getPixel(context?.resources, dip)

    @JvmStatic
    fun getPixel(context: Context, dip: Float): Int = getPixel(context.resources, dip)

    /**
     * Obtain the Activity from Context.
     */
    @JvmStatic
    fun asActivity(context: Context?): Activity? {
        if (context != null) {
            // Every call records the application as a side effect.
            init(context)
        }
        var current = context
        // Wrapper levels are unwrapped until an Activity or a non-wrapper context is reached.
        while (current !is Activity && current is ContextWrapper) {
            current = current.baseContext
        }
        return current as? Activity
    }
}
