package unnamed

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.PI
import kotlin.math.hypot
import kotlin.math.sin

/**
 * The wave that runs out from a card dropped on the board: each view within the impact radius of
 * the anchor is pushed away from it and springs back, later and weaker the farther it is (the
 * wave travels at velocity px per ms; the push is amplitude px at the anchor, none at the radius).
 */
class RippleAnimator(private val anchorView: View, private val views: List<View>) {
    private var impactRadius = 0
    private var amplitude = 0f
    private var duration = 0L
    private var velocity = 1f

    fun setImpactRadius(radius: Int) {
        impactRadius = radius
    }

    fun setAmplitude(amplitude: Float) {
        this.amplitude = amplitude
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setVelocity(velocity: Float) {
        this.velocity = velocity
    }

    fun start() {
        val anchor = centerOf(anchorView)
        for (view in views) {
            if (view === anchorView) continue
            val center = centerOf(view)
            val dx = center[0] - anchor[0]
            val dy = center[1] - anchor[1]
            val distance = hypot(dx, dy)
            if (distance <= 0f || distance >= impactRadius) continue
            val strength = amplitude * (1f - distance / impactRadius)
            val unitX = dx / distance
            val unitY = dy / distance
            val startX = view.translationX
            val startY = view.translationY
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = this@RippleAnimator.duration
                startDelay = if (velocity > 0f) (distance / velocity).toLong() else 0L
                interpolator = LinearInterpolator()
                addUpdateListener {
                    val offset = strength * sin(PI * (it.animatedValue as Float)).toFloat()
                    view.translationX = startX + unitX * offset
                    view.translationY = startY + unitY * offset
                }
                start()
            }
        }
    }

    private fun centerOf(view: View): FloatArray {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return floatArrayOf(location[0] + view.width / 2f, location[1] + view.height / 2f)
    }
}
