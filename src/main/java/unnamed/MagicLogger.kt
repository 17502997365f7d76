package unnamed

import android.util.Log

/** The magic library's log: each message goes to the system log under its tag. */
object MagicLogger {

    @get:JvmName("instanceValue")
    val instance: MagicLogger
        get() = this

    fun verbose(tag: String, message: String) {
        Log.v(tag, message)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    /** An info line that the file log keeps as well; without a tag the message stands alone. */
    fun infoToFile(message: String) {
        Log.i(TAG, message)
    }

    fun infoToFile(tag: String, message: String) {
        Log.i(tag, message)
    }

    /** An error message; any further parts are appended after it. */
    fun errorMessage(tag: String, message: String, vararg parts: String) {
        Log.e(tag, message + parts.joinToString(""))
    }

    fun error(tag: String, throwable: Throwable?) {
        Log.e(tag, throwable?.message.orEmpty(), throwable)
    }

    fun error(tag: String, throwable: Throwable?, message: String) {
        Log.e(tag, message, throwable)
    }

    private const val TAG = "MagicLibrary"
}
