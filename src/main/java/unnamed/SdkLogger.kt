package unnamed

import android.util.Log

/**
 * An SDK's logger: lines go to the platform log under "<sdk tag>_<tag>"; debug lines only while
 * debugging is on (off by default).
 */
class SdkLogger(private val sdkTag: String) {

    @Volatile
    private var debugEnabled = false

    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    private fun tagOf(tag: String) = sdkTag + "_" + tag

    fun debug(tag: String, msg: String) {
        if (debugEnabled) {
            Log.d(tagOf(tag), msg)
        }
    }

    fun info(tag: String, msg: String) {
        Log.i(tagOf(tag), msg)
    }

    fun warn(tag: String, msg: String) {
        Log.w(tagOf(tag), msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tagOf(tag), msg)
    }
}
