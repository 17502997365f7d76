package unnamed

import android.content.res.Resources

object DimensionUtils {
    /** This object, for the callers that read it as a singleton accessor. */
    val instance: DimensionUtils
        get() = this

    /**
     * dp转px
     */
    fun dpToPx(dpValue: Float): Int {
        val metrics = Resources.getSystem().displayMetrics
        // Adding 0.5 before truncating rounds to nearest, e.g. 10dp at density 2.75 gives 28.
        return (dpValue * metrics.density + 0.5f).toInt()
    }
}
