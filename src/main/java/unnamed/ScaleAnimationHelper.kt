/*
 * Plays a double bounce on a view by animating a uniform scale property. Four 200 ms steps run one
 * after another through a shared ease curve, and a listener calls the optional callback when the
 * set ends.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.Property
import android.view.View
import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

/** The uniform scale property, under the name that the card and floor animators give it. */
typealias ScaleProperty = ScaleAnimationHelper.ScaleProperty

object ScaleAnimationHelper {

    fun playBounceAnimation(view: View, onEnd: (() -> Unit)?) {
        val scale = ScaleProperty("scale")
        // The sequence is 1.0 to 1.2 to 1.0 to 1.2 to 1.0, 800 ms in total, ending at the original
        // size.
        val anim1 = ObjectAnimator.ofFloat(view, scale, 1.0f, 1.2f).setDuration(200)
        val anim2 = ObjectAnimator.ofFloat(view, scale, 1.2f, 1.0f).setDuration(200)
        val anim3 = ObjectAnimator.ofFloat(view, scale, 1.0f, 1.2f).setDuration(200)
        val anim4 = ObjectAnimator.ofFloat(view, scale, 1.2f, 1.0f).setDuration(200)

        val interpolator = createInterpolator()
        anim1.interpolator = interpolator
        anim2.interpolator = interpolator
        anim3.interpolator = interpolator
        anim4.interpolator = interpolator

        AnimatorSet().apply {
            addListener(ScaleAnimatorListener(onEnd))
            playSequentially(anim1, anim2, anim3, anim4)
            start()
        }
    }

    fun createInterpolator(): Interpolator {
        // A cubic Bezier with control points (0.33, 0) and (0.67, 1), giving a symmetric
        // ease-in-out.
        return PathInterpolatorCompat.create(0.330f, 0.000f, 0.670f, 1.000f)
    }

    class ScaleProperty(name: String = "scale") : Property<View, Float>(Float::class.java, name) {
        /**
         * Reads only scaleX, because set always writes the same value to both axes.
         */
        override fun get(view: View): Float = view.scaleX

        override fun set(view: View, value: Float) {
            view.scaleX = value
            view.scaleY = value
        }
    }
}
