/*
 * Converts a Total to and from a JSON object with the keys "text" and "time". It uses one string
 * adapter and one integer adapter, both taken from the Moshi instance at construction.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TotalJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Total>() {
    /**
     * Each name's position here is its branch number in fromJson, so reordering this list means
     * reordering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "time")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "text",
        )

    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "time",
        )

    override fun toString(): String =
        buildString(27) { append("GeneratedJsonAdapter(").append("Total").append(')') }

    override fun fromJson(reader: JsonReader): Total {
        var text: String? = null
        var time: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, and that key and its value are
            // skipped, so extra keys never fail parsing. A key absent from the input leaves its
            // field null, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> text = stringAdapter.fromJson(reader)
                1 -> time = intAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Total(
            text = text,
            time = time,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Total?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("time")
        intAdapter.toJson(writer, value.time)
        writer.endObject()
    }
}
