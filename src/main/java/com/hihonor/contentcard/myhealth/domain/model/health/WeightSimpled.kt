/*
 * Holds weight statistics as a HealthCardModel, maps BMI values to levels 0 to 2, and maps levels
 * to chart dot drawables.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.hihonor.contentcard.myhealth.R
import com.squareup.moshi.JsonClass
import java.util.Locale
import unnamed.HealthCardModel

@JsonClass(generateAdapter = true)
data class WeightSimpled(
    val weightStatisticsList: List<WeightStatistics>? = null
) : HealthCardModel(1) {
    /**
     * Any level other than 0 or 1, including negatives, gets the third drawable.
     */
    fun getChartDotColor(level: Int): Int {
        return when (level) {
            0 -> R.drawable.health_chart_dot_magic_color_2
            1 -> R.drawable.health_chart_dot_magic_color_4
            else -> R.drawable.health_chart_dot_magic_color_8
        }
    }

    // 0 below 18.5, 1 from 18.5 up to (not including) 24.0, 2 otherwise
    fun getBmiLevel(bmi: Double): Int {
        if (bmi < 18.5) {
            return 0
        }
        if (bmi >= 18.5 && bmi < 24.0) {
            return 1
        }
        return 2
    }

    // Rounds to one decimal in a locale-neutral format before classifying
    fun getBmiLevelForValue(bmi: Float): Int {
        // Rounding can change the level: 18.46f prints as 18.5 and gives 1, and 23.96f prints as
        // 24.0 and gives 2.
        val bmiStr = String.format(Locale.ROOT, "%.1f", bmi)
        val bmi = bmiStr.toDouble()
        return getBmiLevel(bmi)
    }

}
