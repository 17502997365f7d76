/*
 * Measures and formats text for feed cards. It computes wrapped-text heights with StaticLayout, a
 * linear fade ratio, and relative publish-time labels built from string resources.
 * formatPublishTime drives the date path: items older than a day go to getDayDiff, and any day
 * count outside 1..9, including its error value, falls through to toChineseDate.
 * calculateTitleHeight builds on calculateTextHeight and adds spacing scaled by font scale. The
 * object keeps no state, and every call reads its formats and strings from
 * serviceCoreGlobalContext.
 */
package unnamed

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.parseSafely
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FeedTextHelper {
    fun calculateTextHeight(
        text: String,
        textSizePx: Float,
        lineSpace: Float,
        maxWidth: Int,
        marginLeft: Int,
        marginRight: Int
    ): Int {
        if (TextUtils.isEmpty(text) || maxWidth <= 0) {
            return 0
        }
        val textPaint = TextPaint()
        textPaint.textSize = textSizePx
        // Lines wrap at maxWidth minus both margins. lineSpace is added as extra pixels between
        // lines, and font padding is left out of the returned height.
        val staticLayout = StaticLayout.Builder.obtain(
            text,
            0,
            text.length,
            textPaint,
            maxWidth - marginLeft - marginRight
        ).setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(lineSpace, 1.0f)
            .setIncludePad(false)
            .build()
        Logger.d("text:$text calculateTextHeight:" + staticLayout.height)
        return staticLayout.height
    }

    /**
     * Maps nParamValue linearly from 0 at startFactor - endFactor up to 1 at startFactor. Values
     * below that range give 0, and values above it, or an endFactor of 0, give 1. Example with
     * start 100 and end 50: 75 gives (75 - 100) / 50 + 1 = 0.5.
     */
    fun getFadeRatio(nParamValue: Int, startFactor: Int, endFactor: Int): Float {
        if (nParamValue < startFactor - endFactor) {
            return 0.0f
        }
        if (startFactor - endFactor > nParamValue || nParamValue > startFactor || endFactor == 0) {
            return 1.0f
        }
        return (((nParamValue - startFactor) * 1.0f) / endFactor) + 1.0f
    }

    /**
     * Reformats a day-only date with the second day format, and returns the input unchanged when
     * parsing yields null.
     */
    private fun toChineseDate(date: String): String {
        val dateFormatter = SimpleDateFormat(serviceCoreGlobalContext.getString(R.string.date_format_only_day), Locale.getDefault())
        val chineseDateFormatter = SimpleDateFormat(
            serviceCoreGlobalContext.getString(R.string.date_format_only_day_cn),
            Locale.getDefault()
        )
        val parsedDate = dateFormatter.parseSafely(date)
        return parsedDate?.let { chineseDateFormatter.format(it) } ?: date
    }

    /**
     * Whole days between the two day strings, truncated toward zero. A null parse makes the !!
     * throw, which is caught and returns 10, so formatPublishTime shows the full date.
     */
    private fun getDayDiff(mCurrentDate: String, mPuTime: String): Int {
        var dayDiff: Int
        try {
            val dateFormatter = SimpleDateFormat(serviceCoreGlobalContext.getString(R.string.date_format_only_day), Locale.getDefault())
            val currentDate = dateFormatter.parseSafely(mCurrentDate)
            val publishDate = dateFormatter.parseSafely(mPuTime)
            dayDiff = (((((currentDate!!.time - publishDate!!.time) / 1000) / 60) / 60) / 24).toInt()
            Logger.d("timeConversion dayDiff:$dayDiff")
        } catch (parseException: Exception) {
            dayDiff = 10
            Logger.e("timeConversion getDayDiff error", parseException)
        }
        return dayDiff
    }

    /**
     * Truncates scale times 61, so 1.5 gives 91.
     */
    fun getScaledHeight(scale: Float): Int =
        (scale * 61).toInt()

    /**
     * Expects the date at characters 0..9 and the clock at 11..15. Any exception, such as a string
     * that is too short or a null parse, leaves the input string as the result.
     */
    fun formatPublishTime(mPublishTimeString: String): String {
        var result = mPublishTimeString
        val dateFormatter = SimpleDateFormat(serviceCoreGlobalContext.getString(R.string.date_format_iso), Locale.getDefault())
        try {
            val publishDay = mPublishTimeString.substring(0, 10)
            val publishClock = mPublishTimeString.substring(11, 16)
            val publishDate = dateFormatter.parseSafely(mPublishTimeString)
            val date = Date()
            val today = dateFormatter.format(date).substring(0, 10)
            var seconds = (date.time - publishDate!!.time) / 1000
            val minutes = seconds / 60
            val hours = minutes / 60
            Logger.d("AvatarToolTime---hours:$hours minutes:$minutes seconds:$seconds")
            // A publish time in the future gives negative seconds and lands in the first branch.
            // Past 24 hours, the label depends on calendar days, so something published 30 hours
            // ago can show as yesterday plus its clock time.
            when {
                seconds < 60 -> result = serviceCoreGlobalContext.getString(R.string.date_recently)
                minutes < 60 -> result = "${minutes.toInt()}${serviceCoreGlobalContext.getString(R.string.date_minute)}"
                hours < 24 -> result = "${hours.toInt()}${serviceCoreGlobalContext.getString(R.string.date_hours)}"
                else -> {
                    val dayDiff = getDayDiff(today, publishDay)
                    result = when (dayDiff) {
                        1 -> "${serviceCoreGlobalContext.getString(R.string.date_yesterday)}$publishClock"
                        2 -> "${serviceCoreGlobalContext.getString(R.string.date_day_before_yesterday)}$publishClock"
                        in 3..9 -> "$dayDiff${serviceCoreGlobalContext.getString(R.string.date_days)}"
                        else -> toChineseDate(publishDay)
                    }
                }
            }
            Logger.d("timeConversion --- result:$result hours:$hours minutes:$minutes")
        } catch (e: Exception) {
            Logger.e("timeConversion error", e)
        }
        return result
    }

    /**
     * The text size in pixels is the system font scale times fontScale times 24. The text wraps
     * within screenWidth minus 24 dp and 40 px of margins. At fontScale 1 the result is the text
     * height plus 16 dp plus 30 + 61 = 91 px.
     */
    fun calculateTitleHeight(title: String, fontScale: Float, screenWidth: Int): Int {
        val titleHeight: Int = calculateTextHeight(
            title,
            serviceCoreGlobalContext.resources.configuration.fontScale * fontScale * 24,
            1.4f,
            screenWidth - serviceCoreGlobalContext.dp2px(24.0f),
            20,
            20
        )
        return serviceCoreGlobalContext.dp2px(16.0f)+(titleHeight +
            (15 * fontScale * 2).toInt() +
            (fontScale * 61).toInt())
    }
}
