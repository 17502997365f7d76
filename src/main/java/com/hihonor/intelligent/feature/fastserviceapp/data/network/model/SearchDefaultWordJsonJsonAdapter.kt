/*
 * Converts SearchDefaultWordJson to and from a JSON object with the keys "id", "name" and
 * "duration", all read and written through one shared String adapter. fromJson collects the three
 * values into nullable locals while it scans keys in any order. Only after the object closes does
 * it check that each one was found.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for the [SearchDefaultWordJson]
 */
public class SearchDefaultWordJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchDefaultWordJson>() {
    /**
     * selectName returns the index of a matched key in this order, or -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "duration")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    override fun toString(): String = "GeneratedJsonAdapter(SearchDefaultWordJson)"

    override fun fromJson(reader: JsonReader): SearchDefaultWordJson {
        // Nullable locals let a missing key be told apart once the object ends.
        var id: String? = null
        var name: String? = null
        var duration: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here at once; a repeated key is read again, and
                    // its later value overwrites the earlier one.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)
                }
                2 -> {
                    duration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                            "duration", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps unknown keys from breaking
                    // parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":"1","name":"a"} gets past the loop but throws here because "duration" is
        // missing.
        return SearchDefaultWordJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SearchDefaultWordJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("duration")
        stringAdapter.toJson(writer, value.duration)
        writer.endObject()
    }
}
