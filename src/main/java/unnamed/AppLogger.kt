package unnamed

import android.util.Log

/**
 * The app's plain logger: every line goes to logcat under one tag. A message may carry
 * String.format arguments; when they do not fit the format they are appended instead.
 */
object AppLogger {
    private const val TAG = "HiBoard"

    /** The same logger, for callers that reach it through an instance. */
    @JvmStatic
    val instance: AppLogger
        get() = this

    @JvmStatic
    val logger: AppLogger
        get() = this

    @JvmStatic
    fun format(msg: String?, vararg args: Any?): String {
        val text = msg ?: "null"
        if (args.isEmpty()) return text
        return try {
            String.format(text, *args)
        } catch (e: java.util.IllegalFormatException) {
            text + " " + args.joinToString(" ")
        }
    }

    @JvmStatic
    fun v(msg: String?, vararg args: Any?) {
        Log.v(TAG, format(msg, *args))
    }

    @JvmStatic
    fun d(msg: String?, vararg args: Any?) {
        Log.d(TAG, format(msg, *args))
    }

    @JvmStatic
    fun i(msg: String?, vararg args: Any?) {
        Log.i(TAG, format(msg, *args))
    }

    @JvmStatic
    fun w(msg: String?, vararg args: Any?) {
        Log.w(TAG, format(msg, *args))
    }

    @JvmStatic
    fun e(msg: String?, vararg args: Any?) {
        Log.e(TAG, format(msg, *args))
    }

    @JvmStatic
    fun trace(msg: String?, vararg args: Any?) = v(msg, *args)

    @JvmStatic
    fun debug(msg: String?, vararg args: Any?) = d(msg, *args)

    @JvmStatic
    fun log(msg: String?, vararg args: Any?) = d(msg, *args)

    @JvmStatic
    fun info(msg: String?, vararg args: Any?) = i(msg, *args)

    @JvmStatic
    fun logInfo(msg: String?, vararg args: Any?) = i(msg, *args)

    @JvmStatic
    fun logGreen(msg: String?, vararg args: Any?) = i(msg, *args)

    @JvmStatic
    fun warn(msg: String?, vararg args: Any?) = w(msg, *args)

    @JvmStatic
    fun error(msg: String?, vararg args: Any?) = e(msg, *args)
}
