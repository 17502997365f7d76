/*
 * Reads and writes ParametersJson as a JSON object with the keys appId, type, path and key. Every
 * constructor parameter is nullable and has no default, so fromJson needs no presence tracking. It
 * collects whichever keys appear and passes null for the rest.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("USELESS_CAST")
public class ParametersJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ParametersJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "type", "path", "key")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "appId")

    public override fun fromJson(reader: JsonReader): ParametersJson {
        var appId: String? = null
        var type: String? = null
        var path: String? = null
        var key: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value. An explicit JSON null and a missing
                // key give the same result.
                0 -> appId = stringAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
                2 -> path = stringAdapter.fromJson(reader)
                3 -> key = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Always returns an object; for an empty JSON object all four fields are null.
        return ParametersJson(
            appId = appId,
            type = type,
            path = path,
            key = key,
        )
    }

    /**
     * A null ParametersJson throws here; wrapping the adapter with nullSafe handles null instead.
     */
    public override fun toJson(writer: JsonWriter, value: ParametersJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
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

    /**
     * Returns a fixed label naming the adapter and its type, and the 36-character capacity matches
     * that label's length.
     */
    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ParametersJson").append(')')
    }
}
