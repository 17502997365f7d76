/*
 * Listener whose start and stop hooks each receive a RangeListener.
 */
package unnamed

/**
 * 状态监听
 */
interface StateListener {
    fun onStart(rangeVar: RangeListener)

    fun onStop(rangeVar: RangeListener)
}
