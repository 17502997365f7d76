/*
 * Runs a coroutine timer that waits millisInFuture, optionally calling onTick every interval, then
 * calls onFinish; start restarts it and cancel stops it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AsyncCountDownTimer(private val millisInFuture: Long, private var onFinish: (() -> Unit)?) {
    private var interval: Long? = null
    private var onTick: (() -> Unit)? = null
    private var job: Job? = null

    fun cancel() {
        if (job?.isActive == true) {
            job?.cancel()
        }
    }

    fun start() {
        job?.cancel()
        job = CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            var millis = millisInFuture
            if (interval == null || interval!! <= 0) {
                delay(millis)
            } else {
                // Loops until the remaining time is 0 or below, so 1000 ms at interval 300 ticks
                // four times, the last at 1200 ms.
                while (millis > 0) {
                    delay(interval!!)
                    onTick?.invoke()
                    millis -= interval!!
                }
            }
            onFinish?.invoke()
        }
    }
}
