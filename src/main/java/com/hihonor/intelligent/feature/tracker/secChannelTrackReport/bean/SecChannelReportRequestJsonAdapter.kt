/*
 * Reads and writes SecChannelReportRequest as a JSON object whose single key, monitorInfos, holds
 * an array. A Moshi list adapter turns that array into List<TrackMonitorInfo>, sending each
 * element through the adapter registered for TrackMonitorInfo. Unknown keys are skipped on
 * reading.
 */
package com.hihonor.intelligent.feature.tracker.secChannelTrackReport.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SecChannelReportRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SecChannelReportRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("monitorInfos")

    private val monitorInfosAdapter: JsonAdapter<List<TrackMonitorInfo>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            TrackMonitorInfo::class.java), emptySet(), "monitorInfos")

    @Suppress("REDUNDANT_ELSE_IN_WHEN")
    override fun fromJson(reader: JsonReader): SecChannelReportRequest {
        var monitorInfos: List<TrackMonitorInfo>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws unexpectedNull here, while an absent key is caught later by
                // missingProperty. An empty array is accepted.
                0 -> monitorInfos = monitorInfosAdapter.fromJson(reader) ?: throw Util.unexpectedNull("monitorInfos", "monitorInfos", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SecChannelReportRequest(
            monitorInfos = monitorInfos ?: throw Util.missingProperty("monitorInfos", "monitorInfos", reader),
        )
    }

    /**
     * Passing null throws, so wrap the adapter with nullSafe() to allow it. The output always
     * contains monitorInfos.
     */
    override fun toJson(writer: JsonWriter, request: SecChannelReportRequest?) {
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("monitorInfos")
        monitorInfosAdapter.toJson(writer, request.monitorInfos)
        writer.endObject()
    }

    /**
     * The capacity is exact: 21 characters for the prefix, 23 for the class name and 1 for the
     * closing parenthesis make 45.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("SecChannelReportRequest").append(')')
    }
}
