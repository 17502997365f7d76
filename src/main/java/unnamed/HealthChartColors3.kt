package unnamed

import com.hihonor.contentcard.myhealth.R

/**
 * @en Health chart magic colors
 * @zh 健康图表颜色
 */
object HealthChartColors3 {
    // 颜色资源列表数据
    val colors: List<Int> =
        listOf(
            R.drawable.health_chart_magic_color_2,
            R.drawable.health_chart_magic_color_4,
            R.drawable.health_chart_magic_color_8,
        )
}
