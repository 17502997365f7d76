/*
 * Sends info, warning and error messages to Android's Log under the tag the caller passes, and
 * writes the text "null" when the message itself is null.
 */
package unnamed

import android.util.Log

/** Logs under the caller's own tag. */
object AppLogger2 {
    @JvmStatic
    fun info(tag: String?, msg: String?) {
        Log.i(tag, msg ?: "null")
    }

    @JvmStatic
    fun warn(tag: String?, msg: String?) {
        Log.w(tag, msg ?: "null")
    }

    @JvmStatic
    fun error(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "null")
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) = info(tag, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?) = error(tag, msg)
}
