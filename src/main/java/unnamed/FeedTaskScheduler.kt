package unnamed

import android.os.Looper

/** Runs the feed's deferred start tasks once the main thread first goes idle. */
object FeedTaskScheduler {
    fun post(task: () -> Unit) {
        Looper.getMainLooper().queue.addIdleHandler {
            task()
            false
        }
    }
}
