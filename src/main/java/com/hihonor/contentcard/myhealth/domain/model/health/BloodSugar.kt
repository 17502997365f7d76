/*
 * Holds one blood sugar reading and turns it into display text and icons. getLevel sorts
 * measureValue into a level code. getLevelText, getLevelIconRes and getTimeRangeText map that code
 * and timeRange to string and drawable resources, and formatLabel joins the two texts into one
 * label. The superclass is built with dataType 3.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import android.content.Context
import androidx.annotation.DrawableRes
import com.hihonor.contentcard.myhealth.R
import com.squareup.moshi.JsonClass
import unnamed.HealthCardModel

@JsonClass(generateAdapter = true)
data class BloodSugar(
	var recordTime: Long = 0L,
	var measureTime: Long = 0L,
	var timeRange: Int = -1,
	var measureValue: Float = 0F,
) : HealthCardModel(dataType = 3) {
	
	/**
	 * 血糖水平 （0:偏低 1:正常范围 2:低风险 3:高风险）
	 */
	fun getLevel(): Int {
		// The ranges are closed and checked in order. For example, 7.0 gives LEVEL_NORMAL, 12.0
		// gives LEVEL_LOW_RISK and 15.0 falls through to LEVEL_HIGH_RISK.
		return when (measureValue) {
			in 1.0f..4.3f -> 0
			in 4.4f..10.0f -> LEVEL_NORMAL
			in 10.1f..13.8f -> LEVEL_LOW_RISK
			else -> LEVEL_HIGH_RISK
		}
	}
	
	/**
	 * Level 0 from getLevel and level -1 share the low text. Any other unlisted level yields an
	 * empty string.
	 */
	fun getLevelText(context: Context, level: Int): String {
		return when (level) {
			LEVEL_NORMAL -> context.getString(R.string.health_common_normal)
			LEVEL_LOW_RISK -> context.getString(R.string.health_common_little_high)
			LEVEL_HIGH_RISK -> context.getString(R.string.blood_sugar_high_risk)
			-1, 0 -> context.getString(R.string.blood_sugar_low)
			else -> ""
		}
	}
	
	@DrawableRes
	fun getLevelIconRes(level: Int): Int {
		// Every level other than 1, 2 and 3, including 0 and -1, gets the same fallback dot.
		return when (level) {
			LEVEL_NORMAL -> R.drawable.health_chart_dot_magic_color_3
			LEVEL_LOW_RISK -> R.drawable.health_chart_dot_magic_color_10
			LEVEL_HIGH_RISK -> R.drawable.health_chart_dot_magic_color_11
			else -> R.drawable.health_chart_dot_magic_color_8
		}
	}
	
	fun getTimeRangeText(context: Context): String {
		// Reads the timeRange property, so the constructor default -1, or any code outside 0..9,
		// gives an empty string.
		return when (timeRange) {
			MEASURE_TIME_RANGE_ALL_DAY -> context.getString(R.string.blood_sugar_all_time)
			MEASURE_TIME_RANGE_NIGHT -> context.getString(R.string.blood_sugar_night)
			MEASURE_TIME_RANGE_EMPTY -> context.getString(R.string.blood_sugar_fasting)
			MEASURE_TIME_RANGE_RANDOM -> context.getString(R.string.blood_sugar_random)
			MEASURE_TIME_RANGE_BEFORE_BREAKFAST -> context.getString(R.string.blood_sugar_after_breakfast)
			MEASURE_TIME_RANGE_AFTER_BREAKFAST_2H -> context.getString(R.string.blood_sugar_before_lunch)
			MEASURE_TIME_RANGE_BEFORE_LUNCH -> context.getString(R.string.blood_sugar_after_lunch)
			MEASURE_TIME_RANGE_AFTER_LUNCH_2H -> context.getString(R.string.blood_sugar_before_dinner)
			MEASURE_TIME_RANGE_BEFORE_DINNER -> context.getString(R.string.blood_sugar_after_dinner)
			MEASURE_TIME_RANGE_AFTER_DINNER_2H -> context.getString(R.string.blood_sugar_before_sleep)
			else -> ""
		}
	}
	
	fun formatLabel(context: Context, level: Int): String {
		val levelText = getLevelText(context, level)
		val timeRangeText = getTimeRangeText(context)
		// For example, an unknown time range yields the level text followed by " | " with nothing
		// after it.
		return String.format(
			"%s | %s", levelText, timeRangeText)
	}
	
	/**
	 * getTimeRangeText matches time range codes 0 to 9. Level codes 1 to 3 are shared by the level
	 * methods, and 0 is used as a literal for the low level.
	 */
	companion object {
		const val MEASURE_TIME_RANGE_ALL_DAY = 0
		const val MEASURE_TIME_RANGE_NIGHT = 1
		const val MEASURE_TIME_RANGE_EMPTY = 2
		const val MEASURE_TIME_RANGE_RANDOM = 3
		const val MEASURE_TIME_RANGE_BEFORE_BREAKFAST = 4
		const val MEASURE_TIME_RANGE_AFTER_BREAKFAST_2H = 5
		const val MEASURE_TIME_RANGE_BEFORE_LUNCH = 6
		const val MEASURE_TIME_RANGE_AFTER_LUNCH_2H = 7
		const val MEASURE_TIME_RANGE_BEFORE_DINNER = 8
		const val MEASURE_TIME_RANGE_AFTER_DINNER_2H = 9
		
		const val LEVEL_NORMAL = 1
		const val LEVEL_LOW_RISK = 2
		const val LEVEL_HIGH_RISK = 3
	}
}
