/*
 * Filters out repeated clicks on a view. It keeps the time of each view id's last accepted click
 * in a ten-entry LRU cache and rejects any click that comes within 800 ms of that time.
 */
package unnamed

import android.util.LruCache
import android.view.View

object ClickDebouncer {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: ClickDebouncer
        get() = this

    /**
     * Keyed by view id, so views that share an id share one timestamp. Past ten ids, the least
     * recently used entry is evicted.
     */
    private val lastClickTimes = LruCache<Int, Long>(10)

    private const val BREAK_TIME = 800

    fun isDoubleClick(
        view: View?
    ): Boolean {
        // A null view counts as a double click.
        var result = true
        view?.let {
            val viewHashCode = it.id
            val lastClickTime = lastClickTimes[viewHashCode]
            // nanoTime is monotonic, so wall-clock changes do not affect the gap; dividing gives
            // milliseconds.
            val currentTime = System.nanoTime() / 1000000
            AppLogger.log("isDoubleClick view:$viewHashCode, lastClickTime:$lastClickTime,  currentTime:$currentTime")
            if (lastClickTime != null) {
                val gap = currentTime - lastClickTime
                // For example, last 1000 and now 1900 give a gap of 900, which is over 800, so the
                // click is accepted and the time is stored. A gap of exactly 800 is a double
                // click, and a rejected click does not refresh the stored time.
                result = if (gap > BREAK_TIME) {
                    lastClickTimes.put(viewHashCode, currentTime)
                    false
                } else {
                    true
                }
                AppLogger.log("isDoubleClick gap:$gap, BREAK_TIME:$BREAK_TIME")
            } else {
                lastClickTimes.put(viewHashCode, currentTime)
                result = false
            }
        }
        AppLogger.log("isDoubleClick result:$result")
        return result
    }
}
