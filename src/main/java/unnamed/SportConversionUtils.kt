/*
 * Turns raw sport figures (seconds, consumption values, rope counts, distances, steps, cadence and
 * epoch-millisecond timestamps) into display text using Android string and plural resources. Most
 * text builders pick a range bracket, divide the value by that bracket's divisor through
 * divideRatio, and pass the one-decimal result into a plural format together with an activity
 * label. The distance texts go through isChineseLocale to choose between the long and short
 * bracket tables. The date helpers format timestamps with SimpleDateFormat in the default locale
 * and return an empty string when they catch a failure. The object keeps no state between calls.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.Logger
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.time.DateTimeException
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.Locale

/**
 * 单位换算工具类，并传入有区分的字段格式化展示文本
 * 当传入不同的字段数值时，去往不同的string配置文件，获取对应的文本类型及文本格式
 */
object SportConversionUtils {
    //秒换算成分钟秒格式化数值
    fun formatDurationMinutesSeconds(context: Context, totalSeconds: Int): String {
        // Integer division splits the total, so 125 seconds gives "2" minutes and "5" seconds,
        // which fill the two placeholders of the duration format in that order.
        val minutes = (totalSeconds / 60).toString() // 分钟数
        val seconds = (totalSeconds % 60).toString() // 秒数
        return String.format(context.resources.getString(R.string.unit_duration_detail), minutes, seconds)
    }

    /**
     * 运动达标/未达标状态文本
     * 关联字段：运动达标/未达标
     * 0-11时，显示未达标文本，12时之后，显示达标文本
     */
    fun getArriveStatusText(context: Context, currentTime: Int): String {
        // The bound is inclusive, so a value of exactly 12 already yields the arrive text.
        return if (currentTime >= 12) context.getString(R.string.sport_time_arrive) else context.getString(R.string.sport_time_not_arrive)
    }

    fun getResumeText(context: Context, consume: Int): String {
        // There are three brackets: 0..299 is divided by 100 (250 gives 2.5), 300..499 is divided
        // by 215 (430 gives 2.0), and everything else, including negative values, is divided by
        // 500 (1000 gives 2.0).
        if (consume >= 0 && consume < 300) {
            val result = divideRatio(consume, 100)
            return if (result == BigDecimal(1)) {
                String.format(context.resources.getQuantityString(R.plurals.sport_activity_resume_1, 1), result)
            } else {
                String.format(context.resources.getQuantityString(R.plurals.sport_activity_resume_1, 0), result)
            }

        } else if (consume in 300..499) {
            val result = divideRatio(consume, 215)
            return if (result == BigDecimal(1)) {
                String.format(context.resources.getQuantityString(R.plurals.sport_activity_esume_2, 1), result)
            } else {
                String.format(context.resources.getQuantityString(R.plurals.sport_activity_esume_2, 0), result)
            }

        } else {
            val result = divideRatio(consume, 500)
            return if (result == BigDecimal(1)) {
                String.format(context.resources.getQuantityString(R.plurals.sport_activity_resume_3, 1), result)
            } else {
                String.format(context.resources.getQuantityString(R.plurals.sport_activity_resume_3, 0), result)
            }
        }
    }

    //基础数据类型相除，返回单位一位小数的结果
    fun divideRatio(a: Int, b: Int, scale: Int = 1) =
        try {
            // The result always has the requested scale and is rounded half up, so 149/100 becomes
            // 1.5. With a fixed scale, the only way this division throws is a zero divisor, and
            // that case is logged and turned into 0.
            BigDecimal(a).divide(BigDecimal(b), scale, RoundingMode.HALF_UP)
        } catch (e: ArithmeticException) {
            Logger.e("SportConversionUtils getCircle e: " + e.message)
            BigDecimal(0)
        }

    //跳绳个数，度量消耗
    fun getDepleteText(context: Context, depleteNum: Int, string: String): String {
        // Zero and negative counts skip the first two brackets and land in the divisor-500 branch.
        // The label string comes before the ratio in every format call.
        if (depleteNum in 1..299) {
            val result = divideRatio(depleteNum, 100)
            return if (result == BigDecimal(1)) {
                String.format(context.resources.getQuantityString(R.plurals.sport_deplete1, 1), string, result)
            } else {
                String.format(context.resources.getQuantityString(R.plurals.sport_deplete1, 0), string, result)
            }
        } else if (depleteNum in 300..499) {
            val result = divideRatio(depleteNum, 215)
            return if (result == BigDecimal(1)) {
                String.format(context.resources.getQuantityString(R.plurals.sport_deplete2, 1), string, result)
            } else {
                String.format(context.resources.getQuantityString(R.plurals.sport_deplete2, 0), string, result)
            }
        } else {
            val result = divideRatio(depleteNum, 500)
            return if (result == BigDecimal(1)) {
                String.format(context.resources.getQuantityString(R.plurals.sport_deplete3, 1), string, result)
            } else {
                String.format(context.resources.getQuantityString(R.plurals.sport_deplete3, 0), string, result)
            }
        }
    }


