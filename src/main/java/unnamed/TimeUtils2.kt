/*
 * Time helpers: a cached zone offset in whole hours, a same-day check against the current time,
 * and the current local time zoned with that offset.
 */
package unnamed

import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi

import java.time.DateTimeException
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Calendar

/**
 * 获取时区
 */
internal object TimeUtils2 {

    /**
     * Computed once on first access and reused, so later changes to the default zone are not
     * picked up.
     */
    @get:JvmName("timeZoneOffsetValue")
    private val timeZoneOffset: String by lazy {
        val cal = Calendar.getInstance()
        // Uses the raw offset without daylight saving, and integer division drops minutes: a raw
        // offset of 19,800,000 ms gives 5, so "+5".
        val offset = (cal.timeZone.rawOffset / (1000 * 60 * 60))
        // Negative values already carry their minus sign, so only non-negative ones get a leading
        // plus.
        if (offset >= 0) {
            "+$offset"
        } else {
            offset.toString()
        }
    }


    /**
     * 是否是同一天
     */
    fun isSameDay(time: Long?): Boolean {
        // Returns false for a null time or any thrown error; otherwise the stored time and now
        // must format to the same string.
        return kotlin.runCatching {
            // Inline runCatching lets this return leave isSameDay directly.
            if (time == null) return false
            val nowData: String = HosUuidUtils.getDateFormat().format(System.currentTimeMillis())
            val storedData: String = HosUuidUtils.getDateFormat().format(time)
            Log.d("TimeUtils", "qtyControl: nowData = $nowData, storedData = $storedData")
            nowData == storedData
        }.onFailure {
            Log.e("TimeUtils", "qtyControl " + it.message)
        }.getOrDefault(false)
    }


    /**
     * 获取当前系统时间
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun currentZonedTime(): ZonedDateTime? {
        val time = LocalDateTime.now()
        return try {
            // ZoneOffset.of accepts forms like "+5" or "-3", and an invalid offset throws
            // DateTimeException, which yields null.
            time.atZone(ZoneOffset.of(getTimeZoneOffset()))
        } catch (e: DateTimeException) {
            null
        }
    }

    /**
     * 以小时为单位获取时区
     */
    fun getTimeZoneOffset(): String {
        return timeZoneOffset
    }
}
