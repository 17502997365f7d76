/*
 * Converts VersionCode to and from a JSON object with the keys beginVersion and endVersion, using
 * one nullable String adapter. No property has a default, so fromJson tracks no mask and needs no
 * reflective constructor, and toJson writes both keys in order.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [VersionCode].
 */
class VersionCodeJsonAdapter(moshi: Moshi) : JsonAdapter<VersionCode>() {
    private val options: JsonReader.Options = JsonReader.Options.of("beginVersion", "endVersion")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "beginVersion")

    override fun fromJson(reader: JsonReader): VersionCode {
        var beginVersion: String? = null
        var endVersion: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> beginVersion = stringAdapter.fromJson(reader)
                1 -> endVersion = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key absent from the JSON leaves its variable null, which the constructor accepts
        // because both properties are nullable.
        return VersionCode(beginVersion, endVersion)
    }

    override fun toJson(writer: JsonWriter, value: VersionCode?) {
        // A null model is refused here; the message points to nullSafe() for writing null values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("beginVersion")
        stringAdapter.toJson(writer, value.beginVersion)
        writer.name("endVersion")
        stringAdapter.toJson(writer, value.endVersion)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VersionCode)"
}
