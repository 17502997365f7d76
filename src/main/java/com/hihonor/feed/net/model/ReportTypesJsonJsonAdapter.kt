/*
 * Reads and writes ReportTypesJson as a JSON object whose only recognized key, reportTypes, holds
 * an array of ReportTypeJson objects. The list adapter is built once from a parameterized List
 * type. Each element is decoded by whatever adapter Moshi resolves for ReportTypeJson.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ReportTypesJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReportTypesJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("reportTypes")

    /**
     * The element type must go through Types.newParameterizedType, because List::class.java alone
     * carries no element type.
     */
    private val reportTypesAdapter: JsonAdapter<List<ReportTypeJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ReportTypeJson::class.java),
            emptySet(), "reportTypes")

    public override fun fromJson(reader: JsonReader): ReportTypesJson {
        var reportTypes: List<ReportTypeJson>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> reportTypes = reportTypesAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("reportTypes", "reportTypes", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty array is accepted and yields an empty list. Only a missing key or an explicit
        // null is an error, so {"reportTypes":[]} succeeds but {} fails.
        return ReportTypesJson(
            reportTypes = reportTypes ?: throw Util.missingProperty("reportTypes", "reportTypes",
                    reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ReportTypesJson?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reportTypes")
        reportTypesAdapter.toJson(writer, value_.reportTypes)
        writer.endObject()
    }

    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("ReportTypesJson").append(')') }
}
