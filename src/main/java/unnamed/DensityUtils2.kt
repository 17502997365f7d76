/*
 * Converts dp to whole pixels using screen density, rounding: 10 dp at density 2.75 gives 27.5 +
 * 0.5, which is 28.
 */
package unnamed

import android.content.Context

object DensityUtils2 {
    fun dpToPx(context: Context, dp: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }
}
