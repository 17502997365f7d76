/*
 * Converts EventReportRequest to and from JSON through its single activityInfoList key, passing
 * the elements to the ReportOperationInfo list adapter in both directions. fromJson checks that
 * the list is present only after the whole object is consumed.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class EventReportRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventReportRequest>() {
    /**
     * Only activityInfoList maps to index 0; every other key makes selectName return -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("activityInfoList")

    private val listOfReportOperationInfoAdapter: JsonAdapter<List<ReportOperationInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ReportOperationInfo::class.java),
            emptySet(), "activityInfoList")

    override fun toString(): String = "GeneratedJsonAdapter(${"EventReportRequest"})"

    override fun fromJson(reader: JsonReader): EventReportRequest {
        var activityInfoList1: List<ReportOperationInfo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for the list throws immediately, while an empty array yields an
                // empty list.
                0 -> activityInfoList1 = listOfReportOperationInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activityInfoList", "activityInfoList", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EventReportRequest(
            activityInfoList = activityInfoList1 ?: throw Util.missingProperty("activityInfoList",
                "activityInfoList", reader)
        )
    }

    /**
     * A null argument throws instead of writing JSON null; wrapping the adapter with nullSafe
     * handles that case.
     */
    override fun toJson(writer: JsonWriter, value_: EventReportRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activityInfoList")
        listOfReportOperationInfoAdapter.toJson(writer, value_.activityInfoList)
        writer.endObject()
    }
}
