package unnamed

import android.util.Log

/**
 * Debug log facade: messages may carry %s arguments, and builder forms append a value to the
 * caller's builder before logging it under the caller's tag.
 */
object DebugLogger {
    private const val TAG = "DebugLogger"

    private fun format(message: String?, args: Array<out Any?>): String =
        if (args.isEmpty() || message == null) message.toString() else String.format(message, *args)

    @JvmStatic
    fun d(message: String?, vararg args: Any?) {
        Log.d(TAG, format(message, args))
    }

    @JvmStatic
    fun i(message: String?, vararg args: Any?) {
        Log.i(TAG, format(message, args))
    }

    @JvmStatic
    fun w(message: String?, vararg args: Any?) {
        Log.w(TAG, format(message, args))
    }

    @JvmStatic
    fun e(message: String?, vararg args: Any?) {
        Log.e(TAG, format(message, args))
    }

    @JvmStatic
    fun log(message: String?, vararg args: Any?) = d(message, *args)

    @JvmStatic
    fun debug(message: String?, vararg args: Any?) = d(message, *args)

    @JvmStatic
    fun logDebug(message: String?, vararg args: Any?) = d(message, *args)

    @JvmStatic
    fun logMessage(message: String?, vararg args: Any?) = d(message, *args)

    @JvmStatic
    fun info(message: String?, vararg args: Any?) = i(message, *args)

    @JvmStatic
    fun logInfo(message: String?, vararg args: Any?) = i(message, *args)

    @JvmStatic
    fun error(message: String?, vararg args: Any?) = e(message, *args)

    @JvmStatic
    fun logError(message: String?, vararg args: Any?) = e(message, *args)

    /** Appends [value] to [builder] and logs the whole line under [tag]. */
    @JvmStatic
    fun appendAndLog(builder: StringBuilder, value: Any?, tag: String?) {
        Log.i(tag ?: TAG, builder.append(value).toString())
    }

    @JvmStatic
    fun logWithFlag(builder: StringBuilder, value: Any?, tag: String?) = appendAndLog(builder, value, tag)

    @JvmStatic
    fun logAppend(builder: StringBuilder, value: Any?, tag: String?) = appendAndLog(builder, value, tag)

    @JvmStatic
    fun logAppended(builder: StringBuilder, value: Any?, tag: String?) = appendAndLog(builder, value, tag)

    @JvmStatic
    fun logException(e: Throwable?, builder: StringBuilder, tag: String?) {
        Log.e(tag ?: TAG, builder.append(e?.message).toString())
    }

    /** Appends each part to [builder] in order. */
    @JvmStatic
    fun appendAll(builder: StringBuilder, vararg parts: Any?): StringBuilder {
        parts.forEach { builder.append(it) }
        return builder
    }

    /** Ends a toString form: the last value, its closing quote and the closing brace. */
    @JvmStatic
    fun finishQuoted(builder: StringBuilder, value: Any?, quote: Char, end: Char): String =
        builder.append(value).append(quote).append(end).toString()
}
