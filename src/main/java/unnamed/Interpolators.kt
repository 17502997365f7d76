/*
 * Hands out Android cubic-Bezier interpolators built by PathInterpolatorCompat from two control
 * points (x1, y1, x2, y2), with every curve running from (0,0) to (1,1).
 */
package unnamed

import android.view.animation.Interpolator

import androidx.core.view.animation.PathInterpolatorCompat

/**
 * 动画插值器工厂。
 */
object Interpolators {
    /**
     * Same control points as getFastOutSlowInInterpolator: a quick start, then a long deceleration
     * into the end value.
     */
    fun createStandardInterpolator(): Interpolator = PathInterpolatorCompat.create(0.2f, 0f, 0.2f, 1f)

    /**
     * Control points (0,0) and (0,1) make progress rise almost at once and then flatten out, a
     * sharper ease-out than the standard curve.
     */
    fun createEaseOutInterpolator(): Interpolator = PathInterpolatorCompat.create(0f, 0f, 0f, 1f)

    /**
     * 弹窗动画插值器：快速启动，减速结束的三次贝塞尔曲线
     */
    fun getDialogOutInterpolator(): Interpolator = PathInterpolatorCompat.create(0.215f, 0.61f, 0.335f, 1f)

    /**
     * 与 getDialogOutInterpolator 相同的曲线
     */
    fun getDialogOutAltInterpolator(): Interpolator = PathInterpolatorCompat.create(0.215f, 0.61f, 0.335f, 1.0f)

    /**
     * 通用快速启动慢速结束插值器
     */
    fun getFastOutSlowInInterpolator(): Interpolator = PathInterpolatorCompat.create(0.2f, 0.0f, 0.2f, 1.0f)

    /**
     * 平滑S型曲线，适用于状态转换动画
     */
    fun getCubicInOutInterpolator(): Interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f)
}
