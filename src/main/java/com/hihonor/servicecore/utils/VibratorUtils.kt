/*
 * Triggers a named haptic effect by passing the class name, the method name, its single String
 * parameter type and the type argument to invokeFun, and does nothing on devices DeviceUtils
 * reports as low magic version.
 */
package com.hihonor.servicecore.utils

/**
 * VibratorUtils.
 *
 */
internal object VibratorUtils {
    private const val TAG = "VibratorUtils"

    const val HW_VIBRATOR_TYPE_COMMON_LONG_PRESS3 = "haptic.common.long_press3"

    /**
     * set vibrator, low magic version will do nothing.
     */
    fun setVibrator(type: String) {
        if (DeviceUtils.isLowMagicVersion()) {
            Logger.d(TAG, "setVibrator low magic version.")
            return
        }
        // runCatching logs any exception from invokeFun, along with the requested type, and does
        // not pass it on to the caller.
        runCatching {
            invokeFun(
                "com.hihonor.android.os.VibratorEx",
                "setHwVibrator",
                arrayOf(String::class.java),
                arrayOf(type)
            )
        }.onFailure {
            Logger.e(TAG, it, "setVibrator type:%s", type)
        }
    }
}
