/*
 * Wraps the shared card interpolator and keeps its last forward input and output, which reversed
 * mode measures against.
 */
package unnamed

import android.animation.TimeInterpolator
import android.view.animation.Interpolator

class ReversibleInterpolator : Interpolator {
    private var lastInput: Float = -1f
    private var lastOutput: Float = -1f
    var reversed = false
    private val baseInterpolator: TimeInterpolator = CardInterpolators.interpolator

    override fun getInterpolation(input: Float): Float {
        return if (reversed) {
            // Returns lastOutput minus the base curve at lastInput − input, so input 0 gives 0.
            lastOutput - baseInterpolator.getInterpolation(lastInput - input)
        } else {
            lastInput = input
            lastOutput = baseInterpolator.getInterpolation(input)
            lastOutput
        }
    }
}
