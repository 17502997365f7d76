/*
 * Converts H5Param to and from JSON with Moshi, sharing one nullable string adapter for both
 * fields. fromJson matches keys by their index in options and skips unknown keys. Because neither
 * parameter has a default, it calls the constructor directly with no mask. toJson writes both
 * names in a fixed order and throws on a null H5Param.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class H5ParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<H5Param>() {
    private val options: JsonReader.Options = JsonReader.Options.of("appName", "deepLink")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "appName")

    /**
     * 29 is the exact length: 21 characters of "GeneratedJsonAdapter(", 7 of "H5Param" and 1
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("H5Param").append(')') }

    public override fun fromJson(reader: JsonReader): H5Param {
        var appName: String? = null
        var deepLink: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                 -1 -> { reader.skipName()
                         reader.skipValue() }
                 // An absent key leaves the field null, an explicit null also gives null, and a
                 // repeated key overwrites earlier values so the last one wins.
                 0 -> appName = nullableStringAdapter.fromJson(reader)
                 1 -> deepLink = nullableStringAdapter.fromJson(reader)
                        }
                    }
        reader.endObject()
        return H5Param(
            appName = appName,
            deepLink = deepLink)
        }

    public override fun toJson(writer: JsonWriter, value: H5Param?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value.deepLink)
        writer.endObject()
        }
}
