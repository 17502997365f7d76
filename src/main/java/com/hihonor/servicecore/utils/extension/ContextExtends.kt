/*
 * Gives Context helpers for screen size, orientation, unit conversion and toasts. Raw sizes are
 * the default display's real size, read into one shared Point through the global context's
 * WindowManager. The overloads that take a flag switch to resource DisplayMetrics on foldables
 * when the flag is true. logicScreenWidth combines these sizes with rotation and device checks
 * through getTrueWidth.
 */
package com.hihonor.servicecore.utils.extension

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.Surface
import android.view.WindowManager
import android.widget.Toast

import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FoldableState
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

import kotlin.math.max
import kotlin.math.min

private var windowManager: WindowManager? = null

private fun getWindowManager(): WindowManager? {
    if (windowManager == null) {
        windowManager = serviceCoreGlobalContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    }
    return windowManager
}

/**
 * Adding 0.5 before toInt rounds non-negative results to the nearest integer: 10 px at density 3.0
 * gives 3.33 + 0.5, which truncates to 3.
 */
const val MAGIC_NUMBER_05: Float = 0.5f

/**
 * One Point is shared by getScreenHeight, getScreenWidth and screenDirection, and each call
 * overwrites it, so its fields are read right after getRealSize.
 */
val point by lazy { Point() }

/**
 * Ignores the receiver and reads the global context's display. A call with no arguments picks this
 * overload over the one with a default argument.
 */
fun Context.getScreenHeight(): Int {
    val wm = serviceCoreGlobalContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    wm.defaultDisplay.getRealSize(point)
    return point.y
}

fun Context.getScreenWidth(): Int {
    val wm = serviceCoreGlobalContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    wm.defaultDisplay.getRealSize(point)
    return point.x
}

fun Context.toast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

fun Context.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, resId, duration).show()
}

/**
 * The callback is registered only on API 30 and above; on older releases the toast still shows
 * without it.
 */
fun Context.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT, callBack: Toast.Callback) {
    val toast = Toast.makeText(this, resId, duration)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        toast.addCallback(callBack)
    }
    toast.show()
}

fun Context.px2dp(pxValue: Float): Int {
    val scale = resources.displayMetrics.density

    return (pxValue / scale + MAGIC_NUMBER_05).toInt()
}

fun Context.dp2px(dpValue: Float): Int {
    val scale = resources.displayMetrics.density

    return (dpValue * scale + MAGIC_NUMBER_05).toInt()
}

fun Context.sp2px(spValue: Float): Int {
    val fontScale = resources.displayMetrics.scaledDensity

    return (spValue * fontScale + MAGIC_NUMBER_05).toInt()
}


fun Context.px2sp(pxValue: Float): Int {
    val fontScale = resources.displayMetrics.scaledDensity

    return (pxValue / fontScale + MAGIC_NUMBER_05).toInt()
}

fun Context.logicScreenHeight(displayNotchStatus: Boolean = true): Int =
    getScreenHeight(displayNotchStatus)

fun Context.logicScreenWidth(displayNotchStatus: Boolean = true): Int {
    val orientation = getWindowManager()?.defaultDisplay?.rotation
    // Devices where neither isTablet nor isTahitiAndOpenState holds take the shorter real side, so
    // 2400x1080 in landscape gives 1080.
    return when {
        !DeviceUtils.isTablet() && !DeviceUtils.isTahitiAndOpenState() -> {
            min(getScreenWidth(), getScreenHeight())
        }
        FoldableState.isFoldableDevice && displayNotchStatus -> {
            getTrueWidth(orientation, getScreenWidth4Metrics(), getScreenHeight4Metrics())
        }
        else -> getTrueWidth(orientation, getScreenWidth(), getScreenHeight())
    }
}

// 1 for portrait, 2 for landscape
fun Context.screenDirection(): Int {
    val wm = serviceCoreGlobalContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    wm.defaultDisplay.getRealSize(point)
    // A square display, with equal sides, counts as landscape.
    return if (point.y > point.x) {
        1
    } else {
        2
    }
}

fun Context.getScreenHeight(displayNotchStatus: Boolean = true): Int {
    return if (FoldableState.isFoldableDevice && displayNotchStatus) {
        getScreenHeight4Metrics()
    } else {
        getScreenHeight()
    }
}

/** The width beside [getScreenHeight]: on a foldable with the notch setting on, the metrics' width. */
fun Context.getScreenWidth(displayNotchStatus: Boolean = true): Int {
    return if (FoldableState.isFoldableDevice && displayNotchStatus) {
        getScreenWidth4Metrics()
    } else {
        getScreenWidth()
    }
}

fun Context.getScreenHeight4Metrics(): Int {
    return resources.displayMetrics.heightPixels
}

fun Context.getScreenWidth4Metrics(): Int {
    return resources.displayMetrics.widthPixels
}

/**
 * A null rotation falls to the shorter side, while rotation 90 with 2200x1800 returns 2200.
 */
fun getTrueWidth(rotation: Int?, width: Int, height: Int): Int {
    return if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
        max(width, height)
    } else {
        min(width, height)
    }
}