    /**
     * 获取记录时间，当天为HH:mm格式，否则为MM/dd格式
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getRecordTime(timeMillis: Long): String {
        // Even though the method is annotated, it checks the runtime level itself, so callers on
        // older systems get an empty string instead of a java.time failure.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return ""
        }
        try {
            val instant = Instant.ofEpochMilli(timeMillis)
            val dateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault())
            val nowDate = LocalDate.now()
            val getDate = dateTime.toLocalDate()
            // Both dates are taken in the system default zone. Only a timestamp on today's
            // calendar date gets HH:mm, and every other day, including future ones, gets MM/dd.
            val format = if (nowDate.isEqual(getDate)) "HH:mm" else "MM/dd"
            val sdf = SimpleDateFormat(format, Locale.getDefault())
            return sdf.format(Date(timeMillis))
        } catch (e: IllegalArgumentException) {
            Logger.e("SportConversionUtils getRecordTime e: " + e.message)
        } catch (e: NullPointerException) {
            Logger.e("SportConversionUtils getRecordTime e: " + e.message)

        } catch (e: DateTimeException) {
            Logger.e("SportConversionUtils getRecordTime e: " + e.message)
        }

        return ""
    }

    /**
     * 格式化时间
     * @param timeMillis 时间戳
     * @param patter 格式化时间的格式
     * @return 返回格式化时间的字符串
     */
    fun formatDate(timeMillis: Long, patter: String): String {
        try {
            val date = Date(timeMillis)
            // A malformed pattern makes the SimpleDateFormat constructor throw
            // IllegalArgumentException. That exception is caught below, so the method returns an
            // empty string.
            val sdf = SimpleDateFormat(patter, Locale.getDefault())
            return sdf.format(date)
        } catch (e: IllegalArgumentException) {
            Logger.e("SportConversionUtils getRecordTime e: " + e.message)
        } catch (e: NullPointerException) {
            Logger.e("SportConversionUtils getRecordTime e: " + e.message)
        }
        return ""
    }

    /**
     * 根据目标数值获取目标状态文本
     */
    fun getTargetText(context: Context, target: Int): String {
        //无目标，目标已开始，目标即将达成，目标已达成
        return if (target == 0) {
            // A target of exactly 0 means no target. The later brackets are 1..899 for begun and
            // 900..1799 for nearly reached.
            context.getString(R.string.sport_no_target)
        } else if (target in 1..899) {
            context.getString(R.string.sport_target_has_begin)
        } else if (target in 900..1799) {
            // Any value from 1800 up, and also any negative value, reaches the final else and
            // yields the reached text.
            context.getString(R.string.sport_target_to_be_arrive)
        } else
            context.getString(R.string.sport_target_arrive)

    }

    private fun getShortDistanceText(context: Context, distance: Int, string: String): String {
        // The short table has two brackets: 1..7999 is divided by 400 (2000 gives 5.0), and all
        // other values are divided by 21098 (42196 gives 2.0). Zero and negative distances fall
        // into the second bracket and give 0.0.
        if (distance in 1..7999) {
            val result = divideRatio(distance, 400)
            return if (result == BigDecimal(1)) {
                String.format(context.resources.getQuantityString(R.plurals.sport_distance1, 1), string, result)
            } else {
                String.format(context.resources.getQuantityString(R.plurals.sport_distance1, 0), string, result)
            }
        } else {
            val result = divideRatio(distance, 21098)
            return if (result == BigDecimal(1)) {
                String.format(context.resources.getQuantityString(R.plurals.sport_distance5, 1), string, result)
            } else {
                String.format(context.resources.getQuantityString(R.plurals.sport_distance5, 0), string, result)
            }
        }

    }

    private fun getLongDistanceText(context: Context, distance: Int, string: String): String {
        // The long table has four brackets with divisors 400, 4000, 8000 and 11000. For example,
        // 3000 gives 7.5 from the first bracket, 6000 gives 1.5 from the second and 22000 gives
        // 2.0 from the last. Zero and negative values reach the 11000 branch.
        if (distance in 1..3999) {
            val result = divideRatio(distance, 400)
            return if (result == BigDecimal(1)) {
                String.format(context.resources.getQuantityString(R.plurals.sport_distance1, 1), string, result)
            } else {
                String.format(context.resources.getQuantityString(R.plurals.sport_distance1, 0), string, result)
            }

        } else if (distance in 4000..7999) {
            val result = divideRatio(distance, 4000)
            return if (result == BigDecimal(1)) {
                String.format(context.resources.getQuantityString(R.plurals.sport_distance2, 1), string, result)
            } else {
                String.format(context.resources.getQuantityString(R.plurals.sport_distance2, 0), string, result)
            }
        } else if (distance in 8000..10999) {
            val result = divideRatio(distance, 8000)
            return if (result == BigDecimal(1)) {
                String.format(context.resources.getQuantityString(R.plurals.sport_distance3, 1), string, result)
            } else {
                String.format(context.resources.getQuantityString(R.plurals.sport_distance3, 0), string, result)
            }
        } else {
            val result = divideRatio(distance, 11000)
            return if (result == BigDecimal(1)) {
                String.format(context.resources.getQuantityString(R.plurals.sport_distance4, 1), string, result)
            } else {
                String.format(context.resources.getQuantityString(R.plurals.sport_distance4, 0), string, result)
            }
        }
    }

