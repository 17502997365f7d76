/*
 * Converts AgCardAppsRequest to and from JSON with Moshi. The nested object is handled by an
 * AgCardBizRequestParam adapter that is fetched from Moshi at construction. Reading keeps
 * aggBizParam and skips every other key, while writing emits only that key.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AgCardAppsRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AgCardAppsRequest>() {
    /**
     * This is the only recognized key: selectName returns 0 for it and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("aggBizParam")

    private val aggBizParamAdapter: JsonAdapter<AgCardBizRequestParam> =
        moshi.adapter(AgCardBizRequestParam::class.java, emptySet(), "aggBizParam")

    override fun toString(): String = "GeneratedJsonAdapter(AgCardAppsRequest)"

    /**
     * If aggBizParam appears twice, the later value wins. An explicit JSON null throws
     * unexpectedNull, and an absent key throws missingProperty after endObject.
     */
    override fun fromJson(reader: JsonReader): AgCardAppsRequest {
        var aggBizParam: AgCardBizRequestParam? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    aggBizParam = aggBizParamAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "aggBizParam",
                        "aggBizParam",
                        reader
                    )
                }

                -1 -> {
                    // The name and value of an unknown key are both consumed, so for
                    // {"aggBizParam":{...},"extra":1} the "extra" entry is dropped and the loop
                    // stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AgCardAppsRequest(
            aggBizParam = aggBizParam ?: throw Util.missingProperty(
                "aggBizParam",
                "aggBizParam",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: AgCardAppsRequest?) {
        // A null request cannot be written directly and must go through the nullSafe wrapper named
        // in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aggBizParam")
        aggBizParamAdapter.toJson(writer, value.aggBizParam)
        writer.endObject()
    }
}
