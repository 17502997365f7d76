package unnamed

import android.view.View
import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

/**
 * The board's animation curves, one cubic Bezier (x1, y1, x2, y2) per kind of motion: moves,
 * opening and scrolling follow the standard curve, fades the symmetric one, presses the fast-out
 * one, drops settle with an ease-out and bounces overshoot slightly.
 */
object AnimConfig {
    private fun standard(): Interpolator = PathInterpolatorCompat.create(0.2f, 0f, 0.2f, 1f)

    private fun sharp(): Interpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f)

    private fun fastOut(): Interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)

    val openInterpolator: Interpolator get() = standard()

    val closeInterpolator: Interpolator get() = sharp()

    fun getInterpolator(): Interpolator = standard()

    fun defaultInterpolator(): Interpolator = standard()

    fun standardInterpolator(): Interpolator = standard()

    fun openInterpolator(): Interpolator = standard()

    fun moveInterpolator(): Interpolator = standard()

    fun scrollInterpolator(): Interpolator = standard()

    fun getExpandInterpolator(): Interpolator = standard()

    fun getCollapseInterpolator(): Interpolator = standard()

    fun getRippleInterpolator(): Interpolator = standard()

    fun scaleUpInterpolator(): Interpolator = standard()

    fun getScaleInterpolator(): Interpolator = standard()

    fun alphaInterpolator(): Interpolator = sharp()

    fun getAlphaInterpolator(): Interpolator = sharp()

    fun getFadeInterpolator(): Interpolator = sharp()

    fun scaleDownInterpolator(): Interpolator = fastOut()

    fun shrinkInterpolator(): Interpolator = fastOut()

    fun getPressLeaveInterpolator(): Interpolator = fastOut()

    fun dropInInterpolator(): Interpolator = PathInterpolatorCompat.create(0.215f, 0.61f, 0.335f, 1f)

    fun getBounceInterpolator(): Interpolator = PathInterpolatorCompat.create(0.34f, 1.56f, 0.64f, 1f)

    /** Stops the view's running property and view animations where they stand. */
    fun cancel(view: View) {
        view.animate().cancel()
        view.clearAnimation()
    }
}
