/*
 * Converts MyAiSummaryDetailParam to and from a JSON object with a single required sessionId
 * string. fromJson skips unknown keys and throws on a null sessionId. After the object closes, it
 * also throws if sessionId never appeared. toJson rejects a null value and writes the one field.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MyAiSummaryDetailParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyAiSummaryDetailParam>() {

    private val options: JsonReader.Options = JsonReader.Options.of("sessionId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "sessionId")

    override fun fromJson(reader: JsonReader): MyAiSummaryDetailParam {
        reader.beginObject()
        var sessionId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated sessionId key keeps the last value read.
                0 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId",
                    "sessionId", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MyAiSummaryDetailParam(
            sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MyAiSummaryDetailParam?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("sessionId")
        stringAdapter.toJson(writer, value.sessionId)
        writer.endObject()
    }

    /**
     * Capacity 44 is exactly the output length: 21 for the prefix, 22 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String {
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("MyAiSummaryDetailParam").append(')')
        }
    }
}
