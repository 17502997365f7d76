/*
 * Converts ReportOperationInfo to and from a JSON object whose five keys map to its five string
 * properties. Reading walks the object once. It matches each key by its position in options and
 * decodes the value with one shared string adapter. Writing emits the same five keys in
 * declaration order. If any of the five is absent or null, reading fails, so a returned instance
 * always has every field set.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ReportOperationInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReportOperationInfo>() {
    /**
     * Key order here fixes the indexes that selectName returns, so it must match the branch
     * numbers in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("activityId", "activityType", "activityLocation", "reportTime", "relativeId")

    /**
     * One non-null String adapter serves all five fields, since they share a type.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "activityId")

    override fun fromJson(reader: JsonReader): ReportOperationInfo {
        var activityId: String? = null
        var activityType: String? = null
        var activityLocation: String? = null
        var reportTime: String? = null
        var relativeId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A key that is present but null fails at once with unexpectedNull; a repeated key
                // overwrites the earlier value.
                0 -> activityId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "activityId", "activityId", reader,
                )
                1 -> activityType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "activityType", "activityType", reader,
                )
                2 -> activityLocation =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "activityLocation", "activityLocation", reader,
                    )
                3 -> reportTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "reportTime", "reportTime", reader,
                )
                4 -> relativeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "relativeId", "relativeId", reader,
                )
            }
        }
        reader.endObject()

        // A key that was never seen leaves its local null, which is reported as a missing property
        // rather than passed into the constructor.
        return ReportOperationInfo(
            activityId ?: throw Util.missingProperty("activityId", "activityId", reader),
            activityType ?: throw Util.missingProperty("activityType", "activityType", reader),
            activityLocation
                ?: throw Util.missingProperty("activityLocation", "activityLocation", reader),
            reportTime ?: throw Util.missingProperty("reportTime", "reportTime", reader),
            relativeId ?: throw Util.missingProperty("relativeId", "relativeId", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ReportOperationInfo?,
    ) {
        // This adapter does not accept null itself; callers that need null output must use the
        // nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activityId")
        stringAdapter.toJson(writer, value.activityId)
        writer.name("activityType")
        stringAdapter.toJson(writer, value.activityType)
        writer.name("activityLocation")
        stringAdapter.toJson(writer, value.activityLocation)
        writer.name("reportTime")
        stringAdapter.toJson(writer, value.reportTime)
        writer.name("relativeId")
        stringAdapter.toJson(writer, value.relativeId)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "ReportOperationInfo" + ')'
}
