/*
 * Smooth scroller that aligns the target item's top with the list's top, at a speed scaled by
 * screen density.
 */
package unnamed

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class TopSnapSmoothScroller(private val context: Context) : LinearSmoothScroller(context) {

    init {
        updateSpeed()
    }

    /**
     * speedFactor lives in the companion, so each new instance overwrites it for all: density 3
     * gives 0.3 ms per pixel.
     */
    private fun updateSpeed() {
        speedFactor = context.resources.displayMetrics.density * baseSpeed
    }

    override fun getVerticalSnapPreference() = SNAP_TO_START

    /**
     * Milliseconds spent per pixel, taken from the density-based speed factor.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float = speedFactor.toFloat()

    companion object {

        private var speedFactor = 0.03

        private var baseSpeed = 0.1

    }

}
