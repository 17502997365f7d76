/*
 * Holds one day's sleep record, made of minute counts per sleep stage, timestamps and a score, and
 * turns it into card content. buildChartItems sums deep, light, REM and wide-awake minutes into
 * four colored fractions for SleepCardView. bindDurationViews and the two quality methods sum only
 * deep, light and REM. Each stage count defaults to -1 when unset. toSummary copies the stage
 * counts and naps into a DaySleepSporadicData.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.view.health.SleepCardView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.squareup.moshi.JsonClass
import java.util.Locale
import kotlin.math.abs
import unnamed.DaySleepSporadicData
import unnamed.HealthCardModel

/**
 * 每日睡眠数据
 *
 */
@JsonClass(generateAdapter = true)
data class DaySleepData(
    var sleepTimestamp: Long = 0L,
    var wakeupTimestamp: Long = 0L,
    var timestamp: Long = 0L,
    var deepSleep: Int = -1,
    var lightSleep: Int = -1,
    var remSleep: Int = -1,
    var wideAwake: Int = -1,
    var awakeTimes: Int = -1,
    var sporadicNaps: Int = -1,
    var sleepQuality: Int = -1,
    val isNightSleep: Boolean = false
) : HealthCardModel(dataType = 2) {
    /**
     * 构建条状统计图图项
     */
    fun buildChartItems(context: Context): List<SleepCardView.SleepData>? {
        // Any exception while building the list is logged and returned as null, the same result as
        // a day with no sleep, so callers only need one null check.
        try {
            // 分别获取四种睡眠类型的总时长
            val sleepDeep = this.deepSleep
            val sleepLight = this.lightSleep
            val sleepRem = this.remSleep
            val sleepWideAwake = this.wideAwake
            // 获取总睡眠时长
            val sleepTime = sleepDeep + sleepLight + sleepRem + sleepWideAwake
            // 没有睡眠时长时不显示
            if (sleepTime <= 0) {
                // If all four stages are at their -1 default, the sum is -4, so an unset record
                // ends here.
                Logger.d(
                    "HealthUtil",
                    "MY_HEALTH DaySleepData showChartViewList sleepTime: $sleepTime"
                )
                return null
            }
            // Example: deep 120, light 240, REM 60 and wide-awake 30 give a total of 450, so the
            // fractions are about 0.27, 0.53, 0.13 and 0.07, which add up to 1.
            val averaged: Float = sleepTime.toFloat()
            // 将各个睡眠阶段，转换成总睡眠时长的占比
            val sleepDeepPercent = sleepDeep / averaged
            val sleepLightPercent = sleepLight / averaged
            val sleepRemPercent = sleepRem / averaged
            val sleepWideAwakePercent = sleepWideAwake / averaged
            // 根据各个阶段的占比，生成各个区域的图项
            val sleepChartViews: MutableList<SleepCardView.SleepData> = ArrayList()
            // The items go in a fixed order: deep, light, REM, wide-awake. Each stage is paired
            // with its own color resource.
            sleepChartViews.add(
                SleepCardView.SleepData(
                    context.getColor(R.color.magic_color_6),
                    sleepDeepPercent
                )
            )
            sleepChartViews.add(
                SleepCardView.SleepData(
                    context.getColor(R.color.sleep_module_light),
                    sleepLightPercent
                )
            )
            sleepChartViews.add(
                SleepCardView.SleepData(
                    context.getColor(R.color.magic_color_9),
                    sleepRemPercent
                )
            )
            sleepChartViews.add(
                SleepCardView.SleepData(
                    context.getColor(R.color.magic_color_10),
                    sleepWideAwakePercent
                )
            )
            return sleepChartViews
        } catch (e: Exception) {
            Logger.e(
                "HealthUtil",
                "MY_HEALTH DaySleepData showChartViewList exception: " + e.message
            )
            return null
        }
    }

    /**
     * Fills the hour and minute views from the sum of deep, light and REM minutes. The minute pair
     * is shown only when both hours and minutes are non-zero. Otherwise the hour pair alone
     * carries the value with the matching plural unit.
     */
    fun bindDurationViews(
        context: Context,
        tvDayHour: TextView?,
        tvDayHourUnit: HwTextView?,
        tvDayMinutes: TextView?,
        tvDayMinutesUnit: HwTextView?
    ) {
        // Example: 120 + 240 + 60 = 420 gives 7 hours and 0 minutes, so the minute views are
        // hidden and "7" shows with the hour plural. A total of 45 gives 0 hours, so the hour view
        // shows "45" with the minute plural.
        val sleepDuration = this.deepSleep + this.lightSleep + this.remSleep
        val hour = sleepDuration / 60
        val minutes = sleepDuration % 60
        if (hour <= 0) {
            // INVISIBLE, unlike GONE, keeps the layout space of the hidden views.
            tvDayMinutes?.visibility = View.INVISIBLE
            tvDayMinutesUnit?.visibility = View.INVISIBLE
            tvDayHour?.text = minutes.toString()
            tvDayHourUnit?.text = context.resources.getQuantityString(R.plurals.unit_minute, minutes)
        } else {
            if (minutes <= 0) {
                tvDayMinutes?.visibility = View.INVISIBLE
                tvDayMinutesUnit?.visibility = View.INVISIBLE
                tvDayHour?.text = hour.toString()
                tvDayHourUnit?.text = context.resources.getQuantityString(R.plurals.sport_unit_hours, hour)
            } else {
                tvDayMinutes?.visibility = View.VISIBLE
                tvDayMinutesUnit?.visibility = View.VISIBLE
                tvDayHour?.text = hour.toString()
                tvDayHourUnit?.text = context.resources.getQuantityString(R.plurals.sport_unit_hours, hour)
                tvDayMinutes?.text = minutes.toString()
                tvDayMinutesUnit?.text = context.resources.getQuantityString(R.plurals.unit_minute, minutes)
            }
        }
    }

    /**
     * The target is a minute count given as text. Integer division drops the remainder, so "450"
     * gives 7, and text that is not an integer gives 0.
     */
    fun parseHours(target: String): Int {
        return target.toIntOrNull()?.div(60) ?: 0
    }

    /**
     * A null target falls back to the score text. Otherwise the sign of sleepTime in whole hours
     * minus parseHours(target) picks the "more", "less" or "approach" string.
     */
    fun getSleepQualityDescription(context: Context, sleepTargetHour: String?): String {
        val sleepTime = deepSleep + lightSleep + remSleep
        if (sleepTargetHour == null) {
            return getSleepQualityText(context)
        }
        // Both sides are cut to whole hours. So 479 minutes slept against the target "480" gives 7
        // - 8 = -1, the "less" text. 470 minutes against "420" gives 7 - 7 = 0, the "approach"
        // text.
        val diffSleepTime = sleepTime / 60 - parseHours(sleepTargetHour)
        Logger.d(
            "HealthUtil",
            "MY_HEALTH getSleepQualityDes sleepTime: $sleepTime diffTime: $diffSleepTime"
        )
        val sleepQualityDes = if (diffSleepTime > 0) {
            val suffix = context.resources.getQuantityString(
                R.plurals.sleep_duration_more,
                diffSleepTime
            )
            // The plural string holds a format placeholder that is filled with the hour
            // difference, formatted in the default locale.
            String.format(
                Locale.getDefault(),
                suffix,
                diffSleepTime
            )
        } else if (diffSleepTime < 0) {
            // abs makes the count positive, both for choosing the plural form and for the number
            // that is shown.
            val suffix = context.resources.getQuantityString(
                R.plurals.sleep_duration_less,
                abs(diffSleepTime)
            )
            String.format(
                Locale.getDefault(),
                suffix,
                abs(diffSleepTime)
            )
        } else context.resources.getString(R.string.sleep_duration_approach)
        return sleepQualityDes
    }

    fun getSleepQualityText(context: Context): String {
        val sleepQualityText: String = when {
            // The checks run from the top down: 95 gives great, 85 gives can_improved, and
            // anything below 80, including the -1 default, gives to_improved.
            this.sleepQuality >= 90 -> context.resources.getString(R.string.great)
            this.sleepQuality >= 80 -> context.resources.getString(R.string.can_improved)
            else -> context.resources.getString(R.string.to_improved)
        }
        return sleepQualityText
    }

    fun toSummary(): HealthCardModel {
        // The timestamps, awakeTimes, sleepQuality and isNightSleep are not carried into the
        // summary.
        return DaySleepSporadicData(this.timestamp, this.deepSleep,
            this.lightSleep, this.remSleep, this.wideAwake, this.sporadicNaps)
    }
}
