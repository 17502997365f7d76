package unnamed

import android.os.SystemClock

/** Tells a repeated touch gesture from a new one. */
object TouchUtils {
    private const val MIN_INTERVAL_MS = 500L

    private var lastTime = 0L

    /** True when the previous gesture came less than half a second ago; the time is kept either way. */
    @JvmStatic
    @Synchronized
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastTime in 0 until MIN_INTERVAL_MS
        lastTime = now
        return fast
    }
}
