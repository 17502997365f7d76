/*
 * Converts a JSON object to and from H5Param, handling "appName" and "deepLink" as nullable
 * strings through one shared string adapter. fromJson accepts the keys in any order and skips
 * unknown ones. toJson writes both names in a fixed order.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class H5ParamJsonAdapter(moshi: Moshi) : JsonAdapter<H5Param>() {

    private val options = JsonReader.Options.of(
        "appName",
        "deepLink"
    )

    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "appName"
    )

    override fun toString(): String {
        // The capacity of 29 is 21 characters of "GeneratedJsonAdapter(", 7 of "H5Param" and one
        // ")".
        return StringBuilder(29).append("GeneratedJsonAdapter(").append("H5Param").append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): H5Param {
        reader.beginObject()
        var appName: String? = null
        var deepLink: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // Indices 0 and 1 follow the order of the names in options, and a repeated key
                // overwrites the earlier value.
                0 -> appName = nullableStringAdapter.fromJson(reader)

                1 -> deepLink = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return H5Param(
            appName = appName,
            deepLink = deepLink
        )
    }

    override fun toJson(writer: JsonWriter, value: H5Param?) {
        // A null H5Param throws IllegalArgumentException instead of writing JSON null.
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value.deepLink)
        writer.endObject()
    }
}
