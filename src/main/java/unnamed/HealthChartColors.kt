package unnamed

import com.hihonor.contentcard.myhealth.R

/**
 * Health module chart colors.
 */
object HealthChartColors {
    /** The four levels of the blood sugar chart. */
    val chartColorResIds: List<Int> = listOf(
        R.drawable.health_chart_magic_color_8,
        R.drawable.health_chart_magic_color_3,
        R.drawable.health_chart_magic_color_10,
        R.drawable.health_chart_magic_color_11,
    )

    fun stateColors(): List<Int> = chartColorResIds

    /** The three-level charts (body temperature, heart rate): the plain magic colours. */
    val magicColors: List<Int> get() = unnamed.magicColors

    val colors: List<Int> get() = magicColors
}
