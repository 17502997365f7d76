/*
 * Reads and writes ResourceData as a two-key JSON object, matching keys by index in a name table
 * and decoding both values through one shared string adapter. Keys missing from the input leave
 * their field null, and unknown keys are ignored.
 */
package com.hihonor.intelligent.feature.data.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResourceDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResourceData>() {

    /**
     * Index 0 maps to type and 1 to value in the branches below; the two must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "value")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): ResourceData {
        var type: String? = null
        var value: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> value = stringAdapter.fromJson(reader)
                -1 -> {
                    // An unrecognised key and its whole value, even a nested object, are consumed
                    // so the loop stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For an input such as {"type":"x"}, value remains null here.
        return ResourceData(type, value)
    }

    override fun toJson(writer: JsonWriter, value: ResourceData?) {
        if (value == null) {
            // Writing null is refused; callers that may hold null must wrap this adapter with
            // nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.name("value")
        stringAdapter.toJson(writer, value.value)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ResourceData)"
    }
}
