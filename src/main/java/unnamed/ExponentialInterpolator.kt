/*
 * Maps animation progress t to 1 - curve(1 - t) / curve(1), where curve(x) = 1 - b^(-x) + s*x, so
 * the output is 0 at t = 0 and exactly 1 at t = 1.
 */
package unnamed

import android.animation.TimeInterpolator
import kotlin.math.pow

open class ExponentialInterpolator(private val base: Int, private val scale: Int) : TimeInterpolator {

    /**
     * Example: base 2 and scale 0 give curve(1) = 1 - 0.5 = 0.5, so normalizer is 2.
     */
    private val normalizer: Float = 1.0f / computeCurve(1.0f, base, scale)

    override fun getInterpolation(t: Float): Float {
        return if (t == 1.0f) 1.0f else 1.0f - (computeCurve(1.0f - t, base, scale) * normalizer)
    }

    fun computeCurve(time: Float, b: Int, s: Int): Float {
        return 0f - b.toFloat().pow(-time) + 1 + s * time
    }
}
