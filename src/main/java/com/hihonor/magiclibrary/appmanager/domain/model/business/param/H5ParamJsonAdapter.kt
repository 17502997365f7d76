/*
 * Maps H5Param to and from a JSON object with the string keys deepLink and appName, and one shared
 * Moshi String adapter serves both. fromJson leaves missing keys null, skips unknown keys and
 * keeps the last value of a repeated key. toJson writes both keys in a fixed order and throws on a
 * null H5Param.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business.param

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class H5ParamJsonAdapter (moshi: Moshi) : JsonAdapter<H5Param>() {
    /**
     * Index 0 is deepLink and index 1 is appName, matching the when branches below; reordering
     * only one side swaps the fields.
     */
    private val options = JsonReader.Options.of("deepLink", "appName")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "deepLink")

    override fun fromJson(reader: JsonReader): H5Param {
        reader.beginObject()
        var deepLink: String? = null
        var appName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> deepLink = stringAdapter.fromJson(reader)
                1 -> appName = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments go in constructor order, deepLink first and appName second.
        return H5Param(deepLink, appName)
    }

    override fun toJson(writer: JsonWriter, value: H5Param?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deepLink")
        stringAdapter.toJson(writer, value.deepLink)
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        writer.endObject()
    }

    /**
     * Capacity 29 equals 21 prefix characters, 7 for H5Param and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("H5Param").append(')')
    }
}
