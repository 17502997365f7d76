/*
 * Holds one shared TimeInterpolator, a BezierInterpolator built once with 0.2, 0, 0.2, 1.
 */
package unnamed

import android.animation.TimeInterpolator

object CardInterpolators {
    val interpolator: TimeInterpolator = BezierInterpolator(0.2f, 0f, 0.2f, 1f)
}
