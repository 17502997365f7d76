/*
 * Reads and writes ReportTypeJson as a JSON object with the required string keys id and name,
 * using one string adapter for both. fromJson collects the keys in any order, skipping unknown
 * ones, then constructs the object. toJson writes both keys in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ReportTypeJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReportTypeJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    public override fun fromJson(reader: JsonReader): ReportTypeJson {
        var id: String? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for either key fails at once, while a key absent from the
                // object fails only after the whole object has been read.
                0 -> id = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With duplicate keys the last value read wins, and extra keys do not affect the result.
        return ReportTypeJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    /**
     * Null input is refused rather than written as JSON null, so callers needing nullable values
     * must wrap this adapter with nullSafe.
     */
    public override fun toJson(writer: JsonWriter, value_: ReportTypeJson?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("ReportTypeJson").append(')') }
}
