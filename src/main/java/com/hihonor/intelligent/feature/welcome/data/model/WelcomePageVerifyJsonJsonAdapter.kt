/*
 * Converts WelcomePageVerifyJson to and from a JSON object with one "result" key, and hands the
 * value to Moshi's boolean adapter. Reading walks every name in the object, keeps the last
 * "result" it sees and skips all other names. A missing key therefore gives a null result. Writing
 * always emits the key, even when its value is null.
 */
package com.hihonor.intelligent.feature.welcome.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class WelcomePageVerifyJsonJsonAdapter(moshi: Moshi) : JsonAdapter<WelcomePageVerifyJson>() {
    private val options = JsonReader.Options.of("result")

    private val booleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(),
        "result")

    override fun fromJson(reader: JsonReader): WelcomePageVerifyJson {
        var result: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is "result", the only entry in options. A repeated key overwrites the
                // value read earlier.
                0 -> result = booleanAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WelcomePageVerifyJson(
            result = result
        )
    }

    override fun toJson(writer: JsonWriter, value: WelcomePageVerifyJson?) {
        if (value == null) {
            // A null object is rejected here rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("result")
        booleanAdapter.toJson(writer, value.result)

        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("WelcomePageVerifyJson").append(')')
    }
}
