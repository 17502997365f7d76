/*
 * Logging wrappers that write only when BuildConfigEx.isAnonLog() is false. Info and error go to
 * Logger under the tag "DebugLogUtils".
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx

object DebugLogUtils {
    fun logDebug(msg: String?, vararg args: Any?) {
        // The body is empty, so logDebug writes nothing whatever the flag.
        if (!BuildConfigEx.isAnonLog()) {
            // 调试级别日志不输出
        }
    }

    fun logInfo(msg: String?, vararg args: Any?) {
        if (!BuildConfigEx.isAnonLog()) {
            Logger.i("DebugLogUtils", msg, *args)
        }
    }

    fun logError(msg: String?, vararg args: Any?) {
        if (!BuildConfigEx.isAnonLog()) {
            Logger.e("DebugLogUtils", msg, *args)
        }
    }

    /**
     * d, debug, log and logf all route to logDebug.
     */
    fun d(msg: String?, vararg args: Any?) = logDebug(msg, *args)

    fun debug(msg: String?, vararg args: Any?) = logDebug(msg, *args)

    fun log(msg: String?, vararg args: Any?) = logDebug(msg, *args)

    fun logf(msg: String?, vararg args: Any?) = logDebug(msg, *args)
}
