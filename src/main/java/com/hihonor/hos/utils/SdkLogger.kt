package com.hihonor.hos.utils

/**
 * Error lines of the HOS SDK that carry their exception.
 */
object SdkLogger {
    @JvmStatic
    fun error(t: Throwable?, message: String?, vararg args: Any?) {
        LogWriter.error(t, message, *args)
    }
}
