package unnamed

import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import androidx.core.view.animation.PathInterpolatorCompat

/**
 * Common animation interpolator accessors.
 */
object AnimInterpolators {

    /**
     * sineInOutSlow uses the same curve. standardInOut and standardInOutFast are identical too.
     */
    fun sineInOut(): Interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f)

    fun decelerateQuint(): Interpolator = PathInterpolatorCompat.create(0.23f, 1.0f, 0.32f, 1.0f)

    fun decelerateQuart(): Interpolator = PathInterpolatorCompat.create(0.215f, 0.61f, 0.335f, 1.0f)

    fun fastOutSlowIn(): Interpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f)

    fun fastInOut(): Interpolator = PathInterpolatorCompat.create(0.2f, 0.0f, 0.2f, 1.0f)

    fun standardInOut(): Interpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 0.4f, 1.0f)

    fun standardInOutFast(): Interpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 0.4f, 1.0f)

    /**
     * With t = input - 1, this returns t²(1.15t⁵ + 0.15) + 1. That maps 0 to 0 and 1 to 1, and 0.5
     * to about 1.03, so it overshoots. The superclass tension is ignored.
     */
    fun overshoot(): Interpolator {
        return object : OvershootInterpolator() {
            override fun getInterpolation(input: Float): Float {
                val inverse = input - 1.0f
                return inverse * inverse * ((1 + 0.15f) * inverse * inverse * inverse * inverse * inverse + 0.15f) + 1.0f
            }
        }
    }

    fun sineInOutSlow(): Interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f)
}
