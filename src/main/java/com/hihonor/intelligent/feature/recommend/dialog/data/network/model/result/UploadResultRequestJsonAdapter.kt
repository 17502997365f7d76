/*
 * Converts UploadResultRequest to and from a JSON object with six required keys. Strings, ints and
 * the nested extra-info object each use their own adapter taken from Moshi. That includes the
 * nested object's adapter, which enforces that object's own required keys. fromJson accepts keys
 * in any order and skips unknown ones. A null value fails at once, and an absent key fails after
 * the object is read. toJson writes the six keys in declaration order.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.result

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UploadResultRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UploadResultRequest>() {
    public override fun toString(): String = buildString(22 + "UploadResultRequest".length) {
        append("GeneratedJsonAdapter").append('(').append("UploadResultRequest").append(')')
    }

    /**
     * Index order here defines the when branches in fromJson, from reportId at 0 to reportFailCode
     * at 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reportId", "reportType",
            "reportEventId", "reportExtraInfo", "reportStatus", "reportFailCode")

    /**
     * One non-null String adapter is shared by reportId, reportEventId and reportFailCode; the
     * name passed is only a label.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "reportId")

    /**
     * Shared by reportType and reportStatus.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "reportType")

    /**
     * Nested objects are delegated to whatever adapter Moshi supplies for
     * UploadResultReportInfoRequest, so that adapter's missing-key and null errors surface from
     * inside this read.
     */
    private val reportExtraInfoAdapter: JsonAdapter<UploadResultReportInfoRequest> =
            moshi.adapter(UploadResultReportInfoRequest::class.java, emptySet(), "reportExtraInfo")

    /**
     * Each local stays null until its key is read, and that null is what marks a key as absent at
     * the end.
     */
    public override fun fromJson(reader: JsonReader): UploadResultRequest {
        var reportId: String? = null
        var reportType: Int? = null
        var reportEventId: String? = null
        var reportExtraInfo: UploadResultReportInfoRequest? = null
        var reportStatus: Int? = null
        var reportFailCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // reportId
                    reportId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportId",
                            "reportId", reader)
                }
                1 -> {
                    // reportType
                    reportType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportType",
                            "reportType", reader)
                }
                2 -> {
                    // reportEventId
                    reportEventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportEventId",
                            "reportEventId", reader)
                }
                3 -> {
                    // reportExtraInfo
                    reportExtraInfo = reportExtraInfoAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("reportExtraInfo", "reportExtraInfo", reader)
                }
                4 -> {
                    // reportStatus
                    reportStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportStatus",
                            "reportStatus", reader)
                }
                5 -> {
                    // reportFailCode
                    reportFailCode = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("reportFailCode", "reportFailCode", reader)
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // Skipping both name and value keeps the reader aligned on the next key when
                    // the server adds fields.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing checks run as arguments are evaluated, in declaration order. For example, if
        // reportEventId and reportStatus are both absent, the error names reportEventId.
        return UploadResultRequest(reportId = reportId ?: throw Util.missingProperty("reportId",
                "reportId", reader), reportType = reportType ?: throw Util.missingProperty("reportType",
                "reportType", reader), reportEventId = reportEventId ?:
                throw Util.missingProperty("reportEventId", "reportEventId", reader),
                reportExtraInfo = reportExtraInfo ?: throw Util.missingProperty("reportExtraInfo",
                        "reportExtraInfo", reader), reportStatus = reportStatus ?:
                        throw Util.missingProperty("reportStatus", "reportStatus", reader),
                reportFailCode = reportFailCode ?: throw Util.missingProperty("reportFailCode",
                        "reportFailCode", reader))
    }

    /**
     * A null top-level value throws; wrap the adapter with nullSafe() to allow it.
     */
    public override fun toJson(writer: JsonWriter, value_: UploadResultRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reportId")
        stringAdapter.toJson(writer, value_.reportId)

        writer.name("reportType")
        intAdapter.toJson(writer, value_.reportType)

        writer.name("reportEventId")
        stringAdapter.toJson(writer, value_.reportEventId)

        writer.name("reportExtraInfo")
        // The nested object is written through its own adapter, so it appears as an embedded JSON
        // object holding popApp and popType.
        reportExtraInfoAdapter.toJson(writer, value_.reportExtraInfo)

        writer.name("reportStatus")
        intAdapter.toJson(writer, value_.reportStatus)

        writer.name("reportFailCode")
        stringAdapter.toJson(writer, value_.reportFailCode)

        writer.endObject()
    }
}
