/*
 * Converts Parameters to and from a JSON object with the keys appId, key, path and type. Reading
 * walks the object's names in whatever order they arrive, matches each against a fixed options
 * table and stores the value in a local, building the bean only after the object closes. Writing
 * emits the four keys in fixed order. Both directions share one nullable String adapter taken from
 * the Moshi instance at construction.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ParametersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Parameters>() {
    /**
     * The position of each name here is the number selectName returns, so this order must match
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId",
            "key", "path", "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "appId")

    /**
     * Capacity 32 is exactly the length of GeneratedJsonAdapter(Parameters): 21 + 10 + 1.
     */
    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("Parameters").append(')')
    }

    override fun fromJson(reader: JsonReader): Parameters {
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
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Parameters(
            appId = appId,
            key = key,
            path = path,
            type = type
        )
    }

    override fun toJson(writer: JsonWriter, value: Parameters?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("appId")
        nullableStringAdapter.toJson(writer, value.appId)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value.path)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
