/*
 * Converts between JSON objects and CalendarDataJson instances using Moshi's streaming reader and
 * writer. Reading matches each key against a fixed list of 21 names and decodes the value through
 * one shared String adapter into a local variable. It builds the data class once the object
 * closes, filling absent keys with defaults. Writing emits all 21 keys under the same names, so
 * toJson output reads back through fromJson to an equal value. The name list and the index
 * branches in fromJson must stay aligned position by position.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [CalendarDataJson].
 */
class CalendarDataJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CalendarDataJson>() {

    /**
     * Each name's position in this list is the index selectName returns, so index 2 is "_id" and
     * feeds the id property. Adding or reordering a name means renumbering the branches in
     * fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cloudData2",
        "title",
        "_id",
        "event_calendar_type",
        "description",
        "body",
        "dtstart",
        "dtend",
        "eventTimezone",
        "eventLocation",
        "rrule",
        "exdate",
        "duration",
        "organizer",
        "delete_flag",
        "complete",
        "body_truncated",
        "create_time",
        "reminder_data",
        "due_date",
        "allDay"
    )

    /**
     * Every property is a non-null String with no qualifier annotations, so this single adapter,
     * looked up once with an empty annotation set, decodes and encodes all 21 fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "cloudData2")

    /**
     * Locals start as null to mean the key has not been seen yet, which lets the constructor call
     * at the end tell absent keys apart from values that were read.
     */
    override fun fromJson(reader: JsonReader): CalendarDataJson {
        var cloudData: String? = null
        var title: String? = null
        var id: String? = null
        var eventCalendarType: String? = null
        var description: String? = null
        var body: String? = null
        var dtstart: String? = null
        var dtend: String? = null
        var eventTimezone: String? = null
        var eventLocation: String? = null
        var rrule: String? = null
        var exdate: String? = null
        var duration: String? = null
        var organizer: String? = null
        var deleteFlag: String? = null
        var complete: String? = null
        var bodyTruncated: String? = null
        var createTime: String? = null
        var reminderData: String? = null
        var dueDate: String? = null
        var allDay: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key that is present with a JSON null throws through Util.unexpectedNull instead of
            // falling back to a default. A repeated key simply overwrites its local, so the last
            // occurrence wins.
            when (reader.selectName(options)) {
                0 -> cloudData = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cloudData2", "cloudData2", reader)
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "_id", reader)
                3 -> eventCalendarType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "eventCalendarType", "event_calendar_type", reader
                    )
                4 -> description = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("description", "description", reader)
                5 -> body = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("body", "body", reader)
                6 -> dtstart = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dtstart", "dtstart", reader)
                7 -> dtend = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dtend", "dtend", reader)
                8 -> eventTimezone = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventTimezone", "eventTimezone", reader)
                9 -> eventLocation = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventLocation", "eventLocation", reader)
                10 -> rrule = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rrule", "rrule", reader)
                11 -> exdate = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("exdate", "exdate", reader)
                12 -> duration = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("duration", "duration", reader)
                13 -> organizer = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("organizer", "organizer", reader)
                14 -> deleteFlag = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deleteFlag", "delete_flag", reader)
                15 -> complete = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("complete", "complete", reader)
                16 -> bodyTruncated = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "bodyTruncated", "body_truncated", reader
                    )
                17 -> createTime = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("createTime", "create_time", reader)
                18 -> reminderData = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("reminderData", "reminder_data", reader)
                19 -> dueDate = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dueDate", "due_date", reader)
                20 -> allDay = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("allDay", "allDay", reader)
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value, whatever its shape, must be skipped before the next hasNext
                    // check.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys become empty strings, except allDay, which becomes "0", matching the data
        // class defaults. For example, {"title":"A","extra":1} yields title "A", allDay "0" and
        // every other field empty.
        return CalendarDataJson(
            cloudData2 = cloudData ?: "",
            title = title ?: "",
            id = id ?: "",
            eventCalendarType = eventCalendarType ?: "",
            description = description ?: "",
            body = body ?: "",
            dtstart = dtstart ?: "",
            dtend = dtend ?: "",
            eventTimezone = eventTimezone ?: "",
            eventLocation = eventLocation ?: "",
            rrule = rrule ?: "",
            exdate = exdate ?: "",
            duration = duration ?: "",
            organizer = organizer ?: "",
            deleteFlag = deleteFlag ?: "",
            complete = complete ?: "",
            bodyTruncated = bodyTruncated ?: "",
            createTime = createTime ?: "",
            reminderData = reminderData ?: "",
            dueDate = dueDate ?: "",
            allDay = allDay ?: "0"
        )
    }

    /**
     * A null value throws instead of writing JSON null, so callers that need nullable output must
     * wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: CalendarDataJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is empty. An object read from JSON that lacked
        // a key is therefore written out with that key set to "", or "0" for allDay.
        writer.beginObject()
        writer.name("cloudData2")
        stringAdapter.toJson(writer, value.cloudData2)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("event_calendar_type")
        stringAdapter.toJson(writer, value.eventCalendarType)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("body")
        stringAdapter.toJson(writer, value.body)
        writer.name("dtstart")
        stringAdapter.toJson(writer, value.dtstart)
        writer.name("dtend")
        stringAdapter.toJson(writer, value.dtend)
        writer.name("eventTimezone")
        stringAdapter.toJson(writer, value.eventTimezone)
        writer.name("eventLocation")
        stringAdapter.toJson(writer, value.eventLocation)
        writer.name("rrule")
        stringAdapter.toJson(writer, value.rrule)
        writer.name("exdate")
        stringAdapter.toJson(writer, value.exdate)
        writer.name("duration")
        stringAdapter.toJson(writer, value.duration)
        writer.name("organizer")
        stringAdapter.toJson(writer, value.organizer)
        writer.name("delete_flag")
        stringAdapter.toJson(writer, value.deleteFlag)
        writer.name("complete")
        stringAdapter.toJson(writer, value.complete)
        writer.name("body_truncated")
        stringAdapter.toJson(writer, value.bodyTruncated)
        writer.name("create_time")
        stringAdapter.toJson(writer, value.createTime)
        writer.name("reminder_data")
        stringAdapter.toJson(writer, value.reminderData)
        writer.name("due_date")
        stringAdapter.toJson(writer, value.dueDate)
        writer.name("allDay")
        stringAdapter.toJson(writer, value.allDay)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type and never includes any field values.
     */
    override fun toString(): String = "GeneratedJsonAdapter(CalendarDataJson)"
}
