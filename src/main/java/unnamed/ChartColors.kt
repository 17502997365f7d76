/*
 * Holds three drawable resource IDs used as chart colours, in a fixed list order.
 */
package unnamed

import com.hihonor.contentcard.myhealth.R

/**
 * 图表颜色
 */
object ChartColors {
    val colors: List<Int> =
        listOf(
            R.drawable.health_chart_magic_color_2,
            R.drawable.health_chart_magic_color_4,
            R.drawable.health_chart_magic_color_8
        )
}
