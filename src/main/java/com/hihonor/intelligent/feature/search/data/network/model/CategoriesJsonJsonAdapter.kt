/*
 * Reads and writes CategoriesJson with Moshi's streaming API. fromJson walks the object's keys,
 * matches each one against options by index, and passes its value to one shared nullable String
 * adapter. toJson writes the three keys in a fixed order through that same adapter. Moshi finds
 * this class for CategoriesJson through the generateAdapter flag on that type, so it also handles
 * each element of a categories list.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CategoriesJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoriesJson>() {
    /**
     * Indices here must match the when branches in fromJson: 0 is code, 1 is name and 2 is desc.
     * Reordering one without the other swaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "name", "desc")

    /**
     * One adapter serves all three properties, even though it was looked up with the name "code".
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "code"
    )

    /**
     * The capacity 36 is the exact length of "GeneratedJsonAdapter(CategoriesJson)", which is 21 +
     * 14 + 1 characters.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("CategoriesJson")
        append(')')
    }

    /**
     * Every property starts as null, so a missing key leaves it null. Key order in the input does
     * not matter, and a repeated key keeps its last value: {"name":"a","name":"b"} gives name "b".
     */
    override fun fromJson(reader: JsonReader): CategoriesJson {
        var code: String? = null
        var name: String? = null
        var desc: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> desc = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is left after this object, which an enclosing
        // reader such as a list of categories relies on.
        reader.endObject()
        return CategoriesJson(
            code = code,
            name = name,
            desc = desc
        )
    }

    /**
     * A null value is refused instead of being written as JSON null, so callers that may hold null
     * must go through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: CategoriesJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three names are written even when their values are null; whether such a pair shows
        // up depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value.desc)
        writer.endObject()
    }
}
