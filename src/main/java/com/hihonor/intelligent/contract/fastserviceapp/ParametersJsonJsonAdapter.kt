/*
 * Converts ParametersJson to and from JSON for Moshi, and FastAppActionJsonJsonAdapter uses it for
 * the "parameters" key. fromJson reads one object, routes each known key to a shared String
 * adapter by its index in the options table, and skips unknown keys. toJson writes the four keys
 * in a fixed order. Any change to the ParametersJson properties needs matching edits here.
 */
package com.hihonor.intelligent.contract.fastserviceapp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParametersJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParametersJson>() {
    /**
     * The index of each name is what selectName returns: 0 = appId, 1 = type, 2 = path, 3 = key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId",
        "type",
        "path",
        "key")

    /**
     * A single String adapter is shared by all four keys, and "appId" is only the field name
     * passed when it is built.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "appId")

    /**
     * Capacity 36 is the exact length: 21 for "GeneratedJsonAdapter(", 14 for "ParametersJson" and
     * 1 for ")".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ParametersJson").append(')')
    }

    /**
     * A key absent from the object leaves its field null, so {} yields all four nulls. A repeated
     * key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ParametersJson {
        var appId: String? = null
        var type: String? = null
        var path: String? = null
        var key: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> appId = stringAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
                2 -> path = stringAdapter.fromJson(reader)
                3 -> key = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped whole, so an unknown nested object does not
                    // desynchronise the reader.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the enclosing FastAppActionJson read can continue with its
        // next key.
        reader.endObject()
        return ParametersJson(
            appId = appId,
            type = type,
            path = path,
            key = key
        )
    }

    /**
     * Always writes the four names in options order. A null object is refused rather than written
     * as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ParametersJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value.appId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.endObject()
    }
}
