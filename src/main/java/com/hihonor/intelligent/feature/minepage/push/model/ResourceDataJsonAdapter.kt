/*
 * Converts ResourceData to and from JSON through Moshi's streaming reader and writer. fromJson
 * walks one object, matches each key against a fixed options table and sends both known fields
 * through one shared nullable string adapter. toJson writes both keys in a fixed order, including
 * null values.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ResourceDataJsonAdapter is a JSON adapter for [ResourceData].
 */
class ResourceDataJsonAdapter(moshi: Moshi) : JsonAdapter<ResourceData>() {
    /**
     * Index order matters: selectName returns 0 for "type" and 1 for "value", and the when
     * branches below rely on that.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "value")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "type"
        )

    override fun toString(): String = "GeneratedJsonAdapter(ResourceData)"

    override fun fromJson(reader: JsonReader): ResourceData {
        reader.beginObject()
        var type: String? = null
        var value: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> value = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys, e.g. {"extra":1}, are skipped together with their value so
                    // parsing can go on; keys that never appear leave their field null.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResourceData(type = type, value = value)
    }

    override fun toJson(writer: JsonWriter, value: ResourceData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
