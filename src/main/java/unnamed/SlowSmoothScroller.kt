/*
 * RecyclerView smooth scroller with one of two fixed speeds, chosen by slow, that aligns the
 * target item with the start of the list.
 */
package unnamed

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class SlowSmoothScroller(private val context: Context, slow: Boolean = true) : LinearSmoothScroller(context) {
    /**
     * Density is multiplied in here and divided out in calculateSpeedPerPixel, so the time per
     * pixel is 0.05 ms or 0.5 ms. For example, 1000 px takes 50 ms or 500 ms.
     */
    private val scaledSpeed: Float = if (slow) {
        (0.05F * context.resources.displayMetrics.density)
    } else {
        (0.5F * context.resources.displayMetrics.density)
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return scaledSpeed / displayMetrics.density
    }

    override fun getVerticalSnapPreference(): Int {
        // Aligns the target view's top edge with the list's top when scrolling vertically.
        return SNAP_TO_START
    }

    companion object
}
