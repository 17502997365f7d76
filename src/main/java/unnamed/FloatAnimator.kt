/*
 * Animates a float between two bounds and can switch direction mid-run, restarting from the
 * current value toward the requested bound.
 */
package unnamed

import android.animation.ValueAnimator

internal class FloatAnimator(
    private val duration: Long,
    private val fromValue: Float,
    private val toValue: Float
) {
    val animator = ValueAnimator.ofFloat(fromValue, toValue).setDuration(duration)
    private var isFirstRun = true

    /**
     * 执行动画
     *
     * @param isForward 动画方向
     */
    private fun doAnimation(isForward: Boolean) = animator.run {
        this.interpolator = AnimInterpolators.fastOutSlowIn()
        val currentPlayTime = currentPlayTime
        val newTargetValue = if (isForward) toValue else fromValue
        val newStartValue = if (isFirstRun) fromValue else animatedValue as Float
        cancel()
        // Only the unplayed time is used, clamped to 0..duration: with duration 300 and 120 ms
        // already played, the restart runs for 180 ms.
        this.duration = (this@FloatAnimator.duration - currentPlayTime).coerceAtMost(this@FloatAnimator.duration).coerceAtLeast(0L)
        setFloatValues(newStartValue, newTargetValue)
        start()
        isFirstRun = false
    }

    /**
     * 开始动画
     *
     */
    fun forward() = doAnimation(true)

    /**
     * 反向执行动画
     *
     */
    fun reverse() = doAnimation(false)
}
