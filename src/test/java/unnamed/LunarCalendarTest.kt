package unnamed

import com.hihonor.hiboard.start.StartExample
import java.time.Instant
import java.time.ZoneOffset
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class LunarCalendarTest {

    @Test
    fun lunarNewYearAndLeapMonths() {
        // 10 February 2024 is the first day of the lunar year 2024; the day before ends 2023.
        assertArrayEquals(intArrayOf(2024, 1, 1, 0), LunarCalendar.solarToLunar(2024, 2, 10))
        assertEquals(2023, LunarCalendar.solarToLunar(2024, 2, 9)[0])
        assertArrayEquals(intArrayOf(2024, 2, 10), LunarCalendar.lunarToSolar(2024, 1, 1, false))
        // 2023 repeats its second month, 2025 its sixth; 2024 has no leap month.
        assertEquals(2, LunarCalendar.getLeapMonth(2023))
        assertEquals(6, LunarCalendar.getLeapMonth(2025))
        assertEquals(0, LunarCalendar.getLeapMonth(2024))
        // The leap second month of 2023 began on 22 March 2023.
        assertArrayEquals(intArrayOf(2023, 3, 22), LunarCalendar.lunarToSolar(2023, 2, 1, true))
        assertArrayEquals(intArrayOf(2023, 2, 1, 1), LunarCalendar.solarToLunar(2023, 3, 22))
        // New Year's Eve is the last day of the twelfth month: 28 January 2025 (a 29-day month).
        assertEquals(29, LunarCalendar.getLunarMonthDays(2024, 12))
        assertArrayEquals(intArrayOf(2025, 1, 28), LunarCalendar.lunarToSolar(2024, 12, 29, false))
    }

    @Test
    fun solarTermsFallOnTheirDays() {
        fun chinaDate(millis: Long) = Instant.ofEpochMilli(millis).atOffset(ZoneOffset.ofHours(8)).toLocalDate().toString()
        // Index 0 is Minor Cold, 5 the spring equinox, 23 the winter solstice (dates in China time).
        assertEquals("2024-01-06", chinaDate(LunarCalendar.getSolarTermTimestamp(2024, 0)))
        assertEquals("2024-03-20", chinaDate(LunarCalendar.getSolarTermTimestamp(2024, 5)))
        assertEquals("2024-12-21", chinaDate(LunarCalendar.getSolarTermTimestamp(2024, 23)))
        // The 2024 winter solstice was at 09:20 UTC; the low-precision theory keeps within minutes.
        val solstice = Instant.parse("2024-12-21T09:20:00Z").toEpochMilli()
        assertEquals(solstice.toDouble(), LunarCalendar.getSolarTermTimestamp(2024, 23).toDouble(), 15 * 60_000.0)
    }
}
