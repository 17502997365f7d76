/*
 * Converts TrackMonitorInfo to and from a JSON object with four required string keys: eventId,
 * uuid, eventTime and data. A single String adapter handles every value. fromJson collects the
 * values into nullable locals in any key order, skipping unknown keys, and builds the object only
 * when all four were seen. toJson writes them back in that same fixed order.
 */
package com.hihonor.intelligent.feature.tracker.secChannelTrackReport.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TrackMonitorInfoJsonAdapter(moshi: Moshi) : JsonAdapter<TrackMonitorInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("eventId",
            "uuid", "eventTime", "data")

    /**
     * This non-null String adapter is shared by all four fields, since they have the same type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "eventId")

    @Suppress("REDUNDANT_ELSE_IN_WHEN")
    override fun fromJson(reader: JsonReader): TrackMonitorInfo {
        var eventId: String? = null
        var uuid: String? = null
        var eventTime: String? = null
        var data_: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An explicit JSON null for any of the
            // four keys throws unexpectedNull at once.
            when (reader.selectName(options)) {
                0 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
                        "eventId", reader)
                1 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
                        "uuid", reader)
                2 -> eventTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
                        "eventTime", reader)
                3 -> data_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                        "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in declaration order, so with both uuid and data absent only
        // uuid is reported. For data, the error names the property data_ and the JSON key data.
        return TrackMonitorInfo(
            eventId = eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            eventTime = eventTime ?: throw Util.missingProperty("eventTime", "eventTime", reader),
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * Null input throws, so callers that may pass null need nullSafe().
     */
    override fun toJson(writer: JsonWriter, info: TrackMonitorInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eventId")
        stringAdapter.toJson(writer, info.eventId)
        writer.name("uuid")
        stringAdapter.toJson(writer, info.uuid)
        writer.name("eventTime")
        stringAdapter.toJson(writer, info.eventTime)
        writer.name("data")
        stringAdapter.toJson(writer, info.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TrackMonitorInfo").append(')')
    }
}
