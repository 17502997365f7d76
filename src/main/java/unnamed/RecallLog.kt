/*
 * Logging facade that sends every message to Android Log under the fixed tag Recall_Log, one
 * method per level.
 */
package unnamed

import android.util.Log

object RecallLog {
    @JvmStatic
    val instance: RecallLog
        get() = this

    fun debug(message: String) {
        Log.d("Recall_Log", message)
    }

    fun info(message: String) {
        Log.i("Recall_Log", message)
    }

    fun warn(message: String) {
        Log.w("Recall_Log", message)
    }

    fun error(message: String) {
        Log.e("Recall_Log", message)
    }
}
