/*
 * Reads and writes ReportTypesRequest with a required cpId string and an optional sessionStartMode
 * string. fromJson collects both keys in any order and builds the object from cpId alone. It then
 * assigns sessionStartMode only if that key was present, so an absent key keeps the object's own
 * initial value. toJson always writes both keys.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ReportTypesRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReportTypesRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cpId", "sessionStartMode")

    /**
     * Non-null adapter for cpId, and fromJson rejects explicit nulls for that key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "cpId")

    private val sessionStartModeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "sessionStartMode")

    public override fun fromJson(reader: JsonReader): ReportTypesRequest {
        var cpId: String? = null
        var sessionStartMode: String? = null
        // Distinguishes {"sessionStartMode":null}, which sets the property to null, from an object
        // without the key, which leaves it untouched.
        var sessionStartModeSet: Boolean = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cpId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cpId", "cpId", reader)
                1 -> {
                    sessionStartMode = sessionStartModeAdapter.fromJson(reader)
                    sessionStartModeSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-cpId check runs only here, after the whole object has been read, because
        // cpId may appear after other keys.
        val result = ReportTypesRequest(
            cpId = cpId ?: throw Util.missingProperty("cpId", "cpId", reader)
        )
        if (sessionStartModeSet) {
            result.sessionStartMode = sessionStartMode
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: ReportTypesRequest?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cpId")
        stringAdapter.toJson(writer, value_.cpId)
        writer.name("sessionStartMode")
        sessionStartModeAdapter.toJson(writer, value_.sessionStartMode)
        writer.endObject()
    }

    public override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("ReportTypesRequest").append(')') }
}
