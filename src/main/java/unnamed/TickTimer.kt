/*
 * Heartbeat timer that adds 500 ms every half second on an IO coroutine and passes the running
 * total to a callback on the main thread. start replaces any running job but keeps elapsedMillis,
 * so counting resumes. cancel stops the job without clearing it, and reset does both.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 心跳定时器
 */
class TickTimer {
    private var timerJob: Job? = null

    /**
     * 计时器时间纪录
     */
    var elapsedMillis = 0

    /**
     * 重置时间
     */
    @Synchronized
    fun reset() {
        timerJob?.cancel()
        elapsedMillis = 0
        timerJob = null
    }

    /**
     * 开始计时
     */
    @Synchronized
    fun start(block: (Int) -> Unit) {
        timerJob?.cancel()
        timerJob = CoroutineScope(Dispatchers.IO).launch {
            delay(500)
            while (true) {
                // Shares the instance lock with reset; ensureActive stops a job cancelled by reset
                // from adding time after the zeroing.
                val elapsed = synchronized(this@TickTimer) {
                    ensureActive()
                    elapsedMillis += 500
                    elapsedMillis
                }
                withContext(Dispatchers.Main) {
                    block(elapsed)
                }
                delay(500)
            }
        }
    }

    /**
     * 取消计时
     */
    fun cancel() {
        timerJob?.cancel()
    }
}
