/*
 * Converts ParameterDataJson to and from a JSON object with the string keys appId, key, path and
 * type. One nullable String adapter, fetched from Moshi at construction, serves all four fields in
 * both directions. Writing puts the keys in alphabetical order. Reading accepts them in any order,
 * skips unknown names and sets only the fields that were present.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParameterDataJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ParameterDataJson>() {
    /**
     * This order matches the when branches in fromJson: 0 is appId, 1 key, 2 path and 3 type.
     */
    private val options = JsonReader.Options.of("appId", "key", "path", "type")

    /**
     * All four fields share this adapter, even though it is created with the appId field name.
     */
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "appId")

    override fun toJson(writer: JsonWriter, value: ParameterDataJson?) {
        // Null input throws; wrapping the adapter with nullSafe() is the way to allow it.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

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

    override fun fromJson(reader: JsonReader): ParameterDataJson {
        reader.beginObject()

        var appIdFlag = false
        var keyFlag = false
        var pathFlag = false
        var typeFlag = false

        var appId: String? = null
        var key: String? = null
        var path: String? = null
        var type: String? = null

        while (reader.hasNext()) {
            // An unknown name gives -1 and is skipped with its value; a repeated known key
            // overwrites the earlier value.
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appId = nullableStringAdapter.fromJson(reader)
                    appIdFlag = true
                }
                1 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    keyFlag = true
                }
                2 -> {
                    path = nullableStringAdapter.fromJson(reader)
                    pathFlag = true
                }
                3 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeFlag = true
                }
            }
        }

        reader.endObject()

        val result = ParameterDataJson()
        // A key present with JSON null still sets its field to null; a missing key leaves the
        // default, which is also null.
        if (appIdFlag) {
            result.appId = appId
        }
        if (keyFlag) {
            result.key = key
        }
        if (pathFlag) {
            result.path = path
        }
        if (typeFlag) {
            result.type = type
        }

        return result
    }

    override fun toString() = "GeneratedJsonAdapter(${"ParameterDataJson"})"
}
