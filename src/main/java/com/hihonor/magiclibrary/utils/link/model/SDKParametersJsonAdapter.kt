/*
 * Converts SDKParameters to and from a JSON object with the keys appId, type, key and path.
 * fromJson walks the object's entries and matches each name against options. It decodes each
 * matched value with one shared String adapter. toJson writes all four keys in a fixed order.
 */
package com.hihonor.magiclibrary.utils.link.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SDKParametersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SDKParameters>() {
    /**
     * selectName returns an index that follows this order, so 0 is appId and 3 is path, and the
     * when branches below depend on that.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "type", "key", "path")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "appId")

    /**
     * The capacity 35 is the exact length of the result: 21 characters for the prefix, 13 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("SDKParameters").append(')')
    }

    override fun fromJson(reader: JsonReader): SDKParameters {
        var appId: String? = null
        var type: String? = null
        var key: String? = null
        var path: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown name gives -1 and is skipped together with its value. A key that is
            // absent from the input leaves its property null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> appId = stringAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
                2 -> key = stringAdapter.fromJson(reader)
                3 -> path = stringAdapter.fromJson(reader)
                else -> {
                }
            }
        }
        reader.endObject()
        return SDKParameters(
            appId = appId,
            type = type,
            key = key,
            path = path
        )
    }

    override fun toJson(writer: JsonWriter, value: SDKParameters?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        // A null property is still passed to the String adapter, and whether its key then appears
        // depends on the writer's serializeNulls setting.
        stringAdapter.toJson(writer, value.appId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.endObject()
    }
}
