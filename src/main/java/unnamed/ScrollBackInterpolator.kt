package unnamed

import android.view.animation.Interpolator
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A spring (unit mass) that starts at 0 with [velocity] and settles on [endPos]. The animation's
 * duration is stretched over the time the spring takes to come within [valueThreshold] of rest,
 * and the output is the position as a fraction of [endPos], so it may overshoot 1.
 */
class ScrollBackInterpolator @JvmOverloads constructor(
    private val stiffness: Float,
    private val damping: Float,
    private val endPos: Float = 1f,
    private val velocity: Float = 0f,
    private val valueThreshold: Float = 0.001f
) : Interpolator {

    private val settleTime: Float = findSettleTime()

    private fun position(time: Float): Float {
        val k = stiffness.toDouble()
        val c = damping.toDouble()
        val t = time.toDouble()
        val x0 = -endPos.toDouble()
        val v0 = velocity.toDouble()
        val disc = c * c - 4 * k
        val offset = when {
            disc < 0 -> {
                val w = sqrt(-disc) / 2
                exp(-c / 2 * t) * (x0 * cos(w * t) + (v0 + c / 2 * x0) / w * sin(w * t))
            }
            disc == 0.0 -> {
                val r = -c / 2
                (x0 + (v0 - r * x0) * t) * exp(r * t)
            }
            else -> {
                val r1 = (-c + sqrt(disc)) / 2
                val r2 = (-c - sqrt(disc)) / 2
                val b = (v0 - r1 * x0) / (r2 - r1)
                (x0 - b) * exp(r1 * t) + b * exp(r2 * t)
            }
        }
        return (endPos + offset).toFloat()
    }

    private fun findSettleTime(): Float {
        var time = 0f
        var restFor = 0f
        while (time < MAX_TIME) {
            time += STEP
            restFor = if (abs(position(time) - endPos) < valueThreshold) restFor + STEP else 0f
            if (restFor >= REST_SPAN) return time - restFor
        }
        return MAX_TIME
    }

    /** The time, in ms, that the spring takes to settle: the animation's duration. */
    fun getDuration(): Float = settleTime * 1000f

    override fun getInterpolation(input: Float): Float {
        if (input >= 1f || endPos == 0f) return 1f
        return position(input * settleTime) / endPos
    }

    private companion object {
        const val STEP = 0.001f
        const val REST_SPAN = 0.05f
        const val MAX_TIME = 10f
    }
}
