package unnamed

import java.util.Calendar

object CalendarDateUtils {

    /**
     * compareDays
     * @param comparedTime Calendar
     * @param nowTime Calendar
     * @return Int
     */
    fun compareDays(comparedTime: Calendar, nowTime: Calendar): Int {
        // Returns 1 when comparedTime is on a later calendar day than nowTime, -1 when earlier, 0
        // on the same day; time of day is ignored.
        val t1Day = nowTime.get(Calendar.DAY_OF_YEAR)
        val t1Year = nowTime.get(Calendar.YEAR)

        val t2Day = comparedTime.get(Calendar.DAY_OF_YEAR)
        val t2Year = comparedTime.get(Calendar.YEAR)

        // 366 keeps the last day of a leap year below the first day of the next year
        val t1TotalD = t1Year * 366 + t1Day
        val t2TotalD = t2Year * 366 + t2Day

        return if (t1TotalD == t2TotalD) {
            0
        } else if (t1TotalD > t2TotalD) {
            -1
        } else {
            1
        }
    }

    /**
     * daysBetween
     * @param comparedTime Calendar
     * @param nowTime Calendar
     * @return Int
     */
    fun daysBetween(comparedTime: Calendar, nowTime: Calendar): Int {
        val time1 = DateUtils.startOfDay(comparedTime).timeInMillis
        val time2 = DateUtils.startOfDay(nowTime).timeInMillis
        val millisecondsPerDay = 1000 * 60 * 60 * 24
        // Positive when comparedTime is after nowTime; rounding absorbs daylight-saving hour shifts.
        return Math.round((time1 - time2).toDouble() / millisecondsPerDay).toInt()
    }
}
