package unnamed

import com.hihonor.contentcard.myhealth.R

/**
 * Health module chart colors.
 */
val chartColorResIds: List<Int> = listOf(
    R.drawable.health_chart_magic_color_8,
    R.drawable.health_chart_magic_color_3,
    R.drawable.health_chart_magic_color_10,
    R.drawable.health_chart_magic_color_11,
)
