package unnamed

import android.content.res.Resources

/**
 * Bar sizes shared by the health cards' bar charts, in pixels of the device's density: many bars
 * (more than ten) take the narrow bars' corner radius, a few the wide bars' one; the default width
 * is for a chart with no data.
 */
object HealthChartConfig {
    private const val NARROW_CORNER_RADIUS_DP = 2f
    private const val WIDE_CORNER_RADIUS_DP = 4f
    private const val DEFAULT_BAR_WIDTH_DP = 8f

    private fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    fun getNarrowCornerRadius(): Float = dpToPx(NARROW_CORNER_RADIUS_DP)

    fun getWideCornerRadius(): Float = dpToPx(WIDE_CORNER_RADIUS_DP)

    fun getDefaultBarWidth(): Int = dpToPx(DEFAULT_BAR_WIDTH_DP).toInt()
}
