/*
 * Holds resting heart rate readings (minimum, maximum and average, each -1 until set) for one
 * timestamp, extending HealthCardModel with dataType 7. It maps a rate into one of three bands and
 * a band into a chart dot drawable.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import android.content.Context
import androidx.annotation.DrawableRes
import com.hihonor.contentcard.myhealth.R
import com.squareup.moshi.JsonClass
import unnamed.HealthCardModel
import unnamed.Pair2

/*
 *心率的静息数据
 */
@JsonClass(generateAdapter = true)
data class StaticHeartRate(
    var timestamp: Long = 0,
    var maxRestingValue: Int = -1,
    var minRestingValue: Int = -1,
    var restingAveValue: Int = -1,
) : HealthCardModel(dataType = 7) {
    /**
     * 获取饼状图Dot颜色
     */
    @DrawableRes
    fun getDotColorRes(value: Int): Int {
        // Expects a band from classifyHeartRate; 2 or any other value gets the third colour.
        return when (value) {
            0 -> R.drawable.health_chart_dot_magic_color_2
            1 -> R.drawable.health_chart_dot_magic_color_4
            else -> R.drawable.health_chart_dot_magic_color_8
        }
    }
    fun rangeFor(value: Int): Pair2<Int, String> = Pair2(classifyHeartRate(value), "")

    /**
     * 获取心跳范围
     */
    fun getRangeText(context: Context): String {
        val range = "$minRestingValue-$maxRestingValue"
        return String.format(context.getString(R.string.new_heart_range), range)
    }

    /**
     * Example: 49 gives 0, 50 and 80 give 1, 81 gives 2.
     */
    fun classifyHeartRate(hr: Int) =
        when {
            hr < 50 -> 0
            hr <= 80 -> 1
            else -> 2
        }
}
