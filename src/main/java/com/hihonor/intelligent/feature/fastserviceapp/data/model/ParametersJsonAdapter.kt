/*
 * Converts between a JSON object and Parameters with Moshi, using the four string keys appId, key,
 * path and type. fromJson reads the object once and matches each name against a prebuilt option
 * list. It sends every value through one shared nullable String adapter. toJson writes the same
 * four names in a fixed order through that adapter.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParametersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Parameters>() {

    /**
     * A name's position in this list is the index selectName returns, so any reordering must be
     * mirrored in the branches of fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("appId", "key", "path", "type")

    /**
     * All four keys share this single adapter, even though it is requested under the appId name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "appId")

    override fun toString(): String = "GeneratedJsonAdapter(${"Parameters"})"

    override fun fromJson(reader: JsonReader): Parameters {
        // A key missing from the JSON leaves its local null, and a repeated key keeps its last
        // value.
        var appId: String? = null
        var key: String? = null
        var path: String? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> appId = nullableStringAdapter.fromJson(reader)
                1 -> key = nullableStringAdapter.fromJson(reader)
                2 -> path = nullableStringAdapter.fromJson(reader)
                3 -> type = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // A -1 means the name is not in options; skipping both its name and its value
                    // keeps the reader aligned for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Parameters(appId, key, path, type)
    }

    override fun toJson(writer: JsonWriter, parameters: Parameters?) {
        if (parameters == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("appId")
        nullableStringAdapter.toJson(writer, parameters.appId)

        writer.name("key")
        nullableStringAdapter.toJson(writer, parameters.key)

        writer.name("path")
        nullableStringAdapter.toJson(writer, parameters.path)

        writer.name("type")
        nullableStringAdapter.toJson(writer, parameters.type)

        writer.endObject()
    }
}
