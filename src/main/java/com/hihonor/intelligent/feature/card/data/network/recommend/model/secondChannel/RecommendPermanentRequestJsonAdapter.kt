/*
 * Reads and writes RecommendPermanentRequest as an object with the single key clientIdList, a
 * string array that must be present and non-null when reading.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [RecommendPermanentRequest].
 */
class RecommendPermanentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendPermanentRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "clientIdList"
    )

    /**
     * Built from Types.arrayOf so the JSON array maps to a String array, with each element decoded
     * by Moshi's String adapter.
     */
    private val stringArrayAdapter: JsonAdapter<Array<String>> = moshi.adapter(
        Types.arrayOf(
            String::class.java
        ), emptySet(), "clientIdList"
    )

    override fun toString(): String {
        return StringBuilder(47)
            .append("GeneratedJsonAdapter(")
            .append("RecommendPermanentRequest")
            .append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): RecommendPermanentRequest {
        var clientIdList: Array<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null throws unexpectedNull here. An absent key leaves the variable
                // null and fails with missingProperty after the loop. Unknown keys are skipped.
                0 -> clientIdList = stringArrayAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "clientIdList", "clientIdList", reader
                )
            }
        }
        reader.endObject()
        return RecommendPermanentRequest(
            clientIdList ?: throw Util.missingProperty(
                "clientIdList", "clientIdList", reader
            )
        )
    }

    /**
     * A null request throws instead of writing JSON null; otherwise the array is written under its
     * one key.
     */
    override fun toJson(writer: JsonWriter, request: RecommendPermanentRequest?) {
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientIdList")
        stringArrayAdapter.toJson(writer, request.clientIdList)
        writer.endObject()
    }
}
