package unnamed

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread once its queue is idle, after what is already waiting there. */
object IdleTaskScheduler {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun post(task: () -> Unit) {
        mainHandler.post {
            Looper.myQueue().addIdleHandler {
                task()
                false
            }
        }
    }
}
