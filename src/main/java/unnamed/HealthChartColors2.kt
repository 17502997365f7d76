package unnamed

import com.hihonor.contentcard.myhealth.R

// 普通魔法颜色模板
val magicColors = listOf(
    R.drawable.health_chart_magic_color_2,
    R.drawable.health_chart_magic_color_4,
    R.drawable.health_chart_magic_color_8
)
