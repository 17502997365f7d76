package unnamed

import android.util.Log

/**
 * The plug-in download task's logger: tagged info and debug lines through android.util.Log (a
 * null message logs as empty).
 */
object LogUtils2 {
    fun logInfo(tag: String, msg: String?) {
        Log.i(tag, msg.orEmpty())
    }

    fun logDebug(tag: String, msg: String?) {
        Log.d(tag, msg.orEmpty())
    }
}
