/*
 * Maps a CalendarDataJson to a ScheduleItemDataJson: it picks an item type from organizer,
 * cloudData2 and dueDate, then chooses fields by that type. Only holiday items (type 5) check the
 * title, by exact match, against the solar term names.
 */
package unnamed

import com.hihonor.contentcard.myschedule.domain.model.CalendarDataJson
import com.hihonor.contentcard.myschedule.domain.model.ScheduleItemDataJson

// 二十四节气的名称
private val solarTermNames: List<String> by lazy {
    // Asks a new LocalScheduleRepository for indices 0–23 once, on first access, and keeps the
    // resulting list.
    LocalScheduleRepository().let { repository -> (0 until 24).map { repository.getSolarTermName(it) } }
}

// itemType：5 节假日，3/4 荣耀/三方日程，2 待办，1 普通
fun CalendarDataJson.toScheduleItem(): ScheduleItemDataJson {
    // The first match wins: a "holiday" organizer in any case gives 5 even with cloudData2 "1" or
    // a due date set, and cloudData2 "1" or "2" outranks a due date. An empty or whitespace
    // dueDate with no other match gives 1.
    val itemType = when {
        this.organizer.equals("Holiday", ignoreCase = true) -> 5
        this.cloudData2 == "1" -> 3
        this.cloudData2 == "2" -> 4
        !this.dueDate.isBlank() -> 2
        else -> 1

    }
    // For to-dos (type 2), body, createTime and reminderData replace description, dtstart and
    // eventLocation.
    return ScheduleItemDataJson(
        scheduleType = itemType,
        isSolarTerm = if (itemType == 5) solarTermNames.contains(this.title) else false,
        eventId = this.id,
        eventCalendarType = this.eventCalendarType,
        title = this.title,
        complete = this.complete,
        description = if (itemType == 2) this.body else this.description,
        bodyTruncated = this.bodyTruncated,
        dtstart = if (itemType == 2) this.createTime else this.dtstart,
        dtend = this.dtend,
        eventTimeZone = this.eventTimezone,
        eventLocation = if (itemType == 2) this.reminderData else this.eventLocation,
        dueData = this.dueDate,
        eventType = this.cloudData2,
        rrule = this.rrule,
        exdate = this.exdate,
        duration = this.duration,
        allDay = this.allDay
    )
}
