/*
 * Holds one body temperature reading for Moshi and sorts a given temperature into three states
 * used for labels and chart dots. The state and label methods judge the value the caller passes,
 * not the stored temperature, so the caller picks the unit. getTemperatureState holds the only
 * thresholds, and the label methods and getDotDrawableRes work with its 0, 1, 2 results.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import android.content.Context
import com.hihonor.contentcard.myhealth.R
import com.squareup.moshi.JsonClass
import unnamed.HealthCardModel
import unnamed.Pair2

@JsonClass(generateAdapter = true)
data class BodyTemp(
    var measureTime: Long = 0,
    var temperature: Float = 0f,
    var temperatureType: Int = -1,
) : HealthCardModel(5) {
    /**
     * Type 1 returns the stored value unchanged. Every other type, the default -1 included, is
     * converted from Fahrenheit, so 98.6 becomes (98.6 - 32) / 1.8 = 37.0.
     */
    val temperatureCelsius: Float
        get() = if (temperatureType == 1) {
            temperature
        } else {
            (temperature - 32) / 1.8f
        }

    fun getHealthStateLabel(context: Context, temperature: Float): Pair2<Int, String> {
        // 体温状态 0：偏低 1：正常 2：偏高
        val measureTempState = getTemperatureState(temperature)
        // Low and high both get the same abnormal label; only the numeric state in the pair tells
        // them apart.
        val labelTempState = if (BODY_TEMPERATURE_STATE_NORMAL == measureTempState) {
            context.getString(R.string.health_common_normal)
        } else {
            context.getString(R.string.health_common_exception)
        }
        return Pair2(measureTempState, labelTempState)
    }

    fun getTemperatureStateLabel(context: Context, temperature: Float): Pair2<Int, String> {
        // 体温状态 0：偏低 1：正常 2：偏高
        val measureTempState = getTemperatureState(temperature)
        val labelTempState = if (BODY_TEMPERATURE_STATE_NORMAL == measureTempState) {
            context.getString(R.string.temperature_normal)
        } else {
            context.getString(R.string.temperature_abnormal)
        }
        return Pair2(measureTempState, labelTempState)
    }

    fun getTemperatureState(temperature: Float): Int {
        // 体温状态 0：偏低 1：正常 2：偏高
        return when {
            // Both bounds use a strict less-than, so 35.0 counts as normal and 37.2 is already
            // high. NaN fails both tests and lands in high.
            temperature < BODY_TEMPERATURE_NORMAL_MIN_VALUE -> BODY_TEMPERATURE_STATE_LOW
            temperature < BODY_TEMPERATURE_NORMAL_MAX_VALUE -> BODY_TEMPERATURE_STATE_NORMAL
            else -> BODY_TEMPERATURE_STATE_HIGH
        }
    }

    /**
     * 获取圆点icon
     * @param state Int
     * @return Int
     */
    fun getDotDrawableRes(state: Int): Int {
        // Only states 0 and 1 get their own drawables; 2 and any other value share the last one.
        return when (state) {
            0 -> R.drawable.health_chart_dot_magic_color_2
            1 -> R.drawable.health_chart_dot_magic_color_4
            else -> R.drawable.health_chart_dot_magic_color_8
        }
    }

    companion object {
        private const val BODY_TEMPERATURE_STATE_LOW = 0
        private const val BODY_TEMPERATURE_STATE_NORMAL = 1
        private const val BODY_TEMPERATURE_STATE_HIGH = 2
        private const val BODY_TEMPERATURE_NORMAL_MIN_VALUE = 35.0f
        private const val BODY_TEMPERATURE_NORMAL_MAX_VALUE = 37.2f
    }
}
