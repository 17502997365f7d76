/*
 * Callback that reports a new time as an angle, a shown time and a day part.
 */
package unnamed

/**
 * 时间变化监听器
 */
interface OnTimeChangedListener {
    fun onTimeChanged(angle: Int, showTime: Int, dayPart: Int)
}
