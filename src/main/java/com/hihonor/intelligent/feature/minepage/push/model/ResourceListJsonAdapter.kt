/*
 * Reads and writes ResourceList JSON through Moshi, passing the nested cardInfo object to an
 * adapter that Moshi resolves for ResourceCardInfo. fromJson consumes one whole object and keeps
 * the last cardInfo it sees. toJson always emits the cardInfo key, even when its value is null.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ResourceListJsonAdapter is a JSON adapter for [ResourceList].
 */
class ResourceListJsonAdapter(moshi: Moshi) : JsonAdapter<ResourceList>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("cardInfo")

    /**
     * Looked up once at construction, so the Moshi instance must already be able to supply a
     * ResourceCardInfo adapter.
     */
    private val cardInfoAdapter: JsonAdapter<ResourceCardInfo?> =
        moshi.adapter<ResourceCardInfo?>(
            ResourceCardInfo::class.java,
            emptySet(),
            "cardInfo"
        )

    override fun toString(): String = "GeneratedJsonAdapter(ResourceList)"

    override fun fromJson(reader: JsonReader): ResourceList {
        reader.beginObject()
        var cardInfo: ResourceCardInfo? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cardInfo = cardInfoAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so both skipName and skipValue
                    // are needed to move past the entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResourceList(cardInfo = cardInfo)
    }

    override fun toJson(writer: JsonWriter, value: ResourceList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardInfo")
        cardInfoAdapter.toJson(writer, value.cardInfo)
        writer.endObject()
    }
}
