/*
 * Formats durations two ways: localized hours and minutes from string resources, or zero-padded
 * clock text from milliseconds, reusing one shared Formatter.
 */
package unnamed

import android.content.Context
import com.hihonor.contentcard.myphone.R
import java.util.Formatter
import java.util.Locale

/**
 * 时长格式化
 */
object TimeFormatter {
    private var builder: StringBuilder? = null
    private var formatter: Formatter? = null
    
    /**
     * 将毫秒时长格式化为 时:分:秒 或 分:秒
     * @param timeMs 输入的时长，单位为毫秒
     * @return 格式化后的时间字符串
     */
    /**
     * 将使用时长格式化为"x小时y分钟"，整小时不带分钟，不足一分钟显示"<1分钟"（与第三张使用时长卡片一致）
     */
    fun formatDuration(context: Context, hours: Int, minutes: Int): String {
        val hourUnit = context.getString(R.string.myphone_hour)
        val minuteUnit = context.getString(R.string.myphone_minute)
        // Example: 2 h 0 min falls to else as hours only, and 0 h 0 min gives "<1" plus the minute
        // unit.
        return when {
            hours == 0 && minutes > 0 -> "$minutes$minuteUnit"
            hours > 0 && minutes != 0 -> "$hours$hourUnit$minutes$minuteUnit"
            hours == 0 && minutes == 0 -> "<1$minuteUnit"
            else -> "$hours$hourUnit"
        }
    }

    fun formatDuration(timeMs: Long): String {
        if (timeMs < 0) return ""
        
        // Example: 3725000 ms gives 62 total minutes, so 1 hour, 2 minutes and 5 seconds,
        // formatted as 01:02:05.
        val totalMinutes = timeMs / 1000 / 60
        val seconds = timeMs / 1000 % 60
        val minutes = totalMinutes % 60
        val hours = totalMinutes / 60
        
        if (formatter == null) {
            builder = StringBuilder()
            formatter = Formatter(builder, Locale.getDefault())
        }
        // Formatter appends to builder, so clearing it drops the previous call's text before
        // formatting.
        builder?.setLength(0)
        
        return if (hours > 0) {
            formatter?.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter?.format("%02d:%02d", minutes, seconds).toString()
        }
    }
}
