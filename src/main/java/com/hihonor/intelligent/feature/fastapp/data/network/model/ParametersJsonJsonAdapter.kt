/*
 * Converts ParametersJson to and from JSON with Moshi, using one shared nullable string adapter
 * for all four fields. Reading matches each key against a fixed options table and fills local
 * variables, so absent keys stay null and unknown keys are skipped. Writing emits the four keys in
 * a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ParametersJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ParametersJson>() {
    /**
     * Order matters here: selectName returns the index into this list, so positions 0 to 3 must
     * match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "type", "path",
        "key")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "appId"
    )

    override fun fromJson(reader: JsonReader): ParametersJson {
        var appId: String? = null
        var type: String? = null
        var path: String? = null
        var key: String? = null

        reader.beginObject()
        // A key repeated in the input is read again, and the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> appId = nullableStringAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> path = nullableStringAdapter.fromJson(reader)
                3 -> key = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ParametersJson(
            appId = appId,
            type = type,
            path = path,
            key = key,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ParametersJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        nullableStringAdapter.toJson(writer, value_.appId)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value_.path)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.endObject()
    }

    /**
     * Capacity 36 is the exact length of the result: 21 for the prefix, 14 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("ParametersJson")
        append(')')
    }
}
