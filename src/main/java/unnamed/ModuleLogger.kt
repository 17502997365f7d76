package unnamed

import android.util.Log

/**
 * The log of one library module (PluginLogger's "PluginService"): each line goes to logcat under
 * the module's name and the caller's tag. Info and debug lines are written only while the module
 * is loggable; errors always are.
 */
class ModuleLogger(private val moduleName: String) {

    @Volatile
    private var loggable = false

    fun setLoggable(loggable: Boolean) {
        this.loggable = loggable
    }

    fun info(tag: String, msg: String) {
        if (loggable) {
            Log.i(moduleName, "$tag: $msg")
        }
    }

    fun debug(tag: String, msg: String) {
        if (loggable) {
            Log.d(moduleName, "$tag: $msg")
        }
    }

    fun error(tag: String, msg: String, tr: Throwable?) {
        Log.e(moduleName, "$tag: $msg", tr)
    }
}
