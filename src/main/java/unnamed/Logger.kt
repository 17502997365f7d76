package unnamed

import android.util.Log
import com.hihonor.servicecore.utils.config.BuildConfigEx

/**
 * The scene floor's logger: lines go to logcat under one tag, formatted as [AppLogger] does;
 * [LevelLogger.logIfDebug] only in a debuggable build.
 */
object Logger {
    private const val TAG = "HiBoard_Scene"

    /** Writes at one level: a message with format arguments, or a throwable. */
    class LevelLogger internal constructor(private val priority: Int) {
        fun log(msg: String?, vararg args: Any?) {
            Log.println(priority, TAG, AppLogger.format(msg, *args))
        }

        fun log(e: Throwable?) {
            Log.println(priority, TAG, Log.getStackTraceString(e))
        }

        fun debug(msg: String?, vararg args: Any?) = logger(Log.DEBUG, msg, *args)

        fun info(msg: String?, vararg args: Any?) = logger(Log.INFO, msg, *args)

        /** Logs only when the build is debuggable. */
        fun logIfDebug(msg: String?, vararg args: Any?) {
            if (BuildConfigEx.isDebug) log(msg, *args)
        }
    }

    @JvmStatic
    val instance = LevelLogger(Log.INFO)

    @JvmStatic
    val debugLogger = LevelLogger(Log.DEBUG)

    @JvmStatic
    val error = LevelLogger(Log.ERROR)

    @JvmStatic
    val exceptionLogger = LevelLogger(Log.ERROR)

    private fun logger(priority: Int, msg: String?, vararg args: Any?) {
        Log.println(priority, TAG, AppLogger.format(msg, *args))
    }

    @JvmStatic
    fun debug(msg: String?, vararg args: Any?) = logger(Log.DEBUG, msg, *args)

    @JvmStatic
    fun info(msg: String?, vararg args: Any?) = logger(Log.INFO, msg, *args)

    @JvmStatic
    fun error(msg: String?, vararg args: Any?) = logger(Log.ERROR, msg, *args)
}
