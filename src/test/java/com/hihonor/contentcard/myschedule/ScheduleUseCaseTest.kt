package com.hihonor.contentcard.myschedule

import com.hihonor.contentcard.myschedule.domain.model.SecondPageScheduleData
import com.hihonor.contentcard.myschedule.domain.usecase.ScheduleUseCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.TimeUtils
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

/** The calendar rows that HOS returns for "mySchedule" become the card's schedule items. */
@RunWith(RobolectricTestRunner::class)
class ScheduleUseCaseTest {

    @Test
    fun calendarRowsBecomeScheduleItems() {
        val json = """[
            {"_id":"1","title":"立春","organizer":"Holiday","dtstart":"1738598400000","dtend":"1738684800000"},
            {"_id":"2","title":"Unlisted holiday","organizer":"Holiday","dtstart":"1738598400000"},
            {"_id":"3","title":"Gone","dtstart":"1738598400000","delete_flag":"1"},
            {"_id":"4","title":"Pay rent","due_date":"1738684800000","create_time":"1738598400000","reminder_data":"home"},
            {"_id":"5","title":"Meeting","cloudData2":"1","dtstart":"1738602000000","dtend":"1738605600000","eventLocation":"Room 2"}
        ]"""
        val items = ScheduleUseCase().combineRemoteCalendarData(json).sortedBy { it.eventId }

        // The unlisted holiday and the deleted row are dropped.
        assertEquals(listOf("1", "4", "5"), items.map { it.eventId })
        val solarTerm = items[0]
        assertEquals(5, solarTerm.scheduleType)
        assertEquals(true, solarTerm.isSolarTerm)
        // A to-do starts at its creation time and keeps its reminder where the location goes.
        val todo = items[1]
        assertEquals(2, todo.scheduleType)
        assertEquals("1738598400000", todo.dtstart)
        assertEquals("1738684800000", todo.dueData)
        assertEquals("home", todo.eventLocation)
        val meeting = items[2]
        assertEquals(3, meeting.scheduleType)
        assertEquals(false, meeting.isSolarTerm)
        assertEquals("Room 2", meeting.eventLocation)
    }

    @Test
    fun moreThanThreeImportantDaysMakeOneSecondPageGroupFromTheFirstDay() {
        val day = TimeUtils.getStartTimeStampOfTheDay(System.currentTimeMillis()) + 2 * 86_400_000L
        val json = (0..3).joinToString(",", "[", "]") {
            """{"_id":"$it","title":"Day $it","cloudData2":"1","dtstart":"${day + it * 86_400_000L + 43_200_000L}"}"""
        }
        val useCase = ScheduleUseCase()
        val pages = mutableListOf<SecondPageScheduleData>()
        useCase.addSecondPageData(useCase.dealRemoteCalendarData(useCase.combineRemoteCalendarData(json)), pages)

        // No birthdays: the one group is anchored at the first important day, not at 1970.
        assertEquals(listOf(3), pages.map { it.scheduleType })
        assertEquals(listOf(day), pages.map { it.earliestTime })
        assertEquals(4, pages[0].scheduleList.size)
    }

    @Test
    fun weeklyRepeatsLandOnTheirWeekdaysAndStopAtTheirCount() {
        val zone = ZoneId.systemDefault()
        fun millis(day: Int) = LocalDateTime.of(2026, 1, day, 9, 0).atZone(zone).toInstant().toEpochMilli()
        fun seriesOn(day: Int, rrule: String) = ScheduleUseCase().combineRemoteCalendarData(
            """[{"_id":"1","title":"Swim","dtstart":"${millis(6)}","eventTimezone":"${zone.id}","rrule":"$rrule","duration":"PT1H"}]""",
            millis(day)
        ).map { Instant.ofEpochMilli(it.dtstart.toLong()).atZone(zone).toLocalDate() }

        // From Tuesday 6 January: Tuesdays and Saturdays, four in all. The week of the 13th holds
        // the 13th and the 17th, whatever day the locale starts its week on, and not the 6th again.
        assertEquals(
            listOf(LocalDate.of(2026, 1, 13), LocalDate.of(2026, 1, 17)),
            seriesOn(13, "FREQ=WEEKLY;COUNT=4;BYDAY=TU,SA")
        )
        // A count of one is over after the first Tuesday.
        assertEquals(emptyList<LocalDate>(), seriesOn(27, "FREQ=WEEKLY;COUNT=1;BYDAY=TU,SA"))
    }
}
