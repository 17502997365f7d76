/*
 * Converts SecChannelReportRequest to and from a JSON object whose single recognised key,
 * monitorInfos, holds a list of TrackMonitorInfo. The list is handled by a Moshi adapter for the
 * parameterized List type, and unknown keys are skipped when reading.
 */
package com.hihonor.intelligent.secondchannel.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("ktlint")
class SecChannelReportRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SecChannelReportRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("monitorInfos")

    /**
     * Built from Types.newParameterizedType so Moshi knows the element type rather than seeing a
     * raw List.
     */
    private val listOfTrackMonitorInfoAdapter: JsonAdapter<List<TrackMonitorInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            TrackMonitorInfo::class.java), emptySet(), "monitorInfos")

    override fun fromJson(reader: JsonReader): SecChannelReportRequest {
        var monitorInfos: List<TrackMonitorInfo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null list throws right away; an absent key throws missingProperty
                // after the object closes, so a parsed request never holds a null list.
                0 -> monitorInfos = listOfTrackMonitorInfoAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("monitorInfos", "monitorInfos", reader)
            }
        }
        reader.endObject()
        return SecChannelReportRequest(
            monitorInfos ?: throw Util.missingProperty("monitorInfos", "monitorInfos", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SecChannelReportRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("monitorInfos")
        listOfTrackMonitorInfoAdapter.toJson(writer, value_.monitorInfos)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("SecChannelReportRequest").append(')')
    }
}
