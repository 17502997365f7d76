/*
 * Supplies the board's animation easing curves from one shared object. A few base methods build
 * cubic-Bezier path interpolators or a custom overshoot curve, and every other accessor only
 * forwards to one of them. None of the accessors keep a stored instance, so each call builds a new
 * interpolator. Retuning a base curve such as fastInOut therefore changes every alias that routes
 * to it.
 */
package unnamed

import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import androidx.core.view.animation.PathInterpolatorCompat

/**
 * Common animation interpolator accessors.
 */
object AnimInterpolators {

    fun sineInOut(): Interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f)

    fun decelerateQuint(): Interpolator = PathInterpolatorCompat.create(0.23f, 1.0f, 0.32f, 1.0f)

    fun decelerateQuart(): Interpolator = PathInterpolatorCompat.create(0.215f, 0.61f, 0.335f, 1.0f)

    fun fastOutSlowIn(): Interpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f)

    fun fastInOut(): Interpolator = PathInterpolatorCompat.create(0.2f, 0.0f, 0.2f, 1.0f)

    fun standardInOut(): Interpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 0.4f, 1.0f)

    /**
     * Uses the same control points as standardInOut, so the two curves are identical.
     */
    fun standardInOutFast(): Interpolator = PathInterpolatorCompat.create(0.4f, 0.0f, 0.4f, 1.0f)

    /**
     * Replaces OvershootInterpolator's own formula and ignores its tension. With t = input - 1 it
     * returns t²(1.15t⁵ + 0.15) + 1. Input 0 gives 0 and input 1 gives 1, but input 0.5 gives
     * about 1.0285, so the value briefly passes the end.
     */
    fun overshoot(): Interpolator {
        return object : OvershootInterpolator() {
            override fun getInterpolation(input: Float): Float {
                val inverse = input - 1.0f
                return inverse * inverse * ((1 + 0.15f) * inverse * inverse * inverse * inverse * inverse + 0.15f) + 1.0f
            }
        }
    }

    /**
     * Uses the same control points as sineInOut despite the name.
     */
    fun sineInOutSlow(): Interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f)

    /** The board's standard curve (AnimConfig's default): moves, scales, expands and collapses. */
    fun defaultInterpolator(): Interpolator = fastInOut()

    /**
     * Every alias from here down to rippleInterpolator resolves to defaultInterpolator, and so to
     * fastInOut.
     */
    fun getDefault(): Interpolator = defaultInterpolator()

    fun standardInterpolator(): Interpolator = defaultInterpolator()

    fun interpolator(): Interpolator = defaultInterpolator()

    /**
     * This is a getter, not a stored value, so every read builds a new interpolator.
     */
    val interpolator: Interpolator get() = defaultInterpolator()

    fun animationInterpolator(): Interpolator = defaultInterpolator()

    fun getItemInterpolator(): Interpolator = defaultInterpolator()

    fun scaleInterpolator(): Interpolator = defaultInterpolator()

    fun cardScaleInterpolator(): Interpolator = defaultInterpolator()

    fun menuInterpolator(): Interpolator = defaultInterpolator()

    fun expandInterpolator(): Interpolator = defaultInterpolator()

    fun collapseInterpolator(): Interpolator = defaultInterpolator()

    fun getCollapseExpandInterpolator(): Interpolator = defaultInterpolator()

    val enlargeInterpolator: Interpolator get() = defaultInterpolator()

    val rippleInterpolator: Interpolator get() = defaultInterpolator()

    /** Entering cards and menus, focus and removal: fast out, slow in. */
    fun cardIn(): Interpolator = fastOutSlowIn()

    fun menuIn(): Interpolator = fastOutSlowIn()

    fun fastOutSlowInOld(): Interpolator = fastOutSlowIn()

    fun addItemFocusInterpolator(): Interpolator = fastOutSlowIn()

    fun itemRemoveInterpolator(): Interpolator = fastOutSlowIn()

    fun getPressInterpolator(): Interpolator = fastOutSlowIn()

    val pressLeaveInterpolator: Interpolator get() = fastOutSlowIn()

    /** Leaving cards and pulses: the symmetric sine curve. */
    fun cardOut(): Interpolator = sineInOut()

    fun focusPulseInterpolator(): Interpolator = sineInOut()

    fun reboundInterpolator(): Interpolator = overshoot()
}
