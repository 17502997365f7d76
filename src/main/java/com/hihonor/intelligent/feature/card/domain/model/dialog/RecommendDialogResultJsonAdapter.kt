/*
 * Converts RecommendDialogResult to and from a JSON object with Moshi. fromJson matches each name
 * against options, reads the value through the shared string or int adapter, and builds the result
 * only after the object is closed, so every property must be present and non-null. toJson writes
 * all seven properties in declaration order. Both delegate adapters are looked up once at
 * construction and reused on every call.
 */
package com.hihonor.intelligent.feature.card.domain.model.dialog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [RecommendDialogResult]
 */
class RecommendDialogResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecommendDialogResult>() {
    /**
     * The index of each name here is its branch number in the when of fromJson, so reordering
     * these names means reordering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("reportId", "reportType", "reportEventId", "popApp", "popType",
            "reportStatus", "reportFailCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "reportId")

    /**
     * One adapter serves all four Int properties, looked up as the primitive int type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "reportType")

    override fun fromJson(reader: JsonReader): RecommendDialogResult {
        // Each local stays null until its name is read. A repeated name overwrites the earlier
        // value, so the last occurrence wins.
        var reportId: String? = null
        var reportType: Int? = null
        var reportEventId: String? = null
        var popApp: Int? = null
        var popType: Int? = null
        var reportStatus: Int? = null
        var reportFailCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching entry in options, or -1 for any other
            // name.
            when (reader.selectName(options)) {
                0 -> reportId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reportId", "reportId", reader)
                1 -> reportType = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reportType", "reportType", reader)
                2 -> reportEventId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reportEventId", "reportEventId", reader)
                3 -> popApp = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("popApp", "popApp", reader)
                4 -> popType = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("popType", "popType", reader)
                5 -> reportStatus = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reportStatus", "reportStatus", reader)
                6 -> reportFailCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reportFailCode", "reportFailCode", reader)
                -1 -> {
                    // Unknown name; skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Presence is checked only after the whole object is consumed. An absent name fails here
        // with missingProperty, while a JSON null has already failed inside the loop with
        // unexpectedNull.
        reader.endObject()
        return RecommendDialogResult(
            reportId = reportId ?: throw Util.missingProperty("reportId", "reportId", reader),
            reportType = reportType ?: throw Util.missingProperty("reportType", "reportType",
                    reader),
            reportEventId = reportEventId ?: throw Util.missingProperty("reportEventId",
                    "reportEventId", reader),
            popApp = popApp ?: throw Util.missingProperty("popApp", "popApp", reader),
            popType = popType ?: throw Util.missingProperty("popType", "popType", reader),
            reportStatus = reportStatus ?: throw Util.missingProperty("reportStatus",
                    "reportStatus", reader),
            reportFailCode = reportFailCode ?: throw Util.missingProperty("reportFailCode",
                    "reportFailCode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RecommendDialogResult?) {
        // A null value is rejected rather than written as JSON null. Callers that need null output
        // must wrap this adapter with nullSafe(), as the message says.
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
        writer.name("popApp")
        intAdapter.toJson(writer, value_.popApp)
        writer.name("popType")
        intAdapter.toJson(writer, value_.popType)
        writer.name("reportStatus")
        intAdapter.toJson(writer, value_.reportStatus)
        writer.name("reportFailCode")
        stringAdapter.toJson(writer, value_.reportFailCode)
        writer.endObject()
    }

    /**
     * The capacity 43 is the exact length of the result: 21 characters for the prefix, 21 for the
     * class name and one for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("RecommendDialogResult").append(')') }
}
