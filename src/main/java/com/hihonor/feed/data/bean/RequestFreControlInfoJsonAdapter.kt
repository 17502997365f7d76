/*
 * Reads and writes RequestFreControlInfo as a JSON object with one array field. The list adapter
 * is built once in the constructor from a parameterized List<FreqCtrlFilterParams> type, so
 * element conversion is left to the adapter Moshi resolves for FreqCtrlFilterParams. A missing key
 * yields an empty list, while an explicit null is rejected.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RequestFreControlInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RequestFreControlInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("freqCtrFilterParam")

    /**
     * Types.newParameterizedType keeps the element type, which a plain List::class.java would lose
     * to erasure.
     */
    private val freqCtrFilterParamAdapter: JsonAdapter<List<FreqCtrlFilterParams>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FreqCtrlFilterParams::class.java),
            emptySet(), "freqCtrFilterParam")

    override fun fromJson(reader: JsonReader): RequestFreControlInfo {
        reader.beginObject()
        // Starting from emptyList() is what makes a missing key decode to an empty list instead of
        // failing.
        var freqCtrFilterParam: List<FreqCtrlFilterParams>? = emptyList()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"freqCtrFilterParam": null} throws a JsonDataException here, naming
                // the property and the reader's path.
                0 -> freqCtrFilterParam = freqCtrFilterParamAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("freqCtrFilterParam", "freqCtrFilterParam", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return RequestFreControlInfo(freqCtrFilterParam = freqCtrFilterParam ?: emptyList())
    }

    override fun toJson(writer: JsonWriter, value: RequestFreControlInfo?) {
        when (value) {
            // A null bean throws, so only non-null values reach the writing branch.
            null -> throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            else -> value.let {
                writer.beginObject()
                writer.name("freqCtrFilterParam")
                // The field is non-null, so an array is always written, possibly [].
                freqCtrFilterParamAdapter.toJson(writer, value.freqCtrFilterParam)
                writer.endObject()
            }
        }
    }

    /**
     * 43 is 21 for the prefix, plus 21 for "RequestFreControlInfo", plus 1 for ')'.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("RequestFreControlInfo").append(')')
    }
}
