/*
 * Converts HolidayEventsListJson to and from a JSON object whose only recognised key is
 * holiday_events. The list adapter comes from Moshi for List<HolidayEventDataJson>, so each
 * element is read by the adapter Moshi supplies for that type. Unknown keys are skipped, and a
 * null or missing array throws.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HolidayEventsListJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HolidayEventsListJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("holiday_events")

    /**
     * Types.newParameterizedType keeps the element type, so Moshi returns a list adapter that
     * yields HolidayEventDataJson objects rather than raw maps.
     */
    private val listAdapter: JsonAdapter<List<HolidayEventDataJson>> = moshi.adapter(Types.newParameterizedType(List::class.java, HolidayEventDataJson::class.java), emptySet(), "holidayEvents")

    override fun toString(): String = "GeneratedJsonAdapter(${"HolidayEventsListJson"})"

    override fun fromJson(reader: JsonReader): HolidayEventsListJson {
        var holidayEvents: List<HolidayEventDataJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null array throws at once with the reader's path; an empty array is accepted
                // as an empty list.
                0 -> holidayEvents = listAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("holidayEvents", "holiday_events", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, this throws only after the whole object has been read.
        return HolidayEventsListJson(
            holidayEvents = holidayEvents ?: throw Util.missingProperty("holidayEvents", "holiday_events", reader)
        )
    }

    /**
     * A null value throws; wrap this adapter with nullSafe to allow nullable output.
     */
    override fun toJson(writer: JsonWriter, value: HolidayEventsListJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("holiday_events")
        listAdapter.toJson(writer, value.holidayEvents)
        writer.endObject()
    }
}
