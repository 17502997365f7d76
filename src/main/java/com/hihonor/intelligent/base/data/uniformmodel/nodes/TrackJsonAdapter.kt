/*
 * Converts Track to and from a JSON object of four keys. The three string fields are read through
 * one shared String adapter, and protocol is read through a boxed Double adapter.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TrackJsonAdapter(moshi: Moshi) : JsonAdapter<Track>() {
    private val options = JsonReader.Options.of(
        "eventType",
        "protocol",
        "trackUrl",
        "trackType",
    )

    private val stringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "eventType",
    )

    /**
     * javaObjectType asks for java.lang.Double rather than the primitive type, so a JSON null
     * becomes a Kotlin null instead of failing.
     */
    private val doubleAdapter = moshi.adapter<Double?>(
        Double::class.javaObjectType,
        emptySet(),
        "protocol",
    )

    /**
     * Missing keys leave their locals null, and every field is nullable, so the constructor is
     * called directly. Unknown keys are skipped, and repeated keys keep the last value.
     */
    override fun fromJson(reader: JsonReader): Track {
        var eventType: String? = null
        var protocol: Double? = null
        var trackUrl: String? = null
        var trackType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> eventType = stringAdapter.fromJson(reader)
                // A JSON number such as 2 is read as 2.0, and toJson later writes it back in that
                // double form.
                1 -> protocol = doubleAdapter.fromJson(reader)
                2 -> trackUrl = stringAdapter.fromJson(reader)
                3 -> trackType = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Track(
            eventType = eventType,
            protocol = protocol,
            trackUrl = trackUrl,
            trackType = trackType,
        )
    }

    /**
     * A null Track throws. Each field, null or not, goes to its adapter after its name, in the
     * order below.
     */
    override fun toJson(writer: JsonWriter, value: Track?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("eventType")
        stringAdapter.toJson(writer, value.eventType)
        writer.name("protocol")
        doubleAdapter.toJson(writer, value.protocol)
        writer.name("trackUrl")
        stringAdapter.toJson(writer, value.trackUrl)
        writer.name("trackType")
        stringAdapter.toJson(writer, value.trackType)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(27)
            .append("GeneratedJsonAdapter(")
            .append("Track")
            .append(')')
            .toString()
    }
}
