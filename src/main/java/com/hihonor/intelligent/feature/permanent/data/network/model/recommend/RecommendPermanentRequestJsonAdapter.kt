/*
 * Reads and writes RecommendPermanentRequest as a JSON object holding one clientIdList string
 * array. fromJson skips unknown keys and rejects an explicit null with unexpectedNull and an
 * absent key with missingProperty. As a result, every request it builds has a non-null array.
 * toJson throws on a null request.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RecommendPermanentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendPermanentRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("clientIdList")
    /**
     * Types.arrayOf makes Moshi read the JSON array into Array<String> rather than a List.
     */
    private val clientIdListAdapter: JsonAdapter<Array<String>> = moshi.adapter(Types.arrayOf(String::class.java),
        emptySet(), "clientIdList")

    override fun fromJson(reader: JsonReader): RecommendPermanentRequest {
        var clientIdList: Array<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A repeated key overwrites the earlier array.
                    clientIdList = this.clientIdListAdapter.fromJson(reader)
                    if (clientIdList == null) {
                        throw Util.unexpectedNull("clientIdList", "clientIdList", reader)
                    }
                }
            }
        }
        reader.endObject()
        // The absence check runs after endObject, so the whole object is consumed before a missing
        // key is reported.
        return RecommendPermanentRequest(clientIdList
            ?: throw Util.missingProperty("clientIdList", "clientIdList", reader))
    }

    override fun toJson(writer: JsonWriter, value: RecommendPermanentRequest?) {
        val value_ = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("clientIdList")
        this.clientIdListAdapter.toJson(writer, value_.clientIdList)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter")
        append("(RecommendPermanentRequest)")
    }
}
