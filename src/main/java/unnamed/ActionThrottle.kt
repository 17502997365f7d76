/*
 * Throttles actions by string key: a call passes unless the same key passed within the last 300 ms
 * on the elapsed-realtime clock. A refused call keeps the old time, and only ten keys are kept, so
 * an evicted key passes as new.
 */
package unnamed

import android.os.SystemClock
import android.util.LruCache

object ActionThrottle {
    private val recentActionTimes = LruCache<String, Long>(10)

    fun isValidAction(key: String): Boolean {
        val lastTime = recentActionTimes[key]
        val currentTime = SystemClock.elapsedRealtime()

        if (lastTime != null) {
            AppLogger.debug("isValidAction->gap:%s", currentTime - lastTime)
        }
        // Example: a key passed at 1000 ms, so a call at 1300 fails and one at 1301 passes.
        val result = when {
            lastTime == null -> run {
                // 首次访问，直接放行并记录时间
                recentActionTimes.put(key, currentTime)
                true
            }
            else -> run {
                // 非首次访问，检查时间间隔
                if (currentTime - lastTime <= 300) {
                    false // 间隔≤300ms，不允许
                } else {
                    // 间隔>300ms，更新时间并允许
                    recentActionTimes.put(key, currentTime)
                    true
                }
            }
        }

        AppLogger.debug("isValidAction->result:%s", result)
        return result
    }

    fun isValidClassAction(cls: Class<*>) = isValidAction(cls.name)

}
