/*
 * Each public method passes a logcat priority, an optional throwable, the raw message and its
 * arguments to write. write formats the message only when there are arguments, adds the
 * throwable's stack trace on a new line, and prints the result under the one tag.
 */
package com.hihonor.hos.utils

import android.util.Log
import java.util.IllegalFormatException

/**
 * Where the HOS SDK's log lines go: logcat under one tag, the message formatted with its arguments
 * when there are any.
 */
class LogWriter {
    companion object {
        private const val TAG = "HosSdk"

        fun debug(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)

        fun info(message: String?, vararg args: Any?) = write(Log.INFO, null, message, args)

        fun info(t: Throwable?, message: String?, vararg args: Any?) = write(Log.INFO, t, message, args)

        fun warning(message: String?, vararg args: Any?) = write(Log.WARN, null, message, args)

        fun error(message: String?, vararg args: Any?) = write(Log.ERROR, null, message, args)

        fun error(t: Throwable?, message: String?, vararg args: Any?) = write(Log.ERROR, t, message, args)

        /**
         * The throwable's own message is the text, passed with no arguments so it is never
         * formatted; a null throwable logs "null".
         */
        fun logThrowable(t: Throwable?) = write(Log.ERROR, t, t?.message, emptyArray())

        private fun write(priority: Int, t: Throwable?, message: String?, args: Array<out Any?>) {
            var text = if (message == null || args.isEmpty()) {
                // A null message prints as "null"; without arguments the text is used unchanged,
                // so a literal % stays as written.
                message.toString()
            } else {
                try {
                    String.format(message, *args)
                } catch (e: IllegalFormatException) {
                    // A format that doesn't fit its arguments, e.g. "%d" given a String, falls
                    // back to the raw message, so a log call does not throw.
                    message
                }
            }
            if (t != null) {
                text += "\n" + Log.getStackTraceString(t)
            }
            Log.println(priority, TAG, text)
        }
    }
}
