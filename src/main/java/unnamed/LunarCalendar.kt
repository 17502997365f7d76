package unnamed

import android.icu.text.DateFormat
import android.icu.util.Calendar
import android.icu.util.ChineseCalendar
import android.icu.util.GregorianCalendar
import android.icu.util.TimeZone
import java.util.Locale
import kotlin.math.PI
import kotlin.math.sin

/**
 * The Chinese lunar calendar over ICU's ChineseCalendar, and the 24 solar terms by the sun's
 * apparent longitude. Lunar years are numbered as the Gregorian year in which they begin; months
 * and days count from 1.
 */
object LunarCalendar {
    /** ICU's extended lunar year of Gregorian year 0. */
    private const val EXTENDED_YEAR_OFFSET = 2637
    private const val DAY_MILLIS = 86_400_000L
    private const val TROPICAL_YEAR_DAYS = 365.2422
    private val UTC: TimeZone = TimeZone.getTimeZone("UTC")

    private fun gregorianNoon(year: Int, month: Int, day: Int): Long =
        GregorianCalendar(UTC).apply {
            clear()
            set(year, month - 1, day, 12, 0, 0)
        }.timeInMillis

    private fun lunarCalendar(year: Int, month: Int, day: Int, isLeap: Boolean): ChineseCalendar =
        ChineseCalendar(UTC).apply {
            clear()
            set(Calendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET)
            set(Calendar.MONTH, month - 1)
            set(Calendar.IS_LEAP_MONTH, if (isLeap) 1 else 0)
            set(Calendar.DAY_OF_MONTH, day)
            set(Calendar.HOUR_OF_DAY, 12)
        }

    /** The lunar date of a Gregorian date: year, month, day, and 1 in a leap month (else 0). */
    @JvmStatic
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
        val lunar = ChineseCalendar(UTC).apply { timeInMillis = gregorianNoon(year, month, day) }
        return intArrayOf(
            lunar.get(Calendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET,
            lunar.get(Calendar.MONTH) + 1,
            lunar.get(Calendar.DAY_OF_MONTH),
            lunar.get(Calendar.IS_LEAP_MONTH)
        )
    }

    /** The Gregorian year, month and day of a lunar date. */
    @JvmStatic
    fun lunarToSolar(year: Int, month: Int, day: Int, isLeap: Boolean): IntArray {
        val solar = GregorianCalendar(UTC).apply {
            timeInMillis = lunarCalendar(year, month, day, isLeap).timeInMillis
        }
        return intArrayOf(
            solar.get(Calendar.YEAR),
            solar.get(Calendar.MONTH) + 1,
            solar.get(Calendar.DAY_OF_MONTH)
        )
    }

    /** The month of the lunar year that is followed by a leap month, or 0 when it has none. */
    @JvmStatic
    fun getLeapMonth(year: Int): Int {
        for (month in 1..12) {
            val leap = lunarCalendar(year, month, 1, true)
            if (leap.get(Calendar.IS_LEAP_MONTH) == 1 && leap.get(Calendar.MONTH) == month - 1) {
                return month
            }
        }
        return 0
    }

    /** The days (29 or 30) of the lunar year's ordinary month. */
    @JvmStatic
    fun getLunarMonthDays(year: Int, month: Int): Int =
        lunarCalendar(year, month, 1, false).getActualMaximum(Calendar.DAY_OF_MONTH)

    /** Today's style of lunar date, such as the month's name and day, in the default locale. */
    @JvmStatic
    fun formatLunarDate(year: Int, month: Int, day: Int): String {
        val lunar = ChineseCalendar(UTC).apply { timeInMillis = gregorianNoon(year, month, day) }
        val format = DateFormat.getInstanceForSkeleton(lunar, "MMMMd", Locale.getDefault())
        format.timeZone = UTC
        return format.format(lunar.time)
    }

    /**
     * The moment (epoch milliseconds) of a solar term of a Gregorian year: index 0 is Minor Cold
     * (the sun at 285 degrees, early January), each next term 15 degrees on, up to 23, the Winter
     * Solstice.
     */
    @JvmStatic
    fun getSolarTermTimestamp(year: Int, index: Int): Long {
        val target = (285.0 + 15.0 * index) % 360.0
        // Minor Cold falls near 5 January; the terms are about 15.2 days apart.
        var millis = gregorianNoon(year, 1, 5) + ((TROPICAL_YEAR_DAYS / 24.0) * index * DAY_MILLIS).toLong()
        repeat(6) {
            var diff = target - sunApparentLongitude(millis)
            diff -= 360.0 * Math.floor((diff + 180.0) / 360.0)
            millis += (diff / 360.0 * TROPICAL_YEAR_DAYS * DAY_MILLIS).toLong()
        }
        return millis
    }

    /** The sun's apparent ecliptic longitude in degrees (low-precision solar theory). */
    private fun sunApparentLongitude(millis: Long): Double {
        val julianDay = millis.toDouble() / DAY_MILLIS + 2440587.5
        val t = (julianDay - 2451545.0) / 36525.0
        val meanLongitude = 280.46646 + 36000.76983 * t + 0.0003032 * t * t
        val meanAnomaly = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t)
        val center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * sin(meanAnomaly) +
            (0.019993 - 0.000101 * t) * sin(2 * meanAnomaly) + 0.000289 * sin(3 * meanAnomaly)
        val omega = (125.04 - 1934.136 * t) * PI / 180.0
        val longitude = meanLongitude + center - 0.00569 - 0.00478 * sin(omega)
        return ((longitude % 360.0) + 360.0) % 360.0
    }
}
