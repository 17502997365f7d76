/*
 * Debounces events with one process-wide timestamp: a qualifying event within the interval of the
 * last mark returns true and leaves the mark alone, otherwise the mark moves to now.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object IntervalTimeUtil {
    private var lastEventTime: Long = 0

    /**
     * condition 成立且距上次记录的时间不超过 interval 毫秒时返回 true，否则更新记录时间
     */
    fun isIntervalElapsed(interval: Int, condition: () -> Boolean): Boolean {
        if (!condition()) {
            return false
        }
        val currentTime = System.nanoTime() / 1000000
        // E.g. interval 500, mark 1000: at 1300 it returns true and keeps the mark; at 1600 it
        // returns false and the mark becomes 1600.
        return if (lastEventTime != 0L) {
            val gap = currentTime - lastEventTime
            val isExpired = gap > interval
            if (isExpired) {
                lastEventTime = currentTime
            }
            Logger.d("IntervalTimeUtil", "isIntervalTimeEvent gap:$gap, INTERVAL_TIME:$interval")
            !isExpired
        } else {
            lastEventTime = currentTime
            false
        }
    }
}
