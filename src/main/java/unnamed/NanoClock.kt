/*
 * Provides a singleton time provider whose reading comes from System.nanoTime.
 */
package unnamed

/**
 * Nano级时间戳
 */
object NanoClock : TimeProvider() {
    override fun getTimeMillis(): Long {
        return System.nanoTime()
    }
}
