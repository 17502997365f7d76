/*
 * Converts one raw schedule JSON record into a ScheduleItemData for display, with an optional
 * fixed time in place of the system clock. Numeric string fields are parsed with 0 as the
 * fallback, and start and end bounds are chosen by scheduleType and the all-day flag. Those bounds
 * then drive the same-day state, the shown times, the day count and the overdue flag, with day
 * boundaries taken from the ScheduleTimeUtils extensions.
 */
package unnamed

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.myschedule.R
import com.hihonor.contentcard.myschedule.domain.model.ScheduleItemDataJson
import unnamed.ScheduleTimeUtils.calculateDaysBetween
import unnamed.ScheduleTimeUtils.getEndTimeStampOfTheDay2
import unnamed.ScheduleTimeUtils.getFullDayEventEndTimeStamp
import unnamed.ScheduleTimeUtils.getStartTimeStampOfTheDay
import unnamed.ScheduleTimeUtils.isOnSameDay2
import java.util.TimeZone

/**
 * Passing timeShiftMillis makes every field that depends on the current time reproducible:
 * timeState, the day count and the overdue flag. Null uses the system clock.
 */
fun ScheduleItemDataJson.toScheduleItem(timeShiftMillis: Long? = null): ScheduleItemData {
    val now = timeShiftMillis ?: System.currentTimeMillis()
    // An unparsable or empty timestamp becomes 0 instead of throwing.
    val dtStart = dtstart.toLongOrNull() ?: 0L
    val dtEnd = dtend.toLongOrNull() ?: 0L
    val due = dueData.toLongOrNull() ?: 0L

    // Type 1 keeps the exact start unless it is all-day, type 2 always keeps it, and every other
    // type moves it to the start of its day.
    val startInternal = when (scheduleType) {
        1 ->
            if (this.allDay == "1") {
                dtStart.getStartTimeStampOfTheDay()
            } else {
                dtStart
            }

        2 -> dtStart
        else -> dtStart.getStartTimeStampOfTheDay()
    }

    val endInternal = when (scheduleType) {
        1 ->
            if (this.allDay == "1") {
                dtStart.getEndTimeStampOfTheDay2()
                dtStart.getFullDayEventEndTimeStamp(dtEnd)
            } else {
                // A timed end that falls exactly on a day start moves back 1 ms into the previous
                // day, unless the start equals that same instant. Example: 10:00 to the next 00:00
                // ends at 23:59:59.999 of the first day.
                if (dtStart == dtEnd && dtEnd.getStartTimeStampOfTheDay() == dtEnd) {
                    dtEnd
                } else if (dtEnd.getStartTimeStampOfTheDay() == dtEnd) {
                    dtEnd - 1
                } else {
                    dtEnd
                }
            }

        2 -> dtEnd
        else -> dtStart.getEndTimeStampOfTheDay2()
    }

    val isAllDay = allDay == "1"
    // 时间状态："0" 起止同一天，"1" 当天开始，"3" 当天结束，其余为 "2"
    val timeState: String = when {
        startInternal.isOnSameDay2(endInternal) -> "0"
        // For all-day events only states 0 and 2 are possible, because states 1 and 3 require a
        // timed event.
        !isAllDay && now.isOnSameDay2(startInternal) -> "1"
        !isAllDay && now.isOnSameDay2(endInternal) -> "3"
        else -> "2"
    }

    val scheduleType =  scheduleType
    val scheduleIsSolarTerm = isSolarTerm
    val scheduleSourceEventId = eventId ?: ""
    val eventCalendarType = eventCalendarType

    val titleString = if (title.isBlank()) {
        if (this.scheduleType == 4) {
            ContentCardClient.instance.context.getString(R.string.schedule_unknown_contract)
        } else {
            ContentCardClient.instance.context.getString(R.string.schedule_no_title)
        }
    } else {
        title
    }

    val isComplete = complete
    val scheduleBody = description
    val isBodyTruncated = bodyTruncated
    val timeStateValue = timeState

    val showStartTime =
        if (timeState == "2" || timeState == "3") {
            startInternal.getStartTimeStampOfTheDay()
        } else {
            startInternal
        }
    val showEndTime =
        if (timeState == "1" || timeState == "2") {
            endInternal.getEndTimeStampOfTheDay2()
        } else {
            endInternal
        }
    // A zone string containing a SimpleTimeZone dump is replaced with the device's default zone
    // id.
    val timeZoneId = if (eventTimeZone.contains("java.util.SimpleTimeZone")) {
        TimeZone.getDefault().id
    } else {
        eventTimeZone
    }
    val eventLocationValue = eventLocation
    // A due of 0 means no due date and stays 0 instead of being mapped to an end-of-day time.
    var due2 = if (due == 0L) 0L else due.getEndTimeStampOfTheDay2()
    val eventTypeValue = eventType
    // Type 2 counts days to its due date and is null without one; all other types count to the
    // start bound.
    val leftDayInternal = when (scheduleType) {
        1 -> {
            now.calculateDaysBetween(startInternal)
        }

        2 -> {
            if (due == 0L) {
                null
            } else {
                now.calculateDaysBetween(due)
            }
        }

        else -> {
            now.calculateDaysBetween(startInternal)
        }
    }
    // Type 2 is overdue only after its due day ends, and never when it has no due date; other
    // types are overdue once now passes endInternal.
    val isOverdue = when (scheduleType) {
        2 -> {
            if (due == 0L) {
                false
            } else {
                now > due.getEndTimeStampOfTheDay2()
            }
        }

        else -> {
            now > endInternal
        }
    }
    val entity = ScheduleItemData(
        scheduleType = scheduleType,
        isSolarTerm = scheduleIsSolarTerm,
        eventId = scheduleSourceEventId,
        eventCalendarType = eventCalendarType,
        title = titleString,
        complete = isComplete,
        description = scheduleBody,
        bodyTruncated = isBodyTruncated,
        startTime = showStartTime,
        endTime = showEndTime,
        eventTimeZone = timeZoneId,
        eventLocation = eventLocationValue,
        dueData = due2,
        eventType = eventTypeValue,
        daysToCurrentDay = leftDayInternal,
        isOverDue = isOverdue,
        isCrossDayEvent = timeStateValue,
        isFullDayEvent = isAllDay,
    )
    // Sorting uses the raw due, which is 0 when absent, not the end-of-day value stored in
    // dueData.
    entity.sortKey = due
    return entity
}
