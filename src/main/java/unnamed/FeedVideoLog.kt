/*
 * Thin wrappers that send info, error and debug messages to Logger under one shared tag.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

internal object FeedVideoLog {
    fun logInfo(message: String?, vararg args: Any?) {
        // A null message becomes the text null through toString() rather than being passed on as
        // null.
        Logger.i("Log_feed_video:", message.toString(), *args)
    }

    fun logError(message: String?, vararg args: Any?) {
        Logger.e("Log_feed_video:", message.toString(), *args)
    }

    fun logDebug(message: String?, vararg args: Any?) {
        Logger.d("Log_feed_video:", message.toString(), *args)
    }
}
