/*
 * Shrinks a view to 0.9 on press and restores it to 1.0 on release, each with a new pair of scaleX
 * and scaleY animators played together. Every call first cancels both running sets and strips
 * their listeners. The press start time is kept so that release lasts as long as the press did,
 * capped at the press duration.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * 按压缩放动画
 */
class PressScaleAnimator {

    /**
     * 按压动画
     */
    private var pressAnimator = AnimatorSet()
    /**
     * Still 0 if release comes before any press, so the elapsed time is large and the release uses
     * the full duration.
     */
    private var pressStartTime: Long = 0

    /**
     * 按压时间
     */
    private var pressDuration: Long = 0

    /**
     * 释放动画
     */
    private var releaseAnimator: AnimatorSet = AnimatorSet()

    /**
     * Read once on first use from the press-card scene. If the scene or its parameter is missing,
     * it falls back to 250 ms.
     */
    private val durationLazy = lazy {
        DarkModeUtil.getOrCreateScene("anim_hiboard_press_card")?.let {
            with(DarkModeUtil) {
                it.getAnimParam<Int>(
                    "hnShadowLayoutImpl",
                    "pressCard",
                    "duration",
                    AnimScene.ValueType.TYPE_INT)
            }
        }?.toLong() ?: 250L
    }

    /**
     * 按压动画时长
     */
    private val duration by durationLazy

    /**
     * 按压：从当前缩放值缩小到 0.9
     */
    fun animatePress(startScaleX: Float, startScaleY: Float, view: View) {
        releaseAnimator.removeAllListeners()
        releaseAnimator.cancel()
        pressStartTime = System.currentTimeMillis()
        val animator =
            ObjectAnimator.ofFloat(view, "scaleX", startScaleX, 0.9f)
        val animator2 =
            ObjectAnimator.ofFloat(view, "scaleY", startScaleY, 0.9f)
        pressAnimator.removeAllListeners()
        pressAnimator.cancel()
        pressAnimator = AnimatorSet()
        pressAnimator.play(animator).with(animator2)
        pressAnimator.duration = duration
        pressAnimator.start()
    }

    /**
     * 释放：恢复到 1.0，时长为已按压的时间（不超过按压动画时长）
     */
    fun animateRelease(startScaleX: Float, startScaleY: Float, view: View) {
        // With a 250 ms duration, releasing 120 ms after the press gives a 120 ms release, and
        // releasing after 400 ms is clamped to 250.
        pressDuration = elapsedSince(pressStartTime)
        if (pressDuration > duration) {
            pressDuration = duration
        }

        pressAnimator.removeAllListeners()
        pressAnimator.cancel()
        val animator = ObjectAnimator.ofFloat(view, "scaleX", startScaleX, 1.0f)
        val animator2 =
            ObjectAnimator.ofFloat(view, "scaleY", startScaleY, 1.0f)
        releaseAnimator.removeAllListeners()
        releaseAnimator.cancel()
        releaseAnimator = AnimatorSet()
        releaseAnimator.play(animator).with(animator2)
        releaseAnimator.duration = pressDuration
        releaseAnimator.start()
    }

    /**
     * Elapsed since 耗时
     * 结果不小于 0
     */
    private fun elapsedSince(startTime: Long): Long {
        val interval = System.currentTimeMillis() - startTime
        // A clock that moved backwards gives 0, so the release finishes at once.
        return if (interval <= 0) {
            0
        } else interval
    }
}
