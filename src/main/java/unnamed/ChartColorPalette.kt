package unnamed

import com.hihonor.contentcard.myhealth.R

/**
 * 健康图表折线使用的彩色线资源
 */
val palette =
    listOf(
        R.drawable.health_chart_magic_color_2,
        R.drawable.health_chart_magic_color_4,
        R.drawable.health_chart_magic_color_10,
        R.drawable.health_chart_magic_color_8,
    )
