/*
 * Builds ValueAnimator instances that move a View's scale, translation or alpha between two
 * values. Each animator has an update listener that writes the current animated value to the view
 * on every frame, and a start/end listener that snaps the view to the exact endpoint values. The
 * generic builders take the endpoints, duration, delay and interpolator from the caller. The
 * pulse, fade and bounce builders fix their own ranges and timings and use
 * AnimConfig.defaultInterpolator(). No builder starts its animator, so the caller must call
 * start() and owns the returned instance.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator

/**
 * 动画工厂（AnimationFactory）
 *         提供缩放、平移、透明度等属性动画的统一创建入口。
 */
object AnimationFactory {

    
    /**
     * 创建缩放动画
     * @param view 目标视图
     * @param startValue 起始值
     * @param endValue 结束值
     * @param duration 动画时长（毫秒）
     * @param startDelay 延迟时间（毫秒）
     * @param interpolator 插值器
     * @return ValueAnimator 实例
     */
    fun createScaleAnimator(
        view: View,
        startValue: Float,
        endValue: Float,
        duration: Long,
        startDelay: Long,
        interpolator: Interpolator
    ): ValueAnimator {
        // The animator runs directly over startValue..endValue, so the animated value is the scale
        // itself and both axes stay equal on every frame.
        return ValueAnimator.ofFloat(startValue, endValue).apply {
            addUpdateListener { animator -> onScaleUpdate(view, animator) }
            // Writing the endpoints in the start and end callbacks keeps the view exactly at
            // startValue and endValue at those points. Android also calls onAnimationEnd after
            // cancel(), so cancelling snaps the view to endValue instead of leaving it part-way.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.scaleX = startValue
                    view.scaleY = startValue
                }
                override fun onAnimationEnd(animation: Animator) {
                    view.scaleX = endValue
                    view.scaleY = endValue
                }
            })
            this.interpolator = interpolator
            this.duration = duration
            this.startDelay = startDelay
        }
    }
    
    /**
     * 缩放更新
     */
    private fun onScaleUpdate(view: View, animator: ValueAnimator) {
        // The cast holds because the animator was built with ofFloat; building it with ofInt or
        // ofObject would make this line throw.
        val value = animator.animatedValue as Float
        view.scaleX = value
        view.scaleY = value
    }
    
    /**
     * 创建 X 轴平移动画
     * @param view 目标视图
     * @param startValue 起始值
     * @param endValue 结束值
     * @param duration 动画时长（毫秒）
     * @param startDelay 延迟时间（毫秒）
     * @param interpolator 插值器
     * @return ValueAnimator 实例
     */
    fun createTranslationXAnimator(
        view: View,
        startValue: Float,
        endValue: Float,
        duration: Long,
        startDelay: Long,
        interpolator: Interpolator
    ): ValueAnimator {
        // Unlike the scale builder, this animates a 0..1 fraction and maps it to a position in
        // onTranslateXUpdate. For example, startValue 100 and endValue 40 give a delta of -60, so
        // a fraction of 0.5 places the view at 100 + (-60 × 0.5) = 70.
        val delta = endValue - startValue
        return ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animator -> onTranslateXUpdate(view, startValue, delta, animator) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.translationX = startValue
                }
                override fun onAnimationEnd(animation: Animator) {
                    view.translationX = endValue
                }
            })
            this.interpolator = interpolator
            this.duration = duration
            this.startDelay = startDelay
        }
    }
    
    /**
     * 创建 Y 轴平移动画
     * @param view 目标视图
     * @param startValue 起始值
     * @param endValue 结束值
     * @param duration 动画时长（毫秒）
     * @param startDelay 延迟时间（毫秒）
     * @param interpolator 插值器
     * @return ValueAnimator 实例
     */
    fun createTranslationYAnimator(
        view: View,
        startValue: Float,
        endValue: Float,
        duration: Long,
        startDelay: Long,
        interpolator: Interpolator
    ): ValueAnimator {
        // Uses the same fraction mapping as the X builder, applied to translationY; with
        // startValue 0 and endValue 200, a fraction of 0.25 yields 50.
        val delta = endValue - startValue
        return ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animator -> onTranslateYUpdate(view, startValue, delta, animator) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.translationY = startValue
                }
                override fun onAnimationEnd(animation: Animator) {
                    view.translationY = endValue
                }
            })
            this.interpolator = interpolator
            this.duration = duration
            this.startDelay = startDelay
        }
    }
    
    /**
     * Y 轴平移更新
     */
    private fun onTranslateYUpdate(view: View, startValue: Float, delta: Float, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        // An interpolator that overshoots gives fractions outside 0..1, which moves the view past
        // startValue or endValue until the end callback sets it back to endValue.
        view.translationY = startValue + delta * value
    }
    
    /**
     * X 轴平移更新
     */
    private fun onTranslateXUpdate(view: View, startValue: Float, delta: Float, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        view.translationX = startValue + delta * value
    }
    
    /**
     * 创建自定义 Setter 动画
     * @param view 目标视图
     * @param startValue 起始值
     * @param endValue 结束值
     * @param duration 动画时长（毫秒）
     * @param startDelay 延迟时间（毫秒）
     * @param interpolator 插值器
     * @return ValueAnimator 实例
     */
    fun createSetterAnimator(
        view: View,
        startValue: Float,
        endValue: Float,
        duration: Long,
        startDelay: Long,
        interpolator: Interpolator
    ): ValueAnimator {
        // Animates the raw value from startValue to endValue and passes it to setViewAlpha at
        // start, on every frame and at end, so the same setter handles all three points.
        return ValueAnimator.ofFloat(startValue, endValue).apply {
            addUpdateListener { animator -> onSetterUpdate(view, animator) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    setViewAlpha(view, startValue)
                }
                override fun onAnimationEnd(animation: Animator) {
                    setViewAlpha(view, endValue)
                }
            })
            this.interpolator = interpolator
            this.duration = duration
            this.startDelay = startDelay
        }
    }
    
    /**
     * 自定义 Setter 更新
     */
    private fun onSetterUpdate(view: View, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        setViewAlpha(view, value)
    }
    
    /**
     * 创建脉冲放大动画（1 → 1.05）
     * @param view 目标视图
     * @return ValueAnimator 实例
     */
    fun createPulseAnimator(view: View): ValueAnimator {
        // Grows the view from scale 1 to 1.05 over 600 ms. No startDelay is set, so
        // ValueAnimator's default of 0 applies. The end callback leaves the view at 1.05 until
        // other code changes it.
        return ValueAnimator.ofFloat(1f, 1.05f).apply {
            addUpdateListener { animator -> onScalePulseUpdate(view, animator) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.scaleX = 1f
                    view.scaleY = 1f
                }
                override fun onAnimationEnd(animation: Animator) {
                    view.scaleX = 1.05f
                    view.scaleY = 1.05f
                }
            })
            interpolator = AnimConfig.defaultInterpolator()
            duration = 600L
        }
    }
    
    /**
     * 缩放脉冲更新
     */
    private fun onScalePulseUpdate(view: View, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        view.scaleX = value
        view.scaleY = value
    }
    
    /**
     * 创建退场透明度动画
     * @param view 目标视图
     * @return ValueAnimator 实例
     */
    fun createFadeOutAnimator(view: View): ValueAnimator {
        // Fades alpha from 1 to 0 over 400 ms after a 100 ms delay, so the view is fully
        // transparent 500 ms after start(), and alpha 0 stays after the end callback.
        return ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { animator -> onAlphaUpdate(view, animator) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.alpha = 1f
                }
                override fun onAnimationEnd(animation: Animator) {
                    view.alpha = 0f
                }
            })
            interpolator = AnimConfig.defaultInterpolator()
            duration = 400L
            startDelay = 100L
        }
    }
    
    /**
     * 透明度更新
     */
    private fun onAlphaUpdate(view: View, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        view.alpha = value
    }
    
    /**
     * 创建弹跳动画
     * @param view 目标视图
     * @return ValueAnimator 实例
     */
    fun createBounceAnimator(view: View): ValueAnimator {
        // Scales from 0.9 to 1 over 500 ms after a 300 ms delay, finishing 800 ms after start().
        // Because the start callback sets 0.9, the view drops from its current scale to 0.9 when
        // the animation begins.
        return ValueAnimator.ofFloat(0.9f, 1f).apply {
            addUpdateListener { animator -> onScaleBounceUpdate(view, animator) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.scaleX = 0.9f
                    view.scaleY = 0.9f
                }
                override fun onAnimationEnd(animation: Animator) {
                    view.scaleX = 1f
                    view.scaleY = 1f
                }
            })
            interpolator = AnimConfig.defaultInterpolator()
            duration = 500L
            startDelay = 300L
        }
    }
    
    /**
     * 缩放弹跳更新
     */
    private fun onScaleBounceUpdate(view: View, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        view.scaleX = value
        view.scaleY = value
    }
    
    /**
     * 创建淡入动画
     * @param view 目标视图
     * @return ValueAnimator 实例
     */
    fun createFadeInAnimator(view: View): ValueAnimator {
        // Fades in from alpha 0.6 rather than 0, over 250 ms after a 300 ms delay, so the view is
        // fully opaque 550 ms after start().
        return ValueAnimator.ofFloat(0.6f, 1f).apply {
            addUpdateListener { animator -> onFadeInUpdate(view, animator) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.alpha = 0.6f
                }
                override fun onAnimationEnd(animation: Animator) {
                    view.alpha = 1f
                }
            })
            interpolator = AnimConfig.defaultInterpolator()
            duration = 250L
            startDelay = 300L
        }
    }
    
    /**
     * 淡入更新
     */
    private fun onFadeInUpdate(view: View, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        view.alpha = value
    }
}
