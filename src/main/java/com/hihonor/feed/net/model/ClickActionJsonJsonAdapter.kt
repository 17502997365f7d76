/*
 * Converts ClickActionJson to and from JSON. fromJson reads fromInfoId, which may be null or
 * absent, and eventTime, which must be present and non-null; it skips any other names. toJson
 * writes both names in that order and rejects a null value.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import unnamed.InfoIdJson

class ClickActionJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ClickActionJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("fromInfoId","eventTime")
    private val fromInfoIdAdapter: JsonAdapter<InfoIdJson?> = moshi.adapter(InfoIdJson::class.java, emptySet(), "fromInfoId")
    private val eventTimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "eventTime")
    override fun fromJson(reader: JsonReader): ClickActionJson {
        var fromInfoId: InfoIdJson? = null
        // Kept nullable so that a missing eventTime can be told apart from a real value such as 0.
        var eventTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> fromInfoId = fromInfoIdAdapter.fromJson(reader)
                // A JSON null for eventTime is rejected here through Util.unexpectedNull rather
                // than being left for the missing-property check.
                1 -> eventTime = eventTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime", "eventTime", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With {"fromInfoId":null}, eventTime stays null and Util.missingProperty throws. With
        // {"eventTime":5}, fromInfoId is null and eventTime is 5.
        return ClickActionJson(
                fromInfoId,
                eventTime ?: throw Util.missingProperty("eventTime", "eventTime", reader)
        )
    }

    override fun toJson(writer: JsonWriter, json: ClickActionJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fromInfoId")
        fromInfoIdAdapter.toJson(writer, json.fromInfoId)
        writer.name("eventTime")
        eventTimeAdapter.toJson(writer, json.eventTime)
        writer.endObject()
    }

    override fun toString(): String {
        val s = StringBuilder(37)
        s.append("GeneratedJsonAdapter(").append("ClickActionJson")
            .append(')')
        return s.toString()
    }
}