    /**
     * 跑步文本：步频达到175时显示步频文本，否则按距离换算显示
     */
    fun getRunningText(context: Context, cadence: Int, distance: Int):String{
        // A cadence of 175 or more short-circuits the method, so the distance is ignored and the
        // cadence is shown on its own.
        if (cadence >= 175) {
            return String.format(context.getString(R.string.sport_run_cadence), cadence.toString())
        }
        return if (isChineseLocale()) {
            getLongDistanceText(context, distance, context.getString(R.string.sport_jogging_distance));
        } else {
            getShortDistanceText(context, distance, context.getString(R.string.sport_jogging_distance))
        }
    }


    fun getRidingDistanceText(context: Context, distance: Int): String {
        // The bracket table depends only on the default locale's country, and each table uses the
        // riding label.
        return if (isChineseLocale()) {
            getLongDistanceText(context, distance, context.getString(R.string.sport_riding_distance));
        } else {
            getShortDistanceText(context, distance, context.getString(R.string.sport_riding_distance))
        }
    }

    fun getWalkingDistanceText(context: Context, distance: Int): String {
        return if (isChineseLocale()) {
            getLongDistanceText(context, distance, context.getString(R.string.sport_walking_distance))
        } else {
            getShortDistanceText(context, distance, context.getString(R.string.sport_walking_distance))

        }
    }

    /**
     * 步数卡片中关联字段：步数
     * 已达标/未达标不同文本内容，0步单独显示
     */
    fun getWalkStatusText(context: Context, steps: Int, goal: Int): String {

        // Zero steps is handled before the goal comparisons, so it gets its own text whatever the
        // goal is.
        if (steps == 0) {
            return context.getString(R.string.sport_rope_explanation)
        }

        // The 80% threshold is computed in double. With a goal of 10000, 7999 steps gives the
        // first text, 8000..9999 gives the second and 10000 or more gives the third.
        if (steps.toDouble() < goal * 0.8) {
            return context.getString(R.string.sport_walk_below5000)

        } else if (steps.toDouble() >= goal * 0.8 && steps < goal) {
            return context.getString(R.string.sport_walk_below_8000)

        } else if (steps >= goal) {
            return context.getString(R.string.sport_walk_exceed_8000)
        }
        return ""
    }

    /**
     * Only the country code is compared, and the comparison ignores case. The language is not
     * checked, so a Chinese-language locale with another country uses the short table.
     */
    private fun isChineseLocale() = Locale.getDefault().country.equals("CN", true)

    /**
     * 判断时间戳与当前时间是否不在同一天
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun isDifferentDay(startMillis: Long): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }
        // Both sides are rendered as yyyy-MM-dd in the default time zone and compared as text. If
        // both formatting calls fail, both strings are empty and the result is false.
        return formatDate(startMillis, "yyyy-MM-dd") !=
            formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
    }

    //根据距上次运动的天数获取无运动记录文本
    fun getNoExerciseText(context: Context, timeStamp: Long): String {
        Logger.d("HealthUtil", "timeStamp is %s", timeStamp)
        // The elapsed milliseconds are divided by 86,400,000 with integer division, so 45.9 days
        // counts as 45. A future timestamp gives a negative gap, and that falls under the first
        // branch.
        val gap = (System.currentTimeMillis() - timeStamp) / (24 * 60 * 60 * 1000)
        return when {
            gap < 30L -> {
                context.getString(R.string.sport_begin)
            }
            // The ranges are half-open: 30..59 days gives the 30-day text, 60..89 the 60-day text,
            // 90..179 the 90-day text, and 180 or more is handled by the next branch.
            gap in 30L until 60L -> {
                context.getString(R.string.sport_no_30_days_exercise_records)
            }
            gap in 60L until 90L -> {
                context.getString(R.string.sport_no_60_days_exercise_records)
            }
            gap in 90L until 180L -> {
                context.getString(R.string.sport_no_90_days_exercise_records)
            }
            gap >= 180 -> {
                context.getString(R.string.sport_no_180_days_exercise_records)
            }
            else -> {
                context.getString(R.string.sport_begin)
            }
        }
    }

    fun getJumpRopeText(context: Context, count: Int): String {
        // Rope counts reuse the consumption brackets of getDepleteText, with the jump-rope label
        // as the first format argument.
        return getDepleteText(context, count, context.getString(R.string.sport_jump_rope))
    }

}
