package unnamed

import android.os.Handler
import android.os.Message
import android.os.SystemClock
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation

/**
 * Tick scheduling uses elapsedRealtime, so wall-clock changes do not shift the deadline. The
 * no-arg Handler is bound to the constructing thread's Looper.
 */
abstract class CountDownTimer2
/**
 *
 * @param millisInFuture The number of millis in the future from the call
 * to [start] until the countdown is done and [onFinish]
 * is called.
 * @param countDownInterval The interval along the way to receive
 * [onTick] callbacks.
 */
(
    /** count down millisec in the future  */
    private val millisInFuture: Long,
    /** millisecond between each tick  */
    private val countDownInterval: Long,
) {
    private var cancelled: Boolean = false
    private var deadline: Long = 0

    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            NBSRunnableInstrumentation.preRunMethod(this)
            try {
                val countDownTimer: CountDownTimer2 = this@CountDownTimer2
                // Shares the lock with the synchronized start and cancel, so a tick cannot
                // interleave with them.
                synchronized(countDownTimer) {
                    // A message already being handled can still arrive after cancel, so this flag
                    // stops it from ticking.
                    if (cancelled) {
                        return
                    }

                    val millisLeft = deadline - SystemClock.elapsedRealtime()

                    if (millisLeft <= 0) {
                        this@CountDownTimer2.onFinish()
                    } else {
                        val lastTickStart = SystemClock.elapsedRealtime()
                        this@CountDownTimer2.onTick(millisLeft)

                        // take into account user's onTick taking time to execute
                        val lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart
                        var delay: Long

                        // Example: with a 1000 ms interval, 2500 ms left and an onTick of 300 ms,
                        // the next tick comes in 700 ms. If onTick took 2300 ms, -1300 becomes
                        // 700.
                        if (millisLeft < countDownInterval) {
                            // just delay until done
                            delay = millisLeft - lastTickDuration
                            if (delay < 0) delay = 0
                        } else {
                            delay = countDownInterval - lastTickDuration

                            // special case: user's onTick took more than interval to
                            // complete, skip to next interval
                            while (delay < 0) delay += countDownInterval
                        }

                        sendMessageDelayed(obtainMessage(MSG), delay)
                    }
                }
            } finally {
                NBSRunnableInstrumentation.sufRunMethod(this)
            }
        }
    }

    /**
     * Cancel the countdown.
     */
    @Synchronized
    fun cancel() {
        cancelled = true
        // onCancel runs before pending ticks are removed, while the lock is still held.
        onCancel()
        handler.removeMessages(MSG)
    }

    /**
     * Start the countdown.
     */
    @Synchronized
    fun start(): CountDownTimer2 {
        cancelled = false
        // A zero or negative duration calls onFinish at once and never ticks.
        if (millisInFuture <= 0) {
            onFinish()
            return this
        }
        deadline = SystemClock.elapsedRealtime() + millisInFuture
        // The first tick fires immediately with nearly the full duration.
        handler.sendMessage(handler.obtainMessage(MSG))
        return this
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    abstract fun onTick(millisUntilFinished: Long)

    /**
     * Callback fired when the time is up.
     */
    abstract fun onFinish()

    /**
     * Callback fired when the timer is canceled.
     */
    abstract fun onCancel()

    companion object {
        private const val MSG = 1
    }
}
