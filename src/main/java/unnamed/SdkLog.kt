package unnamed

import android.util.Log

/**
 * The SDKs' logger: each level writes to android.util.Log under the caller's tag. The flag some
 * callers pass marks the message as sensitive; it is logged the same way.
 */
object SdkLog {

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, msg: String, isSensitive: Boolean = false) {
        Log.d(tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, msg: String, isSensitive: Boolean = false) {
        Log.i(tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, isSensitive: Boolean = false) {
        Log.w(tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, isSensitive: Boolean = false) {
        Log.e(tag, msg)
    }
}
