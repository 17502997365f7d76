package unnamed

import android.view.animation.Interpolator

import androidx.core.view.animation.PathInterpolatorCompat

/**
 * 动画插值器工厂。
 */
object Interpolators {
    /**
     * Cubic Bezier control points (x1, y1, x2, y2), running from (0,0) to (1,1).
     */
    fun createStandardInterpolator(): Interpolator = PathInterpolatorCompat.create(0.2f, 0f, 0.2f, 1f)

    fun createEaseOutInterpolator(): Interpolator = PathInterpolatorCompat.create(0f, 0f, 0f, 1f)
}
