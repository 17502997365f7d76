/*
 * Reads and writes Parameters as a JSON object with four optional string fields. fromJson stores
 * each recognised key in a local, skips any other key and then builds the object. toJson writes
 * the four names in the same fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParametersJsonAdapter(moshi: Moshi) : JsonAdapter<Parameters>() {

    /**
     * Indexes returned by selectName follow this order, from 0 for appId through 3 for type,
     * matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "key", "path", "type")

    /**
     * One nullable String adapter serves all four fields, since every field of Parameters allows
     * null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "appId")

    override fun toString(): String = "GeneratedJsonAdapter(${"Parameters"})"

    override fun fromJson(reader: JsonReader): Parameters {
        var localReader = reader

        var appId: String? = null
        var key: String? = null
        var path: String? = null
        var type: String? = null

        localReader.beginObject()
        while (localReader.hasNext()) {
            when (localReader.selectName(options)) {

                0 ->
                    appId = stringAdapter.fromJson(localReader)

                1 ->
                    key = stringAdapter.fromJson(localReader)

                2 ->
                    path = stringAdapter.fromJson(localReader)

                3 ->
                    type = stringAdapter.fromJson(localReader)

                -1 -> {
                    // Unknown name, skip it.
                    localReader.skipName()
                    localReader.skipValue()
                }
            }
        }
        localReader.endObject()
        // Absent keys and JSON nulls both end up as null, and a key seen twice keeps its last
        // value. No field is required, so this never throws for a missing key.
        return Parameters(
                appId = appId,
                key = key,
                path = path,
                type = type
        )
    }

    /**
     * A null value throws instead of writing JSON null; wrap the adapter with nullSafe() to get
     * that.
     */
    override fun toJson(writer: JsonWriter, value: Parameters?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value.appId)

        writer.name("key")
        stringAdapter.toJson(writer, value.key)

        writer.name("path")
        stringAdapter.toJson(writer, value.path)

        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.endObject()
    }
}
