/*
 * Date helpers that work from epoch milliseconds. isSameDay compares calendar fields, while
 * calculateDaysBetween converts both stamps to LocalDate through the private helper and counts
 * whole days. It returns null below API 26 or on any failure.
 */
package unnamed

import android.os.Build
import com.hihonor.servicecore.utils.Logger
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date

object TimeUtils3 {

    private const val TAG = "TimeUtils"

    /**
     * 判断两个时间戳是否为同一天
     *
     * @param timeA 第一个时间戳
     * @param timeB 第二个时间戳
     * @return true表示相同，false表示不相同
     */
    fun isSameDay(timeA: Long, timeB: Long): Boolean {
        // 获取第一个时间戳对应的Calendar实例
        val calendarA = Calendar.getInstance()
        // Calendar.getInstance uses the default time zone, so 23:59 and 00:01 on the next local
        // day count as different days though only two minutes apart.
        calendarA.time = Date(timeA)

        // 获取第二个时间戳对应的Calendar实例
        val calendarB = Calendar.getInstance()
        calendarB.time = Date(timeB)

        // 比较年份和天
        return (calendarA[Calendar.YEAR] == calendarB[Calendar.YEAR]
                && calendarA[Calendar.DAY_OF_YEAR] == calendarB[Calendar.DAY_OF_YEAR])
    }
    /**
     * 计算两个13位时间戳之间的天数差
     */
    fun calculateDaysBetween(startTime: Long, endTime: Long): Int? {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            null
        } else try {
            // No zone id is passed, so ZoneId.of(null) throws and the helper always uses the
            // system default zone.
            val startTimeDate = milliTimeStampToLocalDate3(startTime)
            val endTimeDate = milliTimeStampToLocalDate3(endTime)
            // Counts whole calendar days, negative when end is earlier; a null date from the
            // helper makes this throw, which the catch below turns into null.
            val result = ChronoUnit.DAYS.between(startTimeDate, endTimeDate)
            Logger.d(
                TAG,
                "$TAG calculateDaysBetween2Date startTimeDate = $startTimeDate, endTimeDate = $endTimeDate, result = $result"
            )
            result.toInt()
        } catch (e: Throwable) {
            Logger.e(TAG, "$TAG calculateDaysBetween2Date $e")
            null
        }
    }

    /**
     * Returns null below API 26 or if any step of the conversion throws.
     */
    private fun milliTimeStampToLocalDate3(stamp: Long, zoneId: String? = null): LocalDate? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null
        }
        try {
            val instant = Date(stamp).toInstant()
            // Falls back to the system zone when the zone id is missing or invalid
            val zid = try {
                ZoneId.of(zoneId)
            } catch (e: Throwable) {
                ZoneId.systemDefault()
            }
            return instant.atZone(zid).toLocalDate().apply {
                Logger.d(TAG, "$TAG milliTimeStampToLocalDate(%s) = %s", stamp, this)
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "$TAG milliTimeStampToLocalDate $e")
            return null
        }
    }
}
